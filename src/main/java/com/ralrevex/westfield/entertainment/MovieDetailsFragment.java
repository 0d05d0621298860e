/*
 * Builds a movie detail page from the Movie that a caller puts in currentMovie before the fragment
 * is attached. onAttach and onCreateView both read currentMovie, and onResume reads it again.
 * onCreateView fills in the header, the poster and up to seven dated showtime rows. When the
 * ticket URI is long enough, each row opens a ticket web page for its date in the host activity.
 * onResume depends on views that onCreateView stored. It sets up the trailer player once, through
 * a posted runnable, and starts a slow looping pan of the poster. onPause pauses the trailer and
 * brings the faded poster and play button back; the row clicks also call it directly.
 */
package com.ralrevex.westfield.entertainment;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.helpers.AppIcon;
import com.ralrevex.westfield.helpers.BaseFragment;
import com.ralrevex.westfield.helpers.BaseRelativeLayout;
import com.ralrevex.westfield.helpers.CustomTextView;
import com.ralrevex.westfield.helpers.fenster.controller.SimpleMediaFensterPlayerController;
import com.ralrevex.westfield.helpers.fenster.view.FensterVideoView;
import com.ralrevex.westfield.main_app.AppLaunch;
import com.ralrevex.westfield.objects.Movie;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MovieDetailsFragment extends BaseFragment{
	private BaseRelativeLayout movieDetail;
	private AppIcon play_movie_btn;
	private CustomTextView movie_buy_tickets_lbl;
	/**
	 * Public so the caller can assign it before the fragment is added. onCreateView and onResume
	 * dereference it without a null check.
	 */
	public Movie currentMovie = null;
	private ImageView movie_image;
	private ScrollView  mainScrollView;

	/**
	 * Built on the first onResume, while it is still null. onResume and onDestroy both cancel it.
	 */
	private Animation translateAnimation = null;
    /**
     * Stays null until the posted runnable in onResume first runs. The runnable uses that null as
     * its signal to do the one-time player wiring.
     */
    private FensterVideoView trailer_view = null;
	/**
	 * The poster scroller that fades out while the trailer plays. mainScrollView is the page
	 * scroller that focusOnView moves.
	 */
	private ScrollView scrollView;
	private SimpleMediaFensterPlayerController playerController;
	
	/**
	 * Builds a path fragment from the title: "&" becomes "and", spaces become underscores, then
	 * everything is lowercased. For example, "Fast & Furious" becomes "/fast_and_furious". If
	 * currentMovie is not set yet, the field is left as it was.
	 */
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    if (currentMovie != null) {
	    	Tealium_Path_Extra  = "/"+currentMovie.getTitle().replace("&", "and").replace(" ", "_").toLowerCase();
	    }
	}
	
    @Override
    public void onDestroy(){
    	
    	// All cleanup shares one try, so an exception at any step skips the steps after it.
    	// super.onDestroy still runs.
    	try {
    		translateAnimation.cancel();
    		play_movie_btn.clearAnimation();
    		// Clears the poster drawable's callback and swaps in a transparent resource, then
    		// passes the root view to unbindDrawables.
    		movie_image.getDrawable().setCallback(null);
    		movie_image.setImageResource(R.drawable.transparent);
    		unbindDrawables(getView());
    	}catch(Exception e) {}
    	super.onDestroy();
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		/**
		 * Inflate the movie details page here...
		 */
		movieDetail = (BaseRelativeLayout) inflater.inflate(
				R.layout.entertainment_movie_detail_fragment, container, false);
		// Kept in a field because focusOnView scrolls it later.
		mainScrollView = (ScrollView) movieDetail.findViewById(R.id.main_scroll_view);
		movie_buy_tickets_lbl =  (CustomTextView) movieDetail.findViewById(R.id.movie_buy_tickets_lbl);
		CustomTextView nav_bar_title = (CustomTextView) movieDetail.findViewById(R.id.nav_bar_title);
		AppIcon icon =  (AppIcon) movieDetail.findViewById(R.id.nav_bar_logo);
		RelativeLayout logoContainer =  (RelativeLayout) movieDetail.findViewById(R.id.nav_bar_logo_container);
		
		// The nav bar shows the current center's name as text and hides the logo container.
		nav_bar_title.setVisibility(View.VISIBLE);
		logoContainer.setVisibility(View.GONE);
		nav_bar_title.setText(AppLaunch.currentCenter.getCenter_name());
		
		
		/**
		 * Set up details...
		 */
		CustomTextView movie_title = (CustomTextView) movieDetail.findViewById(R.id.movie_title);
		movie_title.setText(currentMovie.getTitle());
		
		CustomTextView next_show_time = (CustomTextView) movieDetail.findViewById(R.id.movie_next_showtime);
		
		// A missing next show time shows "N/A" instead of an empty label.
		if (currentMovie.getNextshowTime() == null) {
			next_show_time.setText("N/A");
		}else {
			next_show_time.setText(currentMovie.getNextshowTime());
		}
		
		CustomTextView	movie_description = (CustomTextView) movieDetail.findViewById(R.id.movie_description);
		movie_description.setText(currentMovie.getLongDescription());
		CustomTextView buy_tickets_btn = (CustomTextView) movieDetail.findViewById(R.id.movie_buy_tickets_btn);
		
		// The button needs a ticket URI longer than 5 characters. The row arrows and row clicks
		// below need one longer than 10. So a URI of 8 characters shows this button but leaves the
		// rows without arrows and not clickable. Tapping the button only scrolls to the showtimes
		// section.
		if (currentMovie.getTicketURI().length() > 5) {
			buy_tickets_btn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					focusOnView();
				}
			});
		}else {
			buy_tickets_btn.setVisibility(View.GONE);
		}
		
		CustomTextView movie_rating = (CustomTextView) movieDetail.findViewById(R.id.movie_rating);
		movie_rating.setText(currentMovie.getRated());
		
		CustomTextView movie_duration = (CustomTextView) movieDetail.findViewById(R.id.movie_duration);
		movie_duration.setText(currentMovie.getRunTime());
		
		CustomTextView movie_cast = (CustomTextView) movieDetail.findViewById(R.id.movie_cast);
		movie_cast.setText(currentMovie.getTopCast());

		movie_image = (ImageView) movieDetail.findViewById(R.id.movie_poster);
		try {
		
			// The poster URL carries the movie's root id and AppLaunch.CacheBreaker() as query
			// values. The image is resized to 320x480 and fitted with centerInside, so it is
			// scaled down without cropping. Both callbacks are empty, and any exception is
			// swallowed, so the page still renders without a poster.
			Picasso.with(mainWindowActivity).load("http://cdn.mall-app.example/v32/img/dynamic_imgs/movie_poster.jpg?a=mp&ri=" + currentMovie.getMovie_root_Id()+ "&cb=" + AppLaunch.CacheBreaker() ).resize(320, 480).centerInside().into(movie_image, new Callback() {
	                @Override public void onSuccess() { }
	                @Override public void onError() {  }
	            }
	       );
		} catch(Exception e) {}
		
		movie_image.setAdjustViewBounds(true);
		play_movie_btn =  (AppIcon) movieDetail.findViewById(R.id.movie_play_btn);
		
		// One arrow per showtime row. They are hidden together below when tickets can't be bought.
		AppIcon row1_arrow = (AppIcon) movieDetail.findViewById(R.id.row1_arrow);
		AppIcon row2_arrow = (AppIcon) movieDetail.findViewById(R.id.row2_arrow);
		AppIcon row3_arrow = (AppIcon) movieDetail.findViewById(R.id.row3_arrow);
		
		AppIcon row4_arrow = (AppIcon) movieDetail.findViewById(R.id.row4_arrow);
		AppIcon row5_arrow = (AppIcon) movieDetail.findViewById(R.id.row5_arrow);
		AppIcon row6_arrow = (AppIcon) movieDetail.findViewById(R.id.row6_arrow);
		AppIcon row7_arrow = (AppIcon) movieDetail.findViewById(R.id.row7_arrow);
		
		// If the ticket URI is null or shorter than 10 characters, all seven arrows go and the
		// label changes to "SHOWTIMES:". The rows then only show information.
		if (currentMovie.getTicketURI() == null || currentMovie.getTicketURI().length() < 10) {
			row1_arrow.setVisibility(View.GONE);
			row2_arrow.setVisibility(View.GONE);
			row3_arrow.setVisibility(View.GONE);
			row4_arrow.setVisibility(View.GONE);
			row5_arrow.setVisibility(View.GONE);
			row6_arrow.setVisibility(View.GONE);
			row7_arrow.setVisibility(View.GONE);
			
			movie_buy_tickets_lbl.setText("SHOWTIMES:");
		}
		
		// toDay parses the stored date strings in yyyy-MM-dd form. dt1 gives the short weekday
		// name and dt2 gives the month abbreviation and day. The output depends on the device's
		// default locale.
		SimpleDateFormat toDay   = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat dt1     = new SimpleDateFormat("EE");
		SimpleDateFormat dt2     = new SimpleDateFormat("MMM dd"); 
			
		// Every row starts visible. Each one is hidden when its date is missing or 2 characters or
		// shorter, or when anything in its block throws.
		LinearLayout row1 = (LinearLayout) movieDetail.findViewById(R.id.movie_row1);
		LinearLayout row2 = (LinearLayout) movieDetail.findViewById(R.id.movie_row2);
		LinearLayout row3 = (LinearLayout) movieDetail.findViewById(R.id.movie_row3);
		LinearLayout row4 = (LinearLayout) movieDetail.findViewById(R.id.movie_row4);
		LinearLayout row5 = (LinearLayout) movieDetail.findViewById(R.id.movie_row5);
		LinearLayout row6 = (LinearLayout) movieDetail.findViewById(R.id.movie_row6);
		LinearLayout row7 = (LinearLayout) movieDetail.findViewById(R.id.movie_row7);
		
						
			if ( currentMovie.getDate_1() != null && currentMovie.getDate_1().length() > 2) {
				CustomTextView movie_day_of_the_week1 = (CustomTextView) movieDetail.findViewById(R.id.movie_day_of_the_week1);
				CustomTextView movie_date1 =  (CustomTextView) movieDetail.findViewById(R.id.movie_date1);
				CustomTextView movies_showtimes1 = (CustomTextView) movieDetail.findViewById(R.id.movie_showtimes1);
				
				try {
					Date date1 = toDay.parse(currentMovie.getDate_1());
					movie_day_of_the_week1.setText(dt1.format(date1));
					movie_date1.setText(dt2.format(date1));
					
					// A date equal to AppLaunch.TodaysDate(), ignoring case, replaces the weekday
					// with "TODAY" in larger light-gray text.
					if (currentMovie.getDate_1().equalsIgnoreCase(AppLaunch.TodaysDate())) {
						movie_day_of_the_week1.setText("TODAY");
						movie_day_of_the_week1.setTextSize(23);
						movie_day_of_the_week1.setTextColor(Color.LTGRAY);
					}
					String[] shows =  currentMovie.getTimes_1().split(",");
					String FinalShows = "";
					
					//Check if there are any shows left for today...
						Calendar c = Calendar.getInstance();
						// The clock time as an HHmm integer: 14:05 gives "1405" and then 1405.
						// Show times are compared in the same form after removing the colon, so
						// "19:30" becomes 1930 and is kept because 1930 > 1405.
						int CurrentTime = Integer.parseInt(String.format("%02d%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
						
						// Only row 1 drops past shows, and only when its date is today. Every
						// other day, and rows 2 to 7, list all times.
						for (int i=0; i < shows.length; i++) {
							// A piece that is not all digits once the colon is removed, such as
							// one with a space after a comma, throws NumberFormatException. The
							// catch then hides the whole row.
							int parsedTime = Integer.parseInt(shows[i].replace(":", ""));
							if (currentMovie.getDate_1().equalsIgnoreCase(AppLaunch.TodaysDate())) {
								if (parsedTime > CurrentTime ) {
									if ( i < shows.length-1) {
										FinalShows += AppLaunch.Convert24to12(shows[i]) + ", ";
									}else {
										FinalShows += AppLaunch.Convert24to12(shows[i]);
									}
								}
							}else {
								if ( i < shows.length-1) {
									FinalShows += AppLaunch.Convert24to12(shows[i]) + ", ";
								}else {
									FinalShows += AppLaunch.Convert24to12(shows[i]);
								}
							}
						}
					
					movies_showtimes1.setText(FinalShows);
					
					// Row clicks use a threshold of 10 characters, matching the arrow check above.
					if (currentMovie.getTicketURI().length() > 10 ) {
						row1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// onPause runs first so the trailer is paused before leaving. The
								// [DATE] token in the ticket URI becomes this row's date string.
								// The title bar text becomes the center name plus the formatted
								// date. Then module 200 is loaded on the host activity.
								onPause();
								mainWindowActivity.webViewUrl =  currentMovie.getTicketURI().replace("[DATE]", currentMovie.getDate_1());
								mainWindowActivity.url_bar_text = AppLaunch.currentCenter.getCenter_name() + " | " + AppLaunch.StdDateFormat(currentMovie.getDate_1());
								mainWindowActivity.description_bar_text = currentMovie.getTitle();
								mainWindowActivity.loadModule(200, false, false);
							}
						});
					}
				} catch(Exception e) {
					row1.setVisibility(View.GONE);
				}
				
			}else {
				row1.setVisibility(View.GONE);
			}
			
			if ( currentMovie.getDate_2() != null && currentMovie.getDate_2().length() > 2) {
				CustomTextView movie_day_of_the_week2 = (CustomTextView) movieDetail.findViewById(R.id.movie_day_of_the_week2);
				CustomTextView movie_date2 =  (CustomTextView) movieDetail.findViewById(R.id.movie_date2);
				CustomTextView movies_showtimes2 = (CustomTextView) movieDetail.findViewById(R.id.movie_showtimes2);
				
				try {
					Date date2 = toDay.parse(currentMovie.getDate_2());
					movie_day_of_the_week2.setText(dt1.format(date2));
					movie_date2.setText(dt2.format(date2));
					
					if (currentMovie.getDate_2().equalsIgnoreCase(AppLaunch.TodaysDate())) {
						movie_day_of_the_week2.setText("TODAY");
						movie_day_of_the_week2.setTextSize(23);
						movie_day_of_the_week2.setTextColor(Color.LTGRAY);
					}
	
					// Only row 2 checks for a null times string. If it is null, the row keeps its
					// date labels but shows no times and gets no click. In rows 3 to 7, a null
					// times string throws and the catch hides the row.
					if (currentMovie.getTimes_2() != null) {
						String[] shows =  currentMovie.getTimes_2().split(",");
						String FinalShows = "";
						
						for (int i=0; i < shows.length; i++) {
							if ( i < shows.length-1) {
								FinalShows += AppLaunch.Convert24to12(shows[i]) + ", ";
							}else {
								FinalShows += AppLaunch.Convert24to12(shows[i]);
							}
						}
						
						movies_showtimes2.setText(FinalShows);
						
						if (currentMovie.getTicketURI().length() > 10 ) {
							row2.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									onPause();
									mainWindowActivity.webViewUrl =  currentMovie.getTicketURI().replace("[DATE]", currentMovie.getDate_2());
									mainWindowActivity.url_bar_text = AppLaunch.currentCenter.getCenter_name() + " | " + AppLaunch.StdDateFormat(currentMovie.getDate_2());
									mainWindowActivity.description_bar_text = currentMovie.getTitle();
									mainWindowActivity.loadModule(200, false, false);
								}
							});
						}
					}
				} catch(Exception e) {
					row2.setVisibility(View.GONE);
				}
			}else {
				row2.setVisibility(View.GONE);
			}
			
			if (currentMovie.getDate_3() != null && currentMovie.getDate_3().length() > 2) {
				CustomTextView movie_day_of_the_week3 = (CustomTextView) movieDetail.findViewById(R.id.movie_day_of_the_week3);
				CustomTextView movie_date3 =  (CustomTextView) movieDetail.findViewById(R.id.movie_date3);
				CustomTextView movies_showtimes3 = (CustomTextView) movieDetail.findViewById(R.id.movie_showtimes3);
				
				try {
					Date date3 = toDay.parse(currentMovie.getDate_3());
					movie_day_of_the_week3.setText(dt1.format(date3));
					movie_date3.setText(dt2.format(date3));
					
					if (currentMovie.getDate_3().equalsIgnoreCase(AppLaunch.TodaysDate())) {
						movie_day_of_the_week3.setText("TODAY");
						movie_day_of_the_week3.setTextSize(23);
						movie_day_of_the_week3.setTextColor(Color.LTGRAY);
					}
					
					String[] shows =  currentMovie.getTimes_3().split(",");
					String FinalShows = "";
					
					for (int i=0; i < shows.length; i++) {
						if ( i < shows.length-1) {
							FinalShows += AppLaunch.Convert24to12(shows[i]) + ", ";
						}else {
							FinalShows += AppLaunch.Convert24to12(shows[i]);
						}
					}
					
					movies_showtimes3.setText(FinalShows);
					
					if (currentMovie.getTicketURI().length() > 10 ) {
						row3.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								onPause();
								mainWindowActivity.webViewUrl =  currentMovie.getTicketURI().replace("[DATE]", currentMovie.getDate_3());
								mainWindowActivity.url_bar_text = AppLaunch.currentCenter.getCenter_name() + " | " + AppLaunch.StdDateFormat(currentMovie.getDate_3());
								mainWindowActivity.description_bar_text = currentMovie.getTitle();
								mainWindowActivity.loadModule(200, false, false);
							}
						});
					}
				} catch(Exception e) {
					row3.setVisibility(View.GONE);
				}
			}else {
				row3.setVisibility(View.GONE);
			}
			
			if (currentMovie.getDate_4() != null && currentMovie.getDate_4().length() > 2) {
				CustomTextView movie_day_of_the_week4 = (CustomTextView) movieDetail.findViewById(R.id.movie_day_of_the_week4);
				CustomTextView movie_date4 =  (CustomTextView) movieDetail.findViewById(R.id.movie_date4);
				CustomTextView movies_showtimes4 = (CustomTextView) movieDetail.findViewById(R.id.movie_showtimes4);
				
				try{
					Date date4 = toDay.parse(currentMovie.getDate_4());
					movie_day_of_the_week4.setText(dt1.format(date4));
					movie_date4.setText(dt2.format(date4));
					
					if (currentMovie.getDate_4().equalsIgnoreCase(AppLaunch.TodaysDate())) {
						movie_day_of_the_week4.setText("TODAY");
						movie_day_of_the_week4.setTextSize(23);
						movie_day_of_the_week4.setTextColor(Color.LTGRAY);
					}
					
					String[] shows =  currentMovie.getTimes_4().split(",");
					String FinalShows = "";
					
					for (int i=0; i < shows.length; i++) {
						if ( i < shows.length-1) {
							FinalShows += AppLaunch.Convert24to12(shows[i]) + ", ";
						}else {
							FinalShows += AppLaunch.Convert24to12(shows[i]);
						}
					}
					
					movies_showtimes4.setText(FinalShows);
					
					if (currentMovie.getTicketURI().length() > 10 ) {
						row4.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								onPause();
								mainWindowActivity.webViewUrl =  currentMovie.getTicketURI().replace("[DATE]", currentMovie.getDate_4());
								mainWindowActivity.url_bar_text = AppLaunch.currentCenter.getCenter_name() + " | " + AppLaunch.StdDateFormat(currentMovie.getDate_4());
								mainWindowActivity.description_bar_text = currentMovie.getTitle();
								mainWindowActivity.loadModule(200, false, false);
							}
						});
					}
				}catch (Exception e) {
					row4.setVisibility(View.GONE);
				}
			}else {
				row4.setVisibility(View.GONE);
			}
			
			if (currentMovie.getDate_5() != null && currentMovie.getDate_5().length() > 2) {
				CustomTextView movie_day_of_the_week5 = (CustomTextView) movieDetail.findViewById(R.id.movie_day_of_the_week5);
				CustomTextView movie_date5 =  (CustomTextView) movieDetail.findViewById(R.id.movie_date5);
				CustomTextView movies_showtimes5 = (CustomTextView) movieDetail.findViewById(R.id.movie_showtimes5);
				
				try {
					Date date5 = toDay.parse(currentMovie.getDate_5());
					movie_day_of_the_week5.setText(dt1.format(date5));
					movie_date5.setText(dt2.format(date5));
					
					if (currentMovie.getDate_5().equalsIgnoreCase(AppLaunch.TodaysDate())) {
						movie_day_of_the_week5.setText("TODAY");
						// Row 5 uses text size 24 for "TODAY", where the other rows use 23.
						movie_day_of_the_week5.setTextSize(24);
						movie_day_of_the_week5.setTextColor(Color.LTGRAY);
					}
					
					String[] shows =  currentMovie.getTimes_5().split(",");
					String FinalShows = "";
					
					for (int i=0; i < shows.length; i++) {
						if ( i < shows.length-1) {
							FinalShows += AppLaunch.Convert24to12(shows[i]) + ", ";
						}else {
							FinalShows += AppLaunch.Convert24to12(shows[i]);
						}
					}
					
					movies_showtimes5.setText(FinalShows);
					
					if (currentMovie.getTicketURI().length() > 10 ) {
						row5.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								onPause();
								mainWindowActivity.webViewUrl =  currentMovie.getTicketURI().replace("[DATE]", currentMovie.getDate_5());
								mainWindowActivity.url_bar_text = AppLaunch.currentCenter.getCenter_name() + " | " + AppLaunch.StdDateFormat(currentMovie.getDate_5());
								mainWindowActivity.description_bar_text = currentMovie.getTitle();
								mainWindowActivity.loadModule(200, false, false);
							}
						});
					}
				} catch(Exception ex) {
					// Only row 5 logs the exception before hiding itself.
					AppLaunch.Logger("ERORR", "--ERROR5 : " + ex.toString());
					row5.setVisibility(View.GONE);
				}
			}else {
				row5.setVisibility(View.GONE);
			}
			
			if (currentMovie.getDate_6() != null && currentMovie.getDate_6().length() > 2) {
				CustomTextView movie_day_of_the_week6 = (CustomTextView) movieDetail.findViewById(R.id.movie_day_of_the_week6);
				CustomTextView movie_date6 =  (CustomTextView) movieDetail.findViewById(R.id.movie_date6);
				CustomTextView movies_showtimes6 = (CustomTextView) movieDetail.findViewById(R.id.movie_showtimes6);
				
				try {
					Date date6 = toDay.parse(currentMovie.getDate_6());
					movie_day_of_the_week6.setText(dt1.format(date6));
					movie_date6.setText(dt2.format(date6));
					
					if (currentMovie.getDate_6().equalsIgnoreCase(AppLaunch.TodaysDate())) {
						movie_day_of_the_week6.setText("TODAY");
						movie_day_of_the_week6.setTextSize(23);
						movie_day_of_the_week6.setTextColor(Color.LTGRAY);
					}
					
					String[] shows =  currentMovie.getTimes_6().split(",");
					String FinalShows = "";
					
					for (int i=0; i < shows.length; i++) {
						if ( i < shows.length-1) {
							FinalShows += AppLaunch.Convert24to12(shows[i]) + ", ";
						}else {
							FinalShows += AppLaunch.Convert24to12(shows[i]);
						}
					}
					
					movies_showtimes6.setText(FinalShows);
					
					if (currentMovie.getTicketURI().length() > 10 ) {
						row6.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								onPause();
								mainWindowActivity.webViewUrl =  currentMovie.getTicketURI().replace("[DATE]", currentMovie.getDate_6());
								mainWindowActivity.url_bar_text = AppLaunch.currentCenter.getCenter_name() + " | " + AppLaunch.StdDateFormat(currentMovie.getDate_6());
								mainWindowActivity.description_bar_text = currentMovie.getTitle();
								mainWindowActivity.loadModule(200, false, false);
							}
						});
					}
				} catch(Exception e) {
					row6.setVisibility(View.GONE);
				}
				
			}else {
				row6.setVisibility(View.GONE);
			}
			
			if (currentMovie.getDate_7() != null && currentMovie.getDate_7().length() > 2) {
				CustomTextView movie_day_of_the_week7 = (CustomTextView) movieDetail.findViewById(R.id.movie_day_of_the_week7);
				CustomTextView movie_date7 =  (CustomTextView) movieDetail.findViewById(R.id.movie_date7);
				CustomTextView movies_showtimes7 = (CustomTextView) movieDetail.findViewById(R.id.movie_showtimes7);
				
				try {
					Date date6 = toDay.parse(currentMovie.getDate_7());
					movie_day_of_the_week7.setText(dt1.format(date6));
					movie_date7.setText(dt2.format(date6));
					
					if (currentMovie.getDate_7().equalsIgnoreCase(AppLaunch.TodaysDate())) {
						movie_day_of_the_week7.setText("TODAY");
						movie_day_of_the_week7.setTextSize(23);
						movie_day_of_the_week7.setTextColor(Color.LTGRAY);
					}
					
					String[] shows =  currentMovie.getTimes_7().split(",");
					String FinalShows = "";
					
					for (int i=0; i < shows.length; i++) {
						if ( i < shows.length-1) {
							FinalShows += AppLaunch.Convert24to12(shows[i]) + ", ";
						}else {
							FinalShows += AppLaunch.Convert24to12(shows[i]);
						}
					}
					
					movies_showtimes7.setText(FinalShows);
					
					if (currentMovie.getTicketURI().length() > 10 ) {
						row7.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								onPause();
								mainWindowActivity.webViewUrl =  currentMovie.getTicketURI().replace("[DATE]", currentMovie.getDate_7());
								mainWindowActivity.url_bar_text = AppLaunch.currentCenter.getCenter_name() + " | " + AppLaunch.StdDateFormat(currentMovie.getDate_7());
								mainWindowActivity.description_bar_text = currentMovie.getTitle();
								mainWindowActivity.loadModule(200, false, false);
							}
						});
					}
				}catch(Exception e) {
					row7.setVisibility(View.GONE);
				}
				
			}else {
				row7.setVisibility(View.GONE);
			}
			
		
		return movieDetail;
	}
	
	/**
	 * Expects onCreateView to have run, because movie_image and play_movie_btn come from it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		movie_image.clearAnimation();
		
		if (translateAnimation != null) {
			translateAnimation.cancel();
		}
		
		// Posted to movieDetail so it runs on the UI thread after the current frame's work, once
		// the view hierarchy is in place.
		Runnable anAction = new Runnable() {
			public void run() {
				// The player is wired only once. Later resumes skip straight to the play-button
				// pulse below.
				if (trailer_view == null){
					
					trailer_view = (FensterVideoView) movieDetail.findViewById(R.id.movie_trailer);
					FrameLayout movie_trailer_conainer = (FrameLayout) movieDetail.findViewById(R.id.movie_trailer_container);
					
					movie_trailer_conainer.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (trailer_view.isPlaying()) {
								trailer_view.pause();
							}else {
								trailer_view.start();
							}
						}
					});
					
				    scrollView = (ScrollView) movieDetail.findViewById(R.id.movie_poster_scroller);
					trailer_view.setVideo(currentMovie.getTrailer_url(), 0);
					
					// When the trailer finishes, the button's scale goes back to 1 and the poster
					// scroller and button fade back in. This mirrors what onPause does.
					trailer_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							play_movie_btn.setScaleX(1.0f);
							play_movie_btn.setScaleY(1.0f);
							scrollView.animate().alpha(1.0f).setDuration(1000);
							play_movie_btn.animate().alpha(1.0f).setDuration(600);
						}
					});
					
					// This check uses more than 10 characters, while the posting check below uses
					// more than 5. A trailer URL of 6 to 10 characters still posts this runnable,
					// but the button and video are hidden here.
					if (currentMovie.getTrailer_url() == null || currentMovie.getTrailer_url().length() <= 10) {
						play_movie_btn.setVisibility(View.GONE);
						trailer_view.setVisibility(View.GONE);
					}
				
				}
				
				if (currentMovie.getTrailer_url() != null && currentMovie.getTrailer_url().length() > 10) {
					play_movie_btn.setScaleX(1.0f);
					play_movie_btn.setScaleY(1.0f);
					// The pulse grows the button to 1.28x over 800 ms after a 500 ms delay, with a
					// mild overshoot. It ends by bouncing back to 1.0 over 400 ms.
					play_movie_btn.animate().scaleX(1.28f).scaleY(1.28f).setDuration(800).setStartDelay(500).setInterpolator(new OvershootInterpolator(0.5f)).
						setListener( new Animator.AnimatorListener() {
						    @Override public void onAnimationStart(Animator animation) {}
						    @Override public void onAnimationEnd(Animator animation) { 
						    	play_movie_btn.clearAnimation();
								animation.removeAllListeners();
								// ViewPropertyAnimator keeps its listener for later animations.
								// Without setListener(null), the bounce-back would end by calling
								// onAnimationEnd again and the pulse would repeat.
								play_movie_btn.animate().setListener(null).scaleX(1.0f).scaleY(1.0f).setStartDelay(50).setDuration(400).setInterpolator(new BounceInterpolator()).start();
						    }
						    
						    @Override public void onAnimationCancel(Animator animation) {}
						    @Override public void onAnimationRepeat(Animator animation) {}
						}).start();
				
					// The tap fades the poster scroller out over 500 ms and the button over 400
					// ms, then toggles playback. Tapping the container does the same toggle
					// without the fades.
					play_movie_btn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							scrollView.animate().alpha(0.0f).setDuration(500);
							play_movie_btn.animate().alpha(0.0f).setDuration(400).scaleX(1.0f).scaleY(1.0f).start();
							
							if (trailer_view.isPlaying()) {
								trailer_view.pause();
							}else {
								trailer_view.start();
							}
						}
					});
				}
			}
		};

		// With no trailer URL, or one of 5 characters or fewer, the runnable is never posted, so
		// trailer_view stays null.
		if (currentMovie.getTrailer_url() != null && currentMovie.getTrailer_url().length() > 5) {
			movieDetail.post(anAction);
		}else {
			play_movie_btn.setVisibility(View.GONE);
		}
		
		try {
			if (translateAnimation  == null) {
				// Moves the poster vertically from 0 to convertPixelsToDp(-480). It lasts 50
				// seconds per pass and repeats forever in reverse, so the poster pans up for 50 s
				// and back down for 50 s at a steady speed.
				translateAnimation =  new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, AppLaunch.convertPixelsToDp(-480, mainWindowActivity));
				translateAnimation.setDuration(50000);
				translateAnimation.setStartTime(600);
				translateAnimation.setRepeatCount(Animation.INFINITE);
				translateAnimation.setFillEnabled(false);
				translateAnimation.setRepeatMode(Animation.REVERSE);
				translateAnimation.setInterpolator(new LinearInterpolator());
				movie_image.startAnimation(translateAnimation);
			}
		
		}catch (Exception e) {
			AppLaunch.Logger("EXCPTION", "E: " + e.getMessage());
		}
	}
	
	/**
	 * Each step has its own try, so a failure while pausing doesn't stop the poster and button
	 * from being restored. It is also called directly from row clicks before leaving the page.
	 */
	@Override
	public void onPause() {
		super.onPause();
		
		try {
			if (trailer_view != null && trailer_view.isPlaying()) {
				trailer_view.pause();
			}
		}catch(Exception e) {}
		
		try {
			// scrollView is set only by the trailer runnable, so the restore runs only after that
			// setup.
			if (scrollView != null && play_movie_btn != null) {
				play_movie_btn.setScaleX(1.0f);
				play_movie_btn.setScaleY(1.0f);
				scrollView.animate().alpha(1.0f).setDuration(1000);
				play_movie_btn.animate().alpha(1.0f).setDuration(600);
			}
		}catch (Exception e) {}
	}

    // Scrolls the page so the showtimes section is in view.
    private void focusOnView(){
    	 
    	 // Posting puts the scroll on the next pass of the handler's looper instead of running it
    	 // inside the click. The target is 50 pixels above the tickets label: a label top of 900
    	 // scrolls to 850.
    	 new Handler().post(new Runnable() {
             @Override
             public void run() {
                 mainScrollView.smoothScrollTo(0, movie_buy_tickets_lbl.getTop()-50);
             }
         });
    }
}
