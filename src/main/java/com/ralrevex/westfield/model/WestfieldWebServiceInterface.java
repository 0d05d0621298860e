/*
 * Declares the calls a web-service client offers: generic get and load driven by an HttpPost
 * request object, a metadata update, instant and paged product search, action recording, and
 * update requests. Every method except recordAction declares ResponseException, so a recordAction
 * failure cannot reach the caller as a checked exception.
 */
package com.ralrevex.westfield.model;

import android.content.Context;

import com.ralrevex.westfield.service.post.HttpPost;

import java.util.List;

public interface WestfieldWebServiceInterface {

	<T > T get(HttpPost<T> httpPost) throws ResponseException;
	<T > void load(HttpPost<T> httpPost) throws ResponseException;
	
	void update(Context context, List<Metadata> metadataList, String pageHistory) throws ResponseException;

	String[] searchInstantProducts(String propertyUuid, String term, String categoryUuid) throws ResponseException;
	ProductList searchProducts(String propertyUuid, String query, String filter, int startPageIndex,
									  int pageSize, ProductSortTerm sortTerm, ProductSortDirection sortDirection, String categoryUuid,
									  PriceRange priceRange, Integer amenityId, int maxRetailer, int firstRetailerPageNumber) throws ResponseException;

	void recordAction(String propertyUuid, String pageUUID, String buttonUUID, String buttonType, String action,
						 String value);

	void requestUpdates(String propertyUuid, String updatesDate, String[] metadataCodes) throws ResponseException;
}
