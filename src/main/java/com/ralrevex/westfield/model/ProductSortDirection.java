/*
 * Order in which product results are sorted: ascending or descending.
 */
package com.ralrevex.westfield.model;

public enum ProductSortDirection {
	ASCENDING,
	DESCENDING
}
