/*
 * Shows a feedback form for one center, with its photo, a five-star rating, a message field and an
 * email field, and posts the form over HTTP. The caller sets viewingCenter before the fragment is
 * shown. onAttach, onCreateView and the sending thread all read it, and onCreateView dereferences
 * it without a check. Star clicks and onResume both go through doRating, which animates the stars
 * and stores currentRating. The submit label and the Enter key in the message field both lead to
 * postData. postData validates the email and then the message, and feedbackSent stops a second
 * post from starting while one is in flight or after one was delivered.
 */
package com.ralrevex.westfield.center_info;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.johnpersano.supertoasts.SuperToast;
import com.ralrevex.westfield.R;
import com.ralrevex.westfield.helpers.AppIcon;
import com.ralrevex.westfield.helpers.AsyncImage;
import com.ralrevex.westfield.helpers.BaseFragment;
import com.ralrevex.westfield.helpers.BaseLinearLayout;
import com.ralrevex.westfield.helpers.CustomTextView;
import com.ralrevex.westfield.main_app.AppLaunch;
import com.ralrevex.westfield.objects.Center;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class CenterFeedback extends BaseFragment {

    /**
     * Public so the caller can assign it before attach. It must be non-null by onCreateView, which
     * reads its photo and name; the sending thread reads its name and email.
     */
    public Center viewingCenter = null;

    private ScrollView scrollView;

    private EditText  feedback_message;
    private EditText  feedback_email;

    private CustomTextView  feedback_message_lbl;
    private CustomTextView  feedback_email_lbl;

    private LinearLayout feedback_message_container;
    private LinearLayout feedback_email_container;

    /**
     * Each star has an off icon and an on icon. doRating animates only the on icon's alpha, and a
     * click on either icon of a pair gives the same rating.
     */
    private AppIcon star1_off;
    private AppIcon star1_on;

    private AppIcon star2_off;
    private AppIcon star2_on;

    private AppIcon star3_off;
    private AppIcon star3_on;

    private AppIcon star4_off;
    private AppIcon star4_on;

    private AppIcon star5_off;
    private AppIcon star5_on;

    /**
     * Stays 0 until doRating runs. Because onResume calls doRating(1), a form sent without any
     * star tap carries a rating of 1.
     */
    private int currentRating=0;

    /**
     * Set just before a send starts and cleared only when that send fails or the view is rebuilt,
     * so postData ignores taps while a post is pending or after one succeeded.
     */
    private boolean feedbackSent = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Builds a path suffix from the center code: for example, code "North Lake" gives
        // "/north_lake". It is skipped when no center is set yet at attach time.
        if(viewingCenter != null){
            this.Tealium_Path_Extra ="/"+viewingCenter.getCenter_code().replace(" ", "_").toLowerCase();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        BaseLinearLayout centerfeedback = (BaseLinearLayout) inflater.inflate(R.layout.center_info_feedback, container, false);

        // A freshly built form may always send again, even if an earlier view of this fragment
        // already did.
        feedbackSent = false;

        ImageView center_image = (ImageView) centerfeedback.findViewById(R.id.center_photo);

        // FIT_XY stretches the photo to the view's bounds without keeping its aspect ratio.
        center_image.setScaleType(ImageView.ScaleType.FIT_XY);

        scrollView = (ScrollView)centerfeedback.findViewById(R.id.feedback_scroll_view);

        feedback_message = (EditText) centerfeedback.findViewById(R.id.feedback_message);

        feedback_email = (EditText) centerfeedback.findViewById(R.id.feedback_email);

        feedback_message_lbl = (CustomTextView) centerfeedback.findViewById(R.id.feedback_message_lbl);

        feedback_email_lbl = (CustomTextView) centerfeedback.findViewById(R.id.feedback_email_lbl);

        feedback_message_container = (LinearLayout) centerfeedback.findViewById(R.id.feedback_message_container);

        feedback_email_container = (LinearLayout) centerfeedback.findViewById(R.id.feedback_email_container);

        // Here v is always feedback_message. Gaining focus posts two scrolls to the message field;
        // losing focus posts one and hides the keyboard.
        feedback_message.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                focusOnMessage();

                if(v.getId() == feedback_message.getId() && hasFocus) {

                    focusOnMessage();

                }else if(v.getId() == feedback_email.getId()){

                    focusOnEmail();

                }else{

                    InputMethodManager imm = (InputMethodManager) mainWindowActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(feedback_message.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                }

            }
        });

        // Here v is always feedback_email, so both gaining and losing focus post a scroll to the
        // message and then one to the email. The posts run in order, so the email scroll lands
        // last.
        feedback_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                focusOnMessage();

                if(v.getId() == feedback_message.getId() && hasFocus) {

                    focusOnMessage();

                }else if(v.getId() == feedback_email.getId()){

                    focusOnEmail();

                }else{

                    InputMethodManager imm = (InputMethodManager) mainWindowActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(feedback_message.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                }

            }
        });

        // A touch that reaches the root layout hides the keyboard. Only if the root carries the
        // message field's id does the message field lose focus instead.
        centerfeedback.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(v.getId() != R.id.feedback_message) {

                    InputMethodManager imm = (InputMethodManager) mainWindowActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(feedback_message.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                }else{

                    feedback_message.clearFocus();

                }
                // Returning false leaves the touch unconsumed, so child views and the scroll view
                // still handle it.
                return false;
            }
        });

        // A cached bitmap is used first. Otherwise the photo value is handed to AsyncImage to load
        // into the view, and with neither, the layout's default image stays.
        if(viewingCenter.getPhotoBitmap() != null) {

            center_image.setImageBitmap(viewingCenter.getPhotoBitmap());

        }else if(viewingCenter.getPhoto() != null) {

            AsyncImage task = new AsyncImage(center_image);
            task.execute(viewingCenter.getPhoto());

        }

        CustomTextView nav_bar_title = (CustomTextView) centerfeedback.findViewById(R.id.nav_bar_title);

        RelativeLayout logoContainer = (RelativeLayout) centerfeedback.findViewById(R.id.nav_bar_logo_container);

        // On this screen the nav bar shows the logo in place of a text title.
        nav_bar_title.setVisibility(View.INVISIBLE);

        logoContainer.setVisibility(View.VISIBLE);

        AppIcon nav_logo = (AppIcon) centerfeedback.findViewById(R.id.nav_bar_logo);

        nav_logo.load(R.raw.westfield_logo);

        CustomTextView feedback_how_was = (CustomTextView) centerfeedback.findViewById(R.id.feedback_how_was);

        feedback_how_was.setText("How was your exprience at:\n"+viewingCenter.getCenter_name());

        CustomTextView feedback_submit = (CustomTextView) centerfeedback.findViewById(R.id.feedback_submit);

        feedback_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Submit does no checks of its own; postData validates and guards against double
                // sends.
                postData();

            }
        });

        star1_off = (AppIcon) centerfeedback.findViewById(R.id.star1_off);
        star1_on = (AppIcon) centerfeedback.findViewById(R.id.star1_on);

        star2_off = (AppIcon) centerfeedback.findViewById(R.id.star2_off);
        star2_on = (AppIcon) centerfeedback.findViewById(R.id.star2_on);

        star3_off = (AppIcon) centerfeedback.findViewById(R.id.star3_off);
        star3_on = (AppIcon) centerfeedback.findViewById(R.id.star3_on);

        star4_off = (AppIcon) centerfeedback.findViewById(R.id.star4_off);
        star4_on = (AppIcon) centerfeedback.findViewById(R.id.star4_on);

        star5_off = (AppIcon) centerfeedback.findViewById(R.id.star5_off);
        star5_on = (AppIcon) centerfeedback.findViewById(R.id.star5_on);

        // The ten listeners map each pair of icons to a rating from 1 to 5.
        star1_off.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                doRating(1);

            }
        });

        star1_on.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                doRating(1);

            }
        });

        star2_off.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                doRating(2);

            }
        });

        star2_on.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                doRating(2);

            }
        });

        star3_off.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                doRating(3);

            }
        });

        star3_on.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                doRating(3);

            }
        });

        star4_off.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                doRating(4);

            }
        });

        star4_on.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                doRating(4);

            }
        });

        star5_off.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                doRating(5);

            }
        });

        star5_on.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                doRating(5);

            }
        });

        feedback_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any edit turns the label back to grey, clearing the red set by a failed check.
                feedback_message_lbl.setTextColor(Color.rgb(98, 98, 98));

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        feedback_message.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;

                // Only the Enter key-down is acted on and consumed, so each press is handled once
                // and all other keys reach the field.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {

                    // A message shorter than four characters, such as "ok", is flagged with a
                    // shake and a red label. Otherwise postData runs, and it still checks the
                    // email first.
                    if( feedback_message.getText().toString().length() < 4 ){

                        feedback_message.requestFocus();
                        InputMethodManager imm = (InputMethodManager) mainWindowActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(feedback_message.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                        focusOnMessage();

                        YoYo.with(Techniques.Tada).playOn(feedback_message_container);
                        feedback_message_lbl.setTextColor(Color.RED);

                    }else{

                        postData();

                    }

                    handled = true;
                }
                return handled;
            }
        });

        feedback_email.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {

                    // The length test short-circuits first, so "a@b" fails without isValidEmail
                    // being called. Enter in this field only flags a bad email and never sends the
                    // form.
                    if( feedback_email.getText().toString().length() < 4 || !AppLaunch.isValidEmail(feedback_email.getText().toString()) ){

                        InputMethodManager imm = (InputMethodManager) mainWindowActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(feedback_email.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                        focusOnEmail();
                        YoYo.with(Techniques.Tada).playOn(feedback_email_container);
                        feedback_email_lbl.setTextColor(Color.RED);
                        feedback_email_lbl.setText("Please enter a valid email");
                        feedback_email.requestFocus();

                    }

                    handled = true;
                }
                return handled;
            }
        });

        feedback_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                feedback_email_lbl.setTextColor(Color.rgb(98, 98, 98));
                // Restores the label text that a failed check replaced with the error message.
                feedback_email_lbl.setText("EMAIL ADDRESS");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return centerfeedback;

    }

    /**
     * Validates the email first and the message second. Only the first failing field is flagged.
     * When both are valid, the form is sent on a background thread and, once it is delivered, a
     * thank-you toast is shown; dismissing the toast pops this fragment.
     */
    public void postData(){

        if( feedback_email.getText().toString().length() < 4 || !AppLaunch.isValidEmail(feedback_email.getText().toString()) ){

            // Requesting focus fires the email focus listener, which posts its own scrolls before
            // focusOnEmail below posts another.
            feedback_email.requestFocus();
            InputMethodManager imm = (InputMethodManager) mainWindowActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(feedback_email.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            focusOnEmail();

            YoYo.with(Techniques.Tada).playOn(feedback_email_container);
            feedback_email_lbl.setTextColor(Color.RED);
            feedback_email_lbl.setText("Please enter a valid email");

        }else if( feedback_message.getText().toString().length() < 4 ){

            feedback_message.requestFocus();
            InputMethodManager imm = (InputMethodManager) mainWindowActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(feedback_message.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            focusOnMessage();

            YoYo.with(Techniques.Tada).playOn(feedback_message_container);
            feedback_message_lbl.setTextColor(Color.RED);

        }else{

            // A repeat tap while a post is pending, or after one was delivered, returns here with
            // no visible response.
            if(feedbackSent) {
                return;
            }
            feedbackSent = true;

            InputMethodManager imm = (InputMethodManager) mainWindowActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(feedback_message.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // The keyboard is hidden for both fields' windows, since either field may hold focus
            // at submit time.
            imm.hideSoftInputFromWindow(feedback_email.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            // The toast is built now but shown only from the sending thread's callback, after a
            // delivered post.
            final SuperToast superToast = new SuperToast(mainWindowActivity);
            superToast.setDuration(2000);
            // Centered on screen, shifted 20 pixels to the left.
            superToast.setGravity(Gravity.CENTER, -20, 0);
            superToast.setText("Thank you for your feedback!");
            superToast.setTypefaceStyle(Typeface.BOLD);
            superToast.setAnimations(SuperToast.Animations.POPUP);
            superToast.setTextSize(20);
            superToast.setOnDismissListener(new SuperToast.OnDismissListener() {

                @Override
                public void onDismiss(View view) {

                    // Leaving the screen is tied to this toast's dismissal, so it happens only
                    // after a successful send.
                    mainWindowActivity.popBackCStack();

                }
            });
            superToast.setBackground(R.color.WESTFIELD_80_RED);

            // Create a new HttpClient and Post Header
            Thread t = new Thread(new Runnable() {
                // Network I/O runs on a plain thread so the UI thread is not blocked. The thank-you
                // toast, and with it the way back, waits for a delivered post; a failed one gives
                // the form back for another try.
                public void run() {

                    // A new client is made for each send; the finally block shuts down its
                    // connection manager.
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpPost httppost = new HttpPost("https://android.feedbackcloud.example/send_center_feedback.php");
                    // Stays false if building or executing the request throws, so any exception
                    // falls through to the failure branch.
                    boolean sent = false;

                    // Only a response with status 200 sets sent; any other status counts as a
                    // failed post.
                    try {
                        // Add your data
                        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                        // The five form values go under the keys m, f, r, c and t: message text,
                        // email text, rating, center name and center email.
                        nameValuePairs.add(new BasicNameValuePair("m", feedback_message.getText().toString() ));
                        nameValuePairs.add(new BasicNameValuePair("f", feedback_email.getText().toString() ));
                        // The rating is sent as decimal text; for example, 3 becomes "3".
                        nameValuePairs.add(new BasicNameValuePair("r", String.valueOf(currentRating) ));
                        nameValuePairs.add(new BasicNameValuePair("c", viewingCenter.getCenter_name() ));
                        nameValuePairs.add(new BasicNameValuePair("t", viewingCenter.getEmail() ));

                        // The constructor may throw UnsupportedEncodingException, a subclass of
                        // IOException, which the catch below absorbs like a network error.
                        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                        // Execute HTTP Post Request
                        sent = httpclient.execute(httppost).getStatusLine().getStatusCode() == HttpStatus.SC_OK;

                    } catch (ClientProtocolException e) {
                    } catch (IOException e) {
                    } finally {
                        // Runs whether or not the post succeeded, releasing the client's
                        // connections.
                        httpclient.getConnectionManager().shutdown();
                    }

                    // An anonymous inner class can read only a final local, so the result is
                    // copied here.
                    final boolean delivered = sent;
                    // Views and toasts must be touched on the UI thread, so the outcome is handed
                    // back there.
                    mainWindowActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (delivered) {
                                superToast.show();
                            } else {
                                // Clearing the flag lets postData send again, and restoring full
                                // opacity undoes the dim applied at submit.
                                feedbackSent = false;
                                scrollView.animate().alpha(1f).setDuration(400).start();
                                SuperToast.create(mainWindowActivity, "Your feedback could not be sent. Please try again.",
                                        SuperToast.Duration.MEDIUM).show();
                            }
                        }
                    });
                }
            });
            // The thread runs alongside the dim animation below, and neither waits for the other.
            t.start();

            // Dims the form while it is sent and the toast is shown, as a sign that it has been submitted.
            scrollView.animate().alpha(0.3f).setDuration(400).start();

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume lights one star and resets currentRating to 1, replacing any rating chosen
        // before the pause.
        doRating(1);
    }

    /**
     * Builds one alpha animator per on icon, each starting from that icon's current alpha. Stars
     * above the rating aim at 0 and the rest at 1; for example, with stars = 3, icons 1 to 3 go to
     * 1 and icons 4 and 5 go to 0.
     */
    public void doRating(int stars){

        ObjectAnimator star1_fade = ObjectAnimator.ofFloat(star1_on,"alpha", new float[] {star1_on.getAlpha(), 1f });
        ObjectAnimator star2_fade = ObjectAnimator.ofFloat(star2_on,"alpha", new float[] {star2_on.getAlpha(), 1f });
        ObjectAnimator star3_fade = ObjectAnimator.ofFloat(star3_on,"alpha", new float[] {star3_on.getAlpha(), 1f });
        ObjectAnimator star4_fade = ObjectAnimator.ofFloat(star4_on,"alpha", new float[] {star4_on.getAlpha(), 1f });
        ObjectAnimator star5_fade = ObjectAnimator.ofFloat(star5_on,"alpha", new float[] {star5_on.getAlpha(), 1f });

        // The tests cascade: a lower rating matches every test above it, so stars = 2 turns off
        // stars 5, 4 and 3.
        if( stars < 5 ) { star5_fade = ObjectAnimator.ofFloat(star5_on, "alpha", new float[]{star5_on.getAlpha(), 0f}); }

        if( stars < 4 ) { star4_fade = ObjectAnimator.ofFloat(star4_on, "alpha", new float[]{star4_on.getAlpha(), 0f}); }

        if( stars < 3 ) { star3_fade = ObjectAnimator.ofFloat(star3_on, "alpha", new float[]{star3_on.getAlpha(), 0f}); }

        if( stars < 2 ) {

            star2_fade = ObjectAnimator.ofFloat(star2_on, "alpha", new float[]{star2_on.getAlpha(), 0f});
            // Star 1 ends lit for any input below 2, including 0 or negative values, while
            // currentRating still stores the raw number. Any input above 5 lights all five stars.
            star1_fade = ObjectAnimator.ofFloat(star1_on, "alpha", new float[]{star1_on.getAlpha(), 1f});

        }

        AnimatorSet fade_set = new AnimatorSet();

        // All five animators share a 600 ms duration and an accelerating curve.
        fade_set.setDuration(600);
        fade_set.setInterpolator(new AccelerateInterpolator(0.5f));

        // Each with() call ties its animator to star1_fade, so all five start at the same moment.
        fade_set.play(star1_fade).with(star2_fade).with(star3_fade).with(star4_fade).with(star5_fade);

        fade_set.start();

        currentRating=stars;

    }

    /**
     * The Handler binds to the calling thread's looper, and every caller here runs on the UI
     * thread. Posting defers the scroll until the current focus and layout work has run. The value
     * 40, passed through convertPixelsToDp, is subtracted from the container's top to leave that
     * margin above the field.
     */
    private void focusOnEmail() {

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, feedback_email_container.getTop() - (int)AppLaunch.convertPixelsToDp(40, mainWindowActivity));
            }
        });

    }

    /**
     * The same deferred scroll as focusOnEmail, aimed at the message container.
     */
    private void focusOnMessage() {

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, feedback_message_container.getTop() - (int)AppLaunch.convertPixelsToDp(40, mainWindowActivity));
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Focus is dropped and the keyboard hidden so it does not stay open once this screen
        // pauses.
        feedback_message.clearFocus();
        InputMethodManager imm = (InputMethodManager) mainWindowActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(feedback_message.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
