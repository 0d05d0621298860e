/*
 * Shows the movies in two side-by-side columns, each a ListView backed by its own
 * MoviesSelectorAdaptor. onAttach splits appLaunch's movie list between the columns. onCreateView
 * inflates the layout, parks both lists off screen and binds adapters and click handlers, and
 * onStart later slides the lists into place. A tap in either column looks the movie up in that
 * column's own list and pushes a MovieDetailsFragment. When there are no movies, a dialog reports
 * it and pops the back stack once dismissed.
 */
package com.ralrevex.westfield.entertainment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.helpers.BaseFragment;
import com.ralrevex.westfield.helpers.BaseLinearLayout;
import com.ralrevex.westfield.helpers.CustomTextView;
import com.ralrevex.westfield.main_app.AppLaunch;
import com.ralrevex.westfield.objects.Movie;

import java.util.ArrayList;

public class MoviesListFragment extends BaseFragment {

    /**
     * Each column's ListView pairs with the adapter and movie list of the same number.
     */
    private ListView list1, list2;
    private MoviesSelectorAdaptor moviesSelectorAdaptor1, moviesSelectorAdaptor2;
    private ArrayList<Movie> moviesList1 = new ArrayList<Movie>();
    private ArrayList<Movie> moviesList2 = new ArrayList<Movie>();
    private BaseLinearLayout moviesListView;
    /**
     * The full list from appLaunch, kept so onCreateView can check whether there is anything to
     * show.
     */
    ArrayList<Movie> moviesList;

    public MoviesListFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        moviesList = appLaunch.getMoviesList();
        // Even indices go to the left column and odd ones to the right, keeping the original order
        // down each column. Five movies split as 0, 2, 4 on the left and 1, 3 on the right; a null
        // list leaves both columns empty.
        if (moviesList != null) {
            for (int i = 0; i < moviesList.size(); i++) {
                if (i % 2 == 0) {
                    moviesList1.add(moviesList.get(i));
                } else {
                    moviesList2.add(moviesList.get(i));
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        moviesListView = (BaseLinearLayout) inflater.inflate(R.layout.entertainment_movies_list_fragment, container, false);
        CustomTextView nav_bar_title = (CustomTextView) moviesListView.findViewById(R.id.nav_bar_title);
        RelativeLayout logoContainer = (RelativeLayout) moviesListView.findViewById(R.id.nav_bar_logo_container);
        nav_bar_title.setVisibility(View.VISIBLE);
        logoContainer.setVisibility(View.GONE);
        nav_bar_title.setText("Movies");

        LinearLayout movies_container = (LinearLayout) moviesListView.findViewById(R.id.movies_container);
        list1 = (ListView) movies_container.findViewById(R.id.list1);
        list2 = (ListView) movies_container.findViewById(R.id.list2);

        // Both lists start transparent and a full window height away, the left one above and the
        // right one below. animateViewIn then brings them to translationY 0 and full opacity.
        list1.setAlpha(0f);
        list1.setTranslationY(-AppLaunch.window_height);
        list2.setAlpha(0f);
        list2.setTranslationY(AppLaunch.window_height);

        list1.setSoundEffectsEnabled(false);
        list2.setSoundEffectsEnabled(false);

        // MoviesSelectorAdaptor compares the parent list's tag case-insensitively with "list1" to
        // choose the left or right row animations, so these tags must match.
        list1.setTag("list1");
        list2.setTag("list2");

        list1.setVerticalScrollBarEnabled(false);
        list2.setVerticalScrollBarEnabled(false);

        // The adapters are created once per fragment instance and hold the column lists filled in
        // onAttach.
        if (moviesSelectorAdaptor1 == null) {
            moviesSelectorAdaptor1 = new MoviesSelectorAdaptor(
                    mainWindowActivity, R.id.movies_container, moviesList1
            );
        }

        if (moviesSelectorAdaptor2 == null) {
            moviesSelectorAdaptor2 = new MoviesSelectorAdaptor(
                    mainWindowActivity, R.id.movies_container, moviesList2
            );
        }

        list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is counted within this column, so it indexes moviesList1 rather
                // than the full list; the second column does the same with moviesList2.
                getMovieDetails(moviesList1.get(i));
            }
        });

        list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                getMovieDetails(moviesList2.get(i));
            }
        });

        // An adapter is attached only to a list that has none yet.
        if (list1.getAdapter() == null) {
            list1.setAdapter(moviesSelectorAdaptor1);
        }
        if (list2.getAdapter() == null) {
            list2.setAdapter(moviesSelectorAdaptor2);
        }

        // With no movies, a dialog titled with the current center's uppercased name explains the
        // failure. Any dismissal, including the OK button, pops the back stack so the user leaves
        // this empty screen.
        if (this.moviesList == null || this.moviesList.size() < 1) {
            final Dialog dialog = new Dialog(mainWindowActivity, R.style.PauseDialog);
            dialog.setTitle(AppLaunch.currentCenter.getCenter_name().toUpperCase());
            dialog.setContentView(R.layout.activity_alert_dialog);
            CustomTextView dialog_message = (CustomTextView) dialog.findViewById(R.id.dialog_message);
            dialog_message.setText("Sorry, unable to obtain movies information.");
            CustomTextView dialog_close = (CustomTextView) dialog.findViewById(R.id.dialog_close);
            dialog_close.setText("OK");
            dialog_close.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    mainWindowActivity.popBackCStack();
                }
            });
            dialog.show();
        }
        return moviesListView;
    }

    /**
     * Hands the chosen movie and the activity reference to a new MovieDetailsFragment and adds it
     * with this fragment as the second argument.
     */
    private void getMovieDetails(Movie movie) {
        MovieDetailsFragment fragIn = new MovieDetailsFragment();
        fragIn.mainWindowActivity = mainWindowActivity;
        fragIn.currentMovie = movie;
        mainWindowActivity.addFragment(fragIn, this);
    }

    @Override
    public void onDestroy() {
        // Exceptions from clearing or unbinding are swallowed so that super.onDestroy still runs.
        try {
            moviesSelectorAdaptor1.clear();
            moviesSelectorAdaptor2.clear();

            unbindDrawables(moviesListView);
            unbindDrawables(list1);
            unbindDrawables(list2);
        } catch (Exception ex) {

        }

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Waits 300 ms after start before sliding the lists in.
        Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateViewIn();
            }
        }, 300);
    }

    private void animateViewIn() {
        AnimatorSet animationSet = new AnimatorSet();
        ObjectAnimator pholderAnim1 = ObjectAnimator.ofFloat(list1, "translationY", 0);
        pholderAnim1.setDuration(600);
        pholderAnim1.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator pholderAnim2 = ObjectAnimator.ofFloat(list1, "alpha", 1);
        pholderAnim2.setDuration(700);
        ObjectAnimator pholderAnim3 = ObjectAnimator.ofFloat(list2, "translationY", 0);
        pholderAnim3.setDuration(600);
        pholderAnim3.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator pholderAnim4 = ObjectAnimator.ofFloat(list2, "alpha", 1);
        pholderAnim4.setDuration(700);
        // All four animators start together. The translations run 600 ms with deceleration and the
        // fades run 700 ms, so each list settles in place slightly before it is fully opaque.
        animationSet.play(pholderAnim1).with(pholderAnim2).with(pholderAnim3)
                .with(pholderAnim4);
        animationSet.start();
    }
}
