package com.ralrevex.westfield.objects;

import java.util.ArrayList;

/**
 * A store category; main categories hold their sub categories.
 */
public class ProductCategory {
	public String category_name;
	public int category_id;
	public String mainCategory;
	/**
	 * Public fields with no setters; subCategories stays null until a caller assigns a list.
	 */
	public ArrayList<ProductCategory> subCategories;
}
