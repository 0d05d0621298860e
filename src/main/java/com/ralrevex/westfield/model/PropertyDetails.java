/*
 * Gathers everything loaded for one property: categories, directory items, dynamic pages, a
 * version and feedback. Lists start empty and non-null. The add methods append to the held list,
 * while the set methods replace it with the caller's list itself, so later changes made by either
 * side are shared. Page lookups scan the list in order and return the first match, or null.
 */
package com.ralrevex.westfield.model;

import com.ralrevex.westfield.model.dyncontent.DynamicPage;

import java.util.ArrayList;
import java.util.List;

public class PropertyDetails {
	private String propertyName;
	private String propertyUuid;
	private List<Category> categories;
	private List<DirectoryItem> directoryItems;
	private List<DynamicPage> pages;
	private int version;
	private Feedback feedback;
	
	public PropertyDetails(){
		this.categories = new ArrayList<Category>();
		this.directoryItems = new ArrayList<DirectoryItem>();
		this.pages = new ArrayList<DynamicPage>();
		this.feedback = new Feedback();
	}
	
	public List<Category> getCategories(){
		return categories;
	}
	
	public void addCategory(Category category){
		categories.add(category);
	}
	
	public void addCategories(List<Category> categories){
		this.categories.addAll(categories);
	}
	
	public void setCategories(List<Category> categories){
		this.categories = categories;
	}
	
	public List<DirectoryItem> getDirectoryItems(){
		return directoryItems;
	}
	
	/**
	 * Builds a new list on each call, keeping the items for which DirectoryItem.isEntranced is
	 * true.
	 */
	public List<DirectoryItem> getEntrancedDirectoryItems(){
		List<DirectoryItem> result = new ArrayList<DirectoryItem>();
		for (DirectoryItem currentItem : directoryItems){
			if (currentItem.isEntranced()){
				result.add(currentItem);
			}
		}
		
		return result;
	}
	
	public void addDirectoryItem(DirectoryItem directoryItem){
		directoryItems.add(directoryItem);
	}
	
	public void addDirectoryItems(List<DirectoryItem> directoryItems){
		this.directoryItems.addAll(directoryItems);
	}
	
	public void setDirectoryItems(List<DirectoryItem> directoryItems){
		this.directoryItems = directoryItems;
	}
	
	public void setVersion(int version){
		this.version = version;
	}
	
	public int getVersion(){
		return version;
	}
	
	public void addDynamicPage(DynamicPage page){
		pages.add(page);
	}
	
	public void setDynamicPages(List<DynamicPage> pages){
		this.pages = pages;
	}
	
	public List<DynamicPage> getDynamicPages(){
		return pages;
	}
	
	public DynamicPage getLobbyPage(){
		for (DynamicPage page : pages){
			// An exact, case-sensitive match on the title "Home"; the first such page wins.
			if (page.getPageTitle().equals("Home")){
				return page;
			}
		}
		
		return null;
	}
	
	public DynamicPage getDynamicPage(String pageUuid){
		for (DynamicPage page : pages){
			// Matches against each page's puuid; returns null when no page matches.
			if (page.getPuuid().equals(pageUuid)){
				return page;
			}
		}
		
		return null;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}
	
	public String getPropertyUuid() {
		return propertyUuid;
	}

	public void setPropertyUuid(String uuid) {
		this.propertyUuid = uuid;
	}

	public void setFeedback(Feedback feedback) {
		this.feedback = feedback;
	}
	
	public Feedback getFeedback(){
		return feedback;
	}

}
