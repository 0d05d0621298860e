/*
 * Collects a one-to-five satisfaction rating, an email and a comment for the last visited
 * property. The rating and email are checked before anything is sent to the server. onCreate wires
 * the five radio buttons and the submit button to onClick, and setContentValue fills the question,
 * labels and backgrounds from the stored property details. submit binds the web service and sends
 * the form on a background task. The result is reported through one shared dialog whose button is
 * changed to close the screen after a successful send.
 */
package com.ralrevex.westfield.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.model.Feedback;
import com.ralrevex.westfield.service.WestfieldStorage;
import com.ralrevex.westfield.service.WestfieldWebService;
import com.ralrevex.westfield.ui.graphic.SemitransparentImage;
import com.ralrevex.westfield.ui.graphic.StyleManager;
import com.ralrevex.westfield.ui.message.DialogNotice;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class represents the screen displaying the feedback data for a property.
 */
public class FeedbackScreen extends Activity implements View.OnClickListener {

    private static final String TAG = "FEEDBACK_SCREEN";

    private String propertyUuid;
    /**
     * Created empty first, then replaced in setContentValue by the stored property's Feedback.
     * That object gathers the rating, email and comment that are sent.
     */
    private Feedback feedback;

    private StyleManager selectors;

    /**
     * A single dialog serves every message. Its center button starts with no listener and gets a
     * dismiss-and-finish listener only after a successful send.
     */
    private DialogNotice dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        propertyUuid = WestfieldStorage.getLastVisitedPropertyUuid(FeedbackScreen.this);
        setContentView(R.layout.feedback);
        Title.setDefaultWindowTitle(this, "Feedback");

        dialog = new DialogNotice(this);
        dialog.setCenterButton("OK", null);
        feedback = new Feedback();

        RadioButton radioButton1 = (RadioButton) findViewById(R.id.radio_button_1);
        RadioButton radioButton2 = (RadioButton) findViewById(R.id.radio_button_2);
        RadioButton radioButton3 = (RadioButton) findViewById(R.id.radio_button_3);
        RadioButton radioButton4 = (RadioButton) findViewById(R.id.radio_button_4);
        RadioButton radioButton5 = (RadioButton) findViewById(R.id.radio_button_5);
        Button buttonSubmit = (Button) findViewById(R.id.button_submit);
        radioButton1.setOnClickListener(this);
        radioButton2.setOnClickListener(this);
        radioButton3.setOnClickListener(this);
        radioButton4.setOnClickListener(this);
        radioButton5.setOnClickListener(this);
        buttonSubmit.setOnClickListener(this);

        selectors = new StyleManager(this);
        radioButton1.setBackgroundDrawable(selectors.getRadioButton());
        radioButton2.setBackgroundDrawable(selectors.getRadioButton());
        radioButton3.setBackgroundDrawable(selectors.getRadioButton());
        radioButton4.setBackgroundDrawable(selectors.getRadioButton());
        radioButton5.setBackgroundDrawable(selectors.getRadioButton());
        buttonSubmit.setPadding(30, 10, 30, 10);

        // This must run after setContentView, because it looks up views. It requires stored
        // details for propertyUuid, since getFeedback is called on them without a check.
        setContentValue();
    }

    /**
     * Sets the content into all the fields for the feedback screen.
     */
    public void setContentValue() {
        feedback = WestfieldStorage.getPropertyDetails(FeedbackScreen.this, propertyUuid).getFeedback();
        ((TextView) findViewById(R.id.text_question)).setText(feedback.getQuestion());
        ((TextView) findViewById(R.id.text_not_satisfied)).setText(feedback.getLowLabel());
        ((TextView) findViewById(R.id.text_very_satisfied)).setText(feedback.getHighLabel());

        // The feedback's background is drawn semi-transparent over the lobby background bitmap
        // placed in the image view behind it. The lobby text colour is then applied to that
        // layout.
        Drawable d = SemitransparentImage.createDrawable(feedback.getBackground());
        View layout = findViewById(R.id.transparent_layout_background);
        layout.setBackgroundDrawable(d);

        StyleManager sl = new StyleManager(this);
        ImageView iv = (ImageView) findViewById(R.id.main_layout_background);
        iv.setImageBitmap((Bitmap) sl.getLobbyBackground().get());

        sl.setLobbyTextColor(layout);
    }

    @Override
    public void onClick(View v) {
        // Each radio button maps to its number. For example, radio_button_3 sets rating 3, and a
        // later tap on another button overwrites it.
        switch (v.getId()) {
        case R.id.radio_button_5:
            feedback.setRating(5);
            break;
        case R.id.radio_button_4:
            feedback.setRating(4);
            break;
        case R.id.radio_button_3:
            feedback.setRating(3);
            break;
        case R.id.radio_button_2:
            feedback.setRating(2);
            break;
        case R.id.radio_button_1:
            feedback.setRating(1);
            break;
        case R.id.button_submit:
            submit();
            break;
        default:
            break;
        }
    }

    /**
     * Sends the form to the server.
     */
    public void submit() {
        // A rating of 0 is treated as no choice made. onClick only ever sets the values 1 to 5.
        if (feedback.getRating() == 0) {
            showDialog("Please make selection from the option.");
        } else {
            String email = ((EditText) findViewById(R.id.text_email)).getText().toString();
            if (email.equals("") || !isEmailValid(email)) {
                showDialog("Please enter valid email address.");
            } else {
                feedback.setEmail(((EditText) findViewById(R.id.text_email)).getText().toString());
                feedback.setComment(((EditText) findViewById(R.id.text_coment)).getText().toString());
                // Disabling the button prevents a second send while one is in progress.
                // onPostExecute enables it again on both success and failure.
                findViewById(R.id.button_submit).setEnabled(false);

                // Binding is asynchronous, so the send starts only once onServiceConnected
                // delivers the binder. Each submit creates and binds a new connection.
                ServiceConnection connection = new ServiceConnection() {

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                    }

                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        Log.d(TAG, "Start connection with server");
                        final WestfieldWebService webService = ((WestfieldWebService.LocalBinder) service).getService();
                        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
                            @Override
                            protected Boolean doInBackground(Void... params) {
                                Log.d(TAG, "Send form to server");
                                boolean result = webService.sendFeedback(propertyUuid, feedback);
                                return result;
                            }

                            @Override
                            protected void onPostExecute(Boolean result) {
                                if (result) {
                                    // Only success swaps in the listener that dismisses and
                                    // finishes. After a failure the earlier listener stays, so the
                                    // user remains on the form and can submit again.
                                    dialog.setCenterButton("Ok", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            FeedbackScreen.this.finish();
                                        }
                                    });
                                    showDialog("Thank you");
                                } else {
                                    showDialog("Sorry, error send data");
                                }
                                findViewById(R.id.button_submit).setEnabled(true);
                            }
                        };
                        task.execute();
                    }
                };

                // BIND_AUTO_CREATE starts the service if it is not already running.
                bindService(new Intent(FeedbackScreen.this, WestfieldWebService.class), connection, BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * The shared dialog is reused, so its center button does whatever it was last set to do.
     */
    public void showDialog(String message) {
        dialog.setTitle(message);
        dialog.show();
    }

    /**
     * Method for validation of e-mail address.
     * 
     * @param email
     *            e-mail address.
     * @return true if the address matches the e-mail pattern.
     */
    public boolean isEmailValid(String email) {
        // The pattern accepts dot-separated parts of letters, digits, underscore, hyphen or plus
        // before the @. After it come a domain label, optional dot-separated labels, and a final
        // dot with at least two letters.
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-+]+(\\.[_A-Za-z0-9-+]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

}
