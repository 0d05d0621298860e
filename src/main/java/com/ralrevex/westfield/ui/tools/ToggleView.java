/*
 * Builds a two-option switch from a RadioGroup. The constructors inflate the toggle_view layout
 * into the group, keep its left and right radio buttons and pad them. They then style each button
 * from a graphic and a text colour that the application object supplies by integer id. Each
 * button's background and text colour follow its checked state, and callers attach a label and a
 * check listener to each side through the setters. initRadioButtons must run before initStyle,
 * because the styling reads the button fields it fills.
 */
package com.ralrevex.westfield.ui.tools;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.ui.graphic.ApplicationGraphics;

public class ToggleView extends RadioGroup implements CustomView {
    /**
     * Both buttons come from the inflated layout, so they stay null until initRadioButtons has
     * run.
     */
    private RadioButton radioButtonLeft;
    private RadioButton radioButtonRight;

    //region constructors

    public ToggleView(Context context) {
        super(context);

        initRadioButtons();
        // Runs after inflation; swapping the two calls would hand null buttons to Style.setStyle.
        initStyle();
    }

    public ToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initRadioButtons();
        initStyle();
    }
    //endregion

    @Override
    public void initStyle() {
        Style style = new Style(getContext());

        // graphic ids as stored by ApplicationGraphics
        int idLeftChecked = 29;
        int idLeftUnchecked = 28;
        // Each button gets its own pair of ids: the first of each pair is shown while checked, the
        // second while unchecked.
        style.setStyle(radioButtonLeft, idLeftChecked, idLeftUnchecked);

        int idRightChecked = 31;
        int idRightUnchecked = 30;
        style.setStyle(radioButtonRight, idRightChecked, idRightUnchecked);
    }

    //region initialize functions

    private void initRadioButtons() {
        LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Passing this as the root attaches the layout's children straight to the group, so the
        // findViewById calls below search them.
        inflater.inflate(R.layout.toggle_view, this);

        // A layout without these ids leaves the fields null, and the setPadding calls below then
        // fail.
        radioButtonLeft = (RadioButton) findViewById(R.id.button_left);
        radioButtonRight = (RadioButton) findViewById(R.id.button_right);

        //padding setup
        radioButtonLeft.setPadding(20, 5, 20, 5);
        // setPadding takes raw pixels, so the padding is not scaled by screen density.
        radioButtonRight.setPadding(20, 5, 20, 5);
    }
    //endregion

    //region getter/setter functions

    public void setLeftButton(String label, CompoundButton.OnCheckedChangeListener listener) {
        radioButtonLeft.setText(label);
        radioButtonLeft.setOnCheckedChangeListener(listener);
    }

    public void setRightButton(String label, CompoundButton.OnCheckedChangeListener listener) {
        radioButtonRight.setText(label);
        radioButtonRight.setOnCheckedChangeListener(listener);

        // Only the right-side setter asks for a redraw after its change.
        invalidate();
    }

    public RadioButton getLeftButton() {
        return radioButtonLeft;
    }

    public RadioButton getRightButton() {
        return radioButtonRight;
    }
    //endregion

    private class Style {
        private ApplicationGraphics app;
        private static final int STATE_CHECKED = android.R.attr.state_checked;

        public Style(Context context) {
            // Works only when the running application object is an ApplicationGraphics; otherwise
            // the cast throws ClassCastException.
            this.app = (ApplicationGraphics) context.getApplicationContext();
        }

        /**
         * StateListDrawable uses the first state set that matches. The checked entry must
         * therefore come before the empty set, which matches every state; if they were swapped,
         * the unchecked graphic would always show.
         */
        private Drawable getBackgroundFromDB(int idChecked, int idUnchecked) {
            StateListDrawable buttonDrawable = new StateListDrawable();

            Drawable drawableCheckedOn = app.getGraphic(idChecked);
            Drawable drawableCheckedOff = app.getGraphic(idUnchecked);

            buttonDrawable.addState(new int[]{STATE_CHECKED}, drawableCheckedOn);
            buttonDrawable.addState(new int[]{}, drawableCheckedOff);

            return buttonDrawable;
        }

        private ColorStateList getTextColorFromDB(int idChecked, int idUnchecked) {
            // Rows of status pair with colors by index: checked maps to the first id's text
            // colour. The empty row is the fallback for every other state, so, as with the
            // drawable, it must come last.
            int[][] status = new int[][]{new int[]{STATE_CHECKED}, new int[]{}};
            int[] colors = {
                    app.getTextColor(idChecked),
                    app.getTextColor(idUnchecked)
            };

            return new ColorStateList(status, colors);
        }

        /**
         * The same id pair feeds both the background and the text colour, so each id has to name
         * both a graphic and a text colour in ApplicationGraphics.
         */
        public void setStyle(RadioButton view, int idChecked, int idUnchecked) {
            Drawable drawable = getBackgroundFromDB(idChecked, idUnchecked);
            view.setBackgroundDrawable(drawable);

            ColorStateList color = getTextColorFromDB(idChecked, idUnchecked);
            view.setTextColor(color);

            view.setGravity(Gravity.CENTER);
        }
    }
}
