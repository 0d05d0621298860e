/*
 * Builds a static acknowledgements screen: it inflates its layout, replaces the nav bar logo with
 * a fixed text title, and gives one label a white shadow.
 */
package com.ralrevex.westfield.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.helpers.BaseFragment;
import com.ralrevex.westfield.helpers.BaseLinearLayout;
import com.ralrevex.westfield.helpers.CustomTextView;

public class AcknowledgementFragment extends BaseFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Change navBar logo to title
        BaseLinearLayout acknowledgement = (BaseLinearLayout) inflater.inflate(R.layout.settings_acknowledgement_fragment, container, false);
        CustomTextView nav_bar_title = (CustomTextView) acknowledgement.findViewById(R.id.nav_bar_title);
        RelativeLayout logoContainer = (RelativeLayout) acknowledgement.findViewById(R.id.nav_bar_logo_container);
        // GONE removes the logo container from layout, rather than only hiding it, so the title
        // has the bar to itself.
        nav_bar_title.setVisibility(View.VISIBLE);
        logoContainer.setVisibility(View.GONE);
        nav_bar_title.setText("Acknowledgements");
        nav_bar_title.setTextSize(17);

        CustomTextView transedia_lbl = (CustomTextView)acknowledgement.findViewById(R.id.transedia_lbl);

        // White shadow with radius 0.3, offset 3 px down and none sideways.
        transedia_lbl.setShadowLayer(0.3f, 0, 3, getResources().getColor(R.color.WHITE));

        return acknowledgement;




    }



}
