/*
 * Shows the customer service screen. onAttach picks the first "concierge" service from the
 * application, and onCreateView fills the nav bar, title, body and call row from it, using the
 * current center's text and number when no such service exists. URLSpan links in the body are
 * rebuilt as WebURLSpan spans. Tapping the call row hands a number to mainWindowActivity.makeCall,
 * preferring the service's own number over the center's.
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

public class CustomerServiceFragment extends BaseFragment
{
    /**
     * Set only in onAttach, and only when the application returns at least one concierge service;
     * a null or empty list leaves it null, which selects every fallback branch in onCreateView and
     * in the click listener.
     */
    private Service custService;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        ArrayList<Service> custServices = ((AppLaunch) activity.getApplication()).getServices("concierge");

        if (custServices != null && custServices.size() > 0)
        {
            custService = custServices.get(0); // use the first one
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final BaseLinearLayout customerService = (BaseLinearLayout) inflater.inflate(R.layout.services_customer_service_fragment, container, false);
        final CustomTextView nav_bar_title = (CustomTextView) customerService.findViewById(R.id.nav_bar_title);
        final RelativeLayout logoContainer = (RelativeLayout) customerService.findViewById(R.id.nav_bar_logo_container);
        nav_bar_title.setVisibility(View.VISIBLE);
        logoContainer.setVisibility(View.GONE);

        nav_bar_title.setText("Customer Service");

        final CustomTextView service_title = (CustomTextView) customerService.findViewById(R.id.service_title);
        final CustomTextView service_body = (CustomTextView) customerService.findViewById(R.id.service_body);
        final LinearLayout call_center = (LinearLayout) customerService.findViewById(R.id.center_call);
        final CustomTextView center_call_phone = (CustomTextView) customerService.findViewById(R.id.center_call_phone);

        service_title.setText("WESTFIELD CUSTOMER SERVICE AMBASSADORS");

        // A service description may carry links, so the movement method is installed to make its
        // spans respond to taps; the fallback sentence gets no movement method.
        if (custService != null)
        {
            service_body.setText(custService.getDescription());
            service_body.setMovementMethod(LinkMovementMethod.getInstance());
        }
        else
        {
            service_body.setText("These Ambassadors give a new distinction to service with warm, knowledgable assistance to assure an effortless and enjoyable experience at Westfield " + AppLaunch.currentCenter.getCenter_name());
        }

		/* URL DETECTION */
        CharSequence text = service_body.getText();
        // Only spannable text can hold URLSpans to rebuild; plain text is left untouched.
        if (text instanceof Spannable)
        {

            int end = text.length();
            Spannable sp = (Spannable) service_body.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // The builder copies the text together with its spans, which is why they must be
            // cleared next.
            SpannableStringBuilder style = new SpannableStringBuilder(text);

            // All copied spans are dropped so that only the rebuilt link spans remain; they reuse
            // the old start and end offsets, which stay valid because the characters are
            // unchanged.
            style.clearSpans();

            for (URLSpan url : urls)
            {
                WebURLSpan myURLSpan = new WebURLSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            service_body.setText(style);
        }

        center_call_phone.setTypeface(AppLaunch.BOOK_FONT);

        // The number shown is always the center's, even when the click below dials the service's
        // own number.
        center_call_phone.setText(AppLaunch.currentCenter.getPhone());
        call_center.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Example: a concierge service with a phone number dials that number; a missing
                // service or a null number dials the center's phone instead. In both cases the
                // dialog text names the current center.
                if (custService != null && custService.getPhone_number() != null)
                {
                    mainWindowActivity.makeCall(custService.getPhone_number(), "Place a call to:\n" + AppLaunch.currentCenter.getCenter_name(), "CANCEL", "CALL", Tealium_Path_Extra);
                }
                else
                {
                    mainWindowActivity.makeCall(AppLaunch.currentCenter.getPhone(), "Place a call to:\n" + AppLaunch.currentCenter.getCenter_name(), "CANCEL", "CALL", Tealium_Path_Extra);
                }
            }
        });

        return customerService;
    }

    @Override
    public void onDestroy()
    {
        // Runs on the fragment's own view before the base class completes its destruction.
        unbindDrawables(getView());
        super.onDestroy();
    }
}
