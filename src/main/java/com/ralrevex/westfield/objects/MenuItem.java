/*
 * One entry of a menu tree: main and sub text, a position, a sort order, and child entries of the
 * same type, so nesting can go to any depth.
 */
package com.ralrevex.westfield.objects;

import java.util.ArrayList;

public class MenuItem {
	private String item_main;
	private String item_sub;
	private int item_pos;
	private int item_sort_order;
	/**
	 * Null until set; the getter hands back the stored list itself, not a copy.
	 */
	private ArrayList<MenuItem> item_subs;
	
	public ArrayList<MenuItem> getItem_subs() {
		return item_subs;
	}
	public void setItem_subs(ArrayList item_subs) {
		this.item_subs = item_subs;
	}
	public int getItem_pos() {
		return item_pos;
	}
	public void setItem_pos(int item_pos) {
		this.item_pos = item_pos;
	}
	public String getItem_main() {
		return item_main;
	}
	public void setItem_main(String item_main) {
		this.item_main = item_main;
	}
	public int getItem_sort_order() {
		return item_sort_order;
	}
	public void setItem_sort_order(int item_sort_order) {
		this.item_sort_order = item_sort_order;
	}
	public String getItem_sub() {
		return item_sub;
	}
	public void setItem_sub(String item_sub) {
		this.item_sub = item_sub;
	}
	
	
}
