/*
 * Shows gift card information taken from the first service the application returns under the
 * "gift_cards" key. onAttach picks that service, and onCreateView uses it, which fragment
 * lifecycle order allows. When a service exists, the title and description are filled, links in
 * the description are rewrapped as BaseFragment.WebURLSpan, and two buttons each store a web URL
 * on the main activity and call loadModule(200, false, false). When there is none, a dialog
 * explains the failure, and dismissing it pops the back stack.
 */
package com.ralrevex.westfield.stores;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.helpers.BaseFragment;
import com.ralrevex.westfield.helpers.BaseLinearLayout;
import com.ralrevex.westfield.helpers.CustomTextView;
import com.ralrevex.westfield.main_app.AppLaunch;
import com.ralrevex.westfield.objects.Service;

import java.util.List;

public class GiftCardsFragment extends BaseFragment {

    private ImageView gift_cards_image;
    /**
     * Stays null when the service list is empty, which selects the dialog path in onCreateView.
     */
    private Service giftcard = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity's application must be an AppLaunch instance for this cast to succeed.
        List<Service> serviceLister = ((AppLaunch) activity.getApplication()).getServices("gift_cards");
        // making sure that the services API returned some data
        if (serviceLister.size() > 0) {
            AppLaunch.Logger("SIZE", "SIZE: " + serviceLister.size());
            // Only the first service is used; any others are ignored.
            giftcard = serviceLister.get(0);
        }


    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        BaseLinearLayout giftCards = (BaseLinearLayout) inflater.inflate(R.layout.stores_gift_cards_fragment, container, false);
        CustomTextView nav_bar_title = (CustomTextView) giftCards.findViewById(R.id.nav_bar_title);
        RelativeLayout logoContainer = (RelativeLayout) giftCards.findViewById(R.id.nav_bar_logo_container);
        nav_bar_title.setVisibility(View.VISIBLE);
        logoContainer.setVisibility(View.GONE);
        nav_bar_title.setText("GIFT CARDS");
        // local image
        gift_cards_image = (ImageView)giftCards.findViewById(R.id.gift_cards_image);

        // remote data
        if(giftcard!=null) {

            CustomTextView gift_cards_title = (CustomTextView) giftCards.findViewById(R.id.gift_cards_title);

            gift_cards_title.setText(giftcard.getTitle());

            CustomTextView gift_cards_body = (CustomTextView) giftCards.findViewById(R.id.gift_cards_body);

            // making links open in browser

            gift_cards_body.setText(giftcard.getDescription());

            // LinkMovementMethod is what makes the link spans respond to taps.
            gift_cards_body.setMovementMethod(LinkMovementMethod.getInstance());

            // The span rewrite runs only when the displayed text is Spannable. The builder copies
            // the text and clearSpans removes every span, including non-link styling. Each URLSpan
            // is then re-added as a WebURLSpan over the same range, read from the original text;
            // for example a link on characters 10–25 is re-added over 10–25.
            CharSequence text = gift_cards_body.getText();
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable sp = (Spannable) gift_cards_body.getText();
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                style.clearSpans();
                for (URLSpan url : urls) {
                    BaseFragment.WebURLSpan myURLSpan = new BaseFragment.WebURLSpan(url.getURL());
                    style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                gift_cards_body.setText(style);
            }

            Button buy_online = (Button) giftCards.findViewById(R.id.ae_buy_online);
            Button ae_check_online = (Button) giftCards.findViewById(R.id.ae_check_online);

            // Both buttons get the app's BOOK_FONT typeface.
            buy_online.setTypeface(AppLaunch.BOOK_FONT);
            ae_check_online.setTypeface(AppLaunch.BOOK_FONT);

            buy_online.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is stored on the activity before loadModule is called; the two
                    // buttons differ only in this URL.
                    mainWindowActivity.webViewUrl = "https://www311.americanexpress.com/BOLWeb/bolfeOrder.do?request_type=orderProduct&promotion=ACP&program=ACPWEBWFLD&selleracctnbr=6430098999I";
                    mainWindowActivity.loadModule(200, false, false);
                }
            });
            ae_check_online.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainWindowActivity.webViewUrl = "https://www279.americanexpress.com/GPTHBIWeb/validateIPAction.do";
                    mainWindowActivity.loadModule(200, false, false);
                }
            });

        }else{

            // The dialog uses the PauseDialog style and shows the center name in uppercase as its
            // title.
            final Dialog dialog = new Dialog(mainWindowActivity, R.style.PauseDialog);
            dialog.setTitle(AppLaunch.currentCenter.getCenter_name().toUpperCase());
            dialog.setContentView(R.layout.activity_alert_dialog);
            CustomTextView dialog_message = (CustomTextView) dialog.findViewById(R.id.dialog_message);
            dialog_message.setText("Sorry, unable to obtain gift cards information.");
            CustomTextView dialog_close = (CustomTextView) dialog.findViewById(R.id.dialog_close);
            dialog_close.setText("OK");
            dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Runs on every dismissal, whether from the OK button or a cancel, because a cancelled
            // dialog is also dismissed; either way the user leaves this empty screen.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mainWindowActivity.popBackCStack();
                }
            });

            dialog.show();

        }


        // The root view is returned on both paths, so on failure the nav bar stays behind the
        // dialog until the back stack pops.
        return giftCards;
    }
    @Override
    public void onDestroy() {
        // The image view's cache and drawable are cleared before the base class unbinds the root
        // view.
        gift_cards_image.destroyDrawingCache();
        gift_cards_image.setImageResource(R.drawable.transparent);
        gift_cards_image = null;

        unbindDrawables(getView());
        super.onDestroy();
    }
}
