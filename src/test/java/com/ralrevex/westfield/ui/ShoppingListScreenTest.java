/*
 * Builds a shopping list through the item editor: "Jeans" with two stores and "Socks" with none.
 * It reopens the list to check the saved order and mails it after confirmation. add opens the
 * editor from the table's last row, ticks stores by row and commits. The reopened table shows each
 * item followed by its stores in case-insensitive order, and the mail text groups the stores under
 * their item.
 */
package com.ralrevex.westfield.ui;

import static com.ralrevex.westfield.ui.OldScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralrevex.westfield.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShoppingListScreenTest {

	@Before
	public void visit() throws Exception {
		OldScreens.visit();
	}

	@Test
	public void itemsWithTheirStoresAreKeptAndMailedGroupedByItem() throws Exception {
		ShoppingListScreen list = fromLobby("Shopping List", ShoppingListScreen.class);
		LinearLayout table = list.findViewById(R.id.shopping_list_table);
		// An empty list shows a single placeholder row, which is also the row that adds items.
		assertEquals("Tap here to add a new item", text(table.getChildAt(0), R.id.text_shopping_item));
		// Rows 1 and then 0 are picked, so the stored order is not simply the order of the clicks.
		String[] stores = add(list, "Jeans", 1, 0);
		add(list, "Socks");
		list.finish();

		ShoppingListScreen again = start(ShoppingListScreen.class, new Intent());
		table = again.findViewById(R.id.shopping_list_table);
		// The stores are expected under their item in case-insensitive order, for example "apex"
		// before "Zed".
		String[] sorted = stores.clone();
		Arrays.sort(sorted, String.CASE_INSENSITIVE_ORDER);
		assertEquals("Jeans", text(table.getChildAt(0), R.id.text_shopping_item));
		assertEquals(sorted[0], text(table.getChildAt(1), R.id.text_shopping_item));
		assertEquals(sorted[1], text(table.getChildAt(2), R.id.text_shopping_item));
		// Socks has no stores, so it directly follows Jeans' two store rows at index 3.
		assertEquals("Socks", text(table.getChildAt(3), R.id.text_shopping_item));

		again.findViewById(R.id.shopping_list_email_button).performClick();
		Intent ask = next(again);
		ShoppingListEmailScreen confirm = start(ShoppingListEmailScreen.class, ask);
		confirm.findViewById(R.id.shopping_list_email_commit).performClick();
		// Only the confirmation's result code is handed back; no data intent is needed.
		shadowOf(again).receiveResult(ask, shadowOf(confirm).getResultCode(), null);
		Intent mail = next(again);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		// Each store line ends with ";". An item without stores ends with "." instead, so the text
		// ends with ";\n\nSocks.\n".
		assertTrue(text, text.startsWith("\nJeans:\n\t- ") && text.endsWith(";\n\nSocks.\n"));
		// Both stores must appear, in whichever order, as tab-indented lines.
		assertTrue(text.contains("\t- " + stores[0] + ";") && text.contains("\t- " + stores[1] + ";"));
	}

	/** Adds an item through the editor, choosing the stores at those rows; returns their names. */
	private static String[] add(ShoppingListScreen list, String name, int... rows) {
		LinearLayout table = list.findViewById(R.id.shopping_list_table);
		// The last row of the table is the add row, whether the table is empty or not.
		table.getChildAt(table.getChildCount() - 1).performClick();
		ShoppingItemScreen item = start(ShoppingItemScreen.class, next(list));
		((EditText) item.findViewById(R.id.shopping_list_editor_name)).setText(name);
		ListView stores = item.findViewById(R.id.list_select_retailer);
		String[] names = new String[rows.length];
		for (int i = 0; i < rows.length; i++) {
			shadowOf(stores).performItemClick(rows[i]);
			// The name is read from the list's child at the same index. That index matches the
			// position only while the list shows its top rows.
			names[i] = text(stores.getChildAt(rows[i]), R.id.shopping_list_editor_item_text);
		}
		item.findViewById(R.id.shopping_list_editor_commit).performClick();
		// The commit must end the editor with RESULT_OK; otherwise the item was not accepted.
		assertEquals(Activity.RESULT_OK, shadowOf(item).getResultCode());
		return names;
	}
}
