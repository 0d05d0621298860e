/*
 * Shows web pages inside the app's nav-bar layout. onCreateView inflates the layout, sets up the
 * WebView with caching off and JavaScript on, and, only when the app reports it is online,
 * attaches a client that drives a spinner dialog and the URL and description bars. loadUrl is
 * meant to be called after onCreateView, since it does nothing while webView is null. The bar
 * texts come from shared fields on mainWindowActivity, which are cleared once the description bar
 * fades out.
 */
package com.ralrevex.westfield.helpers;

import android.animation.Animator;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.main_app.AppLaunch;

import java.net.URLEncoder;

public class WebViewWindow extends BaseFragment {
    private WebView webView;

    private CustomTextView url_text;
    private LinearLayout description_bar_container;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        BaseFrameLayout webBrowser = (BaseFrameLayout) inflater.inflate(R.layout.web_view, container, false);
        // The client below is attached only when online, so offline the page still loads but with
        // no spinner or bar updates.
        if(!AppLaunch.onlineStatus.equalsIgnoreCase("online")){ mainWindowActivity.needInternetDialog(true);   }


        CustomTextView nav_bar_title =  (CustomTextView) webBrowser.findViewById(R.id.nav_bar_title);
        AppIcon westfieldLogo =  (AppIcon) webBrowser.findViewById(R.id.nav_bar_logo);
        RelativeLayout logoContainer =  (RelativeLayout) webBrowser.findViewById(R.id.nav_bar_logo_container);

        nav_bar_title.setVisibility(View.INVISIBLE);
        logoContainer.setVisibility(View.VISIBLE);
        westfieldLogo.load(R.raw.westfield_logo);




        webView =  (WebView) webBrowser.findViewById(R.id.webview);

        webView.setSoundEffectsEnabled(false);
        // Clearing cache and history here, together with the cache settings below, makes each load
        // come fresh from the network.
        webView.clearCache(true);
        webView.clearHistory();

        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);


        webView.getSettings().setJavaScriptEnabled(true);
        // Wide viewport plus overview mode lays pages out at their full width and then zooms out
        // to fit the screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);

        url_text = (CustomTextView) webBrowser.findViewById(R.id.url_text);
        description_bar_container = (LinearLayout) webBrowser.findViewById(R.id.description_bar);
        final CustomTextView bar_text = (CustomTextView) webBrowser.findViewById(R.id.description_bar_text);



        if(AppLaunch.onlineStatus.equalsIgnoreCase("online")) {
            final ProgressDialog dialog = new ProgressDialog(mainWindowActivity);
            dialog.setMessage("Connecting...");
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setIndeterminate(true);
            // Cancelable, so the user can dismiss the spinner with back if a page never finishes.
            dialog.setCancelable(true);

            dialog.show();

            webView.setWebViewClient(new WebBrowserClient() {
                public void onPageStarted(WebView view, String url, Bitmap favicon) {


                    if(url.contains("https://mobile.fandango.com/tms.asp")){
                        bar_text.setText(mainWindowActivity.description_bar_text);
                        description_bar_container.setVisibility(View.VISIBLE);
                        dialog.setMessage("Connecting to Fandango...");
                    }else{
                        url_text.setText(Uri.parse(url).getHost());
                    }

                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Hidden on every finished load, including each step of a redirect.
                    dialog.hide();


                    if(!url.contains("https://mobile.fandango.com/tms.asp")){
                        // An alpha above 0.1 means the bar is still showing, so the fade is not
                        // run again once it has already faded. The 300 ms delay plus 900 ms fade
                        // takes about 1.2 s in all.
                        if(description_bar_container.getAlpha()>0.1f){
                            description_bar_container.animate()
                                    .alpha(0)
                                    .setDuration(900)
                                    .setStartDelay(300)
                                    .setListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            // After the fade the bar leaves the layout, and both
                                            // shared texts are nulled so a later loadUrl falls
                                            // back to the host instead of stale text.
                                            description_bar_container.setVisibility(View.GONE);
                                            mainWindowActivity.description_bar_text = null;
                                            mainWindowActivity.url_bar_text = null;
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    })
                                    .start();
                        }
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // Hiding here keeps the spinner from staying up after a failed load.
                    dialog.hide();
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                }
            });
        }





        return webBrowser;
    }

    public void loadUrl(String url)
    {
        if(webView != null) {

            try {
            String encodedUrl = URLEncoder.encode(url, "utf-8");
               this.Tealium_Path_Extra = "/visit_website/"+encodedUrl;
            }catch(Exception e){
                this.Tealium_Path_Extra = "/visit_website/"+url;
            }

            try{
                webView.getSettings().setLoadsImagesAutomatically(true);
                webView.getSettings().setJavaScriptEnabled(true);

                // Replaces the outside-overlay scrollbar style set in onCreateView.
                webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                webView.loadUrl(url);

               // Text supplied by the activity wins over the host. For a non-ticketing URL,
               // onPageStarted then sets the host again once the load begins.
               if(mainWindowActivity.url_bar_text != null){
                  url_text.setText(mainWindowActivity.url_bar_text);
                }else{
                  url_text.setText(Uri.parse(url).getHost());
                }

            }catch(Exception e){

            }
        }
    }

}
