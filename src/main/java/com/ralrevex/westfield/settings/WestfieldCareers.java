/*
 * Runs a careers screen with a timed carousel. Two stacked image views take turns as the front
 * layer, and a quote and its attribution line fade out, change and fade back in. onCreateView only
 * inflates the layout and keeps view references. onResume posts a runnable on the fragment's
 * handler; it runs once at once and then reposts itself every 13.5 seconds. onPause and onDestroy
 * remove that callback and cancel the animations. currentIndex steps through three parallel arrays
 * of images, quotes and attributions, so the arrays must keep the same length and order, and
 * currentSwitcher picks which image view fades in next.
 */
package com.ralrevex.westfield.settings;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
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

public class WestfieldCareers extends BaseFragment {

    private BaseLinearLayout westfieldCareers;
    /**
     * Shared index into imgs, quotes and employees, wrapped back to 0 after the last entry. It is
     * not reset on resume, so the carousel continues where it stopped.
     */
    int currentIndex = 0;
    /**
     * 0 means switching fades in on the next tick and 1 means switching1 does. Each tick flips it.
     */
    int currentSwitcher = 0;
    private CustomTextView careers_qoutes;
    private CustomTextView careers_employees;
    private ImageView switching;
    private ImageView switching1;
    private AppIcon westfield_logo;

    /**
     * Entry n here goes with quotes[n] and employees[n]; all three arrays hold five entries.
     */
    private static final int[] imgs = {
            R.drawable.careers_carousel_3,
            R.drawable.careers_carousel_1,
            R.drawable.careers_carousel_2,
            R.drawable.careers_carousel_4,
            R.drawable.careers_carousel_5
    };
    private static final String[] quotes = {
            "'We have one clear mandate - to converge the digital and physical world. There's a lot of awesome opportunities that come with that.'",
            "'I try to make sure every day is as fun, productive, and rewarding as the last one for my team and me.'",
            "'Westfield has given me the capacity to adapt from project to project & market to market. I really am grateful to the mentors I have had along the way.'",
            "'The people I work with are committed to thinking differently in order to get our project right.'",
            "'We are creating a retail experience that converges the digital shopper with the physical world.'"
    };

    private static final String[] employees = {
            "Jordan Avery  |  United States",
            "Casey Blake  |  United Kingdom",
            "Riley Parker  |  United States",
            "Morgan Hale  |  United States",
            "Westfield Labs  |  San Francisco"

    };

    /**
     * Starts no animation; the first carousel tick is posted from onResume. The nav bar shows a
     * text title in place of the logo container.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        westfieldCareers = (BaseLinearLayout) inflater.inflate(R.layout.settings_westfield_careers, container, false);

        CustomTextView nav_bar_title = (CustomTextView) westfieldCareers.findViewById(R.id.nav_bar_title);
        RelativeLayout logoContainer = (RelativeLayout) westfieldCareers.findViewById(R.id.nav_bar_logo_container);
        nav_bar_title.setVisibility(View.VISIBLE);
        logoContainer.setVisibility(View.GONE);
        nav_bar_title.setText("WESTFIELD CAREERS");

        CustomTextView careers_body = (CustomTextView) westfieldCareers.findViewById(R.id.careers_body);
        careers_body.setText(AppLaunch.about_careers_1);

        switching = (ImageView) westfieldCareers.findViewById(R.id.switcher);
        switching1 = (ImageView) westfieldCareers.findViewById(R.id.switcher1);

        careers_qoutes = (CustomTextView) westfieldCareers.findViewById(R.id.careers_qoutes);
        careers_employees = (CustomTextView) westfieldCareers.findViewById(R.id.careers_employees);
        westfield_logo = (AppIcon) westfieldCareers.findViewById(R.id.westfield_logo);

        return westfieldCareers;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reset on every resume, so the elapsed time logged by each tick counts from the latest
        // resume.
        startTime = System.currentTimeMillis();
        // A zero delay queues the first tick on the handler, so it runs on the next pass of the
        // message loop instead of waiting a full interval.
        timerHandler.postDelayed(timerRunnable, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pending tick is removed before the animations are cancelled, so no new cycle can
        // start while paused.
        timerHandler.removeCallbacks(timerRunnable);
        animationSet.cancel();
        animationSet1.cancel();
        animationSet.removeAllListeners();
        animationSet1.removeAllListeners();
        switching.clearAnimation();
        switching1.clearAnimation();
    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * that thread then runs every tick.
     */
    Handler timerHandler = new Handler();
    private long startTime = 0L;
    private AnimatorSet animationSet = new AnimatorSet();
    /**
     * Replaced by a new set on each tick after the previous one is cancelled.
     */
    private AnimatorSet animationSet1 = new AnimatorSet();

    // cross-fades the two image views and swaps the quote every cycle, then reschedules itself
    Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {

            // Elapsed time is split only for the log line; for example 75,000 ms gives 75 seconds,
            // which logs as 1:15.
            long millis = System.currentTimeMillis() - startTime;
            int seconds = (int) (millis / 1000);
            int minutes = seconds / 60;
            seconds = seconds % 60;

            AppLaunch.Logger("LOGGER", "" + String.format("%d:%02d", minutes, seconds));


            // Times in milliseconds. The outgoing image fades over 4.5 s while growing to 1.6x,
            // the incoming one fades in over 3.5 s, the quote fades out over 1.75 s and the
            // attribution over 0.875 s.
            int imgDissapearTransitionTime = 4500;
            int imgAppearTransitionTime = 3500;

            int transitionAnimTime = 1750;
            int transitionAnimTimeText = 875;

            // Stops the previous tick's slow zoom, which targets the view that is about to fade
            // out, so it no longer drives that view's scale while the 1.6x fade runs.
            animationSet1.cancel();
            animationSet1 = new AnimatorSet();

            // On the first tick currentSwitcher is 0, so switching gets imgs[0] and comes to the
            // front, and the next tick uses switching1.
            if(currentSwitcher==0){

                switching.bringToFront();
                // The quote is raised after the image so the text stays above the newly raised
                // picture.
                careers_qoutes.bringToFront();


                // Reset because this view may still hold alpha 0 and scale 1.6 from when it last
                // faded out.
                switching.setAlpha(0f);
                switching.setScaleX(1f);
                switching.setScaleY(1f);


                switching.animate().alpha(1f).setDuration(imgAppearTransitionTime);
                switching1.animate().alpha(0f).setDuration(imgDissapearTransitionTime).scaleX(1.6f).scaleY(1.6f);

                // The zoom to 1.3x lasts 13.5 s, the same as the tick interval, so the image keeps
                // growing slowly until the next tick replaces it.
                ObjectAnimator imgScaleAnim = ObjectAnimator.ofPropertyValuesHolder(switching,
                        PropertyValuesHolder.ofFloat("scaleX", 1.3f), PropertyValuesHolder.ofFloat("scaleY", 1.3f));
                imgScaleAnim.setDuration(13500);

                animationSet1.play(imgScaleAnim);

                // The view was set fully transparent above, so the image change is hidden until
                // the fade-in runs.
                switching.setImageResource(imgs[currentIndex]);
                currentSwitcher=1;

            }else{

                // Mirror of the branch above, with the two image views' roles swapped.
                switching1.bringToFront();
                careers_qoutes.bringToFront();


                switching1.setAlpha(0f);
                switching1.setScaleX(1f);
                switching1.setScaleY(1f);

                switching1.animate().alpha(1f).setDuration(imgAppearTransitionTime);
                switching.animate().alpha(0f).setDuration(imgDissapearTransitionTime).scaleX(1.6f).scaleY(1.6f);


                ObjectAnimator imgScaleAnim = ObjectAnimator.ofPropertyValuesHolder(switching1,
                        PropertyValuesHolder.ofFloat("scaleX", 1.3f), PropertyValuesHolder.ofFloat("scaleY", 1.3f));
                imgScaleAnim.setDuration(13500);


                animationSet1.play(imgScaleAnim);

                switching1.setImageResource(imgs[currentIndex]);
                currentSwitcher=0;
            }


            // animate  text out
            careers_employees.clearAnimation();
            // Fades the attribution from its current alpha to 0 with a linear curve.
            ObjectAnimator employeesFade = ObjectAnimator.ofPropertyValuesHolder(careers_employees, PropertyValuesHolder.ofFloat("alpha", 0f));
            employeesFade.setDuration(transitionAnimTimeText);
            employeesFade.setInterpolator(new LinearInterpolator());
            employeesFade.start();


            // Captures the index before it is advanced below, so the end listener shows the text
            // that matches the image just set. For example, with currentIndex 4 the listener uses
            // 4 while the field wraps to 0.
            final int holderIndex = currentIndex;

            // The text is swapped only after the quote has fully faded out, 1.75 s into the tick.
            careers_qoutes.animate().alpha(0f).setDuration(transitionAnimTime).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    careers_qoutes.setText( quotes[holderIndex] );
                    careers_employees.setText(employees[holderIndex]);

                    // The fade-in below runs on the same view's animator, so its listener is set
                    // to null; otherwise its end would call this callback again and swap the text
                    // a second time.
                    animation.removeAllListeners();
                    careers_qoutes.removeCallbacks(timerRunnable);

                    // 1750 × 0.667 cast to int gives about 1166 ms for both fade-ins.
                    careers_qoutes.animate().alpha(1f).setDuration((int)((double)transitionAnimTime*0.666666666666667d)).setListener(null);
                    careers_employees.clearAnimation();
                    careers_employees.animate().alpha(1f).setDuration((int)((double)transitionAnimTime*0.666666666666667d));


                    // On the first tick the logo is visible, so it fades and shrinks to 0.3x while
                    // moving to (-130, -65). On a later tick its alpha is 0, so it is removed from
                    // layout.
                    if(westfield_logo.getAlpha()!=0){
                        westfield_logo.animate().alpha(0f).x(-130f).y(-65f).scaleY(0.3f).scaleX(0.3f).setDuration(transitionAnimTimeText);
                    }else{
                        westfield_logo.setVisibility(View.GONE);
                    }




                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            // Advances with wrap-around: with five images, index 4 goes back to 0.
            if (imgs.length-1 > currentIndex) {
                currentIndex++;
            } else {
                currentIndex = 0;
            }



            animationSet1.setInterpolator(new LinearInterpolator());
            animationSet1.start();

            // Reposts with the same 13.5 s interval as the zoom; the chain runs until onPause
            // removes the callback.
            timerHandler.postDelayed(this, 13500);
        }

    };

    @Override
    public void onDestroy() {
        AppLaunch.Logger("MEMORY", getClass().getSimpleName()+" : onDestroy()");


        // Cancels both sets and drops their listeners before the views are released.
        animationSet.cancel();
        animationSet1.cancel();
        animationSet.removeAllListeners();
        animationSet1.removeAllListeners();

        switching.clearAnimation();
        switching1.clearAnimation();
        // The root goes to the base class helper before its reference is dropped.
        unbindDrawables(westfieldCareers);
        westfieldCareers = null;

        // The transparent resource replaces the carousel image so the view no longer holds it.
        switching.setImageResource(R.drawable.transparent);
        switching.destroyDrawingCache();

        switching1.setImageResource(R.drawable.transparent);
        switching1.destroyDrawingCache();

        switching = null;
        switching1 = null;
        super.onDestroy();

    }
}
