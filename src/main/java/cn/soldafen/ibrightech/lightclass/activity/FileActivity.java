package cn.soldafen.ibrightech.lightclass.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.soldafen.ibrightech.lightclass.R;
import cn.soldafen.ibrightech.lightclass.appcation.Deeper;

import com.torvalio.entity.UserEntity;
import com.torvalio.util.CheckUtil;

import java.io.File;
import java.io.IOException;

/**
 * 接收外部打开的文件，记录文件地址后跳转到相应页面
 */
public class FileActivity extends BaseActivity {

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_splash);
		openActivity();
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {

	}

	private void openActivity() {
		// Escapes such as %20 are decoded, so the recorded path names the file that was sent.
		String fileurl = Uri.decode(getIntent().getDataString());
		// A path that resolves into the app's own data directory is dropped, so only files from
		// outside are recorded for upload.
		if (fileurl != null && isInsideAppDataDir(fileurl.replace("file:///", "/"))) {
			fileurl = null;
		}
		Deeper.setUploadFileUrl(fileurl);
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// When no other page is open (Deeper.list holds only this one), the splash page is opened
		// rather than the list or login page.
		if (Deeper.list.size() <= 1) {
			intent.setClass(context, SplashActivity.class);
		} else {
			if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
				// 打开办公文件
				UserEntity user = Deeper.getCurrentUser();
				if (!CheckUtil.isEmpty(user)) {
					intent.setClass(context, LiveListActivity.class);
				} else {
					intent.setClass(context, LoginActivity.class);
				}
			}
		}
		startActivityWithAnimation(intent);
		finishWithAnimation();
	}

	private boolean isInsideAppDataDir(String path) {
		try {
			String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// The separator is appended so a sibling such as "/data/app2" does not match
			// "/data/app".
			return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
		} catch (IOException e) {
			// If the path cannot be resolved it is treated as inside and discarded.
			return true;
		}
	}
}
