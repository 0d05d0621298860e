/*
 * Shows the valet parking screen. onAttach picks the first "valet_parking" service from the
 * application, and onCreateView fills the nav bar, title, body and call row from it. The phone
 * number shown and whether a call listener is attached depend on which data is present. URLSpan
 * links in the body are rebuilt as WebURLSpan spans.
 */
package com.ralrevex.westfield.services;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.helpers.BaseFragment;
import com.ralrevex.westfield.helpers.BaseLinearLayout;
import com.ralrevex.westfield.helpers.CustomTextView;
import com.ralrevex.westfield.main_app.AppLaunch;
import com.ralrevex.westfield.objects.Service;

import java.util.ArrayList;

public class ValetParkingFragment extends BaseFragment
{
    /**
     * Null unless onAttach found at least one valet_parking service.
     */
    private Service custService;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        ArrayList<Service> custServices = ((AppLaunch) activity.getApplication()).getServices("valet_parking");

        if (custServices != null && custServices.size() > 0)
        {
            custService = custServices.get(0); // use the first one
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final BaseLinearLayout valetParking = (BaseLinearLayout) inflater.inflate(R.layout.services_valet_parking_fragment, container, false);
        final CustomTextView nav_bar_title = (CustomTextView) valetParking.findViewById(R.id.nav_bar_title);
        final RelativeLayout logoContainer = (RelativeLayout) valetParking.findViewById(R.id.nav_bar_logo_container);
        nav_bar_title.setVisibility(View.VISIBLE);
        logoContainer.setVisibility(View.GONE);

        nav_bar_title.setText("Valet Parking");

        final CustomTextView service_title = (CustomTextView) valetParking.findViewById(R.id.service_title);
        final CustomTextView service_body = (CustomTextView) valetParking.findViewById(R.id.service_body);
        final LinearLayout call_center = (LinearLayout) valetParking.findViewById(R.id.center_call);
        final CustomTextView center_call_phone = (CustomTextView) valetParking.findViewById(R.id.center_call_phone);

        service_title.setText("VALET PARKING");

        if (custService != null)
        {
            // There are three cases. A service with a non-empty number shows and dials that
            // number. A service with a null or empty number shows the center's phone and attaches
            // no click listener in this method. With no service, the center's phone is both shown
            // and dialled.
            if (custService.getPhone_number() != null && !custService.getPhone_number().isEmpty())
            {
                center_call_phone.setText(custService.getPhone_number());
                if (custService.getPhone_number() != null)
                {
                    call_center.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            mainWindowActivity.makeCall(custService.getPhone_number(), "Place a call to:\n" + AppLaunch.currentCenter.getCenter_name(), "CANCEL", "CALL", Tealium_Path_Extra);
                        }
                    });
                }
            }
            else
            {
                center_call_phone.setText(AppLaunch.currentCenter.getPhone());
            }

            // The service description may contain links, so the movement method is installed to
            // make them tappable.
            service_body.setText(custService.getDescription());
            service_body.setMovementMethod(LinkMovementMethod.getInstance());
        }
        else
        {
            // The fallback body uses the same ambassador wording as the customer service screen,
            // followed by the center name.
            service_body.setText("These Ambassadors give a new distinction to service with warm, knowledgable assistance to assure an effortless and enjoyable experience at Westfield " + AppLaunch.currentCenter.getCenter_name());
            center_call_phone.setText(AppLaunch.currentCenter.getPhone());

            call_center.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mainWindowActivity.makeCall(AppLaunch.currentCenter.getPhone(), "Place a call to:\n" + AppLaunch.currentCenter.getCenter_name(), "CANCEL", "CALL", Tealium_Path_Extra);
                }
            });
        }

		/* URL DETECTION */
        CharSequence text = service_body.getText();
        // Only spannable text can hold URLSpans to rebuild; plain fallback text skips this block.
        if (text instanceof Spannable)
        {

            int end = text.length();
            Spannable sp = (Spannable) service_body.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);

            // The copied spans are all removed so that only the rebuilt link spans remain, placed
            // at the original offsets, which match because the text itself is unchanged.
            style.clearSpans();

            for (URLSpan url : urls)
            {
                WebURLSpan myURLSpan = new WebURLSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            service_body.setText(style);
        }

        return valetParking;
    }
}
