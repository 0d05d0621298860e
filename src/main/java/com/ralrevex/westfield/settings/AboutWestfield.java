/*
 * Builds an about screen that fills its text from static AppLaunch fields, runs an endless
 * cross-fade slideshow between two stacked image views, and, when AppLaunch reports online,
 * fetches a quote as JSON on a background thread to fade in price, update time and exchange
 * labels. onCreateView must run first, because onResume, timerRunnable and getStockPrice all use
 * the views it looks up. onResume posts timerRunnable after 300 ms, and each tick reposts itself
 * every 9500 ms until onPause removes it. onDestroy cancels both animator sets and detaches the
 * drawables so the image views stop holding bitmaps.
 */
package com.ralrevex.westfield.settings;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.helpers.AppIcon;
import com.ralrevex.westfield.helpers.BaseFragment;
import com.ralrevex.westfield.helpers.BaseLinearLayout;
import com.ralrevex.westfield.helpers.CustomTextView;
import com.ralrevex.westfield.main_app.AppLaunch;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutWestfield extends BaseFragment {

    /**
     * Root view inflated in onCreateView; getStockPrice finds its labels through it, so it must be
     * set before onResume runs.
     */
    private BaseLinearLayout aboutWestfield;
    /**
     * Two stacked image views that take turns as the incoming slide; currentSwitcher picks which
     * one gets the next image.
     */
    private ImageView switching,switching1;
    private ImageView top_image;
    /**
     * Slideshow order; currentIndex walks through these entries and wraps back to 0 after the
     * last.
     */
    private final int imgs[] = new int[] { R.drawable.about_1, R.drawable.about_8, R.drawable.about_3, R.drawable.about_2 ,R.drawable.about_5 , R.drawable.about_6 ,R.drawable.about_7 , R.drawable.about_4};
    int currentIndex = 0;
    /**
     * 0 means switching receives the next image, 1 means switching1; each tick flips it.
     */
    int currentSwitcher = 0;
    /**
     * Bound to the looper of the thread that creates the fragment; timerRunnable is posted and
     * reposted here.
     */
    Handler timerHandler = new Handler();
    /**
     * Set on every resume and read only by timerRunnable to measure elapsed time.
     */
    private long startTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        aboutWestfield = (BaseLinearLayout) inflater.inflate(R.layout.settings_about_westfield, container, false);
        CustomTextView nav_bar_title = (CustomTextView) aboutWestfield.findViewById(R.id.nav_bar_title);
        RelativeLayout logoContainer = (RelativeLayout) aboutWestfield.findViewById(R.id.nav_bar_logo_container);
        // Logo shown in place of the text title, the reverse of the other settings screens.
        nav_bar_title.setVisibility(View.INVISIBLE);
        logoContainer.setVisibility(View.VISIBLE);
        AppIcon nav_bar_logo = (AppIcon) aboutWestfield.findViewById(R.id.nav_bar_logo);
        nav_bar_logo.load(R.raw.westfield_logo);
        top_image = (ImageView) aboutWestfield.findViewById(R.id.about_top_image);
        CustomTextView about_body1 = (CustomTextView) aboutWestfield.findViewById(R.id.about_body1);
        CustomTextView about_body2 = (CustomTextView) aboutWestfield.findViewById(R.id.about_body2);
        CustomTextView westfield_malls = (CustomTextView) aboutWestfield.findViewById(R.id.westfield_malls);
        CustomTextView westfield_retail_outlets = (CustomTextView) aboutWestfield.findViewById(R.id.westfield_retail_outlets);
        CustomTextView westfield_shopping_visits = (CustomTextView) aboutWestfield.findViewById(R.id.westfield_shopping_visits);
        CustomTextView westfield_portfolio_value = (CustomTextView) aboutWestfield.findViewById(R.id.westfield_portfolio_value);
        // Values are copied from AppLaunch's static fields once, at view creation, so later
        // changes to them don't show until the view is rebuilt.
        about_body1.setText(AppLaunch.about_westfield_1);
        about_body2.setText(AppLaunch.about_westfield_2);
        westfield_malls.setText(AppLaunch.numberOfMalls);
        westfield_retail_outlets.setText(AppLaunch.numberOfRetailers);
        westfield_shopping_visits.setText(AppLaunch.numberOfVisits);
        westfield_portfolio_value.setText(AppLaunch.profolioValue);
        switching = (ImageView) aboutWestfield.findViewById(R.id.switcher);
        switching1 = (ImageView) aboutWestfield.findViewById(R.id.switcher1);
        return aboutWestfield;

    }


    @Override
    public void onResume() {
        super.onResume();

        // onlineStatus must be non-null here; the quote is refetched and its labels re-hidden on
        // every resume.
        if(AppLaunch.onlineStatus.equalsIgnoreCase("online"))
            getStockPrice();

        startTime = System.currentTimeMillis();
        // First slide appears 300 ms after resume; later ticks schedule themselves.
        timerHandler.postDelayed(timerRunnable, 300);

    }


    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending tick keeps onResume from stacking a second chain of ticks.
        timerHandler.removeCallbacks(timerRunnable);
    }


    @Override
    public void onDestroy() {
        // Animators are stopped and their listeners dropped before the views they target are
        // cleared and nulled.
        animationSet.cancel();
        animationSet1.cancel();
        animationSet.removeAllListeners();
        animationSet1.removeAllListeners();
        switching.clearAnimation();
        switching1.clearAnimation();

        // Swapping in a transparent drawable makes the image views let go of the slideshow
        // bitmaps.
        switching.setImageResource(R.drawable.transparent);
        switching.destroyDrawingCache();
        switching1.setImageResource(R.drawable.transparent);
        switching1.destroyDrawingCache();

        unbindDrawables(aboutWestfield);

        top_image.destroyDrawingCache();
        if (top_image.getDrawable() != null) {
            top_image.setImageBitmap(null);
            top_image.getDrawable().setCallback(null);
            top_image.setImageDrawable(null);
        }

        switching = null;
        switching1 = null;
        aboutWestfield = null;
        super.onDestroy();


    }







    // Cross-fades between the two image views and slowly zooms the incoming one
    Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {
            // Whole seconds and minutes since resume, e.g. 75300 ms gives minutes 1 and seconds
            // 15.
            long millis = System.currentTimeMillis() - startTime;
            int seconds = (int) (millis / 1000);
            int minutes = seconds / 60;
            seconds = seconds % 60;

            // 2500 ms is shorter than the 9500 ms tick, so each fade ends well before the next
            // swap.
            int fade_duration = 2500;

            // Each tick zooms only the incoming view, so the previous set is stopped and replaced.
            animationSet1.cancel();
            animationSet1 = new AnimatorSet();

            if (currentSwitcher == 0)
            {
                // The incoming view goes on top and is reset to invisible at 1x, since the last
                // tick left it faded out at 1.5x.
                switching.bringToFront();
                switching.setAlpha(0.0f);
                switching.setScaleX(1);
                switching.setScaleY(1);


                switching.animate()
                         .alpha(1)
                        .setDuration(fade_duration);
                // The outgoing view fades out while growing to 1.5x over the same 2500 ms.
                switching1.animate().alpha(0)
                            .setDuration(fade_duration)
                            .scaleX(1.5f)
                            .scaleY(1.5f);

                ObjectAnimator scaleObject = ObjectAnimator.ofPropertyValuesHolder(
                        switching,
                        PropertyValuesHolder.ofFloat("scaleX",1.3f),
                        PropertyValuesHolder.ofFloat("scaleY", 1.3f)
                );
                // The zoom lasts 9500 ms, the same as the tick interval, so it runs until the next
                // slide replaces it.
                scaleObject.setDuration(9500);

                animationSet1.play(scaleObject);

                // The new image is set while the view's alpha is still 0, so it appears only
                // through the fade.
                switching.setImageResource(imgs[currentIndex]);


                currentSwitcher = 1;
            }

            else {
                // Same steps as above with the two views' roles swapped.
                switching1.bringToFront();
                switching1.setAlpha(0.0f);
                switching1.setScaleX(1);
                switching1.setScaleY(1);

                switching1.animate().alpha(1)
                        .setDuration(fade_duration);

                switching.animate().alpha(0)
                        .setDuration(fade_duration)
                        .scaleX(1.5f)
                        .scaleY(1.5f);


                ObjectAnimator scaleObject = ObjectAnimator.ofPropertyValuesHolder(
                        switching1,
                        PropertyValuesHolder.ofFloat("scaleX", 1.3f),
                        PropertyValuesHolder.ofFloat("scaleY", 1.3f)
                );
                scaleObject.setDuration(9500);

                animationSet1.play(scaleObject);

                switching1.setImageResource(imgs[currentIndex]);
                currentSwitcher = 0;
            }


            // With 8 images, index 3 moves to 4 and index 7 wraps to 0.
            if( (imgs.length-1) > currentIndex)
                currentIndex++;
            else
                currentIndex = 0;




            // A linear interpolator gives the slow zoom a constant rate.
            animationSet1.setInterpolator(new LinearInterpolator());
            animationSet1.start();

            // Reschedules itself; only onPause removes it.
            timerHandler.postDelayed(this, 9500);


        }
    };

    private AnimatorSet animationSet = new AnimatorSet();

    /**
     * Replaced on every tick by timerRunnable and holds the zoom of the current incoming view.
     */
    private AnimatorSet animationSet1 = new AnimatorSet();





    /**
     * Hides the three quote labels, fetches and parses the JSON on a background thread, and fades
     * the labels in only if parsing succeeds.
     */
    private void getStockPrice() {
        final CustomTextView wfd_last_price = (CustomTextView) aboutWestfield.findViewById(R.id.wfd_last_price);
        wfd_last_price.setShadowLayer(0.02f, 0, -2, getResources().getColor(R.color.WESTFIELD_BLACK));
        final CustomTextView wfd_last_up = (CustomTextView) aboutWestfield.findViewById(R.id.wfd_last_update);
        final CustomTextView wfd_exchange = (CustomTextView) aboutWestfield.findViewById(R.id.wfd_exchange);

        // Labels start transparent; if the request or parsing fails they stay hidden.
        wfd_last_price.setAlpha(0f);
        wfd_last_up.setAlpha(0f);
        wfd_exchange.setAlpha(0f);

        // doInBackground runs off the main thread; onPostExecute runs on it, so the labels are
        // touched only there.
        AsyncTask getC = new AsyncTask<Void, Void, String[]>(){

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String[] doInBackground(Void... param) {
                // If the request throws, the exception is printed and parsing goes on with this
                // initial value.
                String http_response = "";
                HttpClient myClient = new DefaultHttpClient();
                HttpGet myConnection = new HttpGet("http://cdn.mall-data.example/v3/wfd.json?"+AppLaunch.getTenMinutesCacheBreaker());
                try{
                    HttpResponse response = myClient.execute(myConnection);
                    http_response = EntityUtils.toString(response.getEntity(), "UTF-8");



                }catch(ClientProtocolException ee){
                    ee.printStackTrace();
                } catch (IOException ee) {
                    ee.printStackTrace();
                }


                //JSON Data extraction from the response string
                String last_price_txt = "";
                String last_update_txt = "";
                String symbol_txt = "";
                String exchange_final_txt = "";
                try {

                    // Expects a "quote" object holding lastprice, symbol, exchange and a timestamp
                    // object with date and time; any missing key throws JSONException and null is
                    // returned.
                    JSONObject json_data = new JSONObject(http_response);
                    JSONObject Jarray0 =  json_data.getJSONObject("quote");

                    last_price_txt = Jarray0.getString("lastprice");
                    JSONObject timestamp = Jarray0.getJSONObject("timestamp");
                    // Date and time are joined with " | " into one label.
                    last_update_txt = timestamp.getString("date")+" | "+timestamp.getString("time");
                    symbol_txt = Jarray0.getString("symbol");
                    exchange_final_txt = Jarray0.getString("exchange");
                    // Symbol "ABC" and exchange "XYZ" give "ABC Security on XYZ".
                    exchange_final_txt = symbol_txt +" Security"+" on "+ exchange_final_txt;

                    // Order is price, update time, exchange, matching the indices read in
                    // onPostExecute.
                    return new String[]{last_price_txt,last_update_txt,exchange_final_txt};

                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(final String[] returnData) {
               // Null marks a failure, and the length check keeps indices 0 to 2 in range.
               if (returnData != null && returnData.length > 2) {

                   wfd_last_price.setText(returnData[0]);
                   wfd_last_up.setText(returnData[1]);
                   wfd_exchange.setText(returnData[2]);
                   // Staggered fade-in: exchange starts at 200 ms, price at 300 ms, update time at
                   // 400 ms, each with a longer duration.
                   wfd_exchange.animate().alpha(1).setStartDelay(200).setDuration(600);
                   wfd_last_price.animate().alpha(1).setStartDelay(300).setDuration(1100);
                   wfd_last_up.animate().alpha(1).setStartDelay(400).setDuration(1500);
               }
            }
        }.execute();

    }



}
