/*
 * A named category holding trimmed directory item ids; two categories are equal when their names
 * match ignoring case.
 */
package com.ralrevex.westfield.model;

import java.util.ArrayList;
import java.util.List;

public class Category {
	private String name;
	private List<String> directoryItemIds;
	
	public Category(){
		name = "";
		directoryItemIds = new ArrayList<String>();
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<String> getDirectoryItemIds() {
		return directoryItemIds;
	}
	/**
	 * Each id is trimmed before it is stored; duplicates are kept.
	 */
	public void addDirectoryItemIds(String[] directoryItemIds) {
		for (String dirItemId : directoryItemIds){
			this.directoryItemIds.add(dirItemId.trim());
		}
	}
	
	@Override
	public boolean equals(Object category){
		if (category == null || category instanceof Category == false)
			return false;
		
		Category newCategory = (Category) category;
		
		// The name match ignores case, so "Food" equals "FOOD".
		if (name.equalsIgnoreCase(newCategory.getName())){
			return true;
		} else return false;
		
	}
	
	
}
