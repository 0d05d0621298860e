// Stand-in for the social sign-in library's SocialAuthListener (Facebook/Twitter sign-in service, not rebuilt).
package com.ralrevex.westfield.helpers.social_auth;

public interface SocialAuthListener {
    void onExecute(String provider, Object result);
    void onError(SocialAuthError error);
}
