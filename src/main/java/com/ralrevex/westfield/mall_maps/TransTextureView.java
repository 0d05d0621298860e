/*
 * Renders one floor of a mall map into an off-screen bitmap and hands it to the parent fragment's
 * image views. setStartThread(true) builds and starts a MapSurfaceViewThread. Its run loop locks
 * the view's canvas once, calls onDraw and then stops itself. onDraw paints the floor's
 * GeometryPaths onto a fresh RGB_565 bitmap, twice the view size while mScaleFactor stays 1. A
 * first pass draws buildings, geometry and labelled units, and a second pass draws amenity icons
 * so they sit on top. The finished bitmap is posted to the UI thread and set on touchImage1 or
 * touchImage2 according to parent.currentSurface; the paints, including the text size, are fields
 * shared across draws.
 */
package com.ralrevex.westfield.mall_maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.TextureView;

import com.ralrevex.westfield.helpers.svg.SVGBuilder;
import com.ralrevex.westfield.main_app.AppLaunch;
import com.ralrevex.westfield.objects.Floor;
import com.ralrevex.westfield.objects.GeometryPath;

import java.io.InputStream;
import java.util.ArrayList;

public class TransTextureView extends TextureView {

    /**
     * Most recent draw thread. Each setStartThread(true) replaces it, so setStartThread(false)
     * only flags that latest one.
     */
    public MapSurfaceViewThread mapSurfaceViewThread;
    /**
     * Post-scaled by mScaleFactor in every MapSurfaceViewThread constructor; while mScaleFactor is
     * 1 this leaves the matrix unchanged.
     */
    public Matrix mMatrix = new Matrix();
    /**
     * Read and cleared on the UI thread when a bitmap is posted, so only the first bitmap this
     * view delivers applies the 1.1 zoom.
     */
    public boolean firstRun = true;

    /**
     * "Large" colour and stroke paint
     */
    private Paint        fillPaint    = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint        geoFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint        strockPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Outline paint used only for unit paths; its colour marks selected units white and others
     * light grey.
     */
    private Paint        unitStrockPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Paint for drawing text to canvas with
     */
    private TextPaint    textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);

    private Matrix       scaleMatrix   = new Matrix();
    /**
     * Multiplies the fixed 2x scale in onDraw, so it sets the bitmap's size relative to viewSize;
     * nothing here changes it from 1.
     */
    private float        mScaleFactor = 1.f;

    private TransTextureFragment parent;
    /**
     * Its width and height, times 2 * mScaleFactor, give the bitmap's pixel size.
     */
    private Rect viewSize;
    private Floor floor;
    /**
     * Drawn in list order, so later paths paint over earlier ones; null entries and entries
     * without a geom_type are skipped.
     */
    private ArrayList<GeometryPath> floorGeometry;

    /**
     * Leaves floor, viewSize, floorGeometry and parent null, so a draw from a view built this way
     * fails in onDraw and is only logged.
     */
    public TransTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransTextureView(Context context, Floor floor, Rect viewSize, ArrayList<GeometryPath> floorGeometry, TransTextureFragment parent) {
        super(context);
        // A software layer makes drawing on this view go through the CPU instead of hardware
        // acceleration.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        this.parent       = parent;
        this.floor        = floor;
        this.viewSize     = viewSize;
        this.floorGeometry = floorGeometry;
    }


    /**
     * true always builds a new thread, and a freshly built Thread is in state NEW, so start() is
     * the branch taken. false only flags the current thread to stop and does nothing if no thread
     * was ever built.
     */
    public void setStartThread(boolean start){
        if (start){
            mapSurfaceViewThread = new MapSurfaceViewThread();
            mapSurfaceViewThread.setRunning(true);

            if (mapSurfaceViewThread.getState() == Thread.State.NEW){
                mapSurfaceViewThread.start();
            }else{
                mapSurfaceViewThread.run();
            }
        }else{
            if (mapSurfaceViewThread != null){
                mapSurfaceViewThread.setRunning(false);
            }
        }
    }



    /**
     * Each instance draws at most one frame because run() ends its own loop after the first pass;
     * drawing again needs a new instance from setStartThread(true).
     */
    public class MapSurfaceViewThread extends Thread  {

        private volatile boolean _run = false;

        public MapSurfaceViewThread()  {

            mMatrix.postScale(mScaleFactor, mScaleFactor);
        }

        public void setRunning(boolean run) {
            // respond to new state
            _run = run;

            // wake up if sleeping (a thread not started yet can't sleep; on the JVM an interrupt
            // before start() would stay set and end the draw loop before its first pass)
            if (isAlive()) interrupt();
        }
        /**
         * The finally block calls setRunning(false), which clears _run and, since this thread is
         * alive, interrupts it, so the loop makes a single pass. The canvas is restored and posted
         * even if onDraw throws; an exception from lockCanvas or getSurfaceTexture is caught below
         * and only logged.
         */
        @Override
        public void run() {

                try {
                    setDrawingCacheEnabled(false);
                    // while running
                    Canvas localCanvas = null;
                    while (_run && !isInterrupted()) {
                        try {
                            // Passing null locks the whole surface. The call returns null if the
                            // surface is not ready, and then save, restore and post are skipped.
                            localCanvas = lockCanvas(null);

                            if (localCanvas != null) {
                                localCanvas.save();
                            }
                            // onDraw does not paint on localCanvas but renders into its own
                            // bitmap, so a null canvas does not stop the draw.
                            synchronized (getSurfaceTexture()) {
                                // draw
                                onDraw(localCanvas);
                            }
                        } finally {
                            // finally we be sure to restore canvas
                            if (localCanvas != null) {
                                localCanvas.restore();
                                unlockCanvasAndPost(localCanvas);
                            }

                            setRunning(false);
                        }
                    }
                }catch (Exception e){
                    AppLaunch.Logger("CRASH", e.getMessage() + "  CRASH!!!!");
                }

        }



        /**
         * Builds a new bitmap on each call and never touches the passed canvas. The paints are
         * reconfigured at the start, but textPaint's size is not reset, so the first label's
         * sizing starts from whatever size the previous draw left. Any exception aborts the rest
         * of the frame, and then no bitmap is posted.
         */
        @SuppressWarnings("deprecation")
        public void onDraw(Canvas localCanvas) {

            try {

                //SET Draw STUFF UP!
                fillPaint.setFilterBitmap(false);
                fillPaint.setStyle(Paint.Style.FILL);
                fillPaint.setAntiAlias(true);
                fillPaint.setDither(false);

                //SET Draw STUFF UP!
                geoFillPaint.setFilterBitmap(true);
                geoFillPaint.setStyle(Paint.Style.FILL);
                geoFillPaint.setAntiAlias(true);
                geoFillPaint.setDither(false);

                strockPaint.setFilterBitmap(false);
                strockPaint.setStyle(Paint.Style.STROKE);
                strockPaint.setStrokeWidth(3f);
                strockPaint.setStrokeJoin(Paint.Join.ROUND);
                strockPaint.setStrokeCap(Paint.Cap.ROUND);
                strockPaint.setAntiAlias(true);

                unitStrockPaint.setFilterBitmap(false);
                unitStrockPaint.setStyle(Paint.Style.STROKE);
                unitStrockPaint.setStrokeWidth(3f);
                unitStrockPaint.setStrokeJoin(Paint.Join.ROUND);
                unitStrockPaint.setStrokeCap(Paint.Cap.ROUND);
                unitStrockPaint.setAntiAlias(true);

                textPaint.setFilterBitmap(false);
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setTypeface(AppLaunch.BOLD_FONT);
                textPaint.setColor(Color.WHITE);
                textPaint.setAntiAlias(true);
                textPaint.setDither(false);

                // With mScaleFactor at 1, a 540x960 view gives a 1080x1920 bitmap; RGB_565 uses 2
                // bytes per pixel, about 4 MB here, and has no alpha channel.
                float scale = 2f;
                float tempWidth = (scale * mScaleFactor);
                float tempHeight = (scale * mScaleFactor);

                float x = floor.getXScale();
                float y = floor.getYScale();

                float dx = (viewSize.width() * tempWidth) / 2;
                float dy = (viewSize.height() * tempHeight) / 2;

                final Bitmap currentBitmap = Bitmap.createBitmap((int)(viewSize.width()  * tempWidth), (int)(viewSize.height() * tempHeight), Bitmap.Config.RGB_565);
                AppLaunch.Logger("MAP SIZE", "~~~~~~~ currentBitmap " + currentBitmap.getWidth() + " H: " + currentBitmap.getHeight());
                Canvas canvas = new Canvas(currentBitmap);


                    // The grey background covers the whole bitmap first, so text drawn in
                    // Color.TRANSPARENT leaves it showing and the label does not appear.
                    canvas.drawColor(Color.rgb(107, 107, 107));
                for (GeometryPath path : floorGeometry) {
                    if (path != null && path.getGeom_type() != null) {
                        if (path.getGeom_type().equalsIgnoreCase("building")) {
                            strockPaint.setStrokeWidth(3f);
                            fillPaint.setColor(Color.rgb(110, 110, 110));
                            strockPaint.setColor(Color.rgb(80, 80, 80));

                            // The stroke is drawn before the fill, so the opaque fill covers the
                            // inner half of the 3px outline and only the outer half stays visible.
                            canvas.drawPath(path, strockPaint);
                            canvas.drawPath(path, fillPaint);


                            RectF rect = new RectF();
                            path.computeBounds(rect, false);

                        } else if (path.getGeom_type().equalsIgnoreCase("geometry")) {
                            strockPaint.setStrokeWidth(2.5f);
                            geoFillPaint.setColor(Color.rgb(122, 122, 122));
                            strockPaint.setColor(Color.rgb(214, 214, 214));

                            canvas.drawPath(path, strockPaint);
                            canvas.drawPath(path, geoFillPaint);

                        } else if (path.getGeom_type().equalsIgnoreCase("unit")) {
                            strockPaint.setStrokeWidth(2f);
                            fillPaint.setColor(Color.rgb(41, 41, 41));

                            // Selection turns the fill red and the outline white; the placeholder
                            // check below can still replace the red fill.
                            if (path.isSelected()){
                                fillPaint.setColor(Color.rgb(237, 48, 36));
                                unitStrockPaint.setColor(Color.WHITE);

                            }else{
                                unitStrockPaint.setColor(Color.LTGRAY);
                            }

                            canvas.drawPath(path, unitStrockPaint);
                            // Placeholder names, those starting with "Unit " or empty, get a
                            // lighter grey fill even when the unit is selected.
                            if(path.getDisplay_name() != null && (path.getDisplay_name().startsWith("Unit ") || path.getDisplay_name().isEmpty())){
                                fillPaint.setColor(Color.rgb(132, 132, 132));
                            }

                            canvas.drawPath(path, fillPaint);

                            if (path.getGeom_location() != null && path.getDisplay_name() != null) {

                                RectF rectFF = new RectF();
                                path.computeBounds(rectFF, false);

                                Rect rectText = new Rect();

                                // Measured at the size left by the previous label or the previous
                                // draw, before calibration. The branch below therefore judges the
                                // fit at that old size, not the new one.
                                textPaint.getTextBounds(path.getDisplay_name(), 0, path.getDisplay_name().length(), rectText);

                                if(rectFF.width() > 0 && rectText.width() > 0) {
                                    // Sets the size so the name spans about 80% of the unit's
                                    // width; that width is truncated to int first.
                                    textPaint.calibrateTextSize(path.getDisplay_name(), (int) ((rectFF.width() * 0.8f)));
                                    // If the text fitted at the old size, the new size is only
                                    // capped at 36. Otherwise it shrinks in steps: a calibrated 50
                                    // passes 50 > 30 and becomes 36, then passes 36 > 20 and
                                    // becomes 26.64. A calibrated 25 takes only the second step
                                    // and becomes 18.5.
                                    if(rectFF.width() * 0.8 > rectText.width()){
                                        if(textPaint.getTextSize() > 36f)textPaint.setTextSize(36f);

                                    }else{
                                        if(textPaint.getTextSize() > 30f)textPaint.setTextSize(textPaint.getTextSize() * 0.72f);
                                        if(textPaint.getTextSize() > 20f)textPaint.setTextSize(textPaint.getTextSize() * 0.74f);

                                    }

                                    // Very small labels switch to the book face and grow by 15%,
                                    // so 2.2 becomes 2.53 and passes the 2.5 visibility check
                                    // below. Otherwise the face goes back to bold, so the book
                                    // face does not carry over to later units.
                                    if (textPaint.getTextSize() < 3.7f){
                                        textPaint.setTypeface(AppLaunch.BOOK_FONT);
                                        textPaint.setTextSize(textPaint.getTextSize() * 1.15f);
                                    }
                                    else textPaint.setTypeface(AppLaunch.BOLD_FONT);

                                }else{
                                    // With an empty bounds width or text width, calibration is
                                    // skipped and the carried-over size shrinks by 12%,
                                    // compounding across consecutive such units.
                                    textPaint.setTextSize(textPaint.getTextSize() * 0.88f);

                                }



                                // Only real names are shown: placeholders get transparent text,
                                // and real names whose size is below 2.5 are hidden as well.
                                if (!path.getDisplay_name().startsWith("Unit ") && !path.getDisplay_name().isEmpty()) {
                                    if (textPaint.getTextSize() < 2.5f){
                                        textPaint.setColor(Color.TRANSPARENT);
                                    }
                                    else textPaint.setColor(Color.WHITE);

                                    fillPaint.setColor(Color.rgb(41, 41, 41));
                                }else{
                                    textPaint.setColor(Color.TRANSPARENT);
                                    fillPaint.setColor(Color.rgb(122, 122, 122));
                                }


                                // The rotation is about the label's anchor, and save/restore keeps
                                // it from turning later paths. With centre alignment, the anchor's
                                // x is the middle of the text and its y is the baseline.
                                float angle = path.getAngle();
                                if (path.getAngle() != 0) {
                                    textPaint.setTextSize(textPaint.getTextSize());

                                    canvas.save();
                                    canvas.rotate(angle, path.getGeom_location().x, path.getGeom_location().y);
                                    canvas.drawText(path.getDisplay_name(), path.getGeom_location().x, path.getGeom_location().y, textPaint);
                                    canvas.restore();

                                } else {


                                    textPaint.setTextSize(textPaint.getTextSize());
                                    canvas.drawText(path.getDisplay_name(), path.getGeom_location().x, path.getGeom_location().y, textPaint);
                                }


                            }else{
                                // Units with no location or no name are still filled but get no
                                // label; the case is only logged.
                                AppLaunch.Logger("PATH", "RETAILER : "+ path.getDisplay_name());

                            }
                        }
                    }
                }

                // A second pass so that every amenity icon sits above all shapes and labels from
                // the first pass.
                for (GeometryPath path : floorGeometry) {
                    if (path != null && path.getGeom_type() != null) {
                        if (path.getGeom_type().equalsIgnoreCase("aminity")) {
                            try {

                            // The int icon size is halved by integer division, so a 31px size
                            // gives a rect 30px wide, 15px either side of the location.
                            int mapIconSize = (int)AppLaunch.convertDpToPixel(24, parent.mainWindowActivity);
                            RectF rectF = new RectF(path.getGeom_location().x - (mapIconSize / 2), path.getGeom_location().y - (mapIconSize / 2), path.getGeom_location().x + (mapIconSize / 2), path.getGeom_location().y + (mapIconSize / 2));

                            SVGBuilder builder = new SVGBuilder();

                            // Amenity display_name must be a numeric id. It picks the tint and the
                            // raw resource "ic_amenity_<name>". A non-numeric name throws and
                            // only this amenity's icon is skipped.
                            int i =  Integer.valueOf(path.getDisplay_name());
                            int color = getAmenityIconColor(i);

                            // The id's colour is applied to the picture through a SCREEN-mode
                            // colour filter.
                            builder.setColorFilter(new PorterDuffColorFilter( color, PorterDuff.Mode.SCREEN));


                            // getIdentifier returns 0 when no such raw resource exists.
                            // openRawResource then throws, and the catch skips only this icon.
                            int rawId = parent.mainWindowActivity.getResources().getIdentifier("ic_amenity_" + path.getDisplay_name(), "raw", parent.mainWindowActivity.getPackageName());
                            InputStream is = parent.mainWindowActivity.getResources().openRawResource(rawId);

                            builder.readFromInputStream(is);

                            Picture pictureDrawable = builder.build().getPicture();

                            // drawPicture scales the whole picture to fill rectF.
                            canvas.drawPicture(pictureDrawable, rectF);
                            } catch (Exception e) {
                                AppLaunch.Logger("MAP SIZE", "~~~~~~~ AMENITY ERROR " + e.getMessage());
                            }

                        }
                    }
                }


                // The bitmap is built on this worker thread, but views may only be changed on the
                // UI thread, so the update is posted there.
                if (TransTextureView.this.parent != null) {
                    parent.getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // currentSurface picks which of the two image views receives the
                            // bitmap; any other value discards it.
                            if (parent.currentSurface == 0) {
                                parent.touchImage1.setImageBitmap(currentBitmap);
                                if (firstRun) {
                                    firstRun = false;
                                    parent.touchImage1.setZoom(1.1f);
                                }
                            } else if (parent.currentSurface == 1) {
                                parent.touchImage2.setImageBitmap(currentBitmap);
                                if (firstRun) {
                                    firstRun = false;
                                    parent.touchImage2.setZoom(1.1f);
                                }
                            }

                        }
                    });
                }

            }catch (Exception e){
                AppLaunch.Logger("MAP SIZE", "~~~~~~~ ERROR " + e.getMessage());
            }
        }

        /**
         * Maps an amenity id from 1 to 22 to its tint, and several ids share a colour. Any other
         * id, including 0 or a negative one, gets white.
         */
        private int getAmenityIconColor(int i) {
            int color;
            switch (i) {
                case 1:
                    color = Color.rgb(237, 48, 36);
                    break;

                case 2:
                    color = Color.rgb(213, 38, 143);
                    break;
                case 3:
                    color = Color.rgb(213, 38, 143);
                    break;
                case 4:
                    color = Color.rgb(213, 38, 143);
                    break;
                case 5:
                    color = Color.rgb(38, 143, 59);
                    break;
                case 6:
                    color = Color.rgb(237, 51, 37);
                    break;
                case 7:
                    color = Color.rgb(237, 48, 36);
                    break;
                case 8:
                    color = Color.rgb(0, 84, 165);
                    break;
                case 9:
                    color = Color.rgb(35, 31, 32);
                    break;
                case 10:
                    color = Color.rgb(237, 48, 36);
                    break;
                case 11:
                    color = Color.rgb(226, 35, 26);
                    break;
                case 12:
                    color = Color.rgb(237, 51, 37);
                    break;
                case 13:
                    color = Color.rgb(237, 48, 36);
                    break;
                case 14:
                    color = Color.rgb(213, 38, 143);
                    break;
                case 15:
                    color = Color.rgb(35, 31, 32);
                    break;
                case 16:
                    color = Color.rgb(237, 48, 36);
                    break;
                case 17:
                    color = Color.rgb(213, 38, 143);
                    break;
                case 18:
                    color = Color.rgb(213, 38, 143);
                    break;
                case 19:
                    color = Color.rgb(213, 38, 143);
                    break;
                case 20:
                    color = Color.rgb(237, 48, 36);
                    break;
                case 21:
                    color = Color.rgb(237, 48, 36);
                    break;
                case 22:
                    color = Color.rgb(35, 31, 32);
                    break;
                default:
                    color = Color.WHITE;
                    break;
            }
            return color;
        }

    }


    /**
     * android.text.TextPaint extended with helpers that size text to fit a given width.
     */
    public static class TextPaint extends android.text.TextPaint {

        public TextPaint() {
            super();
        }

        public TextPaint(int flags) {
            super(flags);
        }

        public TextPaint(Paint paint) {
            super(paint);
        }

        /**
         * Unbounded form: the minimum is 0 and the maximum is Float.MAX_VALUE.
         */
        public void calibrateTextSize(String text, float desiredWidth) {
            this.calibrateTextSize(text, 0, Float.MAX_VALUE, desiredWidth);
        }

        /**
         * Measures the text at size 10 and scales linearly, which relies on width growing in
         * proportion to size. If the text is 50px wide at 10 and 80px is wanted, the size becomes
         * 16, then it is clamped to [minTextSize, maxTextSize]. Empty text measures 0, and with a
         * positive desiredWidth this gives Infinity, which the clamp turns into maxTextSize.
         */
        public void calibrateTextSize(String text, float minTextSize, float maxTextSize, float desiredWidth) {

            this.setTextSize(10);
            this.setTextSize(Math.max(Math.min(desiredWidth / this.measureText(text) * 10, maxTextSize), minTextSize));
        }

    }
}
