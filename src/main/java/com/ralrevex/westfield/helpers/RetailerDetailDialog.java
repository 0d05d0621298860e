package com.ralrevex.westfield.helpers;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.objects.Retailer;

/**
 * Popup shown when a unit is tapped on the map: the retailer's name and level, and a button that
 * leads to its detail. Setters chain; show() builds the dialog.
 */
public class RetailerDetailDialog {

    private final Context context;
    private final Retailer retailer;
    private boolean canceledOnTouchOutside;
    private DialogInterface.OnDismissListener onDismissListener;
    private Dialog dialog;

    /**
     * Nothing is built until show(), so setters take effect only on the next show().
     */
    public RetailerDetailDialog(Context context, Retailer retailer) {
        this.context = context;
        this.retailer = retailer;
    }

    public RetailerDetailDialog setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        return this;
    }

    public RetailerDetailDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    public void show() {
        // Every show() creates a new dialog; dismiss() acts only on the latest one.
        dialog = new Dialog(context, R.style.RetailerDialog);
        dialog.setContentView(R.layout.map_retailer_popup);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnDismissListener(onDismissListener);
        ((CustomTextView) dialog.findViewById(R.id.popup_retailer_name)).setText(retailer.getRetailerName());
        // Without a floor the level line keeps the layout's own text.
        if (retailer.getFloor() != null) {
            ((CustomTextView) dialog.findViewById(R.id.popup_retailer_floor)).setText("LEVEL " + retailer.getFloor().toUpperCase());
        }
        dialog.show();
    }

    /** The listener runs when the detail button is pressed. */
    public void setGetRetailer(View.OnClickListener listener) {
        ((Button) dialog.findViewById(R.id.popup_get_retailer)).setOnClickListener(listener);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
