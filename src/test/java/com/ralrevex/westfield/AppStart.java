package com.ralrevex.westfield;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrevex.westfield.service.WestfieldWebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of starting the app (README: the start command): the stub server up, then the launcher
 * Activity as the launcher intent starts it, or -Dactivity=ui.SplashScreen; prints the visible texts and saves
 * the screen as target/screen.png. Not a test: surefire runs it only when named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Started before anything in the app can make a request.
		StubServer.start();
		// Android tells new connectivity receivers the network state with this sticky broadcast
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// and binds the app's declared service in its process
		WestfieldWebService service = Robolectric.setupService(WestfieldWebService.class);
		// bindService calls for this component get the real service's binder, so screens that bind
		// WestfieldWebService reach it.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), WestfieldWebService.class),
				service.onBind(null));
		String name = System.getProperty("activity", "main_app.MainAppWindow");
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// Only the default start gets the launcher category. A screen named by -Dactivity gets a
		// bare MAIN intent.
		if (System.getProperty("activity") == null) {
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
		}
		intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
				"com.ralrevex.westfield." + name));
		Class<? extends Activity> type = Class.forName("com.ralrevex.westfield." + name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// -Dsettle overrides the 8000 passed to settle.
		StubServer.settle(Long.getLong("settle", 8000));
		// as Android does, start what the screen starts (e.g. the splash screen its next screen)
		for (Intent next; (next = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
			name = next.getComponent().getClassName().replace("com.ralrevex.westfield.", "");
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			StubServer.settle(Long.getLong("settle", 8000));
		}

		View root = activity.getWindow().getDecorView();
		// Laid out at a fixed 480×800, the same size as the saved image.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		System.out.println("== " + name + " shows:");
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The image goes one level above stub.dir.
		File png = new File(System.getProperty("stub.dir"), "../screen.png").getCanonicalFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screen saved to " + png);
	}

	private static void print(View view) {
		// isShown also checks the ancestors, so a hidden view and all its children are skipped.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
