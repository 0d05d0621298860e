/*
 * Checks the local shopping list store on Robolectric's application context. A note saved with
 * retailer ids comes back with the same ids in the same order, notes are read per property id, and
 * deleteAll removes one property's notes.
 */
package com.ralrevex.westfield.localdb;

import static org.junit.Assert.assertEquals;

import com.ralrevex.westfield.model.ShoppingNote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShoppingListDbTest {

	@Test
	public void notesKeepTheirRetailersAndStayWithTheirProperty() {
		ShoppingListDb db = new ShoppingListDb(RuntimeEnvironment.getApplication()).open();
		ShoppingNote shoes = new ShoppingNote();
		shoes.setName("shoes");
		shoes.setPropertyId("p1");
		shoes.addAllRetailer(Arrays.asList("7", "9"));
		db.saveItem(shoes);
		ShoppingNote bread = new ShoppingNote();
		bread.setName("bread");
		bread.setPropertyId("p2");
		db.saveItem(bread);

		List<ShoppingNote> p1 = db.getAllItems("p1");
		assertEquals(1, p1.size());
		assertEquals("shoes", p1.get(0).getName());
		assertEquals(Arrays.asList("7", "9"), p1.get(0).getAllRetailers());

		// Deleting p1 must leave p2's note, so the delete is keyed on the property id and not on
		// the whole table.
		db.deleteAll("p1");
		assertEquals(0, db.getAllItems("p1").size());
		assertEquals(1, db.getAllItems("p2").size());
		db.close();
	}
}
