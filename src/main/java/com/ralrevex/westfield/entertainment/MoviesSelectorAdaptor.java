/*
 * Turns a list of Movie objects into poster rows with title, next show time and rating. getView
 * reuses rows through a ViewHolder kept in each row's tag. It loads the poster with Picasso from a
 * URL built from the movie's root id. The same adapter class serves both columns of the movie
 * screen: the parent list's tag decides whether rows animate with the left or right set, and each
 * side keeps its own last-bound position.
 */
package com.ralrevex.westfield.entertainment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.helpers.CustomTextView;
import com.ralrevex.westfield.main_app.AppLaunch;
import com.ralrevex.westfield.objects.Movie;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MoviesSelectorAdaptor extends ArrayAdapter<Movie> {

    public boolean activateScroll = false;

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        public ImageView movie_image;
        public CustomTextView movie_title;
        public CustomTextView next_showing_lbl;
        public CustomTextView next_showing;
        public CustomTextView rating;
        public ProgressBar progressBar;
        public View logo_holder;
    }

    private List<Movie> moviesList;
    private Context mContext;

    /**
     * Last position bound in the left and right column respectively; -1 makes row 0 count as
     * scrolling down.
     */
    private int lastPosition1 = -1;
    private int lastPosition2 = -1;

    public MoviesSelectorAdaptor(Context context, int resource, List<Movie> objects) {
        super(context, resource, objects);
        this.moviesList = objects;
        this.mContext = context;
    }

    @Override
    public View getView(int i, View cell, ViewGroup viewGroup) {

        final Movie movie = moviesList.get(i);
        ViewHolder holder;
        View rowView = cell;
        if (cell == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.movie_list_item, viewGroup, false);
            holder = new ViewHolder();
            holder.movie_image = (ImageView) rowView.findViewById(R.id.movie_image);
            holder.movie_title = (CustomTextView) rowView.findViewById(R.id.movie_title);
            holder.next_showing_lbl = (CustomTextView) rowView.findViewById(R.id.movie_showtime_lbl);
            holder.next_showing = (CustomTextView) rowView.findViewById(R.id.movie_next_showing);
            holder.rating = (CustomTextView) rowView.findViewById(R.id.movie_rating);
            holder.logo_holder = rowView.findViewById(R.id.logo_holder);
            holder.progressBar = (ProgressBar) rowView.findViewById(R.id.progressBar);
            rowView.setTag(holder);
        }

        final ViewHolder holder2 = (ViewHolder) rowView.getTag();
        final ProgressBar progressBar = holder2.progressBar;

        try {
            progressBar.setVisibility(ProgressBar.VISIBLE);
            // The poster address carries the movie's root id as ri and the value from
            // AppLaunch.CacheBreaker() as cb.
            String imageUrl = "http://cdn.mall-posters.example/v32/img/dynamic_imgs/movie_poster.jpg?a=mp&ri=" + movie.getMovie_root_Id() + "&cb=" + AppLaunch.CacheBreaker();
            // Picasso resizes the poster to 320 by 480 and center-crops it, so it fills that box
            // and the overflow is cut off.
            Picasso.with(mContext).load(imageUrl).resize(320, 480).centerCrop()
                    .into(holder2.movie_image, new Callback() {
                        // Either outcome hides the progress bar once the load finishes.
                        @Override
                        public void onSuccess() {
                            progressBar.setVisibility(ProgressBar.GONE);
                        }

                        @Override
                        public void onError() {
                            progressBar.setVisibility(ProgressBar.GONE);
                            if (AppLaunch.currentCenter.getPhotoBitmap() != null) {
                                if (holder2.movie_image != null) {
                                }
                            }
                        }
                    });
        } catch (Exception e) {
        }

        holder2.movie_title.setText(movie.getTitle());
        // The "next showing" label appears only when the time text ends with "AM" or "PM", as in
        // "7:30 PM". Any other text, or null, is set as it is with the label hidden.
        if (movie.getNextshowTime() != null) {
            if (movie.getNextshowTime().endsWith("PM") || movie.getNextshowTime().endsWith("AM")) {
                holder2.next_showing_lbl.setVisibility(View.VISIBLE);
                holder2.next_showing.setText(movie.getNextshowTime());
            } else {
                holder2.next_showing_lbl.setVisibility(View.GONE);
                holder2.next_showing.setText(movie.getNextshowTime());
            }
        } else {
            holder2.next_showing_lbl.setVisibility(View.GONE);
            holder2.next_showing.setText(movie.getNextshowTime());
        }
        holder2.rating.setText(movie.getRated());

        // the left and right lists animate in from different sides
        boolean isListOne = viewGroup.getTag().toString().equalsIgnoreCase("list1");

        // The parent must carry a tag, which MoviesListFragment sets. "list1" in any letter case
        // selects the left column, and every other tag selects the right.
        Animation scrollAnimation;
        if (isListOne) {
            // Moving to a higher position than last time uses the from-bottom animation, so after
            // row 2, binding row 3 slides up and binding row 1 slides down. The right column uses
            // the _right variants with its own counter.
            scrollAnimation = AnimationUtils.loadAnimation(getContext(), (i > lastPosition1) ? R.anim.up_from_bottom : R.anim.down_from_top);
            rowView.startAnimation(scrollAnimation);
            lastPosition1 = i;
        } else {
            scrollAnimation = AnimationUtils.loadAnimation(getContext(), (i > lastPosition2) ? R.anim.up_from_bottom_right : R.anim.down_from_top_right);
            rowView.startAnimation(scrollAnimation);
            lastPosition2 = i;
        }
        return rowView;
    }
}
