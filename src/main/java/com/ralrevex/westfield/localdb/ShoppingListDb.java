/*
 * Stores shopping notes per property. Each note is flattened into one row per retailer, all
 * sharing an integer id, and notes are rebuilt by grouping those rows back together. Ids are the
 * current maximum plus one, so the table assigns none itself. open must come before the other
 * calls and close releases the database; an update is a delete followed by a save.
 */
package com.ralrevex.westfield.localdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralrevex.westfield.model.ShoppingNote;

import java.util.ArrayList;
import java.util.List;

public class ShoppingListDb {

	private static final String TAG = "SHOPPING_LIST";
	private Context context;
	private LocalDatabaseHelper dbHelper;
	private SQLiteDatabase databaseManager;
	
	public ShoppingListDb(Context context){
		this.context = context;
	}
	
	public ShoppingListDb open(){
		this.dbHelper = new LocalDatabaseHelper(context);
		this.databaseManager = dbHelper.getWritableDatabase();
		return this;
	}
	
	public void close(){
		this.databaseManager.close();
	}
	
	public void saveItem(ShoppingNote shoppingNote){
		if (shoppingNote != null){
			ContentValues values = new ContentValues();
			// Example: with ids 1 to 4 stored, the new note gets 5. On an empty table MAX returns
			// NULL, which getInt reads as 0, giving 1.
			int id = getMaxId()+1;
			values.put(LocalDatabaseHelper.ShoppingList.ITEM_ID.toString(), id);
			values.put(LocalDatabaseHelper.ShoppingList.ITEM_NAME.toString(), shoppingNote.getName());
			values.put(LocalDatabaseHelper.ShoppingList.PROPERTY_ID.toString(), shoppingNote.getPropertyId());
			
			// one row per retailer, all sharing the same item id
			List<String> needsRetailerId = shoppingNote.getAllRetailers();
			if (needsRetailerId == null || needsRetailerId.size()==0){
				// RETAILER_ID is declared not null, so a note without retailers is kept as a
				// single row with an empty retailer.
				values.put(LocalDatabaseHelper.ShoppingList.RETAILER_ID.toString(), "");
				this.databaseManager.insert(LocalDatabaseHelper.TABLE_SHOPPING_LIST, null, values);
			} else {
				for (String retailerId : needsRetailerId){
					
					// The same ContentValues is reused and only the retailer changes between
					// inserts, so every row carries the same id, name and property.
					values.put(LocalDatabaseHelper.ShoppingList.RETAILER_ID.toString(), retailerId);
					this.databaseManager.insert(LocalDatabaseHelper.TABLE_SHOPPING_LIST, null, values);	
					
				}
			}
		}
	}
	
	public void updateItem(ShoppingNote shoppingNote){
		if (shoppingNote != null){
			// The reinserted rows take max plus one, which equals the old id only when it was the
			// largest; the id field of the note passed in is not changed.
			this.delete(shoppingNote.getId());
			this.saveItem(shoppingNote);
		}
	}
	
	public void delete(int id){
		// Removes every retailer row of the note, since those rows share the id.
		this.databaseManager.delete(LocalDatabaseHelper.TABLE_SHOPPING_LIST, LocalDatabaseHelper.ShoppingList.ITEM_ID + "=?", new String[]{id+""});
	}
	
	/**
	 * Clears the whole shopping list of one property.
	 */
	public void deleteAll(String propertyId){
		this.databaseManager.delete(LocalDatabaseHelper.TABLE_SHOPPING_LIST, LocalDatabaseHelper.ShoppingList.PROPERTY_ID + "=?", new String[]{propertyId});
	}
	
	private int getMaxId(){
		Cursor c = this.databaseManager.rawQuery("SELECT MAX(" + LocalDatabaseHelper.ShoppingList.ITEM_ID + ")" +
												 " FROM " + LocalDatabaseHelper.TABLE_SHOPPING_LIST, null);
		
		int maxId = 0;
		if (c != null && c.moveToNext()){
			
			maxId = c.getInt(0);
			Log.d(TAG, "Get max id: " + maxId);
			
		} else Log.d(TAG, "Can`t read cursor, max id: " + maxId);
		
		return maxId;
		
	}
	
	
	public List<ShoppingNote> getAllItems(String propertyId){
		// Ordering by id keeps all rows of a note next to each other, which the grouping below
		// depends on.
		Cursor c = this.databaseManager.query(LocalDatabaseHelper.TABLE_SHOPPING_LIST, null, LocalDatabaseHelper.ShoppingList.PROPERTY_ID + "=?", new String[]{propertyId}, null, null, LocalDatabaseHelper.ShoppingList.ITEM_ID.toString());
		
		List<ShoppingNote> listShoppingNote = new ArrayList<ShoppingNote>();
		ShoppingNote item = null;
		if (c != null){
			Log.d(TAG, "Cursor OK");
			
			int columnId = c.getColumnIndex(LocalDatabaseHelper.ShoppingList.ITEM_ID.toString());
			int columnItemName = c.getColumnIndex(LocalDatabaseHelper.ShoppingList.ITEM_NAME.toString());
			int columnRetailerId = c.getColumnIndex(LocalDatabaseHelper.ShoppingList.RETAILER_ID.toString());
			int columnPropertyId = c.getColumnIndex(LocalDatabaseHelper.ShoppingList.PROPERTY_ID.toString());
			
			// rows are ordered by id; consecutive rows with the same id form one note
			int currentId = -1;
			// A fresh cursor sits before the first row, so moveToNext visits every row starting
			// with the first.
			while(c.moveToNext()){
				int testId = c.getInt(columnId);
				// A new note starts only when the id changes; otherwise the row just adds another
				// retailer to the current note. Rows with ids 5, 5, 7 yield two notes, the first
				// with two retailers.
				if (currentId == -1 || currentId != testId){
					currentId = testId;
					item = new ShoppingNote();

					
					item.setId(currentId);
					item.setName(c.getString(columnItemName));
					item.setPropertyId(c.getString(columnPropertyId));
					
					listShoppingNote.add(item);
					Log.d(TAG, "Find shopping note in local DB: " + item.getName());
				}
				// Notes saved without retailers come back with one empty-string retailer.
				item.addRetailer(c.getString(columnRetailerId));
			}
			c.close();
		}
		
		return listShoppingNote;
	}
}
