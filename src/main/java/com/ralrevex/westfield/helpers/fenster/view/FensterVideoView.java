package com.ralrevex.westfield.helpers.fenster.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Trailer player: Android's VideoView does the playing, this only takes the video as a URL.
 */
public class FensterVideoView extends VideoView {

    public FensterVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the video at url and moves to seekInSeconds (0 = from the start).
     */
    public void setVideo(String url, int seekInSeconds) {
        // seekTo takes milliseconds. Example: 90 seconds gives 90000. Zero or negative skips the
        // seek.
        setVideoURI(Uri.parse(url));
        if (seekInSeconds > 0) {
            seekTo(seekInSeconds * 1000);
        }
    }
}
