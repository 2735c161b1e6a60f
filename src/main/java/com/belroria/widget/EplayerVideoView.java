/*
 * Plays the stream URL held in the shared session info and sizes itself to fill its parent,
 * wrapping the base view's start, pause and suspend calls with playing-state checks; each start
 * first stops any current playback.
 */
package com.belroria.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.torvalio.util.LogUtil;
import com.torvalio.util.StringUtils;
import com.belroria.source.entity.SessionData.EplayerSessionInfo;

import tv.danmaku.ijk.media.sample.widget.media.IjkVideoView;

public class EplayerVideoView extends IjkVideoView {
    public EplayerVideoView(Context context) {
        super(context);
    }

    public EplayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EplayerVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	// Fill all the space the parent offers, ignoring the video's aspect ratio.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With a default of 0, an EXACTLY or AT_MOST spec of 1080 yields 1080, while UNSPECIFIED
		// yields 0.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);

		setMeasuredDimension(width, height);
		LogUtil.d("EplayerVideoView onMeasure:", "width:" + width
				+ ";height:" + height);
	}

    public void startPlayMedia() {
        // Stopping first lets repeated calls replace the current stream.
        stopPlayback();

        String liveURL = EplayerSessionInfo.sharedSessionInfo().infoData.getPlayUrl();
        // If the URL is not valid, the view stays stopped.
        if (StringUtils.isValid(liveURL)) {
            this.setVideoURI(Uri.parse(liveURL));
            this.start();
        }
    }

    public void stopPlayMedia() {
        this.suspend();
    }

    public void pausePlayMedia() {
        if(this.isPlaying()){
            this.pause();
        }
    }

    public void resumePlayMedia() {
        if(!this.isPlaying()){
            this.start();
        }
    }

    /**
     * Behaves the same as stopPlayMedia.
     */
    public void release() {
        this.suspend();
    }

}
