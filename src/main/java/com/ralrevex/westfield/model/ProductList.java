/*
 * Keeps an ordered list of Product, the total hit count the server reported and its suggestion
 * strings, and parcels all three. getProducts and setProducts copy between the internal list and
 * arrays. addProduct appends products one at a time. clear resets all three fields together.
 */
package com.ralrevex.westfield.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One or more pages of product search results, with the full count the server found and its
 * alternate search suggestions.
 */
public class ProductList implements Parcelable {

	private List<Product> products = new ArrayList<Product>();
	private String[] alternateSuggestions = new String[0];
	private int fullCount;

	public ProductList() {
	}

	private ProductList(Parcel in) {
		// readTypedList fills the list the field initialiser already created, so that initialiser
		// has to run first. The read order is list, string array, then count, the same as
		// writeToParcel.
		in.readTypedList(products, Product.CREATOR);
		alternateSuggestions = in.createStringArray();
		fullCount = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeTypedList(products);
		out.writeStringArray(alternateSuggestions);
		out.writeInt(fullCount);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<ProductList> CREATOR = new Parcelable.Creator<ProductList>() {
		public ProductList createFromParcel(Parcel in) {
			return new ProductList(in);
		}

		public ProductList[] newArray(int size) {
			return new ProductList[size];
		}
	};

	public Product[] getProducts() {
		// Returns a new array each call, so resizing or replacing its entries does not touch the
		// internal list.
		return products.toArray(new Product[products.size()]);
	}

	public void setProducts(Product[] products) {
		// Replaces the contents rather than appending. A null array throws NullPointerException in
		// the loop, after the list has already been cleared.
		this.products.clear();
		for (Product product : products) {
			this.products.add(product);
		}
	}

	public Product getProduct(int index) {
		return products.get(index);
	}

	public void addProduct(Product product) {
		products.add(product);
	}

	public void clear() {
		products.clear();
		fullCount = 0;
		// Resets to a zero-length array rather than null, so getAlternateSuggestions keeps
		// returning an array after clear.
		alternateSuggestions = new String[0];
	}

	public int size() {
		return products.size();
	}

	public String[] getAlternateSuggestions() {
		return alternateSuggestions;
	}

	public void setAlternateSuggestions(String[] alternateSuggestions) {
		this.alternateSuggestions = alternateSuggestions;
	}

	public int getFullCount() {
		return fullCount;
	}

	public void setFullCount(int fullCount) {
		this.fullCount = fullCount;
	}

	/**
	 * True while the server has found more products than this list holds.
	 */
	public boolean isMoreResults() {
		// For example, a fullCount of 45 with 20 products held gives true. After clear both are 0,
		// which gives false.
		return fullCount > products.size();
	}
}
