/*
 * The field that product results are sorted by: relevance or price.
 */
package com.ralrevex.westfield.model;

public enum ProductSortTerm {
	RELEVANCE,
	PRICE
}
