/*
 * Splash screen that routes to LiveListActivity when Deeper holds a current user, and to
 * LoginActivity otherwise, then finishes itself. Navigation fires on a tap on the splash layout or
 * 2000 ms after initView through a Handler message, whichever comes first. The inEnter flag turns
 * the later trigger into a no-op.
 */
package cn.soldafen.ibrightech.lightclass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import cn.soldafen.ibrightech.lightclass.R;
import cn.soldafen.ibrightech.lightclass.appcation.Deeper;

import com.torvalio.entity.UserEntity;
import com.torvalio.util.CheckUtil;

public class SplashActivity extends BaseActivity {

    LinearLayout li_guide;
    final int TONEXTPAGE = 0;
    boolean inEnter = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
        li_guide = (LinearLayout) findViewById(R.id.li_splash);
        li_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNextPage();
            }
        });

        mHandler.sendEmptyMessageDelayed(TONEXTPAGE, 2000L);
    }

    /**
     * Created with the activity object, so it already exists when initView posts the delayed
     * TONEXTPAGE message; any other message code is ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TONEXTPAGE:
                    toNextPage();
                    break;
            }
        }
    };

    @Override
    protected void setListener() {


    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {


    }

    public void toNextPage() {
        // Set before any activity starts, so a tap followed by the timer, or the reverse, launches
        // only one screen.
        if (!inEnter) {
            inEnter = true;
            Intent intent;
            UserEntity user = Deeper.getCurrentUser();

            if (!CheckUtil.isEmpty(user)) {
                intent = new Intent(context, LiveListActivity.class);
                startActivityWithAnimation(intent);
            } else {
                intent = new Intent(context, LoginActivity.class);
                startActivityWithAnimation(intent);
            }

            finish();
        }
    }


}
