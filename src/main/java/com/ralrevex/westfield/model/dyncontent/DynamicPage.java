/*
 * Describes one dynamic content page: an identifier, a title, layout strings, a lobby flag, a
 * background colour and an ordered list of DynamicElement entries. The no-argument constructor
 * starts with an empty list so addElement works at once. The full constructor and setElements
 * store the caller's list as is, so passing null there makes addElement throw.
 */
package com.ralrevex.westfield.model.dyncontent;

import java.util.ArrayList;
import java.util.List;

public class DynamicPage {

	private String puuid;
	private String pageTitle;
	private String pageLayout;
	private String buttonLayout;
	private boolean isLobby;
	
	/**
	 * Neither constructor sets this, so it stays null until setBackgroundColor is called.
	 */
	private int[] backgroundColor;
	
	private List<DynamicElement> elements;
	
	public DynamicPage() {
		this.elements = new ArrayList<DynamicElement>();
	}
	
	public DynamicPage(String puuid, String pageTitle, String pageLayout, 
			           String buttonLayout, boolean isLobby, List<DynamicElement> elements) {
		this.puuid = puuid;
		this.pageTitle = pageTitle;
		this.pageLayout = pageLayout;
		this.buttonLayout = buttonLayout;
		this.isLobby = isLobby;
		this.elements = elements;
	}
	
	public String getPuuid() {
		return puuid;
	}

	public void setPuuid(String puuid) {
		this.puuid = puuid;
	}

	public String getPageTitle() {
		return pageTitle;
	}

    /**
     * Check if page is home.
     *
     * @return true if is home false otherwise
     */
    public boolean isHome() {
        // Matches the exact, case-sensitive title "Home", so "home" gives false. A null title also
        // gives false rather than throwing.
        return "Home".equals(getPageTitle());
    }

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	public String getPageLayout() {
		return pageLayout;
	}

	public void setPageLayout(String pageLayout) {
		this.pageLayout = pageLayout;
	}

	public String getButtonLayout() {
		return buttonLayout;
	}

	public void setButtonLayout(String buttonLayout) {
		this.buttonLayout = buttonLayout;
	}

	public boolean isLobby() {
		return isLobby;
	}

	public void setLobby(boolean isLobby) {
		this.isLobby = isLobby;
	}

	public List<DynamicElement> getElements() {
		return elements;
	}
	
	public void addElement(DynamicElement element) {
		this.elements.add(element);
	}
	
	public void setElements(List<DynamicElement> elements) {
		this.elements = elements;
	}
	
	public void setBackgroundColor(int[] backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	
	public int[] getBackgroundColor() {
		return backgroundColor;
	}

}
