// Stand-in for the social sign-in library's DialogListener (Facebook/Twitter sign-in service, not rebuilt).
package com.ralrevex.westfield.helpers.social_auth;

import android.os.Bundle;

public interface DialogListener {
    void onComplete(Bundle values);
    void onCancel();
    void onBack();
    void onError(SocialAuthError error);
}
