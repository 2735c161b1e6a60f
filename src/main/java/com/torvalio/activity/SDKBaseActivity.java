/*
 * Base activity whose onCreate fixes the order of the subclass hooks: initView, then setListener,
 * then processLogic. Listeners are therefore set after the views exist, and processLogic runs
 * after both. It also keeps the inflated content view, adds slide transitions to starting and
 * finishing, and owns one lazily built, non-cancelable loading dialog.
 */
package com.torvalio.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.torvalio.R;

/**
 * 页面的基类：onCreate 依次调用 initView、setListener、processLogic
 */
public abstract class SDKBaseActivity extends Activity {
	protected Context context;
	/** The view last given to setContentView. */
	protected View mContentView;
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the hooks run so that each of them can use context.
		context = this;
		initView(savedInstanceState);
		setListener();
		processLogic(savedInstanceState);
	}

	protected abstract void initView(Bundle savedInstanceState);

	protected abstract void setListener();

	protected abstract void processLogic(Bundle savedInstanceState);

	@Override
	public void setContentView(int layoutResID) {
		// Inflated here rather than by the platform so mContentView holds the root view.
		mContentView = LayoutInflater.from(this).inflate(layoutResID, null);
		super.setContentView(mContentView);
	}

	public void startActivityWithAnimation(Intent intent) {
		startActivity(intent);
		// Called right after startActivity so that this transition uses the slide animations.
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	public void finishWithAnimation() {
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	/**
	 * Shows the loading dialog, once.
	 */
	public void startProgressBar() {
		if (progressDialog == null) {
			// Built on first use and then reused; setCancelable(false) stops the back key from
			// closing it, so only closeProgressBar does.
			progressDialog = new Dialog(this, R.style.sdk_dialog_tran);
			progressDialog.setContentView(R.layout.dialog_load);
			progressDialog.setCancelable(false);
		}
		// A second call while the dialog is showing does nothing, and no dialog is shown once the
		// activity is finishing.
		if (!progressDialog.isShowing() && !isFinishing()) {
			progressDialog.show();
		}
	}

	public void closeProgressBar() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
