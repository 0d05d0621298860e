/*
 * Displays the shopping notes stored for the last visited property as one scrolling list and lets
 * the user add, edit, delete and email them. loadData reads the notes from ShoppingListDb and
 * fetches the property's retailer directory once; updateGUI then rebuilds the whole list from
 * those fields. Each note's row is followed by sorted rows for its retailers, and the list ends
 * with an add row. Every change (an editor result, a single delete or a delete all) runs loadData
 * and then updateGUI again, so the rows follow the database. The Edit/Done toggle in currentState
 * decides whether the per-note delete buttons collected in allDeleteButton are shown.
 */
package com.ralrevex.westfield.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.localdb.ShoppingListDb;
import com.ralrevex.westfield.model.DirectoryItem;
import com.ralrevex.westfield.model.PropertyDetails;
import com.ralrevex.westfield.model.ShoppingNote;
import com.ralrevex.westfield.service.WestfieldStorage;
import com.ralrevex.westfield.ui.graphic.StyleManager;
import com.ralrevex.westfield.ui.map.MapScreen;
import com.ralrevex.westfield.ui.message.DialogNotice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Show the list of shopping notes.
 * Allow add/edit/delete shopping notes and add/delete retailers to note
 */
public class ShoppingListScreen extends Activity implements OnClickListener {
		private static final String TAG = "SHOPPING_LIST_SCREEN";
		/**
		 * Request codes tell the note editor's result apart from the email screen's result in
		 * onActivityResult.
		 */
		private static final int REQUEST_CODE_ITEM_EDITOR = 0;
		private static final int REQUEST_CODE_EMAIL = 1;
		/**
		 * View id given to the trailing add row so onClick can route its taps; it is matched in
		 * the same switch as the layout's button ids.
		 */
		private static final int ID_LAST_ROW = 101;
		/**
		 * Selector values for showCustomDialog; they share values with the request codes but are
		 * only ever compared inside showCustomDialog.
		 */
		private static final int DELETE_ALL_DIALOG_ID = 1;
		private static final int DELETE_ITEM_DIALOG_ID = 2;
		/**
		 * These strings serve both as the mode value and as the edit button's label;
		 * showCurrentState shows the opposite word, the mode the next tap switches to.
		 */
		private final static String STATE_EDIT = "Edit";
		private final static String STATE_DONE = "Done";
		private LinearLayout tableView; //root for table
		private List<ShoppingNote> shoppingList; //list of shopping note
		private List<DirectoryItem> allRetailers; //all retailers of property
		/**
		 * Rebuilt on each updateGUI so showCurrentState can show or hide every note's delete
		 * button in one pass.
		 */
		private List<Button> allDeleteButton; //list of all delete button
		private ShoppingListDb dbShopping;
		private PropertyDetails propertyDetails; 
		private String propertyUuid;
	    private Drawable iconMap;
	    private StyleManager style;
	    /**
	     * Holds STATE_EDIT or STATE_DONE and is compared with equals, so it must be set before
	     * showCurrentState first runs.
	     */
	    private String currentState; 
	    /**
	     * Id of the note whose delete button was tapped last; the delete dialog's OK handler reads
	     * it and its Cancel handler resets it to -1.
	     */
	    private int currentClickId;
	    
	    /*
	     * (non-Javadoc)
	     * @see android.app.Activity#onCreate(android.os.Bundle)
	     */
	    @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.shopping_list);
			Title.setDefaultWindowTitle(this, "Shopping List");
			findViewById(R.id.shopping_list_delete_all).setOnClickListener(this);
			findViewById(R.id.shopping_list_edit).setOnClickListener(this);
			findViewById(R.id.shopping_list_email_button).setOnClickListener(this);
			style = new StyleManager(this);
			iconMap = style.getIconMap();
			style.setParkingNoteHeaderStyle(findViewById(R.id.layout_header_control));
			// Must come before updateGUI, which ends in showCurrentState and calls equals on
			// currentState; starting in Done keeps the delete buttons hidden.
			currentState = STATE_DONE;
			loadData();
			updateGUI();
			style.setShoppingColumn1Style(findViewById(R.id.table_header_column_1));
			style.setShoppingColumn2Style(findViewById(R.id.table_header_column_2));
		}

		/**
		 * Load all shopping items from the database and the retailers of the property
		 */
		public void loadData() {
			propertyUuid = WestfieldStorage.getLastVisitedPropertyUuid(this);
			dbShopping = new ShoppingListDb(this);
			// The database is opened only for this read and closed straight after; the delete
			// handlers follow the same open, act, close order.
			dbShopping.open();
			shoppingList = dbShopping.getAllItems(propertyUuid);
			dbShopping.close();
			// The directory is fetched only on the first call; later reloads refresh just the
			// notes and reuse the cached property and retailers.
			if (propertyDetails==null||allRetailers==null) {
				propertyDetails = WestfieldStorage.getPropertyDetails(this, propertyUuid);
				allRetailers = propertyDetails.getDirectoryItems();
			}
		}

		/**
		 * Updated GUI with all data
		 */
		public void updateGUI() {
			tableView = (LinearLayout) findViewById(R.id.shopping_list_table);
			// Clears every row so the list can be rebuilt from shoppingList.
			tableView.removeAllViews();
			if (shoppingList != null) {
				((Button) findViewById(R.id.shopping_list_delete_all)).setOnClickListener(this);
				((Button) findViewById(R.id.shopping_list_edit)).setOnClickListener(this);
				// A fresh list on each rebuild, so it holds only the buttons of the rows now
				// shown.
				allDeleteButton = new ArrayList<Button>();
				for (final ShoppingNote note : shoppingList) {
					Log.d(TAG, "Find item: "+note.getName());
					LinearLayout shoppingItemRow = (LinearLayout) View.inflate(this, R.layout.table_row_shopping_item, null);
					style.setShoppingColumn1Style(shoppingItemRow.findViewById(R.id.layout_name_item));
					Button buttonDelete = (Button) shoppingItemRow.findViewById(R.id.button_delete);
					allDeleteButton.add(buttonDelete);
					// The listener captures this loop's note, so the stored id belongs to the row
					// tapped, not to the last note in the loop.
					buttonDelete.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							currentClickId = note.getId();
							showCustomDialog(DELETE_ITEM_DIALOG_ID);
						}
					});
					TextView textItem = (TextView) shoppingItemRow.findViewById(R.id.text_shopping_item);
					textItem.setText(note.getName());
					textItem.setTypeface(null, Typeface.BOLD);
					style.setShoppingColumn2Style(shoppingItemRow.findViewById(R.id.image_retailer_map));
					shoppingItemRow.setOnClickListener(new OnClickListener() {
						public void onClick(View v) { //click on item list
							Log.d(TAG, "Click on intem "+note.getName());
							Intent intent = new Intent(ShoppingListScreen.this, ShoppingItemScreen.class);
							// The note is passed as an extra for editing; on RESULT_OK
							// onActivityResult reloads the list.
							intent.putExtra("EditNote", note);
							startActivityForResult(intent, REQUEST_CODE_ITEM_EDITOR);
						}
					});
					tableView.addView(shoppingItemRow);
					Log.d(TAG, "Add row shopping item: "+note.getName());
					// Retailer rows are added directly below their note's row.
					addRowsRetailers(note.getAllRetailers());
				}
			}
			// The add row and the state update run even when shoppingList is null, so the screen
			// still offers a way to create the first note.
			addLastView();
			showCurrentState();
		}

		/**
		 * Add row form all store id
		 * @param retailerIdList 
		 */
		private void addRowsRetailers (List<String> retailerIdList) {
			// One probe object is reused, with its id changed for each lookup, to find the full
			// DirectoryItem in allRetailers through indexOf; ids with no match are skipped.
			final DirectoryItem retailer = new DirectoryItem();
			final List<DirectoryItem> itemStores = new ArrayList<DirectoryItem>();
			if (retailerIdList != null) {
				for (int i=0; i<retailerIdList.size(); i++) {
					retailer.setId(retailerIdList.get(i));
					int index = allRetailers.indexOf(retailer);
					if (index != -1) {
						itemStores.add(allRetailers.get(index));
					}
				}
				// A note's retailers are listed by name ignoring case, e.g. apple, Bose, cafe,
				// whatever order their ids were stored in.
				Collections.sort(itemStores, new Comparator<DirectoryItem>(){
					public int compare(DirectoryItem object1,
							DirectoryItem object2) {
						return object1.getName().compareToIgnoreCase(object2.getName());
					}
				});
				for (final DirectoryItem currentRetailer : itemStores) {
					LinearLayout retailerRow = (LinearLayout) View.inflate(this, R.layout.table_row_shopping_item, null);
					style.setShoppingColumn1Style(retailerRow.findViewById(R.id.layout_name_item));
					TextView textItem = (TextView) retailerRow.findViewById(R.id.text_shopping_item);
					textItem.setText(currentRetailer.getName());
					textItem.setTextSize(18);
					// Smaller text and a 35-pixel left indent set retailer rows apart from the
					// bold note rows above them.
					textItem.setPadding(35, 5, 5, 5);
					ImageView imageMap = (ImageView) retailerRow.findViewById(R.id.image_retailer_map);
					imageMap.setImageDrawable(iconMap);
					style.setShoppingColumn2Style(imageMap);
					// Opens the map at the retailer's stored coordinates and level; no result is
					// expected back.
					imageMap.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							Log.d(TAG, "on Click map");
							Intent intent = new Intent(ShoppingListScreen.this, MapScreen.class);
							intent.putExtra("locationX", currentRetailer.getMapLocationX());
							intent.putExtra("locationY", currentRetailer.getMapLocationY());
							intent.putExtra("level", currentRetailer.getLevel());
							startActivity(intent);
						}
					});
					tableView.addView(retailerRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
					Log.d(TAG, "Add row retailer: "+currentRetailer.getName());
				}
			}
		}
		
		/**
		 * Create last view for adding new ShoppingNote
		 */
		private void addLastView() {
			LinearLayout lastRow = (LinearLayout) View.inflate(this, R.layout.table_row_shopping_item, null);
			style.setShoppingColumn1Style(lastRow.findViewById(R.id.layout_name_item));
			lastRow.setId(ID_LAST_ROW);
			lastRow.setOnClickListener(this);
			TextView textItem = (TextView) lastRow.findViewById(R.id.text_shopping_item);
			textItem.setText("Tap here to add a new item");
			textItem.setTextColor(Color.DKGRAY);
			textItem.setTextSize(15);
			style.setShoppingColumn2Style(lastRow.findViewById(R.id.image_retailer_map));
			tableView.addView(lastRow);
			Log.d(TAG, "Add last view for create new item");
		}

		/*
		 * (non-Javadoc)
		 * Process result from  Edit Item screen 
		 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
		 */
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Only RESULT_OK from the editor reloads; a cancelled edit leaves the list as shown.
			if (requestCode==REQUEST_CODE_ITEM_EDITOR) {
				if (resultCode==RESULT_OK) {
						loadData();
						updateGUI();
				}
			} else if (requestCode == REQUEST_CODE_EMAIL){
				if (resultCode==RESULT_OK) {
					Log.i(TAG, "Send Shopping List to e-mail");
					emailShoppingList();
				}
			}
		}
		
		/**
		 * Handle with click event
		 */
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.shopping_list_delete_all :
					Log.d(TAG, "Click on Delete All");
					showCustomDialog(DELETE_ALL_DIALOG_ID);
					break;
				case R.id.shopping_list_edit:
					Log.d(TAG, "Click on edit item");
					// Flips between the two modes, then updates the button label and the
					// visibility of the delete buttons straight away.
					if (currentState.equals(STATE_EDIT)) {
						currentState = STATE_DONE;
					} else {
						currentState = STATE_EDIT;
					}
					showCurrentState();
					break;
				case ID_LAST_ROW: //last row for Add new item
					// Started without an EditNote extra, unlike a tap on an existing note row.
					Intent intent = new Intent(this, ShoppingItemScreen.class);
					startActivityForResult(intent, REQUEST_CODE_ITEM_EDITOR);
					break;
				case R.id.shopping_list_email_button:
					// Nothing happens while no notes have been loaded.
					if (shoppingList != null) {
						intent = new Intent(this, ShoppingListEmailScreen.class);
						startActivityForResult(intent, REQUEST_CODE_EMAIL);
					}
					break;
			}
		}

		/**
		 * Change current State of Delete button
		 */
		private void showCurrentState() {
			Button button = (Button) findViewById(R.id.shopping_list_edit);
			int visualState;
			// In Edit mode the button offers Done and the delete buttons are shown; in Done mode
			// it offers Edit and the buttons are set to GONE, so they take no space.
			if (currentState.equals(STATE_EDIT)) {
				button.setText(STATE_DONE);
				visualState = View.VISIBLE;
			} else {
				button.setText(STATE_EDIT);
				visualState = View.GONE;
			}
			// Null until updateGUI has built the rows at least once.
			if (allDeleteButton != null) {
				for (Button buttonDelete : allDeleteButton) {
					buttonDelete.setVisibility(visualState);
				}
			}
		}
		
		/**
		 * Create custom dialog  
		 * @param id
		 */
		public void showCustomDialog(int id) {
			switch (id) {
				case DELETE_ALL_DIALOG_ID:
					// Confirming removes every note of the current property from the database,
					// then reloads and rebuilds the list.
					final DialogNotice dialog = new DialogNotice(this);
					dialog.setTitle("Delete all items?");
					dialog.setLeftButton("OK", new OnClickListener() {
						@Override
						public void onClick(View v) {
							dbShopping.open();
							dbShopping.deleteAll(propertyUuid);
							dbShopping.close();
							dialog.dismiss();
							loadData();
							updateGUI();
						}
					});
					// A null listener on Cancel leaves the list unchanged.
					dialog.setRightButton("Cancel", null);
					dialog.show();
					break;
				case DELETE_ITEM_DIALOG_ID:
					final DialogNotice dialog1 = new DialogNotice(this);
					dialog1.setTitle("Delete this item?");
					dialog1.setLeftButton("OK", new OnClickListener() {
						@Override
						public void onClick(View v) {
							dbShopping.open();
							// Deletes the note whose id its row's delete button stored.
							dbShopping.delete(currentClickId);
							dbShopping.close();
							dialog1.dismiss();
							loadData();
							updateGUI();
						}
					});
					dialog1.setRightButton("Cancel", new OnClickListener() {
						@Override
						public void onClick(View v) {
							currentClickId = -1;
						}
					});
					dialog1.show();
					break;
				default:
					break;
			}
		}
		
		/**
		 * create shopping string
		 */
		private void emailShoppingList() {
			StringBuilder xmlBuffer = new StringBuilder();
			// Builds plain text with one block per note: a note Gifts with retailers A and B
			// becomes the line Gifts: followed by tab-indented lines - A; and - B; and then a
			// blank line.
			for (ShoppingNote note : shoppingList) {
				xmlBuffer.append('\n').append(note.getName()).append(":");
				for (String retailer : note.getAllRetailers()) {
					// Null or empty retailer ids are skipped and add no line.
					if (retailer != null && retailer.length() > 0) {
						xmlBuffer.append("\n\t- ").append(getRetailerName(retailer)).append(";");
					}
				}
				// If no retailer line was added, the note's line still ends in a colon, which
				// becomes a full stop, e.g. Gifts: becomes Gifts.
				if (xmlBuffer.charAt(xmlBuffer.length()-1)==':') {
					xmlBuffer.setCharAt(xmlBuffer.length()-1, '.');
				}
				xmlBuffer.append('\n');
			} 
			// The recipient is left empty; only the body text is built here.
			email("", xmlBuffer.toString());
		}
		
		/**
		 * Searches allRetailers linearly for the item with this id and returns null when none
		 * matches.
		 */
		public String getRetailerName(String id) {
			String name = null;
			for (DirectoryItem item : allRetailers) {
				if (item.getId().equals(id)) {
					return item.getName();
				}
			}
			return name;
		}
		
		private void email(String recipient, String message) {
			// Hands the text to whichever app handles ACTION_SEND for plain text, with the
			// property name in the subject.
			final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND, 
	                Uri.parse("mailto:"));
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipient);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, 
	                "Westfield Shopping List - " + propertyDetails.getPropertyName());
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
			emailIntent.setType("text/plain");
			startActivity(emailIntent);
		}
}
