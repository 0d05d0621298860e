/*
 * Lists the movies at the last visited property for one day, starting today, with buttons that
 * move a day forward or back. Each date change calls connectService again. loadInformation fetches
 * the list for that date through the bound web service and falls back to the stored list for the
 * property when nothing comes back. completeInterface shows the date and binds the list, tapping a
 * movie opens its details, and onDestroy stops the adapter's image loader.
 */
package com.ralrevex.westfield.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.model.Movie;
import com.ralrevex.westfield.model.MovieList;
import com.ralrevex.westfield.model.ResponseException;
import com.ralrevex.westfield.model.WestfieldWebServiceInterface;
import com.ralrevex.westfield.service.WestfieldStorage;
import com.ralrevex.westfield.service.WestfieldWebService;
import com.ralrevex.westfield.service.post.MovieHttpPost;
import com.ralrevex.westfield.ui.graphic.StyleManager;
import com.ralrevex.westfield.utils.ImageLoader;

import java.util.Calendar;

public class MoviesScreen extends DefaultLoadScreen implements
		OnItemClickListener, OnClickListener {
	private MovieList movies;
	private MoviesAdapter adapter;
	private Calendar date;
	private String propertyUuid;
	private static final String TAG = "MOVIES_SCREEN";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movies);
		Title.setDefaultWindowTitle(this, "Movies");
		// Holds the day being shown. It starts at the current moment and is only moved by whole
		// days.
		date = Calendar.getInstance();
		StyleManager selectors = new StyleManager(this);
		ImageButton buttonNextDay = (ImageButton) findViewById(R.id.button_next_day);
		ImageButton buttonPrevDay = (ImageButton) findViewById(R.id.button_prev_day);
		buttonNextDay.setOnClickListener(this);
		buttonPrevDay.setOnClickListener(this);

		selectors.setMoveisFooterStyle(findViewById(R.id.text_footer_movies));
		selectors.setMoviesDateStyle(findViewById(R.id.layout_date_navigation));
		buttonNextDay.setImageDrawable(selectors.getMoviesNextDayButton());
		buttonPrevDay.setImageDrawable(selectors.getMoviesPrevDayButton());
		
		connectService(getResources().getString(R.string.dialog_message_movies));
	}

	@Override
	public void loadInformation(IBinder service) {
		try {
			propertyUuid = WestfieldStorage
					.getLastVisitedPropertyUuid(MoviesScreen.this);

			WestfieldWebServiceInterface webService = ((WestfieldWebService.LocalBinder) service)
					.getService();
			// The web service is asked for the date in yyyy-MM-dd form.
			String strDate = DateFormat.format("yyyy-MM-dd", date).toString();
			Log.d(TAG, "Get movies for: " + strDate);
			MovieHttpPost movieHttpPost = new MovieHttpPost(propertyUuid,
					strDate);
			// A ResponseException clears movies, so the stored-list fallback below, not the list
			// kept in memory, decides what is shown.
			movies = webService.get(movieHttpPost);
		} catch (ResponseException e) {
			e.printStackTrace();
			movies = null;
		}
		// Covers both a thrown ResponseException and a null reply. The stored list may also be
		// null, and then completeInterface leaves the screen as it was.
		if(movies == null){
			Log.d(TAG, "Not found movies from service. Get lost local movies list.");
			movies = WestfieldStorage.getMovieList(MoviesScreen.this, propertyUuid);
		}
	}

	@Override
	public void completeInterface() {
		if (movies != null) {
			TextView textDay = (TextView) findViewById(R.id.text_day);
			ImageButton buttonPrevDay = (ImageButton) findViewById(R.id.button_prev_day);
			// The "E MMM dd" pattern gives a short day name, a short month name and a two-digit
			// day number.
			textDay.setText("Movies for: " + DateFormat.format("E MMM dd", date));
			String strDate = DateFormat.format("yyyy-MM-dd", date).toString();
			String currentDate = DateFormat.format("yyyy-MM-dd", Calendar.getInstance()).toString();
			// Formatted dates are compared rather than times, so the previous-day button is hidden
			// on today only and the user can't go back before today.
			if(strDate.equals(currentDate))
				buttonPrevDay.setVisibility(View.GONE);
			else
				buttonPrevDay.setVisibility(View.VISIBLE);
				
			
			ListView movieListView = (ListView) findViewById(R.id.list_movies);
			// Each load builds a new adapter, which sorts the fresh list by title and creates its
			// own image loader.
			adapter = new MoviesAdapter(this, movies);
			movieListView.setAdapter(adapter);
			movieListView.setOnItemClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		String dialogMessage = getResources().getString(R.string.dialog_message_movies);
		switch (v.getId()) {
		case R.id.button_prev_day:
			// Calendar is lenient by default, so day 1 minus one rolls over to the last day of the
			// previous month.
			date.set(Calendar.DATE, date.get(Calendar.DATE) - 1);
			connectService(dialogMessage);
			break;

		case R.id.button_next_day:
			date.set(Calendar.DATE, date.get(Calendar.DATE) + 1);
			connectService(dialogMessage);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		// movies is the list the adapter sorted, so the position matches the tapped row.
		Movie movie = movies.get(position);
		Intent intent = new Intent(MoviesScreen.this, DetailsMovieScreen.class);
		intent.putExtra("MOVIE", movie);
		startActivity(intent);
	}
	
	@Override
	public void onDestroy() {
		// The adapter stays null if no list was ever shown. Otherwise its loader's thread is
		// stopped and its cache cleared before the activity is torn down.
		if (adapter != null) {
			ImageLoader imageLoader = adapter.getImageLoader();
			if (imageLoader != null) {
				imageLoader.stopThread();
				imageLoader.clearCache();
			}
		}
		super.onDestroy();
	}
}
