package com.ralrevex.westfield.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.StubServer;
import com.ralrevex.westfield.model.DirectoryItem;
import com.ralrevex.westfield.service.WestfieldStorage;
import com.ralrevex.westfield.service.WestfieldWebService;
import com.ralrevex.westfield.service.post.EulaHttpPost;
import com.ralrevex.westfield.service.post.GraphicHttpPost;
import com.ralrevex.westfield.service.post.PropertyDetailsHttpPost;
import com.ralrevex.westfield.service.post.PropertyListHttPost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the older screens find when the lobby opens them: the stub property visited, its details stored. */
final class OldScreens {
	/** The stub property: the first of the property list. */
	static String PROPERTY;
	/** A store of the stub property with a phone number and a website. */
	static String STORE;

	private OldScreens() {
	}

	/** Starts the stub, binds the web service in-process and downloads what a visitor of the lobby has: licence, list, details, graphics. */
	static void visit() throws Exception {
		StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		WestfieldWebService service = Robolectric.setupService(WestfieldWebService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WestfieldWebService.class),
				service.onBind(new Intent()));
		PROPERTY = service.get(new PropertyListHttPost()).get(0).getUuid();
		service.load(new GraphicHttpPost(PROPERTY));
		service.load(new EulaHttpPost());
		WestfieldStorage.setLastVisitedPropertyUuid(app, PROPERTY);
		for (DirectoryItem item : service.get(new PropertyDetailsHttpPost(PROPERTY)).getDirectoryItems()) {
			if (STORE == null && item.getPhoneNumber() != null && item.getWebsite() != null) {
				STORE = item.getName();
			}
		}
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), type);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens the property's lobby, clicks its button with that text and starts the screen the button opens. */
	static <T extends Activity> T fromLobby(String button, Class<T> type) {
		DynamicPageScreen lobby = start(DynamicPageScreen.class, new Intent().putExtra("propertyUuid", PROPERTY));
		lobbyButton(lobby, button).performClick();
		Intent intent = next(lobby);
		while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
			intent = next(lobby);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static View lobbyButton(DynamicPageScreen lobby, String text) {
		return find(lobby.findViewById(R.id.default_list), text);
	}

	private static View find(View view, String text) {
		if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The message of the DialogNotice shown last. */
	static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null ? null : text(dialog.getWindow().getDecorView(), R.id.text_dialog_message);
	}

	static void clickDialog(int buttonId) throws InterruptedException {
		ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
		StubServer.settle(0);
	}

	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
