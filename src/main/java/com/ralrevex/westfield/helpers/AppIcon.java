/*
 * Custom view that draws a raw SVG resource, tinted by one colour, stretched to fill the view's
 * bounds. The constructor reads the colour and resource from XML attributes. load builds the SVG
 * on an AsyncTask and passes it to setSVG on the UI thread, which stores it and triggers a redraw.
 * The mLoading flag shared by these callbacks makes load ignore calls made while a build is in
 * progress or within 10 ms of it finishing.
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

import java.io.IOException;
import java.io.InputStream;

public class AppIcon extends View {
    private final RectF mRect = new RectF();
    private final Handler mHandler = new Handler();

    private SVG mSvg=null;
    private boolean mLoading = false;
    private int color = -1;

    public AppIcon(Context context, AttributeSet attrs) {
        super(context, attrs);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AppIcon, 0, 0);
        // Index 0 is the tint, defaulting to the WESTFIELD_WHITE integer resource; index 1 is the
        // SVG resource id, where 0 means no icon and nothing is loaded.
        color     = a.getInt(0, context.getResources().getInteger(R.integer.WESTFIELD_WHITE));
        int resId = a.getResourceId(1, 0);
        if(color == 0) color = Color.WHITE;

        final long start = System.nanoTime();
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
            // The picture is scaled to the current width and height, so a view of size 0 draws
            // nothing visible.
            mRect.set(0, 0, this.getWidth(), this.getHeight());
            final Picture picture = svg.getPicture();
            canvas.drawPicture(picture, mRect);
        }
    }

    public void load(int resId) {
        // Repeats the constructor's rule so a colour of 0 is drawn as white; color is read later
        // by the background build, not captured here.
        if(color == 0) color = Color.WHITE;

        // Calls made while mLoading is set are discarded, not queued, so switching icons quickly
        // keeps the earlier one.
        if(!mLoading) {
            new AsyncTask<Integer, Void, SVG>() {
                int fileSize;
                long buildTime;
                @Override
                protected void onPreExecute() {
                    mLoading = true;
                }

                @Override
                protected void onPostExecute(final SVG svg) {
                    setSVG(svg);
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            mLoading = false;
                        }
                    }, 10);

                }

                @Override
                protected SVG doInBackground(Integer... params) {
                   final SVGBuilder svgBuilder = new SVGBuilder();
                    // The tint is added to the SVG colours through an additive PorterDuff filter
                    // set on the builder.
                    svgBuilder.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.ADD));
                    InputStream asset = null;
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
