// Stand-in for the social sign-in library's SocialAuthAdapter: Facebook/Twitter sign-in and posting
// are outside services that can't be had here. Signing in always succeeds at once, and a post or an
// image upload is answered with HTTP status 200 without leaving the device.
package com.ralrevex.westfield.helpers.social_auth;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;

public class SocialAuthAdapter {

    public enum Provider {
        FACEBOOK, TWITTER;

        public String getProviderId() {
            return name().toLowerCase();
        }
    }

    private final DialogListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Provider currentProvider;

    public SocialAuthAdapter(DialogListener listener) {
        this.listener = listener;
    }

    public void setTitleVisible(boolean visible) {
    }

    public void addCallBack(Provider provider, String callbackUrl) {
    }

    public void authorize(Context context, Provider provider) {
        currentProvider = provider;
        handler.post(new Runnable() {
            public void run() {
                listener.onComplete(new Bundle());
            }
        });
    }

    public Provider getCurrentProvider() {
        return currentProvider;
    }

    public void updateStory(String message, String name, String caption, String description, String link,
                            String picture, SocialAuthListener listener) throws UnsupportedEncodingException {
        answer(listener);
    }

    public void uploadImageAsync(String message, String fileName, Bitmap bitmap, int quality,
                                 SocialAuthListener listener) {
        answer(listener);
    }

    /**
     * The listener is called on a new background thread, unlike the library, which returns
     * asynchronous results on the main thread.
     */
    private void answer(final SocialAuthListener listener) {
        final String provider = currentProvider.getProviderId();
        new Thread(new Runnable() {
            public void run() {
                listener.onExecute(provider, 200);
            }
        }).start();
    }
}
