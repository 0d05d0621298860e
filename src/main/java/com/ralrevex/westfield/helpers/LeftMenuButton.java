/*
 * Black side-menu button in the book font. It carries menu item data (position, label parts and
 * sort order) for whoever creates it, and it draws a thin divider along its top edge for selected
 * positions.
 */
package com.ralrevex.westfield.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

import com.ralrevex.westfield.main_app.AppLaunch;

public class LeftMenuButton extends Button  {

    /**
     * Decides the divider in onDraw; changing it through the setter does not trigger a redraw by
     * itself.
     */
    private int     item_pos;
    private String  item_main;
    private int item_sort_order;
    private String  item_sub;
    private Paint thinLine = new Paint();


    public LeftMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        super.setTypeface(AppLaunch.BOOK_FONT);
        super.setTextSize(14.5f);
        super.setBackgroundColor(0xff000000);
        super.setSoundEffectsEnabled(false);

     }


    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        try {
            // Only positions 10, 20, 30, 40, 50, 60 and 90 get the divider; for example 30 draws
            // it, while 35 and 70 do not.
            if ((item_pos == 10) || (item_pos == 20) ||(item_pos == 30) ||(item_pos == 40) ||(item_pos == 50) ||(item_pos == 60) ||(item_pos == 90)) {
                thinLine.setColor(0xff202020);
                thinLine.setStyle(Paint.Style.STROKE);
                thinLine.setStrokeWidth(AppLaunch.convertDpToPixel((float) 1,this.getContext()));
                // A stroked rectangle 1dp high across the full width forms the line, and errors
                // during drawing are ignored.
                canvas.drawRect(0, 0, super.getWidth(), AppLaunch.convertDpToPixel((float) 1, this.getContext()), thinLine);

              }
        } catch (Exception ex) {

        }
    }

    public int getItem_pos() {
        return item_pos;
    }

    public void setItem_pos(int item_pos) {
        this.item_pos = item_pos;
    }

    public String getItem_main() {
        return item_main;
    }

    public void setItem_main(String item_main) {
        this.item_main = item_main;
    }

    public int getItem_sort_order() {
        return item_sort_order;
    }

    public void setItem_sort_order(int item_sort_order) {
        this.item_sort_order = item_sort_order;
    }

    public String getItem_sub() {
        return item_sub;
    }

    public void setItem_sub(String item_sub) {
        this.item_sub = item_sub;
    }


}
