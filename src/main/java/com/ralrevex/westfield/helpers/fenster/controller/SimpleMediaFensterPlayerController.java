package com.ralrevex.westfield.helpers.fenster.controller;

import android.content.Context;
import android.widget.MediaController;

/**
 * Play/pause controls for a FensterVideoView; Android's MediaController does the work.
 */
public class SimpleMediaFensterPlayerController extends MediaController {

    /**
     * Has only the context constructor, so it is created in code rather than inflated.
     */
    public SimpleMediaFensterPlayerController(Context context) {
        super(context);
    }
}
