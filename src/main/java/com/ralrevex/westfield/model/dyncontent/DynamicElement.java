package com.ralrevex.westfield.model.dyncontent;

/**
 * One piece of content on a dynamic page; pages show their elements by display order.
 */
public class DynamicElement implements Comparable<DynamicElement> {

	private String uuid;
	private String pageUuid;
	private int displayOrder;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getPageUuid() {
		return pageUuid;
	}

	public void setPageUuid(String pageUuid) {
		this.pageUuid = pageUuid;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	@Override
	public int compareTo(DynamicElement other) {
		// Sorts by displayOrder, ascending. Equal orders give 0, so a stable sort keeps their
		// original order. It compares rather than subtracts, so large values cannot overflow.
		return displayOrder < other.displayOrder ? -1 : (displayOrder == other.displayOrder ? 0 : 1);
	}
}
