/*
 * Shows one retailer's details, taken from the DirectoryItem passed under "RETAILER" in the
 * launching intent. It fills the title, the top image, the description and the call button, and
 * wires three buttons to open a web screen, open the map, or confirm and then place a phone call.
 * If the retailer has a non-empty account id, the screen binds to the web service. Once connected,
 * it adds a product search to the title for the last visited property. The retailer field is set
 * once in onCreate and is then read by every handler.
 */
package com.ralrevex.westfield.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.model.DirectoryItem;
import com.ralrevex.westfield.model.TaskListener;
import com.ralrevex.westfield.model.WestfieldWebServiceInterface;
import com.ralrevex.westfield.service.ServiceConnectionRecord;
import com.ralrevex.westfield.service.WestfieldStorage;
import com.ralrevex.westfield.service.WestfieldWebService;
import com.ralrevex.westfield.ui.map.MapScreen;
import com.ralrevex.westfield.ui.message.DialogNotice;
import com.ralrevex.westfield.utils.LazyImageLoader;
import com.ralrevex.westfield.utils.StringUtils;

public class DetailsRetailerScreen extends Activity implements View.OnClickListener {
	/**
	 * Log tag used by every Log.d call in this screen.
	 */
	private final static String TAG = "DETAIL_RETAILER";											// Тег для класса

	/**
	 * Assigned only by loadExtra; updateGUI skips all work while it is null.
	 */
	private DirectoryItem retailer;																		// Информация о текущем ритейлере
	/**
	 * Holds the most recent binding so that connectService can unbind it before making a new one.
	 */
	protected ServiceConnection connection;														// для установки соединений с сервисом

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.retailer_detail);		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Button buttonWebsite= (Button) findViewById(R.id.button_website_retailer);
		Button buttonMap= (Button) findViewById(R.id.button_map_retailer);
		Button buttonCall= (Button) findViewById(R.id.button_call_retailer);

		buttonCall.setOnClickListener(this);
		buttonMap.setOnClickListener(this);
		buttonWebsite.setOnClickListener(this);

		// Must run before the account id check and updateGUI, because both read retailer, which
		// only loadExtra assigns.
		loadExtra();
		
		// Добавляет панель поиска для поиска продукта
		final String accountId=retailer.getAccountId();
		// A null or empty account id skips the search bar, so such retailers never bind to the
		// service from this screen.
		if(accountId!=null && accountId.length()!=0){
			this.addProductSearchBar(accountId);
		}

		updateGUI();
	}
	
	/**
	 * Binding is asynchronous, so the search is added to the title only when onServiceConnected
	 * fires, after onCreate has returned.
	 */
	private void addProductSearchBar(final String accountId){
		this.connectService(new TaskListener<WestfieldWebServiceInterface>() {
			@Override
			public void onComplete(WestfieldWebServiceInterface result) {
				// Добавление в заголовок поиска продукта
				String propertyUuid=WestfieldStorage.getLastVisitedPropertyUuid(DetailsRetailerScreen.this);
				// The property name is looked up by the uuid read on the line above, both from
				// local storage at connect time.
				String propertyName=WestfieldStorage.getPropertyName(DetailsRetailerScreen.this, propertyUuid);
				Title.addProductSearch(DetailsRetailerScreen.this, result, propertyUuid, accountId, propertyName);
			}
		});
	}


	/**
	 * Метод создание вспомогательного класс для соединения с сервисом
	 * 
	 * @param taskListener слушатель для получения данных из сервиса
	 */
	public void connectService(final TaskListener<WestfieldWebServiceInterface> taskListener) {		
		// Releases the earlier binding first; otherwise replacing the field would leave that
		// binding registered with no reference left to unbind it.
		if(this.connection!=null){
			unbindService(this.connection);
		}
		
		connection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// The cast assumes the binder comes from WestfieldWebService's LocalBinder, which
				// holds for the intent built below.
				WestfieldWebService.LocalBinder binder = (WestfieldWebService.LocalBinder) service;
				WestfieldWebServiceInterface webService = binder.getService();
				taskListener.onComplete(webService);
			}
		};	
		
		Intent intent=new Intent(this, WestfieldWebService.class);
		// BIND_AUTO_CREATE starts the service if it is not already running; the listener receives
		// the service interface in onServiceConnected.
		bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * Метод для обновления GUI
	 */
	public void updateGUI() {
		if(retailer!=null){
			// Установка заголовка
			Title.setDefaultWindowTitle(this, retailer.getName());

			loadImage();

			// Description first, then the location when there is one; the combined text is passed
			// through unescapeStringEnd before display.
			String text=getRetailerFullDescription(retailer);			
			// Убираем лишнее
			TextView description= (TextView)findViewById(R.id.description_retailer);
			description.setText(StringUtils.unescapeStringEnd(text));
			Button buttonCall= (Button) findViewById(R.id.button_call_retailer);
			buttonCall.setText("Call now: "+retailer.getPhoneNumber());
		}
	}

	/**
	 * Метод для составления полного описания ритейлера
	 * 
	 * @param ret данные о ритейлере
	 * @return результирущий текст
	 */
	private String getRetailerFullDescription(DirectoryItem ret){
		// The 3 is only the starting capacity; the buffer grows as text is appended. Example:
		// description "Shoes" and location "Level 2" give "Shoes\n\nLevel 2", while an empty
		// location gives just "Shoes".
		StringBuffer text = new StringBuffer(3);
		text.append(ret.getDescription());
		String loc=ret.getLocation();
		if(loc!=null && !loc.equals("")){
			text.append("\n\n");
			text.append(ret.getLocation());
		}
		return text.toString();
	}

	/**
	 * Вспомогательный метод для загрузки данных о ритейлере
	 */
	private void loadExtra(){		
		Bundle extras = getIntent().getExtras();
		// Same key that DirectoryAdapter uses when it starts this screen, so the item arrives as a
		// Parcelable.
		retailer = extras.getParcelable("RETAILER");					// Получение данных о ритейлере
	}

	/**
	 * Вспомогательный метод для загрузки ображения
	 */
	private void loadImage(){
		ImageView image= (ImageView)findViewById(R.id.image_top_retailer_detail);

		Log.d(TAG, "Current store front url: "+retailer.getStoreFrontUrl());
		// The store-front URL wins over the logo; if there is neither, the image view keeps
		// whatever the layout sets.
		if(retailer.getStoreFrontUrl()!=null && !retailer.getStoreFrontUrl().equals("")){
			Log.d(TAG, "Load store front");
			// Установка картинки витрины магазина
			String imageUrl=retailer.getStoreFrontUrl();

			// Ленивая загрузка изображения
			LazyImageLoader imageLoader= new LazyImageLoader();
			// A new loader is made on each call; the task ties the URL to the target view, and
			// start begins loading it.
			LazyImageLoader.Task task=new LazyImageLoader.Task(imageUrl, image);
			imageLoader.add(task);
			imageLoader.start();
		
		}else if(retailer.getLogo()!=null){
			Log.d(TAG, "Show logo");
			// The logo holder's get() result is cast to Bitmap before it is shown.
			image.setImageBitmap((Bitmap) retailer.getLogo().get());
		}
	}

	@Override
	public void onClick(View v) {
		// Stays null for the call button and for a missing website, so the check at the end starts
		// nothing in those cases.
		Intent intent=null;
		Log.d(TAG, "Click on item.");
		switch(v.getId()){
		/*--------------------------------(WebSite)---------------------------------------*/
		case R.id.button_website_retailer:
			// With no website the button does nothing.
			if(retailer.getWebsite()!=null){	
				Log.d(TAG, "on Click website URL: "+retailer.getWebsite());
				intent=new Intent(this, WebScreen.class);
				intent.putExtra("NAME", retailer.getName());
				intent.putExtra("URL", retailer.getWebsite());
			}
			break;
			/*--------------------------------(Map)-------------------------------------------*/
		case R.id.button_map_retailer:
			Log.d(TAG, "on Click map");
			// Вызов карты
			intent=new Intent(this, MapScreen.class);
			// Same extra keys that DirectoryAdapter sends to MapScreen.
			intent.putExtra("locationX", retailer.getMapLocationX());
			intent.putExtra("locationY", retailer.getMapLocationY());
			intent.putExtra("level", retailer.getLevel());
			break;

			/*--------------------------------(Call)------------------------------------------*/
		case R.id.button_call_retailer:
			// With no phone number no dialog is shown.
			if(retailer.getPhoneNumber()!=null){
				final DialogNotice dialog= new DialogNotice(this);
				dialog.setTitle("Are you sure you want to call?");
				dialog.setRightButton("Cancel", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Запись об отмене звонка
				         String propertyUuid=WestfieldStorage.getLastVisitedPropertyUuid(DetailsRetailerScreen.this);
						 // Records the cancel through ServiceConnectionRecord; it differs from the
						 // Ok branch only in its fourth argument.
						 ServiceConnectionRecord action=new ServiceConnectionRecord(DetailsRetailerScreen.this, propertyUuid, "", "", "3", "");					
						 action.send();
					}
				});
				dialog.setLeftButton("Ok", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.d(TAG, "Phone Number: "+retailer.getPhoneNumber());

						// Запись о звонке
				         String propertyUuid=WestfieldStorage.getLastVisitedPropertyUuid(DetailsRetailerScreen.this);
						 // The record is sent before the call activity starts.
						 ServiceConnectionRecord action=new ServiceConnectionRecord(DetailsRetailerScreen.this, propertyUuid, "", "", "2", "");					
						 action.send();

						 // ACTION_CALL with a tel: URI places the call directly instead of opening
						 // the dialer, which on Android needs the CALL_PHONE permission.
						 Uri phoneNumber= Uri.parse("tel:"+retailer.getPhoneNumber());         
						 Log.d(TAG, "on Click call phone: " + phoneNumber.getPath());
						 Intent intentCall= new Intent(Intent.ACTION_CALL, phoneNumber);
						 DetailsRetailerScreen.this.startActivity(intentCall);
					}
				});
				dialog.show();
			}
			break;
		}
		// One startActivity serves both the website and the map cases.
		if(intent!=null){
			startActivity(intent);
		}
	}
}
