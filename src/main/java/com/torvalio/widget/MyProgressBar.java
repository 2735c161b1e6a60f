package com.torvalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载中的转圈
 */
public class MyProgressBar extends ProgressBar {

	public MyProgressBar(Context context) {
		super(context);
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Turns the bar into a spinner that runs until it is hidden; scale enlarges it (1 is its own size).
	 */
	public void init(int scale) {
		setIndeterminate(true);
		setScaleX(scale);
		setScaleY(scale);
	}
}
