/*
 * Filters lists by case-insensitive substring matching. Each overload returns the input list
 * itself when the query is null or empty. Otherwise it builds a new list of the matches, kept in
 * their original order.
 */
package com.ralrevex.westfield.utils;

import android.util.Log;

import com.ralrevex.westfield.model.DirectoryItem;
import com.ralrevex.westfield.model.Property;
import com.ralrevex.westfield.model.PropertyList;

import java.util.ArrayList;
import java.util.List;

public class SearchUtils {
	
	private static final String TAG = "SEARCH_UTILS";
	
	public static PropertyList search(PropertyList elements, String strRequest){
		PropertyList resultElements;		
		if (strRequest == null || strRequest.equals("")){
			resultElements = elements;
		}
		else{
			resultElements = new PropertyList();		
			for (Property obj: elements){
				// A property matches if its name, city or state contains the query. For example,
				// "york" matches city "New York" because both sides are lowercased. All three
				// getters must return non-null values here.
				if(obj.getName().toLowerCase().contains(strRequest.toLowerCase())
						|| obj.getCity().toLowerCase().contains(strRequest.toLowerCase()) 
						|| obj.getState().toLowerCase().contains(strRequest.toLowerCase())){
					Log.d(TAG, "Current iter element: " + obj.getName() + " " + obj.getCity() + " " + obj.getState());					
					Log.d(TAG, "Add element");
					resultElements.add(obj);
				}				
			}			
		}		
		return resultElements;
	}
	
	public static List<DirectoryItem> search(List<DirectoryItem> elements, String strRequest){
		List<DirectoryItem> resultElements;		
		if (strRequest == null || strRequest.equals("")){
			resultElements = elements;
		}
		else{
			resultElements = new ArrayList<DirectoryItem>();		
			for (DirectoryItem obj: elements){
				// Directory items are matched on their name only.
				if(obj.getName().toLowerCase().contains(strRequest.toLowerCase())){ 					
					resultElements.add(obj);
				}				
			}			
		}		
		return resultElements;
	}
}
