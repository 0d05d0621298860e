/*
 * Runs a product search, shows the results as a list with a total count and a panel of
 * alternate-suggestion buttons, and fetches more pages on request. The search string, an optional
 * store account id and a center name come from the launching intent in loadExtras, and sort and
 * per-store options come back from the options screen in onActivityResult. Every search goes
 * through updateGUI, which binds the web service the first time and, once it is connected, starts
 * a LoadProductsTask that fills the shared productList. When the load completes, update() redraws
 * the adapter, the count and the suggestion panel from that list. Callers set dialogMessage before
 * updateGUI, because the task's prepare callback shows that text in the progress dialog.
 */
package com.ralrevex.westfield.ui.productsearch;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.model.DirectoryItem;
import com.ralrevex.westfield.model.ProductList;
import com.ralrevex.westfield.model.ProductSortDirection;
import com.ralrevex.westfield.model.ProductSortTerm;
import com.ralrevex.westfield.model.PropertyDetails;
import com.ralrevex.westfield.model.ResponseException;
import com.ralrevex.westfield.service.WestfieldStorage;
import com.ralrevex.westfield.service.WestfieldWebService;
import com.ralrevex.westfield.ui.Title;
import com.ralrevex.westfield.ui.message.DialogLoader;
import com.ralrevex.westfield.ui.message.DialogNotice;

import java.util.Iterator;
import java.util.List;

/**
 * Acts as its own ServiceConnection, so the bindService call in updateGUI reports back through
 * onServiceConnected and onServiceDisconnected on this instance.
 */
public class ProductsScreen extends Activity implements ServiceConnection
{
  private static final String LOG_TAG = "ProductsScreen";

  /**
   * Extra holding the search text, which loadExtras asserts is present.
   */
  public static final String EXTRA_SEARCH_STRING = "searchString";

  /**
   * When this extra is set, the search is limited to one store: the dialog names the retailer, the
   * options screen gets store.many as false, and the per-retailer line is left out of the options
   * message.
   */
  public static final String EXTRA_STORE_ACCOUNT_ID = "store.accountId";
  public static final String EXTRA_CENTER_NAME = "centerName";

  /**
   * Request codes that let onActivityResult tell the options screen's result from the details
   * screen's result.
   */
  private static final int REQUEST_CODE_PRODUCT_SEARCH_OPTIONS = 1;
  private static final int REQUEST_CODE_PRODUCT_DETAILS = 2;

  /**
   * Created once in onCreate and never reassigned, only cleared and refilled, so the adapter built
   * in createGUI and each load task all work on this same instance.
   */
  private ProductList productList;

  private TextView totalCountView;
  private AutoCompleteTextView searchTextView;
  private TextView optionsView;
  
  private TextView showAltSuggestionsView;
  private ViewSwitcher altSuggestionsSwitcher;
  private ViewGroup altSuggestionsLayout;

  private ProductSearchAdapter productListAdapter;
  /**
   * The most recently started load. updateGUI cancels it before starting another, and onDestroy
   * cancels it.
   */
  private LoadProductsTask task;

  private ProductSortTerm sortTerm = ProductSortTerm.RELEVANCE;
  private ProductSortDirection sortDirection = ProductSortDirection.DESCENDING;
  /**
   * Maximum results per retailer; null means no limit, which the options message shows as "all".
   */
  private Integer limitPerStore = 5;
  private String storeAccountId;

  private String searchString;
  private String centerName;

  /**
   * Latest progress dialog; each showProgressDialog replaces it, so dismissProgressDialog closes
   * only the newest one.
   */
  private DialogLoader dialog;
  /**
   * Text for the next load's progress dialog, rebuilt by each action that starts a search.
   */
  private String dialogMessage;

  /**
   * Null until onServiceConnected and again after onServiceDisconnected; updateGUI checks it to
   * choose between binding and loading.
   */
  private WestfieldWebService webService;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.product_list );

    // hide the keyboard by default
    getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );

    // The order below matters: the list must exist before createGUI wraps it in the adapter;
    // extras must load before the default message uses searchString and centerName, and the null
    // check keeps a retailer message that loadExtras may already have set; updateGUI runs last so
    // the first load uses all of these values.
    Title.setDefaultWindowTitle( this, "Products" );

    // create an empty list
    productList = new ProductList();

    // set up the GUI elements
    createGUI();

    // load configuration from the intent
    loadExtras(getIntent());

    // default the dialog msg
    if ( dialogMessage == null ) dialogMessage = "Searching for '" + searchString + "' in stores at Westfield " + centerName;

    // defaults
    searchTextView.setText( searchString );

    // go! (after extras)
    updateGUI();
  }

  /**
   * Reuses this activity for a new search. It reloads the extras, then empties the list and calls
   * update() so old results and counts vanish before the new load starts.
   */
  protected void onNewIntent( Intent intent )
  {
    Log.d( LOG_TAG, "onNewIntent(Intent)" );
    super.onNewIntent( intent );

    loadExtras( intent );

    searchTextView.setText( searchString );
    productList.clear();

    update();
    updateGUI();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    
    // shutdown the image downloader
    productListAdapter.stopNow();

    // stop the running load and release the service that onCreate bound
    if ( task != null ) task.cancel( true );
    unbindService( this );
  }

  /**
   * Looks up and wires the views. The enter key, picking an instant suggestion and the search
   * button all lead to commitView's click handler, so searches start in one place.
   */
  private void createGUI()
  {
    totalCountView = (TextView)findViewById( R.id.product_list_total_count );

    ListView productsView = (ListView)findViewById( R.id.product_list );
    productListAdapter = new ProductSearchAdapter( this, productList );
    productsView.setAdapter( productListAdapter );
    productsView.setOnItemClickListener( new ProductClickListener() );

    searchTextView = (AutoCompleteTextView)findViewById( R.id.product_search_text );
    View commitView = findViewById( R.id.product_search_commit );
    View searchClearView = findViewById( R.id.product_search_clear );
    
    searchTextView.setOnKeyListener(new OnKeyListener()
    {
      public boolean onKey(View v, int keyCode, KeyEvent event)
      {
        // If the event is a key-up event on the "enter" button 
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) 
        {
          // activate the search button
          commitView.performClick();
        }
        // Returning false leaves the key unconsumed, so the text view still handles it as usual.
        return false;
      }
    });
    
 // Add a listener that will look up stuff in search 
    searchTextView.setOnItemClickListener(new OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view,
          int position, long id)
      {
        // Rows from the instant-search adapter are cast to TextView, and their text becomes the
        // new query.
        TextView textView = (TextView) view;
        searchTextView.setText( textView.getText() );

        // run the search
        commitView.performClick();
      }
    });

    searchClearView.setOnClickListener( new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Clearing only resets the views to zero results and an empty suggestion panel; it starts
        // no load.
        searchTextView.setText( "" );
        productList.clear();
        update();
      }      
    });
    commitView.setOnClickListener( new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // An empty query shows a notice instead of searching.
        searchString = searchTextView.getText().toString();

        if ( searchString.length() > 0 )
        {
          // Overwrites any retailer message set in loadExtras, so every search started here uses
          // the center wording.
          dialogMessage = "Searching for '" + searchString + "' in stores at Westfield " + centerName;

          // Clearing first makes updateGUI request a first page of 25 rather than a follow-on
          // page.
          productList.clear();
          update();

          // updated dialog msg
          updateGUI();
        }
        else
        {
          DialogNotice dialog = new DialogNotice( ProductsScreen.this );
          dialog.setTitle( "Please enter a value to search for." );
          dialog.setCenterButton( "OK", null );
          dialog.show();
        }
      }
    });

    optionsView = (TextView)findViewById( R.id.product_list_options );
    optionsView.setOnClickListener( new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        Intent intent = new Intent( ProductsScreen.this, ProductSearchOptionsScreen.class );

        // Sends the current options; store.many is true only when no single store is set.
        intent.putExtra( "store.many" , storeAccountId == null );
        intent.putExtra( "store.limit" , limitPerStore );
        intent.putExtra( "sort.term" , sortTerm );
        intent.putExtra( "sort.direction" , sortDirection );

        int[] optionsViewLocation = new int[ 2 ];
        optionsView.getLocationInWindow( optionsViewLocation );

        int optionsViewBottom = optionsViewLocation[ 1 ] + optionsView.getHeight();

        Log.d( "OPTIONS_PANEL", "Location: x: " + optionsViewLocation[ 0 ] + " y: " + optionsViewLocation[ 1 ] + " height: " + optionsView.getHeight() );
        Log.d( "OPTIONS_PANEL", "Bottom: " + optionsViewBottom );

        // Passes the view's window y position plus its bottom padding; for example, y 120 with
        // padding 6 sends 126.
        intent.putExtra( "top.padding" , optionsViewLocation[1] + optionsView.getPaddingBottom() );
        startActivityForResult( intent , REQUEST_CODE_PRODUCT_SEARCH_OPTIONS );
      }
    });
   
    altSuggestionsSwitcher = (ViewSwitcher)findViewById( R.id.product_list_alt_suggestions_switcher );
    altSuggestionsLayout = (ViewGroup)findViewById( R.id.product_list_alt_suggestions_layout );

    showAltSuggestionsView = (TextView)findViewById( R.id.product_list_show_alt_suggestions );
    // Hides the keyboard, then flips the switcher to the suggestion panel.
    showAltSuggestionsView.setOnClickListener( new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // hide the keyboard
        InputMethodManager imm = (InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE );
        imm.hideSoftInputFromWindow( searchTextView.getWindowToken() , 0 );

        // show the animation
        altSuggestionsSwitcher.showNext();
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if ( requestCode == REQUEST_CODE_PRODUCT_SEARCH_OPTIONS )
    {
      if ( resultCode == Activity.RESULT_OK )
      {
        ProductSortTerm newSortTerm = (ProductSortTerm)data.getSerializableExtra( "sort.term" );
        ProductSortDirection newSortDirection = (ProductSortDirection)data.getSerializableExtra( "sort.direction" );
        // A missing limit extra comes back as -1 and becomes null, meaning no per-store limit.
        Integer newLimitPerStore = data.getIntExtra( "store.limit" , -1 );

        if ( newLimitPerStore == -1 ) newLimitPerStore = null;

        // Re-reads the text box, so text typed but not yet submitted is the query that gets
        // reloaded.
        searchString = searchTextView.getText().toString();

        // The new options are stored only when there is a query and at least one option changed.
        // Otherwise they are dropped and the old ones stay in force.
        if ( searchString.length() > 0 &&
            ( sortTerm != newSortTerm || sortDirection != newSortDirection || limitPerStore != newLimitPerStore ) )
        {
          sortTerm = newSortTerm;
          sortDirection = newSortDirection;
          limitPerStore = newLimitPerStore;

          productList.clear();
          update();

          // Builds the progress text; for example, PRICE ascending with limit 1 and no store gives
          // "Sorting by Price: Low-High.\nShowing 1 result per retailer.", and a null limit gives
          // "Showing all results per retailer."
          StringBuffer message = new StringBuffer();

          message.append( "Sorting by " );
          if ( sortTerm == ProductSortTerm.RELEVANCE )
          {
            message.append( "Relevance." );
          }
          else
          {
            if ( sortDirection == ProductSortDirection.ASCENDING ) message.append( "Price: Low-High." );
            else message.append( "Price: High-Low." );
          }

          if ( storeAccountId == null )
          {
            message.append( "\nShowing " );
            message.append( limitPerStore == null ? "all" : limitPerStore );
            message.append( " result" );
            if ( limitPerStore == null || limitPerStore != 1 ) message.append( "s" );
            message.append( " per retailer." );
          }

          dialogMessage = message.toString();
          updateGUI();
        }
      }
    }
    else if ( requestCode == REQUEST_CODE_PRODUCT_DETAILS )
    {
      // The details screen may return its list. Its count, suggestions and products are copied
      // into the existing instance rather than replacing it, so the adapter keeps its reference.
      // The local variable shadows the field.
      if ( data != null )
      {
        ProductList productList = (ProductList)data.getParcelableExtra( "productList" );

        if ( productList != null )
        {
          this.productList.clear();
          this.productList.setFullCount( productList.getFullCount() );
          this.productList.setAlternateSuggestions( productList.getAlternateSuggestions() );
          this.productList.setProducts( productList.getProducts() );
          update();
        }
      }
    }
  }

  private void loadExtras(Intent intent)
  {
    searchString = intent.getStringExtra( EXTRA_SEARCH_STRING );
    assert searchString != null;

    storeAccountId = intent.getStringExtra( EXTRA_STORE_ACCOUNT_ID );
    if ( storeAccountId != null )
    {
      // The retailer is looked up by account id; if it is not found, the name is empty and the
      // message ends with "in ".
      DirectoryItem retailer = getDirectoryItem( storeAccountId );
      String retailerName = retailer != null ? retailer.getName() : "";
      dialogMessage = "Searching for '" + searchString + "' in " + retailerName;
    }

    centerName = intent.getStringExtra( EXTRA_CENTER_NAME );

    // Without the extra, the center name falls back to the stored name of the last visited
    // property.
    if ( centerName == null )
    {
      String lastPropertyUuid = WestfieldStorage.getLastVisitedPropertyUuid( this );
      centerName = WestfieldStorage.getPropertyName( this , lastPropertyUuid );
    }
  }

  /**
   * Searches the last visited property's entranced directory items in order and returns the first
   * whose account id equals the given id, or null when none match.
   */
  private DirectoryItem getDirectoryItem( String productDirectoryItemId )
  {
    String strDirItemId = String.valueOf( productDirectoryItemId );
    String propertyUuid = WestfieldStorage.getLastVisitedPropertyUuid( this );
    PropertyDetails propertyDetails = WestfieldStorage.getPropertyDetails( this , propertyUuid );
    List<DirectoryItem> directoryItems = propertyDetails.getEntrancedDirectoryItems();
    for ( DirectoryItem directoryItem : directoryItems )
    {
      if ( directoryItem.getAccountId().equals( strDirItemId ) ) return directoryItem;
    }

    return null;
  }

  /**
   * The first call only binds with BIND_AUTO_CREATE, and the load then starts from
   * onServiceConnected. Later calls load at once.
   */
  private void updateGUI()
  {
    if ( webService != null )
    { 
      updateGUI( webService );
    }
    else
    {
      Intent intent = new Intent( this , WestfieldWebService.class );
      bindService( intent , this , Context.BIND_AUTO_CREATE );
    }
  }

  public void onServiceConnected(ComponentName name, IBinder service)
  {
    // we've bound to LocalService, cast the IBinder and get LocalService instance
    WestfieldWebService.LocalBinder binder = (WestfieldWebService.LocalBinder) service;
    // Each connection, including a reconnect after a disconnect, also starts a load with the
    // current settings.
    webService = binder.getService();
    updateGUI( webService );
  }

  public void onServiceDisconnected(ComponentName name)
  {
    webService = null;
  }

  /**
   * Refreshes the sort label, replaces any running task and starts a load that appends to
   * productList; the listener ties the task's life cycle to the progress dialog.
   */
  private void updateGUI( WestfieldWebService webService )
  {
    updateSearchOptions();

    // make sure only one task is running at a time.
    if ( task != null && !task.isCancelled() )
    {
      task.cancel( true );
    }

    LoadProductsTask.LoadProductsListener listener = new LoadProductsTask.LoadProductsListener()
    {
      public void onPrepare()
      {
        showProgressDialog( dialogMessage );
      }
      public void onComplete()
      {
        // Redraws from the filled list before dismissing the dialog.
        update();
        dismissProgressDialog();
      }
      public void onException(ResponseException e)
      {
        dismissProgressDialog();
        // Failures close the dialog and show the response's status message instead.
        showMessageDialog( e.getSmpkStatusMessage() );
      }
      public void cancel()
      {
        dismissProgressDialog();
      }
    };

    // load the next page, at most 25 and no more than remain
    int followingItems;
    // An empty list asks for 25. Otherwise it asks for what remains, capped at 25: a full count of
    // 60 with 50 loaded gives min(10, 25) = 10.
    if ( productList.size() == 0 ) followingItems = 25;
    else followingItems = Math.min( productList.getFullCount() - productList.size() , 25 );

    // update the view
    task = new LoadProductsTask(webService, listener);
    // The task receives the shared list and fills it in place, using the search settings held in
    // this activity's fields.
    task.execute( this , productList , searchString , sortTerm , sortDirection , limitPerStore , storeAccountId , followingItems );
  }

  public void showProgressDialog(CharSequence title)
  {
    dialog = new DialogLoader( this );

    // The loader is stored even when the activity is finishing, but it is shown only while the
    // activity is active.
    if ( !isFinishing() )
    {
      dialog.setTitle( title );
      dialog.show();
    };
  }

  public void dismissProgressDialog()
  {
    Log.d( "IMAGE_LOADER" , "close image loader" );
    // Does nothing if no loader has been created yet or if the activity is finishing.
    if ( dialog != null && !isFinishing() )
    {
      dialog.dismiss();
      Log.d( "IMAGE_LOADER" , "closed image loader" );
    }
  }

  public void showMessageDialog(String message)
  {
    DialogNotice dialog = new DialogNotice( this );
    dialog.setTitle( message );
    dialog.setCenterButton( "Close" , null );
    dialog.show();
  }

  /**
   * Sets only the options label. A sort term other than the two handled leaves the text as it was.
   */
  private void updateSearchOptions()
  {
    switch ( sortTerm )
    {
    case RELEVANCE:
      optionsView.setText( "Sort: Relevance" );
      break;

    case PRICE:
      if ( sortDirection == ProductSortDirection.ASCENDING ) optionsView.setText( "Sort: Price (Low-High)" );
      else optionsView.setText( "Sort: Price (High-Low)" );
      break;
    }
  }

  /**
   * Redraws everything derived from productList. It is called after clears and after loads, so it
   * must cope with a list that has no products.
   */
  private void update()
  {
    String[] altSuggestions = productList.getAlternateSuggestions();

    productListAdapter.update();
    totalCountView.setText( productList.getFullCount() + " Results" );

    showAltSuggestionsView.setText( "Alternate suggestions (" + altSuggestions.length + ")" );

    // The panel is rebuilt from scratch on each call: a Cancel button first, then for each
    // suggestion a 5-pixel spacer and a button. For example, two suggestions give five children.
    altSuggestionsLayout.removeAllViews();
    Button cancelButton = new Button( this );
    cancelButton.setBackgroundResource( R.drawable.product_button_alternate );
    cancelButton.setText( "Cancel" );
    altSuggestionsLayout.addView( cancelButton , new LayoutParams( LayoutParams.FILL_PARENT , LayoutParams.WRAP_CONTENT ) );
    cancelButton.setOnClickListener( new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // hide the keyboard
        InputMethodManager imm = (InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE );
        imm.hideSoftInputFromWindow( searchTextView.getWindowToken() , 0 );

        // show the animation
        altSuggestionsSwitcher.showNext();
      }
    });
    cancelButton.setGravity( Gravity.CENTER );
    // The loop variable is final so each button's listener keeps its own suggestion.
    for ( final String altSuggestion : altSuggestions )
    {
      Button button = new Button( this );
      button.setBackgroundResource( R.drawable.product_button_alternate );
      button.setText( altSuggestion );
      button.setGravity( Gravity.CENTER );
      altSuggestionsLayout.addView( new TextView( this ) , new LayoutParams( LayoutParams.FILL_PARENT , 5 ) );
      altSuggestionsLayout.addView( button , new LayoutParams( LayoutParams.FILL_PARENT , LayoutParams.WRAP_CONTENT ) );
      button.setOnClickListener( new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          // hide the keyboard
          InputMethodManager imm = (InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE );
          imm.hideSoftInputFromWindow( searchTextView.getWindowToken() , 0 );

          // Picking a suggestion runs it as a new search: it sets the text and the query, resets
          // the message, clears the list, flips back to the results and starts a load.
          searchTextView.setText( altSuggestion );
          searchString = altSuggestion;
          dialogMessage = "Searching for '" + searchString + "' in stores at Westfield " + centerName;
          productList.clear();
          altSuggestionsSwitcher.showNext();
          update();

          // updated dialog msg
          updateGUI();
        }
      });
    }
 
    // instant suggestions for autocompletetextview
    if (webService != null)
    {
      // The instant-search adapter is attached only once the service is connected, and it is
      // replaced on every update call.
      String propertyUuid = WestfieldStorage.getLastVisitedPropertyUuid(this );
      InstantProductSearchAdapter adapter = new InstantProductSearchAdapter( this , webService , propertyUuid , searchTextView , storeAccountId );
      searchTextView.setAdapter(adapter);
    }
  }

  private class ProductClickListener implements OnItemClickListener
  {
    public void onItemClick(AdapterView< ? > parent, View view, int position, long id)
    {
      // The row just after the last product is the more-results row whenever the list reports more
      // results; with 25 products it is position 25. The list is not cleared here, so the next
      // page is appended.
      boolean isMoreResultsView = productList.isMoreResults() && position == productList.size();
      if ( isMoreResultsView )
      {
        dialogMessage = "Fetching more results.";

        Log.d( LOG_TAG , "More Results was clicked" );
        updateGUI();
      }
      else
      {
        Log.d( LOG_TAG , "Product clicked. Position: " + position );
        // Any other row opens the details screen with the whole list and the current search
        // settings, and its result returns under REQUEST_CODE_PRODUCT_DETAILS.
        Intent intent = new Intent( ProductsScreen.this , ProductDetailsScreen.class );
        intent.putExtra( "productList" , productList );
        intent.putExtra( "productIndex" , position );
        intent.putExtra( "limitPerStore" , limitPerStore );
        intent.putExtra( "searchString" , searchString );
        intent.putExtra( "sortDirection" , sortDirection );
        intent.putExtra( "sortTerm" , sortTerm );
        intent.putExtra( "store.account.id" , storeAccountId );
        startActivityForResult( intent , REQUEST_CODE_PRODUCT_DETAILS );
      }
    }
  }
}
