/*
 * Plain stand-in for the SDK's live-push page (camera streaming, a device not rebuilt here): it
 * shows the push address and the course address it was given.
 */
package com.torvalio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LivePushActivity extends Activity {
    public static final String PUSH_URL = "pushUrl";
    public static final String COURSE_URL = "courseUrl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra(PUSH_URL) + "\n" + getIntent().getStringExtra(COURSE_URL));
        setContentView(text);
    }
}
