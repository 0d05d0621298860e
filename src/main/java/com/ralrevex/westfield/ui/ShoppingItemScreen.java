/*
 * Creates or edits a shopping note, which is a name plus a set of checked retailers, for the
 * property the user last visited. onCreate reads an optional note from the intent, loads that
 * property's directory items from WestfieldStorage, then builds the retailer list. When a note was
 * passed, the list starts with that note's retailers checked. Commit checks that the name is not
 * blank, inserts or updates the note in ShoppingListDb and returns RESULT_OK, while cancel only
 * closes the screen.
 */
package com.ralrevex.westfield.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.localdb.ShoppingListDb;
import com.ralrevex.westfield.model.DirectoryItem;
import com.ralrevex.westfield.model.PropertyDetails;
import com.ralrevex.westfield.model.ShoppingNote;
import com.ralrevex.westfield.service.WestfieldStorage;
import com.ralrevex.westfield.ui.graphic.StyleManager;
import com.ralrevex.westfield.ui.message.DialogNotice;
import com.ralrevex.westfield.ui.tools.MySmallButton;

import java.util.List;

public class ShoppingItemScreen extends Activity implements View.OnClickListener {

	public static final String EXTRA_EDIT_NOTE = "EditNote";

	private static final String TAG = "SHOPPING_ITEM_SCREEN";

	private ShoppingRetailerAdapter adapter;

	private String propertyUuid;

	private List<DirectoryItem> directoryItems;

	/**
	 * Null means add mode; otherwise the note whose name and retailers are edited and then written
	 * back with updateItem.
	 */
	private ShoppingNote editedNote;

	protected void onCreate(Bundle savedInstanceState) {
		propertyUuid = WestfieldStorage.getLastVisitedPropertyUuid(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_list_editor);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		StyleManager selectors = new StyleManager(this);
		selectors.setShoppingListSelectionStyle(findViewById(R.id.layout_main));
		// The note must be read before updateGUI, which branches on it, and the directory items
		// must be loaded before the adapter is built from them.
		loadExtra();
		loadData();
		updateGUI();
	}

	private void loadExtra() {
		editedNote = (ShoppingNote) getIntent().getParcelableExtra(EXTRA_EDIT_NOTE);
	}

	public void loadData() {
		PropertyDetails propertyDetails = WestfieldStorage.getPropertyDetails(this,
				propertyUuid);
		// These items are the rows of the retailer list shown in updateGUI.
		directoryItems = propertyDetails.getEntrancedDirectoryItems();
	}

	public void updateGUI() {
		MySmallButton buttonNotSave = (MySmallButton) findViewById(R.id.shopping_list_editor_cancel);
		buttonNotSave.setOnClickListener(this);
		MySmallButton buttonCommit = (MySmallButton) findViewById(R.id.shopping_list_editor_commit);
		buttonCommit.setOnClickListener(this);

		// In edit mode the name field is pre-filled and the adapter starts with the note's
		// retailers checked; in add mode nothing is pre-checked.
		if (editedNote != null) {
			buttonCommit.setText("Save");
			EditText etName = (EditText) findViewById(R.id.shopping_list_editor_name);
			etName.setText(editedNote.getName());
			adapter = new ShoppingRetailerAdapter(this, directoryItems,
					editedNote.getAllRetailers());
		} else {
			buttonCommit.setText("Add");
			adapter = new ShoppingRetailerAdapter(this, directoryItems, null);
		}

		ListView listViewRetailer = (ListView) findViewById(R.id.list_select_retailer);
		listViewRetailer.setAdapter(adapter);
		// The adapter also handles row clicks, so checking and unchecking happen inside it and are
		// read back through getCheckedId when saving.
		listViewRetailer.setOnItemClickListener(adapter);

		((MySmallButton)findViewById(R.id.shopping_list_editor_cancel)).initStyle();
		((MySmallButton)findViewById(R.id.shopping_list_editor_commit)).initStyle();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shopping_list_editor_cancel:
			// Cancel sets no result, so the caller receives the activity's default
			// RESULT_CANCELED.
			finish();
			Log.d(TAG, "Clear selected retailers");
			break;
		case R.id.shopping_list_editor_commit:
			String itemName = ((EditText) findViewById(R.id.shopping_list_editor_name))
					.getText().toString();
			// A name made only of spaces, such as "  ", counts as empty: a dialog appears and the
			// screen stays open.
			if (itemName == null || itemName.trim().equals("")) {
				DialogNotice dialog = new DialogNotice(this);
				dialog.setCenterButton("OK", null);
				dialog.setTitle("Please, enter the name of an item.");
				dialog.show();
			} else {
				String propertyUuid = WestfieldStorage.getLastVisitedPropertyUuid(this);
				saveItem(itemName, propertyUuid);

				setResult(RESULT_OK);
				finish();
			}
			break;
		}

	}

	/**
	 * Writes a new note with the checked retailers, or replaces the edited note's name, property
	 * and retailer set and updates it, in one open/close of the database.
	 */
	private void saveItem(String name, String propertyUuid) {
		ShoppingListDb dbShopping = new ShoppingListDb(this);
		dbShopping.open();
		if (editedNote == null) {
			ShoppingNote item = new ShoppingNote();
			item.setName(name);
			item.setPropertyId(propertyUuid);
			item.addAllRetailer(adapter.getCheckedId());
			dbShopping.saveItem(item);
		} else {
			editedNote.setName(name);
			editedNote.setPropertyId(propertyUuid);
			editedNote.setRetailers(adapter.getCheckedId());
			dbShopping.updateItem(editedNote);
		}
		dbShopping.close();
	}
}
