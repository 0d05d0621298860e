/*
 * Lists the stores of the last visited property, filtered by a category and then by search text.
 * loadData reads the property details from storage once, picks the category named by
 * currentCategoryName (default "All Stores"), and builds categoryDirectoryItems by looking up each
 * of that category's ids in the full store list. updateGUI rebuilds the list adapter from
 * resultDirectorItems. That field holds either the same list object as categoryDirectoryItems or a
 * search result built from it. A new category comes back from CategoryListScreen through
 * onActivityResult, and every text edit re-runs the search.
 */
package com.ralrevex.westfield.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.model.Category;
import com.ralrevex.westfield.model.DirectoryItem;
import com.ralrevex.westfield.model.PropertyDetails;
import com.ralrevex.westfield.model.WestfieldWebServiceInterface;
import com.ralrevex.westfield.service.WestfieldStorage;
import com.ralrevex.westfield.ui.graphic.StyleManager;
import com.ralrevex.westfield.utils.SearchUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * DirectoryScreen - описание окна, которое отвечает за показ списка магазинов
 */
public class DirectoryScreen extends DefaultActivity implements TextWatcher{	
	private final static String TAG="DIRECTORY_SCREEN";								// Тег для класса
	/**
	 * Used as the default category name, so a category with exactly this name must exist for the
	 * first load to find one.
	 */
	private final static String ALL_STORES="All Stores";							// Название всех магазинов
	
	private Category currentCategory;										// Текущая категория магазинов
	private List<DirectoryItem> categoryDirectoryItems;								// Все магазины, относящиеся к категории
	private List<DirectoryItem> resultDirectorItems;									// Результирующий список, соответствует поиски
	private List<Category> allCategory;									// Все доступные категории
	private List<DirectoryItem> listDirectoryItems;									// Список всех магазинов
	private String propertyUuid;												// для загрузки соответсвующих данных
	private EditText searchEditText;										// Поле для ввода текста поиска
	private Button buttonCancelSearch;										// Кнопка для отмены поиска
	private StyleManager selectors;												// Управление стилем графических элементов

	private String currentCategoryName;										// Текущая категория
	private WestfieldWebServiceInterface service;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate; loadData uses it to read the property details.
		propertyUuid=WestfieldStorage.getLastVisitedPropertyUuid(this);
		super.onCreate(savedInstanceState);
		
		// Убирает клавиатуру при переходе на форму 
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		setContentView(R.layout.directory);
		
		// Установка заголовка
		Title.setDefaultWindowTitle(this, "Directory");
		
		// Добавление слушателей
		searchEditText= (EditText) findViewById(R.id.edit_text_search);
		buttonCancelSearch= (Button) findViewById(R.id.button_cancel_search);		
		// From here on every edit calls afterTextChanged, which searches and rebuilds the list.
		searchEditText.addTextChangedListener(this);					// Добавление слушателя
		
		// Кнопка для выбора категории
		Button buttonSelectCategory= (Button) findViewById(R.id.button_category);
		buttonSelectCategory.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(DirectoryScreen.this, CategoryListScreen.class);				
				// Request code 0; onActivityResult checks only the result code, not this value.
				DirectoryScreen.this.startActivityForResult(intent, 0);				
			}
		});
		
		// При нажатии на кнопку, происходит отмена поиска
		buttonCancelSearch.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				cancelSearch();
			}
		});
		
		// ------------------------------ Управление стилем графических элементов -----------------
		selectors= new StyleManager(this);
		selectors.setToolbarSearchStyle(findViewById(R.id.search_layout));
		// -----------------------------------------------------------------------------------------
		
		loadData(null);
		updateGUI(null);
	}

	@Override
	public void onPause(){
		Log.d(TAG, "onPause()");
		super.onPause();
		// Clearing the text fires afterTextChanged, so search and updateGUI run again with an
		// empty query.
		searchEditText.setText("");
	}
	/**
	 * loadData - реализация метода загурзки данных
	 */
	@Override
	public void loadData(WestfieldWebServiceInterface service) {
		// Storage is read only on the first call; later calls, such as after a category change,
		// reuse the cached lists.
		if(listDirectoryItems==null || allCategory==null){
			// Получение информации о здании
			PropertyDetails propertyDetails= WestfieldStorage.getPropertyDetails(this, propertyUuid);
			listDirectoryItems=propertyDetails.getDirectoryItems();
			allCategory=propertyDetails.getCategories();
		}
		
		if(currentCategoryName==null){
			// По умолчанию отображает все магазины
			currentCategoryName=ALL_STORES;
			Log.d(TAG, "Set current category name: "+ALL_STORES);
		}		
		// Linear match by exact name; if no name matches, currentCategory keeps its earlier value.
		for(Category category:allCategory){
			if(category.getName().equals(currentCategoryName)){
				currentCategory=category;
				Log.d(TAG, "Find category with name: "+currentCategory.getName());
				break;
			}
		}
				
		categoryDirectoryItems= new ArrayList<DirectoryItem>();
		List<String> directoryItemId=currentCategory.getDirectoryItemIds();							// Получение идентификаторов
		
		// Происходит получение заведений сответствующий категории. Поиск осуществляется по идентификатору заведения
		Log.d(TAG, "Start select directory item. All current item:"+directoryItemId.size());		
		// One probe item is reused with only its id changed; contains and indexOf compare it
		// through DirectoryItem.equals. Example: ids ["a","b"] with only "a" in the full list give
		// a one-item result, and the ids' order sets the result's order.
		DirectoryItem tempDirectoryItem=new DirectoryItem();
		for(String itemId: directoryItemId){
			tempDirectoryItem.setId(itemId);
			
			// Ids with no matching store are skipped.
			if(listDirectoryItems.contains(tempDirectoryItem)){
				int index=listDirectoryItems.indexOf(tempDirectoryItem);			// Получение индекса магазина в общем списке
				categoryDirectoryItems.add(listDirectoryItems.get(index));
			}
		}	
		Log.d(TAG, "Finish selected directory item.");
		// The same list object, not a copy, so until a search runs the shown list is the category
		// list.
		resultDirectorItems=categoryDirectoryItems;
	}
	
	@Override
	public void updateGUI(WestfieldWebServiceInterface service) {
		Log.d(TAG, "Current cutegory: "+currentCategoryName);
		ListView listViewRetailers= (ListView) findViewById(R.id.list_retailers);
		// A new adapter is created on every call, including on each keystroke.
		DirectoryAdapter adapter=new DirectoryAdapter(this, resultDirectorItems);
		
		listViewRetailers.setAdapter(adapter);
		
		Button buttonSelectCategory= (Button) findViewById(R.id.button_category);
		// Example: the default shows "Showing: All Stores".
		buttonSelectCategory.setText("Showing: "+currentCategory.getName());
	}
	
	/**
	 *  Метод обработки возвращаемых данных
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the category and the list as they were.
		if(resultCode==RESULT_OK){
			// Key as spelled here; CategoryListScreen must put the name under the same key.
			currentCategoryName=data.getStringExtra("CATEGOTY_NAME");
			Log.d(TAG, "Return new category name: "+currentCategoryName);
			loadData(service);
			updateGUI(service);
		}
	}

	/**
	 * search - метод поиска магазина
	 */
	private void search(){
		String strRequest=searchEditText.getText().toString();
		Log.d(TAG, "Start search: "+strRequest);
		// The search covers only the current category's stores, not the full list.
		resultDirectorItems=SearchUtils.search(categoryDirectoryItems, strRequest);
	}
	
	/**
	 * cancelSearch -- метод отмены поиска
	 */
	private void cancelSearch(){
		// This setText itself fires afterTextChanged, so the reset and updateGUI below run after
		// the watcher's own pass.
		searchEditText.setText("");
		resultDirectorItems=categoryDirectoryItems;
		updateGUI(null);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {		
		// Runs after every change, so the adapter is rebuilt once per edit.
		search();
		updateGUI(null);
	}
}
