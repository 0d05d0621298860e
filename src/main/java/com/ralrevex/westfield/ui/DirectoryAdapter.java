/*
 * Turns a list of DirectoryItem into rows that show the name, level, logo and a map icon. Each
 * bound row gets a listener for its own item. Tapping the map icon opens MapScreen with that
 * item's coordinates and level. Tapping the text or the logo opens DetailsRetailerScreen with the
 * item passed under "RETAILER". The map icon drawable is loaded once in the constructor and reused
 * on every row.
 */
package com.ralrevex.westfield.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.model.DirectoryItem;
import com.ralrevex.westfield.ui.graphic.StyleManager;
import com.ralrevex.westfield.ui.map.MapScreen;

import java.util.List;

public class DirectoryAdapter extends BaseAdapter {
	/**
	 * Kept as the reference passed in; getCount and getView read it directly.
	 */
	private List<DirectoryItem> retailers;							// Список элементов
	private Context context;
	private Drawable iconMap;
			
	public DirectoryAdapter(final Context context,  List<DirectoryItem> retailers) {
		this.retailers=retailers;
		this.context=context;
		// Loads the shared map icon once rather than on every getView call.
		this.loadData();
	}
	
	/**
	 * loadData --  загрузка данных, метод для загруски данных необходимых для списка
	 */
	private void loadData(){
		StyleManager selectors=new StyleManager(context);
		iconMap=selectors.getIconMap();
		
	}

	@Override
	public Object getItem(int position) {
		// Rows do not use getItem; getView reads the list by position directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		return retailers.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// Recycled rows are reused, so every field and listener is set again below; the logo is
		// cleared when the store has none.
		if(convertView!=null){
			view=convertView;
		}else{
			view=View.inflate(context, R.layout.item_directory_list, null);
		}
		
		DirectoryItem data=retailers.get(position);
		ImageView imageStore=( ImageView) view.findViewById(R.id.image_store);
		TextView storeName= (TextView) view.findViewById(R.id.store_name);
		TextView storeLevel= (TextView)view.findViewById(R.id.store_level);
		ImageButton storeMapButton= (ImageButton) view.findViewById(R.id.store_map_image_button);
		View layoutStroreText=view.findViewById(R.id.layout_store_text);
		// The icon is set on every bind, because the view may be recycled.
		storeMapButton.setImageDrawable(iconMap);
	
		storeName.setText(data.getName());
		// Example: level "2" shows as "Level: 2".
		storeLevel.setText("Level: "+data.getLevel());
		if(data.getLogo()!=null){
			imageStore.setImageBitmap((Bitmap) data.getLogo().get());
		}
		
		// Добавление слушателей
		OnClickListenerRetailer listener=new OnClickListenerRetailer(data);
		storeMapButton.setOnClickListener(listener);
		layoutStroreText.setOnClickListener(listener);
		imageStore.setOnClickListener(listener);		
		return view;
	}
	
	/*------------------------------------------------------------------------------------*/
	private class OnClickListenerRetailer implements View.OnClickListener{
		private final static String TAG="ON_CLICK_LISTENER_RETAILER";
		
		private DirectoryItem retailer;

		public OnClickListenerRetailer(DirectoryItem retailer){
			this.retailer=retailer;
		}
		
		@Override
		public void onClick(View v) {
			Intent intent= null;
			// One listener serves three views, so it dispatches by view id; the text area and the
			// logo share the details path.
			switch(v.getId()){
				case R.id.store_map_image_button:
					Log.d(TAG, "Click on map icon");
					// При клике на иконку вызов карты
					intent=new Intent(DirectoryAdapter.this.context, MapScreen.class);				
					intent.putExtra("locationX", this.retailer.getMapLocationX());
					intent.putExtra("locationY", this.retailer.getMapLocationY());
					// Extra keys match those DetailsRetailerScreen uses when it opens MapScreen.
					intent.putExtra("level", this.retailer.getLevel());
					DirectoryAdapter.this.context.startActivity(intent);
					break;
				case R.id.layout_store_text:
				case R.id.image_store:
					// При клике на текст, вызов информации о заведений ритейлера
					Log.d(TAG, "Click on item.");
					intent=new Intent(DirectoryAdapter.this.context, DetailsRetailerScreen.class);
					// Sent as a Parcelable under the key that DetailsRetailerScreen.loadExtra
					// reads.
					intent.putExtra("RETAILER", this.retailer);
					Log.d(TAG, "Passage retailer "+this.retailer.getName()+" url: "+this.retailer.getStoreFrontUrl());
					DirectoryAdapter.this.context.startActivity(intent);
					break;				
			}

		}
	}
}
