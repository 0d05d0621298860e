/*
 * Shows the details of one movie passed in the starting intent under the key MOVIE, with a
 * two-button toggle that switches between the synopsis and the show times. A placeholder separator
 * and image come from StyleManager first. A LazyImageLoader is then started with the movie's photo
 * URL and the image view. onCheckedChanged reads the synopsis and show-time views that onCreate
 * looks up in the movie branch.
 */
package com.ralrevex.westfield.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.model.Movie;
import com.ralrevex.westfield.ui.graphic.StyleManager;
import com.ralrevex.westfield.ui.tools.ToggleView;
import com.ralrevex.westfield.utils.LazyImageLoader;

public class DetailsMovieScreen extends Activity implements CompoundButton.OnCheckedChangeListener {
	
	private ToggleView toggleView;
	private Movie movie;
	private TextView textSynopsis, textShowTime;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_detail); 
        toggleView = (ToggleView) findViewById(R.id.layout_button_switch);
        toggleView.setLeftButton("Description", this);
        toggleView.setRightButton("Show Times", this);
        movie = (Movie) getIntent().getSerializableExtra("MOVIE");
        // default graphic settings 
        StyleManager selectors = new StyleManager(this);
        LinearLayout layoutSeparator = (LinearLayout) findViewById(R.id.layout_separator);
        layoutSeparator.setBackgroundDrawable(selectors.getMoviesSeparator());
        ImageView imageMovie = (ImageView) findViewById(R.id.imageMovies);
        // The placeholder is set before the movie check, so it stays when no movie extra is given.
        imageMovie.setImageDrawable(selectors.getMoviesNoImage());
        // init data 
        if(movie != null){
        	Title.setDefaultWindowTitle(this, movie.getTitle());
        	LazyImageLoader.Task task = new LazyImageLoader.Task(movie.getPhotoUrl(), imageMovie);
			LazyImageLoader imageLoader = new LazyImageLoader(task);
			imageLoader.start();
        	TextView textRating, textRuntime, textGenre, textAdvisory;
			textRating = (TextView) findViewById(R.id.text_rating);
			textRuntime = (TextView) findViewById(R.id.text_runtime);
			textGenre = (TextView) findViewById(R.id.text_genre);
			textAdvisory = (TextView) findViewById(R.id.text_advisory);
			textSynopsis = (TextView) findViewById(R.id.text_synopsis);
			textShowTime = (TextView) findViewById(R.id.text_show_times);
			// set value 
			textRating.setText(movie.getRating());
			textRuntime.setText(movie.getRunningTime());
			textGenre.setText(movie.getGenre());
			textAdvisory.setText(movie.getAdvisory());
			textSynopsis.setText(movie.getSynopsis());
			// Comma-separated times are put one per line, e.g. "10:00, 13:30" becomes "10:00" and
			// "13:30" on two lines.
			textShowTime.setText(movie.getShowtimes().replace(", ", "\n"));
			// Checked last, after textSynopsis and textShowTime are assigned, because
			// onCheckedChanged reads both when it handles this button.
			toggleView.getLeftButton().setChecked(true);
        }
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// update view 
		if(toggleView.getLeftButton().getId() == buttonView.getId() && isChecked){
			textSynopsis.setVisibility(View.VISIBLE);
			textShowTime.setVisibility(View.GONE);
		}else if(toggleView.getRightButton().getId()  == buttonView.getId() && isChecked){
			textSynopsis.setVisibility(View.GONE);
			textShowTime.setVisibility(View.VISIBLE);
		}
	}
}
