/*
 * Custom view that draws a raw SVG resource as a tinted picture in a fixed 40dp square at its
 * top-left corner. The constructor reads a colour and a resource from XML attributes and calls
 * load. load picks the tint from iconType, then builds the SVG on an AsyncTask and hands it to
 * setSVG on the UI thread, which stores it and invalidates so onDraw paints it. The mLoading flag,
 * shared by these callbacks, makes load drop calls while a build is in flight.
 */
package com.ralrevex.westfield.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.helpers.svg.SVG;
import com.ralrevex.westfield.helpers.svg.SVGBuilder;
import com.ralrevex.westfield.main_app.AppLaunch;

import java.io.IOException;
import java.io.InputStream;

public class AmenityIcon extends View {
    private final RectF mRect = new RectF();
    private final Handler mHandler = new Handler();
    /**
     * Selects the tint in load, so it must be set before load is called to have any effect; left
     * at 0 it falls to the default branch, giving white.
     */
    public int iconType = 0;
     private SVG mSvg=null;
    private boolean mLoading = false;
    /**
     * Tint used by the background build; it is read when doInBackground runs, not when load is
     * called.
     */
    private int color = -1;

    public AmenityIcon(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Forces a software layer so the Picture is drawn through a software canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AppIcon, 0, 0);
        // Attribute index 0 is the colour, defaulting to the WESTFIELD_WHITE integer resource;
        // index 1 is the SVG resource, where 0 means none.
        color     = a.getInt(0, context.getResources().getInteger(R.integer.WESTFIELD_WHITE));
        int resId = a.getResourceId(1, 0);
        // An explicit colour of 0 is replaced by white.
        if(color == 0) color = Color.WHITE;

        final long start = System.nanoTime();
        // load replaces color from iconType, so the attribute colour read above does not reach the
        // icon once a resource is given; the typed array can be recycled afterwards because load
        // only keeps the id.
        if (resId != 0) load(resId);

        final long end = System.nanoTime();

        a.recycle();

        setSoundEffectsEnabled(false);


    }

    void setSVG(SVG svg) {
        mSvg=svg;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        SVG svg;
        if ((svg = mSvg) != null) {
            // The target is always 40dp by 40dp from the origin, whatever the view's own size, so
            // the picture is scaled into that square.
            mRect.set(0, 0, AppLaunch.convertDpToPixel(40, getContext()), AppLaunch.convertDpToPixel(40, getContext()));
            final Picture picture = svg.getPicture();
            canvas.drawPicture(picture, mRect);
        }
    }

    public void load(int resId) {
        // Each iconType from 1 to 22 maps to a fixed ARGB tint, and any other value, including the
        // default 0, gives white; this runs even when the build below is skipped.
        switch (this.iconType) {
            case 1 : this.color = -1232860;
                break;
            case 2 : this.color = -2808177;
                break;
            case 3 : this.color = -2808177;
                break;
            case 4 : this.color = -2808177;
                break;
            case 5 : this.color = -14250181;
                break;
            case 6 : this.color = -1232091;
                break;
            case 7 : this.color = -1232860;
                break;
            case 8 : this.color = -16755547;
                break;
            case 9 : this.color = -14475488;
                break;
            case 10 : this.color = -1232860;
                break;
            case 11 : this.color = -1957094;
                break;
            case 12 : this.color = -1232091;
                break;
            case 13 : this.color = -1232860;
                break;
            case 14 : this.color = -2808177;
                break;
            case 15 : this.color = -14475488;
                break;
            case 16 : this.color = -1232860;
                break;
            case 17 : this.color = -2808177;
                break;
            case 18 : this.color = -2808177;
                break;
            case 19 : this.color = -2808177;
                break;
            case 20 : this.color = -1232860;
                break;
            case 21 : this.color = -1232860;
                break;
            case 22 : this.color = -14475488;
                break;
            default: this.color = Color.WHITE;
                break;
        }
        // While a build is running, and for 10 ms after its result is applied, further calls are
        // dropped rather than queued, so only the first resource of a burst is shown.
        if(!mLoading) {
            new AsyncTask<Integer, Void, SVG>() {
                int fileSize;
                long buildTime;
                @Override
                protected void onPreExecute() {
                    // onPreExecute runs on the calling thread inside execute, so the flag is
                    // already set when load returns.
                    mLoading = true;
                }

                @Override
                protected void onPostExecute(final SVG svg) {
                    setSVG(svg);
                    // The flag is cleared after a 10 ms delay through the view's Handler rather
                    // than at once.
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            mLoading = false;
                        }
                    }, 10);

                }

                @Override
                protected SVG doInBackground(Integer... params) {
                   final SVGBuilder svgBuilder = new SVGBuilder();
                    // The tint reaches the SVG as an additive PorterDuff colour filter set on the
                    // builder.
                    svgBuilder.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.ADD));
                    InputStream asset = null;
                    // The stream is opened from raw resources using the id passed to execute and
                    // goes straight to the builder.
                    asset = getContext().getResources().openRawResource((int) params[0]);
                    try {
                        fileSize = asset.available();
                    } catch (IOException e) { e.printStackTrace(); }

                    svgBuilder.readFromInputStream(asset);
                    return svgBuilder.build();
                }
            }.execute(new Integer[] {resId});
        }
    }


}
