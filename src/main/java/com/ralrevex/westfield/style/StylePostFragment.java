/*
 * Shows one StylePost in detail. onAttach derives a path suffix from the post title. onCreateView
 * inflates the layout, copies the post's non-empty fields into the inherited social share fields,
 * loads the post image with Picasso, and fills in the title, date, HTML body and an optional link
 * button. currentPost must be assigned before the view is created: onAttach tolerates null, but
 * onCreateView dereferences it directly. socialBitmap ends up as the loaded image, or as the
 * current center's photo when the URL is empty, loading fails or setup throws.
 */
package com.ralrevex.westfield.style;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.helpers.AppIcon;
import com.ralrevex.westfield.helpers.BaseFragment;
import com.ralrevex.westfield.helpers.BaseLinearLayout;
import com.ralrevex.westfield.helpers.CustomTextView;
import com.ralrevex.westfield.main_app.AppLaunch;
import com.ralrevex.westfield.objects.StylePost;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class StylePostFragment extends BaseFragment {

    /**
     * Set by the caller before the fragment is attached; every method here reads it and none
     * assigns it.
     */
    public StylePost currentPost = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A post with title "Summer Looks" yields "/summer_looks": only spaces are replaced, then
        // the result is lowercased.
        if (currentPost != null) {
            Tealium_Path_Extra = "/" + currentPost.getTitle().replace(" ", "_").toLowerCase();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        BaseLinearLayout styleDetail = (BaseLinearLayout) inflater.inflate(R.layout.stores_style_detail_fragment, container, false);

        final ImageView post_image = (ImageView) styleDetail.findViewById(R.id.post_image);
        post_image.setAdjustViewBounds(true);
        // Each share field is overwritten only by a non-null, non-empty value; otherwise it keeps
        // whatever the base class already held.
        if (currentPost.getImage_url() != null && ! currentPost.getImage_url().isEmpty()) {
            socialImageLink = currentPost.getImage_url();
        }
        if (currentPost.getLink_url() != null && ! currentPost.getLink_url().isEmpty()) {
            socialLink = currentPost.getLink_url();
        }
        if (currentPost.getTitle() != null && ! currentPost.getTitle().isEmpty()) {
            socialTitle = currentPost.getTitle();
        }
        if (currentPost.getContent() != null && ! currentPost.getContent().isEmpty()) {
            socialContent = currentPost.getContent();
        }

        final ProgressBar progressBar = (ProgressBar) styleDetail.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        try {


            // A null image URL makes isEmpty throw, and the catch below then handles it the same
            // way as an empty URL.
            if (!currentPost.getImage_url().isEmpty()) {

                // Both resize dimensions come from the window width, so the image is fitted into a
                // square box with its aspect ratio kept; skipMemoryCache forces a fresh decode for
                // this view.
                Picasso.with(mainWindowActivity)
                        .load(currentPost.getImage_url())
                        .skipMemoryCache()
                        .resize((int) AppLaunch.convertPixelsToDp(AppLaunch.window_width, mainWindowActivity), (int) AppLaunch.convertPixelsToDp(AppLaunch.window_width, mainWindowActivity))
                        .centerInside()
                        .into(post_image, new Callback() {
                            @Override
                            public void onSuccess() {
                                progressBar.setVisibility(View.GONE);
                                // If the loaded drawable is not a BitmapDrawable, the cast throws
                                // and is swallowed, so socialBitmap keeps its previous value.
                                try {
                                    if (post_image.getDrawable() != null) {
                                        Bitmap bitmap = ((BitmapDrawable) post_image.getDrawable()).getBitmap();
                                        // A recycled bitmap is never stored, because sharing it
                                        // later could not draw it.
                                        if (bitmap != null && ! bitmap.isRecycled()) {
                                            socialBitmap = bitmap;
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }

                            @Override
                            public void onError() {
                                progressBar.setVisibility(View.GONE);
                                // Falls back to the current center's photo, so sharing still has
                                // an image when the post image cannot be loaded.
                                if (AppLaunch.currentCenter.getPhotoBitmap() != null) {
                                    socialBitmap = AppLaunch.currentCenter.getPhotoBitmap();
                                }
                            }

                        });
            } else {
                progressBar.setVisibility(View.GONE);
                if (AppLaunch.currentCenter.getPhotoBitmap() != null) {
                    socialBitmap = AppLaunch.currentCenter.getPhotoBitmap();
                }
            }

        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            if (AppLaunch.currentCenter.getPhotoBitmap() != null) {
                socialBitmap = AppLaunch.currentCenter.getPhotoBitmap();
            }
        }

        // Logs the converted window width and height, although the resize above uses the width for
        // both sides.
        AppLaunch.Logger("RESIZE", "WIDTH : " + (int) AppLaunch.convertPixelsToDp(AppLaunch.window_width, mainWindowActivity) + "HEIGHT : " + (int) AppLaunch.convertPixelsToDp(AppLaunch.window_height, mainWindowActivity));

        CustomTextView nav_bar_title = (CustomTextView) styleDetail.findViewById(R.id.nav_bar_title);
        nav_bar_title.setText("WESTFIELD STYLE");

        AppIcon icon = (AppIcon) styleDetail.findViewById(R.id.nav_bar_logo);

        RelativeLayout logoContainer = (RelativeLayout) styleDetail.findViewById(R.id.nav_bar_logo_container);

        // The header shows the fixed text title and hides the logo container.
        nav_bar_title.setVisibility(View.VISIBLE);
        logoContainer.setVisibility(View.GONE);

        CustomTextView offer_title = (CustomTextView) styleDetail.findViewById(R.id.post_title);
        offer_title.setText(currentPost.getTitle());

        CustomTextView offer_retailer = (CustomTextView) styleDetail.findViewById(R.id.post_date);
        offer_retailer.setText(currentPost.getPost_date());

        CustomTextView offer_description = (CustomTextView) styleDetail.findViewById(R.id.post_description);

        // Null content becomes an empty body; Html.fromHtml turns the markup into spans, and
        // LinkMovementMethod makes the resulting links clickable.
        offer_description.setText(Html.fromHtml(currentPost.getContent() != null ? currentPost.getContent() : ""));
        offer_description.setMovementMethod(LinkMovementMethod.getInstance());

        Button post_link_btn = (Button) styleDetail.findViewById(R.id.post_link_btn);
        // The button is shown whenever both link fields are non-null, even if they are empty, and
        // the HTML body is then hidden in its place.
        if (currentPost.getLink_title() != null && currentPost.getLink_url() != null) {
            post_link_btn.setText(currentPost.getLink_title());
            post_link_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // webViewUrl must be set before loadModule(200, ...) runs, since the module is
                    // opened after the URL is assigned.
                    mainWindowActivity.webViewUrl = currentPost.getLink_url();
                    mainWindowActivity.loadModule(200, false, false);
                }
            });
            offer_description.setVisibility(View.GONE);
        } else {
            post_link_btn.setVisibility(View.GONE);
        }

        //clear all spans and put the links back as WebURLSpan
        CharSequence text = offer_description.getText();
        // Span positions are read from the original text sp, because clearSpans runs on the copy,
        // style. Every span, including bold and italic from the HTML, is dropped, and only the
        // links come back, as WebURLSpan objects over the same ranges.
        if(text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) offer_description.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);

            style.clearSpans();
            for(URLSpan url : urls) {
                WebURLSpan myURLSpan = new WebURLSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            offer_description.setText(style);
        }

        return styleDetail;
    }
}
