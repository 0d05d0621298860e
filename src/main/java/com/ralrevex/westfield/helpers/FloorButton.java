/*
 * Button for one floor, labelled with the floor's level name and drawn with a white 1dp outline on
 * top of the normal button drawing.
 */
package com.ralrevex.westfield.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.Button;

import com.ralrevex.westfield.main_app.AppLaunch;
import com.ralrevex.westfield.objects.Floor;

public class FloorButton extends Button {

    private Paint thinLine = new Paint();
    private Floor floor;

    /**
     * Leaves floor null and keeps default styling and text.
     */
    public FloorButton(Context context) {
        super(context);
    }

    public FloorButton(Context context, Floor floor) {
        super(context);

        this.floor = floor;

        super.setBackgroundColor(0xaaed3024);
        super.setTypeface(AppLaunch.BOOK_FONT);
        super.setTextSize(21);

        super.setSoundEffectsEnabled(false);

        super.setText(floor.getLevel_name());

    }

    public Floor getFloor() {
        return floor;
    }

    public void setFloor(Floor floor) {
        this.floor = floor;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        try {

            thinLine.setColor(Color.WHITE);
            thinLine.setStyle(Paint.Style.STROKE);
            // The stroke width is converted from 1dp on each draw, the rectangle follows the
            // current size, and any drawing error is swallowed.
            thinLine.setStrokeWidth(AppLaunch.convertDpToPixel(1.0f, this.getContext()));

            canvas.drawRect(0.0f, 0.0f, super.getWidth(), super.getHeight(), thinLine);

        } catch (Exception ex) {

        }
    }
}
