/*
 * Shows one product from a search result list, with its photo, price, retailer and shopping-list
 * state, and lets the user page through the list. The list, the position and the search settings
 * arrive as intent extras. They are read, and the views looked up, only when the web service
 * connects while the list is still empty; after that, updateGUI redraws everything for
 * productIndex. Retailer data is matched in the cached details of the last visited property, and
 * shopping-list membership is found by product title in the local database. On finish the list is
 * sent back as the activity result.
 */
package com.ralrevex.westfield.ui.productsearch;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.localdb.ShoppingListDb;
import com.ralrevex.westfield.model.DirectoryItem;
import com.ralrevex.westfield.model.Product;
import com.ralrevex.westfield.model.ProductList;
import com.ralrevex.westfield.model.ProductSortDirection;
import com.ralrevex.westfield.model.ProductSortTerm;
import com.ralrevex.westfield.model.PropertyDetails;
import com.ralrevex.westfield.model.ShoppingNote;
import com.ralrevex.westfield.service.WestfieldStorage;
import com.ralrevex.westfield.service.WestfieldWebService;
import com.ralrevex.westfield.ui.DetailsRetailerScreen;
import com.ralrevex.westfield.ui.ShoppingListScreen;
import com.ralrevex.westfield.ui.Title;
import com.ralrevex.westfield.ui.map.MapScreen;
import com.ralrevex.westfield.ui.message.DialogLoader;
import com.ralrevex.westfield.ui.message.DialogNotice;
import com.ralrevex.westfield.utils.ListLazyImageLoader;

import java.util.Iterator;
import java.util.List;

public class ProductDetailsScreen extends Activity implements ServiceConnection {

	/**
	 * Keys for the extras a caller must supply to open this screen; EXTRA_PRODUCT_LIST is also the
	 * key for the list sent back in the result.
	 */
	public static final String EXTRA_LIMIT_PER_STORE = "limitPerStore";
	public static final String EXTRA_SEARCH_STRING = "searchString";
	public static final String EXTRA_SORT_TERM = "sortTerm";
	public static final String EXTRA_SORT_DIRECTION = "sortDirection";
	public static final String EXTRA_DIRECTORY_ITEM_ID = "directoryItemId";
	public static final String EXTRA_STORE_ACCOUNT_ID = "store.account.id";
	public static final String EXTRA_PRODUCT_INDEX = "productIndex";
	public static final String EXTRA_PRODUCT_LIST = "productList";

	private WestfieldWebService webService;
	private ProductList productList;
	/**
	 * Position in productList of the product on screen; the prev and next controls move it.
	 */
	private int productIndex;
	private View prevProductView;
	private View nextProductView;
	private View aboutView;
	private View searchInRetailerView;
	private View zoomInView;
	private ImageView photoView;
	private TextView priceView;
	private TextView titleView;
	private TextView textNoteCall;
	private TextView textPhoneNumber;
	private TextView descriptionView;
	private ImageView retailerLogoView;
	private TextView retailerNameView;
	private View retailerMapView;
	private View shoppingListView;
	private ImageView addRemoveItemView;

	/**
	 * Search settings taken from the intent; searchString is passed on when the user searches
	 * within the retailer.
	 */
	private String searchString;
	private Integer limitPerStore;
	private ProductSortTerm sortTerm;
	private ProductSortDirection sortDirection;
	private DialogLoader dialog;
	private String storeAccountId;
	
	//Lazy Loader
	private ListLazyImageLoader imageLoader = new ListLazyImageLoader(this, hashCode());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_details);
		Title.setDefaultWindowTitle(this, "Details");
		// Stays empty until the service connects, which tells onServiceConnected that the views
		// and extras are not set up yet.
		productList = new ProductList();
		Intent intent = new Intent(this, WestfieldWebService.class);
		bindService(intent, this, BIND_AUTO_CREATE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = new Intent(this, WestfieldWebService.class);
		bindService(intent, this, BIND_AUTO_CREATE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (webService != null) {
			unbindService(this);
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		webService = ((WestfieldWebService.LocalBinder) service).getService();
		// Only a connection made while the list is still empty looks up the views and reads the
		// extras. A later reconnection after onStop and onStart only redraws, which keeps the
		// user's current position.
		if (productList.getProducts() == null || productList.getProducts().length == 0) {
			createGUI();
			loadExtras();
		}
		updateGUI();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		webService = null;
	}
	
	private void createGUI() {
		//Image and zoom
		zoomInView = findViewById(R.id.product_details_zoom_in);
		photoView = (ImageView)findViewById(R.id.product_details_photo);
		//Labels
		priceView = (TextView)findViewById(R.id.product_details_price);
		titleView = (TextView)findViewById(R.id.product_details_title);
		//Call note and retailer phone
		textNoteCall = (TextView) findViewById(R.id.text_note_call);
		textPhoneNumber = (TextView) findViewById(R.id.text_retailer_phone);
		//Description
		descriptionView = (TextView)findViewById(R.id.product_details_description);
		//Bottom links
		prevProductView = findViewById(R.id.product_details_prev);
		// Both arrows start disabled; updateGUI enables each one when a neighbouring product
		// exists.
		prevProductView.setEnabled(false);
		prevProductView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				moveToPrevProduct();
			}

		
		});
		nextProductView = findViewById(R.id.product_details_next);
		nextProductView.setEnabled(false);
		nextProductView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				moveToNextProduct();
			}
		});
		aboutView = findViewById(R.id.product_details_about_search);
		aboutView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProductDetailsScreen.this, ProductSearchAboutScreen.class);
				startActivity(intent);
			}
		});
		searchInRetailerView = findViewById(R.id.product_details_search_in_retailer);
		searchInRetailerView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Product product = productList.getProduct(productIndex);
				Intent intent = new Intent(ProductDetailsScreen.this, ProductsScreen.class);
				// The extra keys here are written as literal strings, not as the constants above,
				// so they must match what ProductsScreen reads.
				intent.putExtra("searchString", searchString);
				intent.putExtra("store.accountId", product.getAccountId());
				// CLEAR_TOP with SINGLE_TOP goes back to an existing ProductsScreen in the back
				// stack rather than adding a new one on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});
		//Retailer
		retailerLogoView = (ImageView)findViewById(R.id.product_details_retailer_logo);
		retailerNameView = (TextView)findViewById(R.id.product_details_retailer_name);
		retailerMapView = findViewById(R.id.product_details_retailer_on_map);
		//Shopping
		shoppingListView = findViewById(R.id.product_details_view_list);
		addRemoveItemView = (ImageView)findViewById(R.id.product_details_add_remove_item);
	}
	
	private void loadExtras() {
		Intent intent = getIntent();
		productList = (ProductList)intent.getParcelableExtra(EXTRA_PRODUCT_LIST);
		assert(productList != null);
		// A default of -1 marks a missing index, and the assert that follows checks for it.
		productIndex = intent.getIntExtra(EXTRA_PRODUCT_INDEX, -1);
		assert(productIndex != -1);
		searchString = intent.getStringExtra(EXTRA_SEARCH_STRING);
		assert(searchString != null);
		sortTerm = (ProductSortTerm) intent.getSerializableExtra(EXTRA_SORT_TERM);
		assert (sortTerm != null);
		sortDirection = (ProductSortDirection) intent.getSerializableExtra(EXTRA_SORT_DIRECTION);
		assert (sortDirection != null);
		assert(intent.hasExtra(EXTRA_LIMIT_PER_STORE));
		limitPerStore = intent.getIntExtra(EXTRA_LIMIT_PER_STORE, -1);
		storeAccountId = intent.getStringExtra(EXTRA_STORE_ACCOUNT_ID);
	}

	private void updateGUI() {
		// The placeholder is set first, so the previous product's photo is not shown while the new
		// one loads.
		photoView.setImageResource(R.drawable.product_details_no_logo);
		final Product product = productList.getProduct(productIndex);
		// The listener captures this redraw's product and is replaced on each call, so zoom always
		// opens the photo on screen; nothing opens when there is no large image URL.
		zoomInView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String imageUrl = product.getLargeImageUrl();
				if (imageUrl != null) {
					Intent intent = new Intent(ProductDetailsScreen.this, ProductPhotoScreen.class);
					intent.putExtra(ProductPhotoScreen.EXTRA_PHOTO_URL, imageUrl);
					startActivity(intent);
				}
			}
		});
		imageLoader.push(product.getMediumImageUrl(), photoView);
		// Always shows two decimals, e.g. a price of 19.5 reads "$19.50".
		priceView.setText(String.format("$%.2f", product.getPrice()));
		titleView.setText(product.getTitle());
		descriptionView.setText(product.getDescription());
		// The first product hides the prev arrow and the last hides next. With 5 products, index 0
		// hides prev and index 4 hides next.
		if (productIndex == 0)
			prevProductView.setVisibility(View.INVISIBLE);
		else {
			prevProductView.setVisibility(View.VISIBLE);
			prevProductView.setEnabled(true);
		}
		if (productIndex == productList.size() - 1)
			nextProductView.setVisibility(View.INVISIBLE);
		else {
			nextProductView.setVisibility(View.VISIBLE);
			nextProductView.setEnabled(true);
		}
		final DirectoryItem directoryItem = getDirectoryItem();
		// Without a matching retailer, its texts, logo and click handlers are cleared, so nothing
		// from the previous product stays on screen.
		if (directoryItem == null) {
			retailerNameView.setText("");
			retailerLogoView.setImageDrawable(null);
			textPhoneNumber.setText("");
			textNoteCall.setText("");
			retailerLogoView.setOnClickListener(null);
			retailerNameView.setOnClickListener(null);
			retailerMapView.setOnClickListener(null);
		} else {
			retailerNameView.setText(directoryItem.getName());
			Bitmap logo = directoryItem.getLogo().get();
			if (logo != null) {
				retailerLogoView.setImageBitmap(logo);
			}
			textPhoneNumber.setText(directoryItem.getPhoneNumber());
			Linkify.addLinks(textPhoneNumber, Linkify.PHONE_NUMBERS);
			// Built from the note_call string resource plus the retailer name and a colon.
			String strNote = getResources().getString(R.string.note_call) + " " + directoryItem.getName()+":";
			textNoteCall.setText(strNote);
			View.OnClickListener retailerClickListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ProductDetailsScreen.this, DetailsRetailerScreen.class);
					intent.putExtra("RETAILER", directoryItem);
					startActivity(intent);
				}
			};
			retailerLogoView.setOnClickListener(retailerClickListener);
			retailerNameView.setOnClickListener(retailerClickListener);
			retailerMapView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ProductDetailsScreen.this, MapScreen.class);
					intent.putExtra("locationX", directoryItem.getMapLocationX());
					intent.putExtra("locationY", directoryItem.getMapLocationY());
					intent.putExtra("level", directoryItem.getLevel());
					startActivity(intent);
				}
			});
		}
		shoppingListView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProductDetailsScreen.this, ShoppingListScreen.class);
				startActivity(intent);
			}
		});
		// Membership is decided by an exact title match among the notes saved for the last visited
		// property.
		ShoppingNote shoppingNote = getShoppingListItem(product.getTitle());
		final TextView shoppingListStateView = (TextView)ProductDetailsScreen.this.findViewById(R.id.product_details_shopping_list);
		if (shoppingNote == null) {
			View.OnClickListener addItemListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The product is saved under its title with its retailer id. updateGUI then
					// queries the database again, so the controls switch to remove mode.
					saveProduct(product.getTitle(),String.valueOf(product.getDirectoryItemId()));
					updateGUI();
					Toast.makeText(ProductDetailsScreen.this,
							"Item was added to Shopping List", Toast.LENGTH_LONG)
							.show();
					shoppingListStateView.setText("Remove this item from my shopping list");
				}
			};
			shoppingListStateView.setText("Add this item to my Shopping List");
			addRemoveItemView.setImageResource(R.drawable.product_details_add_to_list);
			addRemoveItemView.setOnClickListener(addItemListener);
			shoppingListStateView.setOnClickListener(addItemListener);

		} else {
			// Copied into a final local so the anonymous listener can capture it.
			final ShoppingNote shoppingNoteCopy = shoppingNote;
			View.OnClickListener removeItemListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					removeProduct(shoppingNoteCopy.getId());
					updateGUI();
					Toast.makeText(ProductDetailsScreen.this,
							"Item was removed from Shopping List", Toast.LENGTH_LONG)
							.show();
					shoppingListStateView.setText("Add this item to my Shopping List");
				}
			};
			shoppingListStateView.setText("Remove this item from my shopping list");
			addRemoveItemView.setImageResource(R.drawable.product_details_remove_from_list);
			addRemoveItemView.setOnClickListener(removeItemListener);
			shoppingListStateView.setOnClickListener(removeItemListener);
		}
	}
	
	/**
	 * Opens a new database connection for the call and closes it afterwards; the note is tied to
	 * the last visited property.
	 */
	private void saveProduct(String productName, String retailerId) {
		String propertyUuid = WestfieldStorage.getLastVisitedPropertyUuid(ProductDetailsScreen.this);
		ShoppingListDb dbShopping = new ShoppingListDb(ProductDetailsScreen.this);
		dbShopping.open();
		ShoppingNote item = new ShoppingNote();
		item.setName(productName);
		item.setPropertyId(propertyUuid);
		item.addRetailer(retailerId); 
		dbShopping.saveItem(item);
		dbShopping.close();
	}
	
	/**
	 * Deletes by the note's database id, taken from the note found by getShoppingListItem.
	 */
	private void removeProduct(int productId) {
		ShoppingListDb dbShopping = new ShoppingListDb(ProductDetailsScreen.this);
		dbShopping.open();
		dbShopping.delete(productId);
		dbShopping.close();
	}
	
	/**
	 * Loads every note for the last visited property and closes the database. It then returns the
	 * first note whose name equals the given name, or null if none matches or the list is null.
	 */
	private ShoppingNote getShoppingListItem(String name) {
		String propertyUuid = WestfieldStorage.getLastVisitedPropertyUuid(ProductDetailsScreen.this);
		ShoppingListDb dbShopping = new ShoppingListDb(ProductDetailsScreen.this);
		dbShopping.open();
		List<ShoppingNote> shoppingList = dbShopping.getAllItems(propertyUuid);
		dbShopping.close();
		ShoppingNote shoppingNote = null;
		if (shoppingList != null) {
			Iterator<ShoppingNote> it = shoppingList.iterator();
			while (it.hasNext()) {
				ShoppingNote nextShopping = it.next();
				if (nextShopping.getName().equals(name)) {
					return nextShopping;
				}
			}
		}
		return shoppingNote;
	}

	/**
	 * Finds the current product's retailer among the property's entranced directory items by
	 * comparing string ids, so the numeric directory item id is converted first. Returns null when
	 * nothing matches. The cached property details are read without a null check, so they must
	 * already be stored for the last visited property.
	 */
	private DirectoryItem getDirectoryItem() {
		Product product = productList.getProduct(productIndex);
		String retailerId = String.valueOf(product.getDirectoryItemId());
		String propertyUuid = WestfieldStorage.getLastVisitedPropertyUuid(this);
		PropertyDetails propertyDetails = WestfieldStorage.getPropertyDetails(this, propertyUuid);
		DirectoryItem directoryItem = null;
		List<DirectoryItem> dlist = propertyDetails.getEntrancedDirectoryItems();
		Iterator<DirectoryItem> it = dlist.iterator();
		while(it.hasNext()){
			DirectoryItem item = it.next();
			if(item.getId().equals(retailerId)){
				return item;
			}
		}
		return directoryItem;
	}
	
	private void moveToPrevProduct() {
		// The prev arrow is hidden at index 0, so a click cannot bring the index below zero.
		productIndex--;
		updateGUI();
	}
	
	private void moveToNextProduct() {
		productIndex++;
		// Redraws only when the new index is still inside the list; the next arrow is hidden on
		// the last product.
		if (productIndex < productList.size())
			updateGUI();
	}

	@Override
	public void finish() {
		// Sends the list back as the result on every exit through finish, including the default
		// back button handling.
		Intent data = new Intent();
		data.putExtra(EXTRA_PRODUCT_LIST, productList);
		setResult(RESULT_OK, data);
		super.finish();
	}
	
	//Loading
	public void showProgressDialog(CharSequence title)
	{
		// A new dialog is made on each call, but it is shown only while the activity is not
		// finishing, because showing a window for a finishing activity can fail.
		dialog = new DialogLoader(this);
		if(!isFinishing())
		{
			dialog.setTitle(title);
			dialog.show();
		}
	}
	public void dismissProgressDialog()
	{
		Log.d("IMAGE_LOADER","close image loader");
		// Does nothing when no dialog was ever created or the activity is finishing.
		if(dialog!=null)
			if(!isFinishing())
			{
				dialog.dismiss();
				Log.d("IMAGE_LOADER","closed image loader");
			}
	}
	public void showMessageDialog(String message)
	{
		DialogNotice dialog = new DialogNotice(ProductDetailsScreen.this);
    	dialog.setTitle(message);
    	// The Close button has no listener, so pressing it only dismisses the notice.
    	dialog.setCenterButton("Close", null);
    	dialog.show();
	}
}
