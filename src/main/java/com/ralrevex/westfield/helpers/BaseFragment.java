/*
 * Shared base for screens hosted in MainAppWindow. After the view is created, it sets the
 * navigation bar's left button to open the side menu or go back, and wires the Facebook, Twitter,
 * Pinterest and Instagram share icons. Facebook and Twitter go through
 * SocialAuthAdapter.authorize, then ResponseListener.onComplete, then showSortPopup, and finally
 * the submit button posts through updateStory with MessageListener or uploadImageAsync with
 * UploadImageListener. Pinterest and Instagram hand the content to the installed app, or open the
 * store listing if the app is missing. Subclasses set the public social fields before a share icon
 * is tapped, and onAttach must have stored the activity before any handler runs.
 */
package com.ralrevex.westfield.helpers;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.github.johnpersano.supertoasts.SuperToast;
import com.pinterest.pinit.PinItButton;
import com.ralrevex.westfield.R;
import com.ralrevex.westfield.helpers.social_auth.DialogListener;
import com.ralrevex.westfield.helpers.social_auth.SocialAuthAdapter;
import com.ralrevex.westfield.helpers.social_auth.SocialAuthError;
import com.ralrevex.westfield.helpers.social_auth.SocialAuthListener;
import com.ralrevex.westfield.main_app.AppLaunch;
import com.ralrevex.westfield.main_app.MainAppWindow;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Subclasses fill the public social fields with the item being shared; fields still null at login
 * time get defaults in ResponseListener.onComplete.
 */
public class BaseFragment extends Fragment {

    /**
     * Set in onAttach by casting the host activity, and used by nearly every handler here, so the
     * fragment can only live inside MainAppWindow.
     */
    public MainAppWindow mainWindowActivity = null;
    public AppLaunch appLaunch = null;

    /**
     * Sent to Pinterest as the image URL and to updateStory as the picture link; onComplete
     * replaces it with a URI-encoded copy or a fixed fallback.
     */
    public String socialImageLink = null;
    public String socialLink = null;
    public String socialTitle = null;
    public String socialMessage = null;
    public String socialContent = null;
    /**
     * Previewed in the popup, uploaded with the tweet and written to MediaStore for Instagram;
     * when null, the Instagram share does nothing.
     */
    public Bitmap socialBitmap = null;
    /**
     * Overwritten by shareInstagram with whatever URI getImageUri returns, including null.
     */
    public Uri socialImageUri = null;

    /**
     * Reported through getTealiumFullPath 170 ms after every onResume; it stays null unless a
     * subclass sets it.
     */
    public String Tealium_Path_Extra = null;

    /**
     * These views are looked up only when the layout contains social_module; otherwise they remain
     * null.
     */
    private CustomTextView logging_into;
    private AppIcon ic_facebook = null;
    private AppIcon ic_twitter = null;
    private AppIcon ic_pinterest = null;
    private AppIcon ic_instagram = null;

    /**
     * Created lazily by the first Facebook or Twitter tap and then reused, so getCurrentProvider
     * reflects whichever authorize call ran last.
     */
    public SocialAuthAdapter socialAdapter;



    /**
     * Gives the view's X as a fraction of the window width, for example X 540 on a 1080 wide
     * window gives 0.5; a zero width returns 0 instead of dividing by zero. getView must be
     * non-null.
     */
    public float getXFraction() {
        return (float)(AppLaunch.window_width == 0 ? 0 :  getView().getX() / AppLaunch.window_width);
    }

    /**
     * Inverse of getXFraction: 0.5 on a 1080 wide window places the view at X 540; a zero or
     * negative width puts it at 0.
     */
    public void setXFraction(float xFraction) {
        int width = AppLaunch.window_width;
        getView().setX((float)(width > 0 ? (xFraction * width) : 0));
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both casts throw ClassCastException if the application or the activity is of another
        // type, so onAttach fails fast rather than later in a click handler.
        appLaunch = (AppLaunch) activity.getApplication();
        mainWindowActivity = (MainAppWindow)activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstances) {
        super.onViewCreated(view, savedInstances);

        // Set Main Menu / Back Button
        final AppIcon menu_icon = (AppIcon)view.findViewById(R.id.nav_bar_left_btn);
        // Layouts without nav_bar_left_btn skip this setup entirely.
        if (menu_icon != null) {
            // The menu icon appears only when the activity marks the fragment as root, the back
            // stack has fewer than two entries, and the class simple name is neither of the two
            // listed; for example a root fragment with one back stack entry gets the menu, while a
            // count of 2 gets the back arrow.
            if (mainWindowActivity.fragmentIsRoot && getFragmentManager().getBackStackEntryCount() < 2 && ! getClass().getSimpleName().equalsIgnoreCase("CenterDetailFragment") && ! getClass().getSimpleName().equalsIgnoreCase("CenterFeedback")) {
                menu_icon.load(R.raw.ic_menu);
                menu_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mainWindowActivity.toggleLeftMenu();
                    }
                });
            } else {
                menu_icon.load(R.raw.ic_arrow_back);
                // Only the back arrow has its click sound turned off; the menu icon keeps the
                // default.
                menu_icon.setSoundEffectsEnabled(false);
                menu_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Any exception from popping the stack is logged and swallowed, so a
                        // failed back tap leaves the screen as it is.
                        try {
                            if (getFragmentManager().getBackStackEntryCount() == 1) {
                                // If there is only the one fragment to pop, POP IT NOW
                                getFragmentManager().popBackStackImmediate();
                            } else {
                                // There is more than one fragment, we better "post" up
                                mainWindowActivity.popBackCStack();
                            }
                        } catch(Exception ex) {
                            AppLaunch.Logger("ERROR THIS", ex.getMessage());
                        }
                    }
                });
            }
        }

        // Social Logo Container
        LinearLayout social_module = (LinearLayout)view.findViewById(R.id.social_module);
        // Without a social_module container none of the share listeners are attached and the icon
        // and label fields stay null.
        if (social_module != null) {

            ic_facebook = (AppIcon)social_module.findViewById(R.id.ic_facebook);
            ic_twitter = (AppIcon)social_module.findViewById(R.id.ic_twitter);
            ic_pinterest = (AppIcon)social_module.findViewById(R.id.ic_pinterest);
            ic_instagram = (AppIcon)social_module.findViewById(R.id.ic_instagram);
            logging_into = (CustomTextView)social_module.findViewById(R.id.logging_into);

            // Facebook Button
            ic_facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share path is recorded before the online check, so offline taps are
                    // counted too.
                    mainWindowActivity.getTealiumFullPath("/share/facebook");
                    // Anything other than a case-insensitive "online" status shows the
                    // no-connection dialog and skips the login.
                    if (! AppLaunch.onlineStatus.equalsIgnoreCase("online")) {
                        mainWindowActivity.needInternetDialog(false);
                    } else {
                        AppLaunch.Logger("SOCIAL", "ic_facebook");
                        // The icon stays unclickable until a ResponseListener or MessageListener
                        // callback re-enables it, which blocks repeated login attempts.
                        ic_facebook.setClickable(false);
                        logging_into.setAlpha(0f);
                        logging_into.setText("Logging into Facebook...");
                        logging_into.setVisibility(View.VISIBLE);
                        // The label starts at alpha 0 and fades in over 700 ms.
                        logging_into.animate().alpha(1f).setDuration(700).start();

                        // Lets ask facebook for their permission
                        if (socialAdapter == null) { socialAdapter = new SocialAuthAdapter(new ResponseListener()); }
                        // One adapter with a single ResponseListener serves both providers, and
                        // onComplete tells them apart by provider id.
                        socialAdapter.setTitleVisible(true);
                        // Login runs in the adapter's own UI, and its outcome arrives in
                        // ResponseListener.
                        socialAdapter.authorize(mainWindowActivity, SocialAuthAdapter.Provider.FACEBOOK);
                    }
                }
            });

            // Twitter Button
            ic_twitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainWindowActivity.getTealiumFullPath("/share/twitter");
                    if (! AppLaunch.onlineStatus.equalsIgnoreCase("online")) {
                        mainWindowActivity.needInternetDialog(false);
                    } else {
                        ic_twitter.setClickable(false);
                        AppLaunch.Logger("SOCIAL", "ic_twitter");
                        logging_into.setAlpha(0f);
                        logging_into.setVisibility(View.VISIBLE);
                        logging_into.setText("Logging into Twitter...");
                        logging_into.animate().alpha(1f).setDuration(700).start();

                        if (socialAdapter == null) {socialAdapter = new SocialAuthAdapter(new ResponseListener());}
                        // Unlike the Facebook handler, this one calls authorize before setting the
                        // title flag and registering the callback URL.
                        socialAdapter.authorize(mainWindowActivity, SocialAuthAdapter.Provider.TWITTER);
                        socialAdapter.setTitleVisible(true);
                        socialAdapter.addCallBack(SocialAuthAdapter.Provider.TWITTER, "http://callback.example/twitter_callback.php");
                    }
                }
            });

            // Pinterest Button
            final PinItButton mPinterestButton = (PinItButton)social_module.findViewById(R.id.pin_it);
            ic_pinterest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainWindowActivity.getTealiumFullPath("/share/pinterest");
                    if (! AppLaunch.onlineStatus.equalsIgnoreCase("online")) {
                        mainWindowActivity.needInternetDialog(false);
                    } else {
                        logging_into.setAlpha(0f);
                        logging_into.setVisibility(View.GONE);
                        PackageInfo pInfo;
                        // A version code above 0 counts as installed; NameNotFoundException leaves
                        // it at 0, which sends the user to the store.
                        int insta = 0;
                        // Check if pinterest is installed
                        try {
                            pInfo = mainWindowActivity.getPackageManager().getPackageInfo("com.pinterest", 0);
                            insta = pInfo.versionCode;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (insta > 0) {
                            try {
                                mPinterestButton.setImageUrl(socialImageLink);
                                mPinterestButton.setUrl(socialLink);
                                mPinterestButton.setDescription(socialTitle);
                                // The programmatic click hands the image URL, link and title to
                                // the Pinterest SDK; any exception is ignored and the tap silently
                                // does nothing.
                                mPinterestButton.performClick();
                            } catch (Exception e) {}
                        } else {
                            // Pinterest is not installed, take them to get pinterest
                            try {
                                // The market: scheme needs a store app; if none handles it, the
                                // browser fallback is tried, and a failure there is not caught.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.pinterest")));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.pinterest")));
                            }
                        }
                    }
                }
            });

            // Instagram Button
            ic_instagram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No share path is recorded in this handler; shareInstagram records it once
                    // the app is found.
                    if (! AppLaunch.onlineStatus.equalsIgnoreCase("online")) {
                        mainWindowActivity.needInternetDialog(false);
                    } else {
                        logging_into.setAlpha(0f);
                        logging_into.setVisibility(View.GONE);
                        PackageInfo pInfo;
                        int insta = 0;
                        try {
                            pInfo = mainWindowActivity.getPackageManager().getPackageInfo("com.instagram.android", 0);
                            insta = pInfo.versionCode;

                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (insta > 0) {
                            // Only reached when Instagram's version code is above 0.
                            shareInstagram();
                        } else {
                            // Instagram is not installed. Take the user to get instagram!
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.instagram.android")));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.instagram.android")));
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Handler binds to the thread calling onResume, the main thread, so the delayed report
        // runs on the UI thread 170 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable () {
            public void run () {
                try {
                    // Errors here, for example after the fragment has left its activity, are
                    // logged instead of crashing the resume.
                    mainWindowActivity.getTealiumFullPath(Tealium_Path_Extra);
                } catch (Exception ex) {
                    AppLaunch.Logger("ERROR", ex.getMessage());
                }
            }
        }, 170);
    }

    // cleanup a target view
    public void unbindDrawables(View view)
    {
        try {
            // This walks the tree depth first. Each ImageView's drawable is detached and the view
            // is pointed at a transparent resource; no bitmap is recycled. Afterwards all children
            // are removed. Every exception is swallowed, so the cleanup never throws.
            if (view!=null && view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View childView = ((ViewGroup) view).getChildAt(i);

                    if (childView instanceof ViewGroup)
                        unbindDrawables(childView);
                    // ImageViews that are also ViewGroups are first cleared recursively and then
                    // have their own drawable handled here.
                    if (childView instanceof ImageView) {
                        ImageView imageView = (ImageView) childView;
                        imageView.destroyDrawingCache();
                        if (imageView.getDrawable() != null){
                            // The bitmap may be shared (the resource cache, Picasso's cache, the
                            // centre photo), so it is only detached, never recycled.
                            imageView.getDrawable().setCallback(null);
                            imageView.setImageDrawable(null);
                        }
                        // Leaving a transparent resource means the view still draws something
                        // valid if it is shown again before removal.
                        imageView.setImageResource(R.drawable.transparent);

                    }
                    if (view.getBackground() != null) {
                        try {
                            view.getBackground().setCallback(null);
                        } catch (Exception e) {
                        }
                    }
                }
                ((ViewGroup) view).removeAllViews();
            }
        } catch (Exception ignored) {}
    }


    // Share the image to the Instagram app through a send intent
    private void shareInstagram() {
        // Recorded even when socialBitmap is null and nothing is shared.
        mainWindowActivity.getTealiumFullPath("/share/instagram");
        if( socialBitmap != null) {
            // The MediaStore insert writes a full JPEG, so it runs on a new thread; the intent is
            // built and started from that same thread.
            new Thread(new Runnable(){
                @Override
                public void run() {
                    socialImageUri = getImageUri(mainWindowActivity, socialBitmap);
                    if (socialImageUri != null) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, socialImageUri);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, socialTitle);
                        // Restricting the package skips the chooser and opens Instagram directly;
                        // this path is reached only after Instagram was found installed.
                        shareIntent.setPackage("com.instagram.android");

                        startActivity(shareIntent);
                    } else {
                        AppLaunch.Logger("SOCIAL", "WE HAVE AN ISSUE");
                    }
                }
            }).start();
        }
    }

    /**
     * Saves the bitmap to the shared MediaStore images collection with the title "Title" and
     * returns the content URI of the new row. Any exception is logged and produces null, which
     * shareInstagram treats as a failed share.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        Uri uri = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
            uri = Uri.parse(path);
        } catch(Exception ex) {
            AppLaunch.Logger("ERROR", ex.getMessage());
        }
        return uri;
    }

    // Share Pop
    private void showSortPopup() {
        // Called from ResponseListener.onComplete after a successful Facebook or Twitter login, so
        // the login label is hidden before the compose window opens.
        logging_into.setAlpha(0f);
        logging_into.setVisibility(View.GONE);

        final View layout =  new View(mainWindowActivity);
        layout.setBackgroundColor(0xFFDD352C);
        // The provider id is read once and captured by every handler below, so the popup keeps
        // posting to the provider it was opened for.
        final String providerType = socialAdapter.getCurrentProvider().getProviderId();
        LayoutInflater inflater = (LayoutInflater)mainWindowActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout popUpLayout = (LinearLayout)inflater.inflate(R.layout.social_dialog_window,  new LinearLayout(mainWindowActivity), false);
        // Initial size is 88% by 84% of the window; for example 1080 by 1920 gives 950 by 1612.
        // The post-animation step may later shrink it to wrap its content.
        int popUpWidth = (int)(AppLaunch.window_width   *   .88);
        int popUpHeight = (int)(AppLaunch.window_height   *   .84);
        // The focusable flag is what lets the EditText inside the popup receive the keyboard.
        final PopupWindow pw = new PopupWindow(popUpLayout, popUpWidth, popUpHeight, true);
        pw.setFocusable(true);

        // Set Basic interaction options for the popup
        pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pw.setAnimationStyle(R.style.popup);

        final CustomTextView close = (CustomTextView)popUpLayout.findViewById(R.id.dialog_cancel);
        final CustomTextView title = (CustomTextView)popUpLayout.findViewById(R.id.dialog_title);
        final CustomTextView submit = (CustomTextView)popUpLayout.findViewById(R.id.dialog_post);
        final CustomTextView post_title = (CustomTextView)popUpLayout.findViewById(R.id.dialog_post_title);
        final CustomTextView post_body = (CustomTextView)popUpLayout.findViewById(R.id.dialog_post_body);
        final CustomTextView text_counter = (CustomTextView)popUpLayout.findViewById(R.id.text_counter);
        final LinearLayout title_body_container = (LinearLayout)popUpLayout.findViewById(R.id.title_body_container);

        post_title.setText(socialTitle);
        post_body.setText(socialContent);

        final ImageView social_image = (ImageView)popUpLayout.findViewById(R.id.social_image);
        // Without a bitmap the preview is removed from the layout instead of showing an empty
        // frame.
        if (socialBitmap != null) { social_image.setImageBitmap(socialBitmap); } else { social_image.setVisibility(View.GONE); }

        final EditText social_message = (EditText)popUpLayout.findViewById(R.id.social_message);
        // The Twitter variant hides the title and body preview, prefills the message with the
        // title plus a space, and shows a live character counter.
        if (providerType.equalsIgnoreCase("twitter")) {
            // The popup is centred and shifted down by 6% of its height; at 1612 px high that is
            // 96 px.
            pw.showAtLocation(ic_twitter, Gravity.CENTER, 0, (int)(pw.getHeight()   *   .06));
            title_body_container.setVisibility(View.GONE);
            social_message.setText(socialTitle + " ");
            // The counter starts at the title length plus one for the trailing space.
            text_counter.setText(social_message.getText().length() + "");
            text_counter.setTextColor(getResources().getInteger(R.integer.WESTFIELD_LIGHT_ICON));
            // The cursor is placed after the prefilled text so typing appends to it.
            social_message.setSelection(social_message.getText().length());
            social_message.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    // The counter turns red once the text reaches 140 characters, for example at
                    // 140, and returns to the light icon colour at 139 or fewer.
                    if (s.length() > 139) {
                        text_counter.setTextColor(Color.RED);
                    } else {
                        text_counter.setTextColor(getResources().getInteger(R.integer.WESTFIELD_LIGHT_ICON));
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                // The count updates on every edit, and afterTextChanged then picks the colour for
                // the new length.
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    final String searchString = s.toString();
                    final int textLength = searchString.length();
                    text_counter.setText("" + textLength);
                }
            });
        } else {
            // Facebook and any other provider are anchored on the Facebook icon with no counter.
            pw.showAtLocation(ic_facebook, Gravity.CENTER, 0, (int)(pw.getHeight()   *   .06));
            text_counter.setVisibility(View.GONE);
        }
        // Shows the provider id in upper case, for example "TWITTER".
        title.setText(providerType.toUpperCase());

        // Close button action
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before dismissing; the dismiss listener then hides it
                // again for whatever view holds focus.
                social_message.clearFocus();
                InputMethodManager imm = (InputMethodManager)mainWindowActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(social_message.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                pw.dismiss();
            }
        });

        // Submit button action
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty message is replaced with the centre name, city and state from
                // AppLaunch.currentCenter, which must be set at this point.
                socialMessage = social_message.getText().toString();
                if (socialMessage.isEmpty()) {
                    socialMessage = "Westfield " + AppLaunch.currentCenter.getCenter_name() + "  |  " + AppLaunch.currentCenter.getCity() + ", " + AppLaunch.currentCenter.getState();
                }
                if (providerType.equalsIgnoreCase("twitter")) {
                    if (socialMessage.isEmpty()) { socialMessage = socialTitle; }
                    try {
                        // The Twitter post uploads the bitmap as "westfield.jpg" at quality 100,
                        // with the first letters of the message capitalised; any exception is
                        // dropped, so a failed call shows no toast.
                        socialAdapter.uploadImageAsync( AppLaunch.UppercaseFirstLetters(socialMessage), "westfield.jpg", socialBitmap, 100, new UploadImageListener());
                    } catch(Exception ex) {}
                } else {
                    try {
                        // Facebook receives the message, title, content, a caption built from the
                        // centre name, the link and the image link; results arrive in
                        // MessageListener.
                        socialAdapter.updateStory(socialMessage, socialTitle, socialContent, "Westfield " + AppLaunch.currentCenter.getCenter_name(), socialLink, socialImageLink, new MessageListener());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                social_message.clearFocus();
                InputMethodManager imm = (InputMethodManager)mainWindowActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(social_message.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Dismissing fires the OnDismissListener, which clears the shade.
                pw.dismiss();
            }
        });

        //Once the pop is drawn out, lets apply the correct size, then update it
        final PopupWindow finalPw = pw;
        // Runs on the next animation frame after showing. The popup shrinks to wrap its content
        // unless the bitmap is at least 20 px larger than the window in either dimension; for
        // example a 1200 px wide bitmap on a 1080 window (1200 ≥ 1100) keeps the fixed 88% by 84%
        // size.
        pw.getContentView().postOnAnimation(new Runnable() {
            @Override
            public void run() {
                social_message.requestFocus();
                if (socialBitmap != null) {
                    if (socialBitmap.getWidth() < (AppLaunch.window_width + 20)   &&    socialBitmap.getHeight() < (AppLaunch.window_height + 20)) {
                        finalPw.update(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                } else {
                    finalPw.update(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        });

        // On dismiss, close the keyboard and hide the shadder
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss(){
                // Close Text entry box
                if (social_message != null) { social_message.clearFocus(); }
                // Every way of closing the popup (cancel, submit, outside touch) ends here, so the
                // keyboard and the shade are always cleared together.
                View view = mainWindowActivity.getCurrentFocus();
                InputMethodManager imm = (InputMethodManager)mainWindowActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (social_message != null) { imm.hideSoftInputFromWindow(social_message.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); }
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Hide shadder
                mainWindowActivity.shadderVisiable(false);
            }
        });

        // Show shadder
        mainWindowActivity.shadderVisiable(true);
    }

    // Listen for activity completion
    private final class ResponseListener implements DialogListener {

        /**
         * After a successful login this re-enables both icons, fills every null social field with
         * a default, cleans HTML from the title and content, and opens the compose popup for
         * Facebook or Twitter; any other provider id gets no popup.
         */
        @Override
        public void onComplete(Bundle values) {
            ic_facebook.setClickable(true);
            ic_twitter.setClickable(true);
            if (socialImageLink != null) {
                // Uri.encode escapes every character outside its unreserved set, including ':' and
                // '/', and the encoded string replaces the field.
                socialImageLink = Uri.encode(socialImageLink);
            } else {
                socialImageLink = "http://www.sfexaminer.com/imager/slice-of-history-corazon-under-the-dome-uses-technology-to-weave-a-web-o/b/original/2311256/699e/adome3.jpg";
            }
            if (socialLink != null) {
                AppLaunch.Logger(socialAdapter.getCurrentProvider().getProviderId(), socialLink);
            } else {
                socialLink = "http://www.mall.example";
            }
            if (socialTitle != null) {
                // Html.fromHtml strips tags and decodes entities, so the popup and the post
                // receive plain text.
                socialTitle = Html.fromHtml(socialTitle).toString();
                AppLaunch.Logger(socialAdapter.getCurrentProvider().getProviderId(), socialTitle);
            } else {
                socialTitle = AppLaunch.currentCenter.getCenter_name();
            }
            if (socialContent != null) {
                socialContent = Html.fromHtml(socialContent).toString();
                // Content over 405 characters is cut to 400 plus "...": 500 characters become 403,
                // while 405 are left as they are.
                if (socialContent.length() > 405) {
                    socialContent = socialContent.substring(0,400) + "...";
                }
                AppLaunch.Logger(socialAdapter.getCurrentProvider().getProviderId(), socialContent);
            } else {
                socialContent = "Westfield " + AppLaunch.currentCenter.getCenter_name() + "  |  " + AppLaunch.currentCenter.getCity() + ", " + AppLaunch.currentCenter.getState();
            }

            // Both branches call the same popup, which looks up the provider again to choose its
            // Twitter or Facebook layout.
            final String providerType = socialAdapter.getCurrentProvider().getProviderId();
            if(providerType.equalsIgnoreCase("twitter")) {
                showSortPopup();
            } else if(providerType.equalsIgnoreCase("facebook")) {
                showSortPopup();
            }
        }

        @Override
        public void onCancel() {
            // The UI reset is posted with runOnUiThread so the icon and label changes happen on
            // the main thread.
            mainWindowActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ic_facebook.setClickable(true);
                    ic_twitter.setClickable(true);
                    logging_into.setAlpha(0f);
                    logging_into.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onBack() {
            // Backing out of the login restores the same state as a cancel: both icons become
            // clickable and the label is hidden.
            mainWindowActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ic_facebook.setClickable(true);
                    ic_twitter.setClickable(true);
                    logging_into.setAlpha(0f);
                    logging_into.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onError(SocialAuthError socialAuthError) {
            mainWindowActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ic_facebook.setClickable(true);
                    ic_twitter.setClickable(true);
                    logging_into.setAlpha(0f);
                    logging_into.setVisibility(View.GONE);
                }
            });
        }
    }

    // Sharing Success Dialog Listener
    private final class MessageListener implements SocialAuthListener {

        @Override
        public void onExecute(String s, Object t) {
            // Only results whose string form is "200", "201" or "204" show the toast; any other
            // result shows nothing.
            if (t.toString().equalsIgnoreCase("200")  || t.toString().equalsIgnoreCase("201")  || t.toString().equalsIgnoreCase("204")) {
                mainWindowActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        ic_facebook.setClickable(true);
                        ic_twitter.setClickable(true);
                        SuperToast superToast = new SuperToast(mainWindowActivity);
                        superToast.setDuration(3500);
                        // The fixed Facebook text fits because this listener is attached only in
                        // the non-Twitter branch of the submit handler.
                        superToast.setText("Posted to Facebook");
                        superToast.setTypefaceStyle(Typeface.BOLD);
                        superToast.setAnimations(SuperToast.Animations.SCALE);
                        superToast.setBackground(R.color.WESTFIELD_80_RED);
                        superToast.setIcon(SuperToast.Icon.Dark.SHARE, SuperToast.IconPosition.LEFT);
                        superToast.show();
                        logging_into.setAlpha(0f);
                        logging_into.setVisibility(View.GONE);

                    }
                });
            }
        }
        @Override
        public void onError(SocialAuthError socialAuthError) {
            // A failed post re-enables the icons and hides the label without a message to the
            // user.
            mainWindowActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ic_facebook.setClickable(true);
                    ic_twitter.setClickable(true);
                    logging_into.setAlpha(0f);
                    logging_into.setVisibility(View.GONE);
                }
            });
        }
    }

    // Sharing Success Dialog Listener
    private final class UploadImageListener implements SocialAuthListener {
        @Override
        public void onExecute(String s, Object t) {
            Integer status = 0;
            mainWindowActivity.runOnUiThread(new Runnable() {
                public void run() {
                    SuperToast superToast = new SuperToast(mainWindowActivity);
                    superToast.setDuration(3500);
                    superToast.setText("Tweet has been posted!");
                    superToast.setTypefaceStyle(Typeface.BOLD);
                    superToast.setAnimations(SuperToast.Animations.SCALE);
                    superToast.setBackground(R.color.WESTFIELD_80_RED);
                    superToast.setIcon(SuperToast.Icon.Dark.SHARE, SuperToast.IconPosition.LEFT);
                    superToast.show();
                }
            });
        }
        @Override
        public void onError(SocialAuthError socialAuthError) {
            // A failed upload shows the info-icon toast, and the icons are left as they are.
            mainWindowActivity.runOnUiThread(new Runnable() {
                public void run() {
                    SuperToast superToast = new SuperToast(mainWindowActivity);
                    superToast.setDuration(3500);
                    superToast.setText("Unable to post tweet!");
                    superToast.setTypefaceStyle(Typeface.BOLD);
                    superToast.setAnimations(SuperToast.Animations.SCALE);
                    superToast.setBackground(R.color.WESTFIELD_80_RED);
                    superToast.setIcon(SuperToast.Icon.Dark.INFO, SuperToast.IconPosition.LEFT);
                    superToast.show();
                }
            });
        }
    }

    // Opens the clicked link in the in-app web view module
    public class WebURLSpan extends ClickableSpan {
        /**
         * Holds the URL given at construction; it is handed to the activity only when the span is
         * clicked.
         */
        private String mUrl;
        public WebURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            // The URL is stored on the activity, then loadModule is called with module 200 and
            // both flags false.
            mainWindowActivity.webViewUrl = mUrl;
            mainWindowActivity.loadModule(200, false, false);
        }
    }
}
