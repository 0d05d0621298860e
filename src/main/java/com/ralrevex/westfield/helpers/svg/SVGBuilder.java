/*
 * Call readFromInputStream, and setColorFilter if wanted, before build(). build parses the stream
 * with androidsvg, renders it to a Picture and records that again into a new Picture of the same
 * size, returned with its bounds as an SVG. With a filter, the second recording goes through
 * nested layers so the tint covers only the drawn shapes. The stream is closed whether or not
 * parsing succeeds, and a parse error comes out as an IllegalArgumentException.
 */
package com.ralrevex.westfield.helpers.svg;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.caverock.androidsvg.SVGParseException;

import java.io.InputStream;

/**
 * Builds an {@link SVG} from an SVG document; parsing and drawing are done by androidsvg.
 * An optional colour filter is applied to everything the document draws.
 */
public class SVGBuilder {
    private InputStream data;
    private ColorFilter colorFilter;

    public SVGBuilder readFromInputStream(InputStream svgData) {
        this.data = svgData;
        return this;
    }

    public SVGBuilder setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        return this;
    }

    public SVG build() {
        try {
            com.caverock.androidsvg.SVG doc = com.caverock.androidsvg.SVG.getFromInputStream(data);
            Picture source = doc.renderToPicture();
            int width = source.getWidth();
            int height = source.getHeight();
            Picture picture = new Picture();
            Canvas canvas = picture.beginRecording(width, height);
            RectF bounds = new RectF(0, 0, width, height);
            if (colorFilter != null) {
                Paint paint = new Paint();
                paint.setColorFilter(colorFilter);
                canvas.clipRect(bounds);
                // A plain outer layer gathers the filtered drawing and the mask step, so the
                // DST_IN blend acts only on them and not on anything beneath.
                canvas.saveLayer(bounds, null);
                // Restoring a layer saved with this paint applies the colour filter to the whole
                // layer as it is composited.
                canvas.saveLayer(bounds, paint);
                canvas.drawPicture(source);
                canvas.restore();
                // the filter tints the layer's empty pixels too: keep only what the document drew
                Paint mask = new Paint();
                // DST_IN keeps the filtered pixels only where the document itself drew, weighted
                // by its alpha.
                mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.saveLayer(bounds, mask);
                canvas.drawPicture(source);
                canvas.restore();
                // This last restore composites the masked result onto the recorded picture.
                canvas.restore();
            } else {
                canvas.drawPicture(source);
            }
            picture.endRecording();
            return new SVG(picture, bounds);
        } catch (SVGParseException e) {
            // Rethrown unchecked, so callers of build() are not forced to catch a parse error.
            throw new IllegalArgumentException("SVG parse error", e);
        } finally {
            try {
                data.close();
            } catch (Exception e) {
                // ignored
            }
        }
    }
}
