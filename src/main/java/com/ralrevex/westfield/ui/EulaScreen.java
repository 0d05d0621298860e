/*
 * Shows the license agreement and records whether the user accepts it. connectService starts the
 * load. loadInformation then asks the bound web service for the agreement and stores either the
 * result in eula or the failure in exception. completeInterface reads those two fields and either
 * shows the text or shows an error dialog that sends the user home. Tapping the agree button
 * reports the acceptance, sets the stored accepted flag and opens the screen chosen by the intent
 * extra. Back is intercepted with a confirmation dialog.
 */
package com.ralrevex.westfield.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.model.Eula;
import com.ralrevex.westfield.model.ResponseException;
import com.ralrevex.westfield.service.ServiceConnectionRecord;
import com.ralrevex.westfield.service.WestfieldStorage;
import com.ralrevex.westfield.service.WestfieldWebService;
import com.ralrevex.westfield.service.post.EulaHttpPost;
import com.ralrevex.westfield.ui.message.DialogNotice;

public class EulaScreen extends DefaultLoadScreen {

    /**
     * Intent extra key read by loadExtra. Its int value should be WELCOME_SCREEN or LOBBY_SCREEN
     * and picks the screen opened after the user agrees.
     */
    public static final String EXTRA_NEXT_SCREEN = "nextScreen";
    public static final int WELCOME_SCREEN = 0;
    public static final int LOBBY_SCREEN = 1;

    private TextView tvEula;
    private Button bAgree;

    private int nextScreen;
    private Eula eula;

    /**
     * Set only when the request throws, so completeInterface can show the server's message. When
     * it stays null, completeInterface falls back to a generic message.
     */
    private ResponseException exception;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.eula);

        Title.setStaticWindowTitle(this, "License Agreement");
        loadExtra();

        tvEula = (TextView) findViewById(R.id.text_eula);
        bAgree = (Button) findViewById(R.id.button_eula);

        bAgree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The acceptance record is tied to the last visited property and carries the
                // button's own label as its final field. It is sent before the local flag is set.
                String propertyUuid = WestfieldStorage.getLastVisitedPropertyUuid(EulaScreen.this);
                ServiceConnectionRecord connect = new ServiceConnectionRecord(EulaScreen.this, propertyUuid, "EULA Accepted", "", "1", bAgree.getText().toString());
                connect.send();

                WestfieldStorage.setEulaAcccepted(EulaScreen.this, true);

                // Any value other than the two constants falls to the default branch. Nothing is
                // opened, and the user stays on this screen after agreeing.
                switch (nextScreen) {
                case WELCOME_SCREEN:
                    startActivity(new Intent(EulaScreen.this, WelcomeScreen.class));
                    break;
                case LOBBY_SCREEN:
                    Intent intent = new Intent(EulaScreen.this, DynamicPageScreen.class);
                    startActivity(intent);
                    break;
                default:
                    break;
                }
            }
        });
        // The label is the loading message. The agreement text arrives later, through
        // loadInformation filling eula or exception and completeInterface reading them.
        connectService("Loading License Agreement");
    }

    /**
     * Loads the extra information passed to the activation screen regarding what screen to proceed to after
     * agreement activation.
     */
    public void loadExtra() {
        // If the intent carries no extra, the user goes to the welcome screen after agreeing.
        nextScreen = getIntent().getIntExtra(EXTRA_NEXT_SCREEN, WELCOME_SCREEN);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final DialogNotice dialog = new DialogNotice(this);

            dialog.setTitle("Are you sure you want to exit?");
            dialog.setRightButton("Cancel", null);
            dialog.setLeftButton(
                    "Ok",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            dialog.dismiss();
                            startActivity(intent);
                        }
                    });
            dialog.show();
            // Returning true consumes the back key, so this screen is not closed. Leaving happens
            // only through the dialog's Ok, which brings up the home screen rather than finishing
            // this activity.
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public void loadInformation(IBinder service) {
        EulaHttpPost eulaHttpPost = new EulaHttpPost();
        try {
            // The cast requires the binder to be WestfieldWebService.LocalBinder. On a
            // ResponseException eula keeps its previous value, which is null on a first load.
            eula = ((WestfieldWebService.LocalBinder) service).getService().get(eulaHttpPost);
        } catch (ResponseException ex) {
            ex.printStackTrace();
            exception = ex;
        }
    }

    @Override
    public void completeInterface() {

        if (eula != null) {
            String eulaString = eula.getText();
            // A null text is shown as an empty string. CRLF pairs become single newlines, so each
            // line break in the agreement shows once.
            eulaString = (eulaString == null) ? "" : eulaString.replaceAll("\r\n", "\n");
            tvEula.setText(eulaString);

        } else {
            // On failure the stored flag is reset to not accepted before the error is shown.
            WestfieldStorage.setEulaAcccepted(this, false);

            String messageError;
            if (exception != null) {
                messageError = exception.getMessage();
            } else {
                messageError = "Error getting eula";
            }
            // The dialog offers no retry. Its only button sends the user to the home screen.
            final DialogNotice dialog = new DialogNotice(this);

            dialog.setTitle(messageError);
            dialog.setCenterButton("Ok", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    dialog.dismiss();
                    startActivity(intent);
                }
            });
            dialog.show();
        }
    }
}
