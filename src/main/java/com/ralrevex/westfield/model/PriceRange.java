/*
 * Plain holder for the lower and upper bounds of a price range.
 */
package com.ralrevex.westfield.model;

public class PriceRange { 
	public double minPrice; public double maxPrice;
}
