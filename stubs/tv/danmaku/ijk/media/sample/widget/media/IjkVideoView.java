/*
 * Plain stand-in for ijkplayer's sample IjkVideoView (a native player, not served here): it hands
 * playback on to android.widget.VideoView.
 */
package tv.danmaku.ijk.media.sample.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class IjkVideoView extends VideoView {
    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
