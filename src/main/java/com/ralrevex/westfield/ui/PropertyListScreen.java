/*
 * Shows the list of shopping-centre properties and a tab of recently opened ones, and opens a
 * property's detail screen when one is picked. The property list comes from WestfieldStorage, or
 * when that has no page title, from the web service through a bound service connection and the
 * LoadPropertyList task, which then calls updateGUI. Picking a property either reuses its stored
 * details file or goes through the base class's connectService, loadInformation and
 * completeInterface hooks. passedProperty and isSuccessLoad carry the chosen property and the load
 * outcome between those hooks. The selected tab is saved in onPause and restored in updateGUI.
 */
package com.ralrevex.westfield.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.ViewSwitcher;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.localdb.RecentPropertiesDb;
import com.ralrevex.westfield.model.Property;
import com.ralrevex.westfield.model.PropertyDetails;
import com.ralrevex.westfield.model.PropertyList;
import com.ralrevex.westfield.model.ResponseException;
import com.ralrevex.westfield.model.TaskListener;
import com.ralrevex.westfield.model.WestfieldWebServiceInterface;
import com.ralrevex.westfield.service.WestfieldStorage;
import com.ralrevex.westfield.service.WestfieldWebService;
import com.ralrevex.westfield.service.post.GraphicHttpPost;
import com.ralrevex.westfield.service.post.PropertyDetailsHttpPost;
import com.ralrevex.westfield.service.post.PropertyListHttPost;
import com.ralrevex.westfield.ui.graphic.ApplicationGraphics;
import com.ralrevex.westfield.ui.graphic.SemitransparentImage;
import com.ralrevex.westfield.ui.graphic.StyleManager;
import com.ralrevex.westfield.ui.message.DialogNotice;
import com.ralrevex.westfield.ui.tools.ToggleView;
import com.ralrevex.westfield.utils.LocationUtils;

public class PropertyListScreen extends DefaultLoadScreen implements
		AdapterView.OnItemClickListener {

	private static final String TAG = "PROPERTY_LIST_SCREEN";

	/**
	 * Tab state values saved in onPause and compared in updateGUI: 1 for the full list, 2 for
	 * recents.
	 */
	private static final int SHOW_ALL_LIST = 1;

	private static final int SHOW_RECENTS = 2;

	/**
	 * Set by loadInformation, or forced true by selectProperty when details are already stored;
	 * completeInterface opens the detail screen only when it is true.
	 */
	private boolean isSuccessLoad;

	private Button bLocationSort, bCancelSort;

	/**
	 * The property chosen by onItemClick or a recents button; loadInformation and
	 * completeInterface both read it, so it must be set before the service is connected.
	 */
	private Property passedProperty;

	/**
	 * Shared by the list adapter, the sort buttons, onItemClick and the recents background colour;
	 * LoadPropertyList replaces it from a background thread.
	 */
	private PropertyList allProperties;

	private PropertyList recentPropertyList;

	private WestfieldWebServiceInterface webService;

	private ViewSwitcher viewSwitcher;

	private StyleManager selectors;

	private ToggleView toggleView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_property);

		selectors = new StyleManager(this,true);

		viewSwitcher = (ViewSwitcher) findViewById(R.id.layout_main_switch_container);

		selectors.setToolbarSearchStyle(findViewById(R.id.layout_radio_group));
		allProperties = WestfieldStorage.getPropertyList(this);

		// The right button is checked before any listener is attached, so this does not switch the
		// view or fill the list.
		toggleView = (ToggleView) findViewById(R.id.layout_radio_group);
		toggleView.getRightButton().setChecked(true);

		toggleView.setLeftButton("Recents",
				new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							Log.d(TAG, "Switch on recent property");
							viewSwitcher.showNext();
							showRecentProperty();
						}
					}
				});
		toggleView.setRightButton("List",
				new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							Log.d(TAG, "Switch on property list");
							viewSwitcher.showNext();
							showAllProperties();
						}
					}
				});

		// A stored list with no page title counts as not loaded, so a network fetch starts;
		// otherwise the stored list is shown straight away.
		if (allProperties == null || allProperties.getPageTitle() == null) {
			connectPropertyList();
		} else {
			updateGUI();
		}

	}

	protected void updateGUI() {

		Title.setStaticWindowTitle(this, allProperties.getPageTitle());

		// If the matching button is already checked, its view is filled directly. Otherwise
		// checking it fires its listener, which switches the ViewSwitcher and fills the view. For
		// example, with state 2 and "List" checked, checking "Recents" runs showNext and
		// showRecentProperty.
		if (WestfieldStorage.getLastCenterSelectionState(this) == SHOW_RECENTS) {
			Log.d(TAG, "Show recents list");
			if (toggleView.getLeftButton().isChecked()) {
				showRecentProperty();
			} else {
				toggleView.getLeftButton().setChecked(true);
			}
		} else {
			Log.d(TAG, "Show all property list");
			if (toggleView.getRightButton().isChecked()) {
				showAllProperties();
			} else {
				toggleView.getRightButton().setChecked(true);
			}
		}

	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// A child screen returning code 10 closes this screen as well
		if (resultCode == 10) {
			finish();			
		}else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		final boolean handled;

		// Back is always consumed: a confirmation dialog opens, and "Ok" sends the user to the
		// home screen with a HOME intent instead of finishing this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final DialogNotice dialog = new DialogNotice(this);

			dialog.setTitle("Are you sure you want to exit?");
			dialog.setRightButton("Cancel", null);
			dialog.setLeftButton("Ok", new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					final Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					dialog.dismiss();
					startActivity(intent);
				}
			});
			dialog.show();

			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	public void loadInformation(final IBinder service) {
		try {
			webService = ((WestfieldWebService.LocalBinder) service).getService();
			PropertyDetailsHttpPost httpPost = new PropertyDetailsHttpPost(
					passedProperty.getUuid());
			PropertyDetails propertyDetails = webService.get(httpPost);
			webService.load(new GraphicHttpPost(passedProperty.getUuid()));
			isSuccessLoad = (propertyDetails != null);
			Log.d(TAG, "Finish load property detail: "
					+ passedProperty.getUuid());
		} catch (ResponseException e) {
			e.printStackTrace();
			isSuccessLoad = false;
		}
	}

	@Override
	public void completeInterface() {
		if (isSuccessLoad) {
			Log.d(TAG, "Send to propertyUuid: " + passedProperty.getUuid());
			RecentPropertiesDb recentProperty = new RecentPropertiesDb(this);

			recentProperty.open();
			recentProperty.saveProperty(passedProperty);
			recentProperty.close();

			Intent intent = new Intent(this, DynamicPageScreen.class);
			intent.putExtra("propertyUuid",
					passedProperty.getUuid());
			ApplicationGraphics context = (ApplicationGraphics) getApplicationContext();
			context.clearCache();
			startActivity(intent);
		}
	}

	/**
	 * Builds a new adapter on each call and reattaches the click handlers, so the sort buttons
	 * call it again after reordering allProperties to redraw the list.
	 */
	public void showAllProperties() {
		final ListView propertyList;
		final PropertyListAdapter adapter;

		selectors.setToolbarSearchStyle(findViewById(R.id.layout_search));

		propertyList = (ListView) findViewById(R.id.list_property);
		adapter = new PropertyListAdapter(allProperties, this);
		propertyList.setAdapter(adapter);
		propertyList.setOnItemClickListener(this);
		Log.d(TAG, "Count item propperty list view: " + propertyList.getCount());

		bLocationSort = (Button) findViewById(R.id.button_sort_location);
		bCancelSort = (Button) findViewById(R.id.button_cancel_sort);

		bCancelSort.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				allProperties.sortByName();
				showAllProperties();
			}
		});

		bLocationSort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Once the current location arrives, the list is re-sorted by distance from it and
				// redrawn; the null check covers a list that is still missing at that point.
				TaskListener<Location> taskSortStoreByLocation = new TaskListener<Location>() {
					public void onComplete(Location result) {
						dismissProgressDialog();
						if (allProperties != null) {
							allProperties.sortByDistance(result);
							showAllProperties();
						}
					}
				};
				searchLocation(taskSortStoreByLocation);
			}
		});
	}

	private void searchLocation(TaskListener<Location> successListener) {

		LocationUtils locationUtils = new LocationUtils(this);
		// When determineCurrentLocation returns false, no location request is running. A dialog
		// then names the settings screen, through the formatted string, and offers to open the
		// system location settings.
		boolean isOk = locationUtils.determineCurrentLocation(successListener,
				new long[] { 30000, 60000 });
		if (!isOk) {
			String settingsString = this.getString(R.string.location_settings);
			String noProvidersString = this
					.getString(R.string.no_location_providers);
			noProvidersString = String.format(noProvidersString,
					settingsString);
			DialogNotice dialogNotice = new DialogNotice(this);
			dialogNotice.setTitle(noProvidersString);
			dialogNotice.setLeftButton("Close", null);
			dialogNotice.setRightButton(settingsString, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
					PropertyListScreen.this.startActivity(intent);
				}
			});
			dialogNotice.show();
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes allProperties directly, which matches the rows because the adapter
		// is built from the same list in its current sort order.
		Property property = allProperties.get(position);
		Log.d(TAG, "Click on item: " + position);
		Log.d(TAG, "name: " + property.getName());
		selectProperty(property);
	}

	private void selectProperty(Property property) {
		passedProperty = property;
		// A stored details file skips the network entirely: success is forced true and
		// completeInterface opens the screen at once.
		if (isExistPtopertyDetails(passedProperty)) {
			isSuccessLoad = true;
			completeInterface();
		} else {
			Log.d(TAG, "Get data from service");
			connectService(getResources().getString(R.string.dialog_message_property_list));
		}
	}

	private boolean isExistPtopertyDetails(Property property) {
		String uuid = property.getUuid();
		// The details file name is built from the same pattern PropertyDetailsHttpPost uses, so
		// this finds files saved by earlier loads.
		String fileName = WestfieldStorage.getPersistentFileName(
				PropertyDetailsHttpPost.PATTERN_FILE_NAME, uuid);
		return WestfieldStorage.fileExist(this, fileName);
	}

	public void onPause() {
		Log.d(TAG, "onPause()");
		super.onPause();

		// Saves 1 when "List" is checked and 2 when "Recents" is; if neither is checked, nothing
		// is written.
		if (toggleView.getRightButton().isChecked()) {
			WestfieldStorage.setLastPropertyListState(this, SHOW_ALL_LIST);
		} else if (toggleView.getLeftButton().isChecked()) {
			WestfieldStorage.setLastPropertyListState(this, SHOW_RECENTS);
		}

	}

	public void showRecentProperty() {
		// The recents are read from the database each time the tab is shown, so properties opened
		// since the last visit appear.
		recentPropertyList = getRecentsPropertyList();

		ImageView imageGirlBackground = (ImageView) findViewById(R.id.image_layout_background);
		imageGirlBackground.setImageBitmap((Bitmap) selectors
				.getLobbyBackground().get());

		ScrollView transparent_layout = (ScrollView) findViewById(R.id.transparent_layout_background);
		Drawable backgroundDrawable = SemitransparentImage
				.createDrawable(allProperties.getColor());
		transparent_layout.setBackgroundDrawable(backgroundDrawable);

		LinearLayout layoutButtons = (LinearLayout) findViewById(R.id.layout_buttons);
		// Old buttons are removed first so that showing the tab again does not add a second set.
		layoutButtons.removeAllViews();

		ViewGroup.LayoutParams lps = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// One LayoutParams object with a 10-pixel top margin is shared by every button.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lps;
		lp.setMargins(0, 10, 0, 0);

		for (final Property property : recentPropertyList) {
			Button button = (Button) View.inflate(this, R.layout.button, null);
			button.setText(property.getName());
			layoutButtons.addView(button);
			button.setLayoutParams(lp);

			// Each button captures its own final property, so a click selects exactly the property
			// whose name it shows.
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectProperty(property);
				}
			});
		}
	}

	private PropertyList getRecentsPropertyList() {
		// The database is opened only for the read and closed again before the list is returned.
		RecentPropertiesDb recentsPropertyDb = new RecentPropertiesDb(this);
		recentsPropertyDb.open();
		PropertyList propertyList = recentsPropertyDb.getRecentProperties();
		recentsPropertyDb.close();
		Log.d(TAG, "Find size resent property: " + propertyList.size());
		return propertyList;
	}

	private void connectPropertyList() {
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				Log.d(TAG, "Disconnect loaded property list");
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				Log.d(TAG, "Connect for load property list");
				LoadPropertyList task = new LoadPropertyList(this, service);
				task.execute();
			}
		};
		bindService(new Intent(this, WestfieldWebService.class), connection,
				Context.BIND_AUTO_CREATE);
	}

	/**
	 * Loads the property list off the UI thread using a bound WestfieldWebService. A failure is
	 * kept in a field and reported in onPostExecute, because only that method runs on the UI
	 * thread.
	 */
	private class LoadPropertyList extends AsyncTask<Void, Void, Void> {

		private ServiceConnection connect;

		private WestfieldWebService webService;

		private ResponseException exception;

		public LoadPropertyList(ServiceConnection connect, IBinder binder) {
			this.connect = connect;
			this.webService = ((WestfieldWebService.LocalBinder) binder).getService();
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog("Load property list");
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				PropertyListHttPost propertyListHttPost = new PropertyListHttPost();
				// Writes the activity's allProperties field directly; a failed request leaves the
				// previous value in place.
				allProperties = webService.get(propertyListHttPost);
			} catch (ResponseException ex) {
				exception = ex;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The service is unbound before the result is checked, so it is released on both the
			// success path and the error path.
			unbindService(connect);
			dismissProgressDialog();

			if (exception != null) {
				showErrorMessage(exception.getSmpkStatusMessage());
			} else {
				// A missing list or page title is reported the same way as a request exception: as
				// an error dialog.
				if (allProperties == null || allProperties.getPageTitle() == null) {
					showErrorMessage("Error loading property list.");
				} else {
					updateGUI();
				}
			}
		}

		private void showErrorMessage(String message) {
			DialogNotice errMessage = new DialogNotice(
					PropertyListScreen.this);
			errMessage.setTitle(message);
			// Dismissing the error closes the screen, because without a property list it has
			// nothing to show.
			errMessage.setCenterButton("OK", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			errMessage.show();
		}
	}
}
