// Stand-in for the social sign-in library's SocialAuthError (Facebook/Twitter sign-in service, not rebuilt).
package com.ralrevex.westfield.helpers.social_auth;

public class SocialAuthError extends Exception {
    public SocialAuthError(String message) {
        super(message);
    }
}
