/*
 * Subclass of DynamicElement that adds no fields or methods of its own.
 */
package com.ralrevex.westfield.model.dyncontent;

public class DynamicSpace extends DynamicElement {
	
}
