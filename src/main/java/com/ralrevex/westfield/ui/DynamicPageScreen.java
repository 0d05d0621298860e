/*
 * A screen that shows one dynamic page of a property, either the lobby or the page named in its
 * intent. Property details sit in a static field that all instances share. On each resume the
 * screen binds to the web service and reuses those details if they belong to the last visited
 * property; otherwise loadData reads them from storage or asks the service. completeInterface then
 * chooses the page, builds its views in order with DynamicPageConverter, adds them to the list
 * layout and queues image loads. On a home page it also adds product search and may request data
 * updates.
 */
package com.ralrevex.westfield.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.model.Property;
import com.ralrevex.westfield.model.PropertyDetails;
import com.ralrevex.westfield.model.PropertyList;
import com.ralrevex.westfield.model.ResponseException;
import com.ralrevex.westfield.model.TaskListener;
import com.ralrevex.westfield.model.WestfieldWebServiceInterface;
import com.ralrevex.westfield.model.dyncontent.DynamicElement;
import com.ralrevex.westfield.model.dyncontent.DynamicImage;
import com.ralrevex.westfield.model.dyncontent.DynamicPage;
import com.ralrevex.westfield.model.dyncontent.DynamicSpace;
import com.ralrevex.westfield.service.WestfieldStorage;
import com.ralrevex.westfield.service.WestfieldWebService;
import com.ralrevex.westfield.service.post.GraphicHttpPost;
import com.ralrevex.westfield.service.post.PropertyDetailsHttpPost;
import com.ralrevex.westfield.service.post.PropertyListHttPost;
import com.ralrevex.westfield.ui.graphic.SemitransparentImage;
import com.ralrevex.westfield.ui.graphic.StyleManager;
import com.ralrevex.westfield.ui.message.DialogNotice;
import com.ralrevex.westfield.utils.LazyImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Dynamic content screen
 * 
 */
public class DynamicPageScreen extends DefaultLoadScreen {
	/**
	 * Extra param for key uuid of page
	 */
	public static final String EXTRA_PAGE_UUID = "puuid";

	/**
	 * Extra param for key uuid of current property
	 */
	public static final String EXTRA_PROPERTY_UUID = "propertyUuid";

	/**
	 * Extra param for key is property updated
	 */
	public static final String EXTRA_UPDATED = "updated";

	private static final String TAG = "DYNAMIC_PAGE_SCREEN";
	/**
	 * Static, so a sub-page opened from the lobby reuses the details already loaded. It is
	 * reloaded when the stored last visited property changes.
	 */
	private static PropertyDetails propertyDetails;
	private String propertyUuid;
	private String propertyName;
	public static final int EXIT = 10;
	private boolean updated;
	/**
	 * A null value means the lobby page is shown.
	 */
	protected String pageUuid;
	protected DynamicPage page;
	private WestfieldWebServiceInterface webService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before any binding so propertyUuid and pageUuid are set when a service
		// callback runs.
		loadExtras();

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		connectService(new TaskListener<WestfieldWebServiceInterface>() {
			@Override
			public void onComplete(WestfieldWebServiceInterface localService) {
				webService = localService;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		connectService(new TaskListener<WestfieldWebServiceInterface>() {
			@Override
			public void onComplete(WestfieldWebServiceInterface localService) {
				webService = localService;

				String propertyUuidStorage = WestfieldStorage
						.getLastVisitedPropertyUuid(DynamicPageScreen.this);

				// Reload when nothing is cached or the last visited property differs from this
				// screen's; otherwise the cached details build the page right away.
				if (propertyDetails == null
						|| !propertyUuid.equals(propertyUuidStorage)) {
					loadData();
				} else {
					// Fill page dynamically
					completeInterface();
				}
			}
		});
	}

	/**
	 * Read current property uuid from activity extra
	 * 
	 * @return is all data read properly (e.g. property uuid)
	 */
	protected boolean loadExtras() {
		boolean success = false;
		Intent intent = getIntent();

		if (intent != null) {
			pageUuid = intent.getStringExtra(EXTRA_PAGE_UUID);
			propertyUuid = intent.getStringExtra(EXTRA_PROPERTY_UUID);
			updated = intent.getBooleanExtra(EXTRA_UPDATED, false);
			Log.d(TAG, "Get property uuid from extra param: " + propertyUuid);
		}

		// Falls back to the property last stored as visited when the intent does not name one.
		if (propertyUuid == null) {
			propertyUuid = WestfieldStorage.getLastVisitedPropertyUuid(this);
			Log.d(TAG, "Get property uuid from last visited: " + propertyUuid);
		}

		if (propertyUuid != null) {
			success = true;
		}

		return success;
	}

	/**
	 * Handle global hardware button events for this screen
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only on a lobby page does Back ask for confirmation. Returning true consumes the key, so
		// the screen does not close while the dialog is shown.
		if (page != null && page.isLobby() && keyCode == KeyEvent.KEYCODE_BACK) {
			final DialogNotice dialog = new DialogNotice(this);

			dialog.setTitle("Are you sure you want to exit?");

			dialog.setRightButton("Cancel", null);
			dialog.setLeftButton("Ok", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(Intent.ACTION_MAIN);
					i.addCategory(Intent.CATEGORY_HOME);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					dialog.dismiss();
					startActivity(i);
					// After sending the home intent, the whole process is ended, not just this
					// activity.
					System.exit(0);
				}
			});

			dialog.show();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Load data from web service or cache
	 */
	public void loadData() {
		// Stored first so that later resumes of screens for this property see it as last visited
		// and keep the cached details.
		WestfieldStorage.setLastVisitedPropertyUuid(this, propertyUuid);

		// Clear property data container
		if (propertyDetails != null && !propertyDetails.getPropertyUuid().equals(propertyUuid)) {
			Log.d(TAG, "Clear property details for new data.");
			propertyDetails = null;
		}

		// Try get data from offline storage
		if (propertyDetails == null) {
			Log.d(TAG, "Get property details from storage.");
			propertyDetails = WestfieldStorage.getPropertyDetails(this, propertyUuid);

			// With no offline copy, the request goes through the base class's connectService that
			// takes a message string. Details found in storage build the page at once.
			if (propertyDetails == null) {
				connectService(getString(R.string.dialog_message_property_details));
			} else {
				// Fill page dynamically
				completeInterface();
			}
		}
	}

	@Override
	public void loadInformation(IBinder service) {
		WestfieldWebService.LocalBinder webServiceConnector =  (WestfieldWebService.LocalBinder) service;
		WestfieldWebServiceInterface dataService = webServiceConnector.getService();

		try {
			PropertyDetailsHttpPost details = new PropertyDetailsHttpPost(propertyUuid);
			// The details come back from the service, the property's graphics are loaded too, and
			// the property list is loaded only when its persistent file is not there yet.
			propertyDetails = dataService.get(details);
			dataService.load(new GraphicHttpPost(propertyUuid));
			
			String fileName = WestfieldStorage.getPersistentFileName(
					"PropertyList", "");
			boolean existFile = WestfieldStorage.fileExist(getApplicationContext(), fileName);
			if (!existFile) {
				PropertyListHttPost post = new PropertyListHttPost();
				dataService.load(post);
			}
			

		} catch (ResponseException e) {
			e.printStackTrace();
			// On a failed response the details are cleared. If no page was set before and no page
			// UUID was given, completeInterface shows the missing-lobby dialog.
			propertyDetails = null;
		}
	}

	@Override
	public void completeInterface() {
		if (propertyDetails != null) {
			propertyName = propertyDetails.getPropertyName();

			if (pageUuid == null) {
				page = propertyDetails.getLobbyPage();
			} else {
				page = propertyDetails.getDynamicPage(pageUuid);
			}
		}

		if (page != null) {
			setContentView(R.layout.default_list);

			// Create UI elements according page content
			ListAdapter adapter = new DynamicPageConverter(DynamicPageScreen.this, page);

			// A home page gets the lobby title and product search. If no service is bound yet, the
			// same setup runs in the bind callback.
			if (page.isHome()) {
				Title.setLobbyWindowTitle(this, propertyName);

				// Set product search layout according web service result
				// if exist
				if (webService != null) {
					Title.addProductSearch(this, webService, propertyUuid, null, propertyName);
					Title.addProductSearchCallout(this);
					checkUpdates(webService);
				} else {
					TaskListener<WestfieldWebServiceInterface> taskUpdate = new TaskListener<WestfieldWebServiceInterface>() {
						@Override
						public void onComplete(WestfieldWebServiceInterface localService) {
							Title.addProductSearch(DynamicPageScreen.this, localService,
									propertyUuid, null, propertyName);
							Title.addProductSearchCallout(DynamicPageScreen.this);
							checkUpdates(localService);
						}
					};
					connectService(taskUpdate);
				}
			} else {
				Title.setDefaultWindowTitle(this, page.getPageTitle());
			}

			ViewGroup view = (ViewGroup) findViewById(R.id.default_list);
			view.removeAllViews();
			
			int dynSpaceCounter = 0;

			LazyImageLoader asyncImageLoader = new LazyImageLoader();

			for (int i = 0; i < adapter.getCount(); i++) {
				View item;
				// Views are built in order from position 0 with no reuse.
				item = adapter.getView(i, null, null);
				DynamicElement dynamicElement = (DynamicElement) adapter.getItem(i);

				// Only the image layout holds this id, so the lookup gives null for all other
				// element views.
				ImageView imageView = (ImageView) item
						.findViewById(R.id.dynamic_page_image);

				// Retrieve images from cache or local storage
				if (dynamicElement instanceof DynamicImage && imageView != null) {
					Log.d(TAG, "Find image:" + dynamicElement.getUuid());

					DynamicImage dynamicImage = (DynamicImage) dynamicElement;
					Log.d(TAG, "Size image width: " + dynamicImage.getWidth()
							+ " height: " + dynamicImage.getHeight());
					imageView.setLayoutParams(new LinearLayout.LayoutParams(dynamicImage
							.getWidth(), dynamicImage.getHeight()));

					LazyImageLoader.Task task = new LazyImageLoader.Task(
							dynamicImage.getImageUrl(), imageView);
					asyncImageLoader.add(task);
				}

				// In case of lobby page, use only 2 space elements as nominal
				// padding around buttons
				if (dynamicElement instanceof DynamicSpace && page.isLobby()	
						&& dynSpaceCounter++ >= 2) {
					// the spaces after the first two are left out
				} else {
					view.addView(item);
				}
			}

			// Called after setContentView, because it looks up background views in the
			// default_list layout.
			setBackground();

			// Start loading images
			asyncImageLoader.start();
		} else {
			if (pageUuid == null) {
				final DialogNotice dialog = new DialogNotice(this);

				dialog.setTitle("This property is not properly configured - no lobby screen found");

				dialog.setCenterButton("Ok", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

				dialog.show();
			}
		}
	}

	/**
	 * Check if available have new version of graphic and property data and request
	 * it on WestfieldWebService
	 * 
	 * @param webService
	 */
	private void checkUpdates(WestfieldWebServiceInterface webService) {
		List<String> requestedElements = new ArrayList<String>();
		// "1" is always requested. "2" and "3" are added when the stored property has details or
		// graphics, and "10" when the property is found at all. A property with details and no
		// graphics gives ["1","2","10"]; a property missing from the list sends only ["1"].
		requestedElements.add("1");

		// Nothing is requested if this screen was opened with EXTRA_UPDATED set or a request has
		// already succeeded, or if no property list is stored.
		if (!updated) {
			PropertyList propertyList = WestfieldStorage.getPropertyList(this);

			if (propertyList != null) {
				for(Property element : propertyList) {
					if (element.getUuid().equals(propertyUuid)) {
						if (element.hasDetails()) {
							requestedElements.add("2");
						}

						if (element.hasGraphics()) {
							requestedElements.add("3");
						}
						requestedElements.add("10");
						break;					
					}
				}

				try {
					webService.requestUpdates(propertyUuid, propertyName,
							requestedElements.toArray(new String[]{}));
					// Set only when the request succeeds, so a failed request is tried again on
					// the next call.
					updated = true;
				} catch (ResponseException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Set background and some colors depending web loaded style
	 */
	private void setBackground() {
		View backgroundLayout = findViewById(R.id.image_layout_background);

		StyleManager styleManager = new StyleManager(this);

		((ImageView) backgroundLayout).setImageBitmap((Bitmap) styleManager.getLobbyBackground().get());

		Drawable bg;

		int[] color = page.getBackgroundColor();
		bg = SemitransparentImage.createDrawable(color);
		View layoutBackground = findViewById(R.id.layout_transparent);

		layoutBackground.setBackgroundDrawable(bg);

		styleManager.setLobbyTextColor(layoutBackground);
	}

	public void connectService(final TaskListener<WestfieldWebServiceInterface> taskListener) {
		// Any earlier binding is released first, so the screen holds only the latest connection.
		if (connection != null) {
			unbindService(connection);
		}

		connection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				WestfieldWebServiceInterface webService = 
						((WestfieldWebService.LocalBinder) binder).getService();
				// The listener runs each time the service connects. BIND_AUTO_CREATE creates the
				// service if it is not running.
				taskListener.onComplete(webService);
			}
		};
		bindService(new Intent(this, WestfieldWebService.class), connection, BIND_AUTO_CREATE);
	}
}
