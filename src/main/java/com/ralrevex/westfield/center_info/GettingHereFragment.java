/*
 * Builds the screen that shows how to reach the current center: the center photo, its address,
 * today's hours, and, when the user's location is known, a driving route on a map with distance
 * and duration. Setting up the map and requesting directions happen in a runnable posted 650 ms
 * after the view is created. The response listener draws the route, calls fixZoom to fit both
 * endpoints, animates the photo out and the directions in, and points the "view in Google Maps"
 * link at a route. The fields map, mapView, gd and the two markers are shared between that
 * runnable, fixZoom and the lifecycle methods, which forward resume, pause and destroy to the
 * MapView and detach the directions listener.
 */
package com.ralrevex.westfield.center_info;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ralrevex.westfield.R;
import com.ralrevex.westfield.center_info.directions.GoogleDirection;
import com.ralrevex.westfield.helpers.AsyncImage;
import com.ralrevex.westfield.helpers.BaseFragment;
import com.ralrevex.westfield.helpers.BaseLinearLayout;
import com.ralrevex.westfield.helpers.CustomTextView;
import com.ralrevex.westfield.main_app.AppLaunch;

import org.w3c.dom.Document;

public class GettingHereFragment extends BaseFragment {
	private BaseLinearLayout gettingHere;
	private ImageView center_image;
	private MapView mapView;
	private GoogleMap map;
	private GoogleDirection gd;
	private Document mDoc;
	private Marker first_marker, final_marker;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		gettingHere = (BaseLinearLayout) inflater.inflate(R.layout.center_info_getting_here_fragment, container, false);
		center_image = (ImageView) gettingHere.findViewById(R.id.center_photo);
		center_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A recycled bitmap cannot be drawn, so the cached photo is used only while it is still
		// live; otherwise it is fetched asynchronously from the photo URL, and if both are null
		// the layout's default image stays.
		if (AppLaunch.currentCenter.getPhotoBitmap() != null && !AppLaunch.currentCenter.getPhotoBitmap().isRecycled()) {
			center_image.setImageBitmap(AppLaunch.currentCenter.getPhotoBitmap());
		} else if (AppLaunch.currentCenter.getPhoto() != null) {
			AsyncImage _task = new AsyncImage(center_image);
			_task.execute(AppLaunch.currentCenter.getPhoto());
		}
		CustomTextView nav_bar_title = (CustomTextView) gettingHere.findViewById(R.id.nav_bar_title);
		RelativeLayout logoContainer = (RelativeLayout) gettingHere.findViewById(R.id.nav_bar_logo_container);
		logoContainer.setVisibility(RelativeLayout.GONE);
		nav_bar_title.setVisibility(CustomTextView.VISIBLE);
		nav_bar_title.setText("Getting Here");
		// For example, city "Springfield", state "IL" and zip "62701" give "Springfield, IL
		// 62701", which is shown uppercased.
		final String address2 = AppLaunch.currentCenter.getCity() + ", "
				+ AppLaunch.currentCenter.getState() + " "
				+ AppLaunch.currentCenter.getZip();
		
		String hours = "Open Today " + AppLaunch.currentCenter.getToday_opening_time() + " to " + AppLaunch.currentCenter.getToday_closing_time();
		
		// The times are shown exactly as stored, e.g. "Open Today 10:00 to 21:00"; an opening and
		// closing time of "00:00" together mean the center is closed today.
		if (AppLaunch.currentCenter != null
				&& AppLaunch.currentCenter.getToday_opening_time().equalsIgnoreCase("00:00")
				&& AppLaunch.currentCenter.getToday_closing_time().equalsIgnoreCase("00:00")) {
			hours = "Closed Today";
		}
		
		CustomTextView address1_lbl = (CustomTextView) gettingHere.findViewById(R.id.center_address1);
		address1_lbl.setText(AppLaunch.currentCenter.getStreet_address().toUpperCase());
		CustomTextView address2_lbl = (CustomTextView) gettingHere.findViewById(R.id.center_address2);
		address2_lbl.setText(address2.toUpperCase());
		CustomTextView hours_lbl = (CustomTextView) gettingHere.findViewById(R.id.center_hours);
		hours_lbl.setText(hours);
		final CustomTextView viewInGooMaps = (CustomTextView) gettingHere.findViewById(R.id.view_in_google_maps);
		final CustomTextView getting_here_wait = (CustomTextView) gettingHere.findViewById(R.id.getting_here_wait);
		// Directions need a start point, so without a user location the else branch shows a
		// message and a destination-only link instead.
		if (AppLaunch.currentUserLocation != null) {
			Handler h = new Handler();
			// The Handler is bound to the looper of the thread running onCreateView, so the
			// runnable runs there 650 ms later, after the view has been returned.
			h.postDelayed(new Runnable() {
				@Override
				public void run() {
					// A result of 0 means Play Services is available. mapView is first assigned
					// further down, so on this path it is usually still null, and only the message
					// changes; no click listener is set for the maps link here.
					int val = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mainWindowActivity);
					if (val != 0) {
						if (mapView != null)
							mapView.setVisibility(8);
						getting_here_wait.setText("Unable to obtain directions");
						getting_here_wait.setTextColor(0xffed3024);
						return;
					}
					final CustomTextView directions_miles = (CustomTextView) gettingHere.findViewById(R.id.directions_miles);
					final CustomTextView directions_duration = (CustomTextView) gettingHere.findViewById(R.id.directions_durations);
					final View directions_line = gettingHere.findViewById(R.id.directions_line);
					// The directions line and container start fully transparent and are faded in
					// only after an OK response.
					directions_line.setAlpha(0f);
					final LinearLayout directions_container = (LinearLayout) gettingHere.findViewById(R.id.directions_container);
					directions_container.setAlpha(0f);
					mapView = (MapView) gettingHere.findViewById(R.id.mapView);
					// While a touch on the map is in progress, swiping in the main window is
					// locked and the event is consumed; on release the lock is lifted and the
					// event is passed on.
					mapView.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_UP) {
								mainWindowActivity.lockSwipe(false);
								return false;
							} else {
								mainWindowActivity.lockSwipe(true);
								return true;
							}
						}
					});
					// The MapView is created here, outside the fragment's own onCreate and
					// onResume, so its lifecycle calls are forwarded by hand; later resumes go
					// through onResume below.
					mapView.onCreate(null);
					mapView.onResume();
					// If getMap returns null, the first call on map below throws, and the catch
					// block shows the error state.
					map = mapView.getMap();
					try {
						map.getUiSettings().setMyLocationButtonEnabled(false);
						map.setMyLocationEnabled(false);
						map.setBuildingsEnabled(false);
						map.getUiSettings().setCompassEnabled(false);
						map.setIndoorEnabled(false);
						// Gestures stay off until fixZoom turns them back on after the route has
						// arrived.
						map.getUiSettings().setAllGesturesEnabled(false);
						MapsInitializer.initialize(mainWindowActivity);
						final LatLng start = new LatLng(
								AppLaunch.currentUserLocation.getLatitude(),
								AppLaunch.currentUserLocation.getLongitude());
						final LatLng end = new LatLng(
								AppLaunch.currentCenter.getLat(),
								AppLaunch.currentCenter.getLon());
						// Both markers are added fully transparent; fixZoom makes them visible
						// 1900 ms after it starts the camera animation.
						final_marker = map.addMarker(new MarkerOptions()
								.position(end).alpha(0f)
								.title("WESTFIELD " + AppLaunch.currentCenter.getCenter_name())
								.snippet(AppLaunch.currentCenter.getStreet_address())
								.icon(BitmapDescriptorFactory
										.defaultMarker(BitmapDescriptorFactory.HUE_RED))
								.flat(true));
						first_marker = map.addMarker(new MarkerOptions().position(
								start)
								.alpha(0f)
								.title("Current Location")
								.icon(BitmapDescriptorFactory
										.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE)));
						// gd is assigned only after both markers exist, so a non-null gd in
						// onStart means fixZoom will find the markers set.
						gd = new GoogleDirection(mainWindowActivity);
						gd.setLogging(false);
						// The route always uses the "driving" mode, from the user's position to
						// the center's coordinates.
						gd.request(start, end, "driving");
						gd.setOnDirectionResponseListener(new GoogleDirection.OnDirectionResponseListener() {
							public void onResponse(String status, Document doc,
									GoogleDirection gd) {
								AppLaunch.Logger("LOGGER", status);
								if (status.equalsIgnoreCase("OK")) {
									// fixZoom reads the endpoints from AppLaunch and the size from
									// mapView, not from the response document.
									fixZoom();
									mDoc = doc;
									// The route line is built from the response document; a
									// second, fully visible orange marker is then placed at the
									// start.
									map.addPolyline(gd.getPolyline(doc, 14, Color.RED));
									map.addMarker(new MarkerOptions().position(start)
											.icon(BitmapDescriptorFactory
													.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE)));
									// fade out the center photo and the wait message, fade in the directions
									center_image.animate().alpha(0f).rotationBy(-45)
											.scaleY(2.5f).scaleX(2.5f)
											.setDuration(750);
									// The photo grows and rotates one way while the wait message
									// shrinks and rotates the other, both over 750 ms.
									getting_here_wait.animate().alpha(0f)
											.rotationBy(45).scaleY(0.5f)
											.scaleX(0.5f).setDuration(750);
									// The directions fade in with short start delays, so they
									// appear after the other two animations have begun.
									directions_line.animate().alpha(1f)
											.setDuration(2200).setStartDelay(400);
									directions_container.animate().alpha(1f)
											.setDuration(1200).setStartDelay(300);
									// Only the unit text is rewritten, e.g. "12.3 mi" becomes
									// "12.3 MILES" and "25 mins" becomes "25 MINUTES".
									directions_miles.setText(gd.getTotalDistanceText(mDoc).replace("mi", "MILES"));
									directions_duration.setText(gd.getTotalDurationText(mDoc).replace("mins", "MINUTES"));
									// saddr and daddr give the external maps app a full route; the
									// coordinates are read from AppLaunch when the link is tapped,
									// not when the request was made.
									viewInGooMaps.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(
													android.content.Intent.ACTION_VIEW,
													Uri.parse("http://maps.google.com/maps?saddr="
															+ AppLaunch.currentUserLocation.getLatitude()
															+ ","
															+ AppLaunch.currentUserLocation.getLongitude()
															+ "&daddr="
															+ AppLaunch.currentCenter.getLat()
															+ ","
															+ AppLaunch.currentCenter.getLon()));
											startActivity(intent);
										}
									});
								} else {
									// A status other than OK keeps the map without a route and
									// makes the link open only the center as the destination.
									getting_here_wait.setText("Unable to obtain directions");
									getting_here_wait.setTextColor(0xffed3024);
									viewInGooMaps.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(
													android.content.Intent.ACTION_VIEW,
													Uri.parse("http://maps.google.com/maps?daddr="
															+ AppLaunch.currentCenter.getLat()
															+ ","
															+ AppLaunch.currentCenter.getLon()));
											startActivity(intent);
										}
									});
								}
							}
						});
					} catch (Exception e) {
						// Any exception raised while setting up the map, markers or request ends
						// here, including the one caused by a null map; the directions stay
						// hidden.
						getting_here_wait.setText("Unable to obtain directions");
						getting_here_wait.setTextColor(0xffed3024);
						directions_container.setAlpha(0f);
						directions_line.setAlpha(0f);
						viewInGooMaps.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										android.content.Intent.ACTION_VIEW,
										Uri.parse("http://maps.google.com/maps?daddr="
												+ AppLaunch.currentCenter.getLat()
												+ ","
												+ AppLaunch.currentCenter.getLon()));
								startActivity(intent);
							}
						});
					}
				}
			}, 650);
		} else {
			// The message is shown in the same red as the error states.
			getting_here_wait.setText("Current location unknown \n\nPlease ensure location services is turned on.");
			getting_here_wait.setTextColor(0xffed3024);
			viewInGooMaps.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
							Uri.parse("http://maps.google.com/maps?daddr="
									+ AppLaunch.currentCenter.getLat() + ","
									+ AppLaunch.currentCenter.getLon()));
					startActivity(intent);
				}
			});
		}
		// The map and directions work is still pending in the posted runnable when the view is
		// returned.
		return gettingHere;
	}

	/**
	 * Fits the camera to a box holding the center and the user, turns gestures back on, and 1900
	 * ms later makes both markers visible and opens the center's info window. It does nothing
	 * while map or mapView is null, and exceptions inside the try are ignored.
	 */
	private void fixZoom() {
		if (map != null && mapView != null) {
			try {
				LatLngBounds.Builder bc = new LatLngBounds.Builder();
				bc.include(new LatLng(AppLaunch.currentCenter.getLat(),
						AppLaunch.currentCenter.getLon()));
				bc.include(new LatLng(
						AppLaunch.currentUserLocation.getLatitude(),
						AppLaunch.currentUserLocation.getLongitude()));
				// This overload takes the map's width and height explicitly, and 120 is the
				// padding in pixels kept between the two points and the edges.
				map.animateCamera(CameraUpdateFactory.newLatLngBounds(
						bc.build(), mapView.getWidth(), mapView.getHeight(),
						120));
				map.getUiSettings().setAllGesturesEnabled(true);
				
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						first_marker.setAlpha(1f);
						final_marker.setAlpha(1f);
						final_marker.showInfoWindow();
					}
				}, 1900);
				
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// A non-null gd means directions were requested, not that they succeeded, so the camera is
		// refitted even when no route was drawn.
		if (AppLaunch.currentUserLocation != null) {
			LatLng userLocation = new LatLng(AppLaunch.currentUserLocation.getLatitude(), AppLaunch.currentUserLocation.getLongitude());
			LatLng centerCoords = new LatLng(AppLaunch.currentCenter.getLat(), AppLaunch.currentCenter.getLon());
			if (gd != null) {
				fixZoom();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Removing the listener means a response arriving later no longer updates this fragment;
		// nothing registers it again on resume.
		if (gd != null) {
			gd.cancelAnimated();
			gd.setOnDirectionResponseListener(null);
		}
		if (mapView != null) {
			mapView.onPause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Setting the fields to null makes fixZoom, onResume and onPause skip their map work after
		// destruction.
		if (gd != null) {
			gd.cancelAnimated();
			gd.setOnDirectionResponseListener(null);
			gd = null;
		}
		if (mapView != null) {
			mapView.removeAllViews();
			mapView.destroyDrawingCache();
			mapView.onDestroy();
			mapView = null;
			if (map != null) {
				map = null;
			}
		}
	}
}
