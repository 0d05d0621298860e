/*
 * Binds a MovieList to list rows that show the poster, title, rating, running time and genre. The
 * constructor sorts the given list in place by title, so the caller's list and the positions it
 * indexes follow that order afterwards. Rows reuse their child views through ViewHolder. Posters
 * load through an ImageLoader that falls back to the style's no-image picture, and the owner
 * reaches that loader via getImageLoader to stop and clear it.
 */
package com.ralrevex.westfield.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.model.Movie;
import com.ralrevex.westfield.model.MovieList;
import com.ralrevex.westfield.ui.graphic.StyleManager;
import com.ralrevex.westfield.utils.ImageLoader;

import java.util.Collections;
import java.util.Comparator;

public class MoviesAdapter extends BaseAdapter {
	private Context context;
	private MovieList movies;
	private StyleManager selectors;

	private ImageLoader imageLoader;

	public MoviesAdapter(Context context, MovieList movies) {
		this.movies = movies;
		this.context = context;
		
		selectors = new StyleManager(context);
		imageLoader = new ImageLoader(context);
		imageLoader.setDefaultImage(selectors.getMoviesNoImage());
		
		// Sorting the shared list itself keeps adapter positions and the caller's list in step.
		Collections.sort(this.movies, new MoviesTitleComparator());	
	}

	@Override
	public int getCount() {
		return movies.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated once and its child views are cached in its tag. Recycled rows
		// reuse that cache.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_movies, null);
			viewHolder = new ViewHolder();
			viewHolder.layoutMovie = (LinearLayout) convertView
					.findViewById(R.id.item_movies_layout);
			viewHolder.ivPoster = (ImageView) convertView
					.findViewById(R.id.imageMovies);
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.text_movie_name);
			viewHolder.tvRating = (TextView) convertView
					.findViewById(R.id.text_rating);
			viewHolder.tvRuntime = (TextView) convertView
					.findViewById(R.id.text_runtime);
			viewHolder.tvGenre = (TextView) convertView
					.findViewById(R.id.text_genre);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Movie movie = movies.get(position);

		selectors.setMoviesItemListStyle(viewHolder.layoutMovie);

		String url = movie.getPhotoUrl();
		// context is cast to Activity here, so the adapter must be built with an Activity.
		imageLoader.displayImage(url, (Activity) context,
				viewHolder.ivPoster);

		viewHolder.tvTitle.setText(movie.getTitle());
		viewHolder.tvRating.setText(movie.getRating());
		viewHolder.tvRuntime.setText(movie.getRunningTime());
		viewHolder.tvGenre.setText(movie.getGenre());

		return convertView;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	protected static class ViewHolder {
		LinearLayout layoutMovie;
		ImageView ivPoster;
		TextView tvTitle;
		TextView tvRating;
		TextView tvRuntime;
		TextView tvGenre;
	}

	
	private class MoviesTitleComparator implements Comparator<Movie> {

		public int compare(Movie m1, Movie m2) {
			// Ignores case, so "alien" sorts before "Batman".
			return String.CASE_INSENSITIVE_ORDER.compare(m1.getTitle(), m2.getTitle());
		}
	}
}
