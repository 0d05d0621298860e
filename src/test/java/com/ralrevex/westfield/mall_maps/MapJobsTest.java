package com.ralrevex.westfield.mall_maps;

import static com.ralrevex.westfield.InfoApp.later;
import static com.ralrevex.westfield.InfoApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Region;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralrevex.westfield.InfoApp;
import com.ralrevex.westfield.R;
import com.ralrevex.westfield.helpers.FloorButton;
import com.ralrevex.westfield.helpers.TouchImageView;
import com.ralrevex.westfield.main_app.AppLaunch;
import com.ralrevex.westfield.main_app.MainAppWindow;
import com.ralrevex.westfield.objects.GeometryPath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.junit.rules.TimeoutRule;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The mall map of the stub centre (payload 40_map.sql): floors, floor switch, tapping units. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapJobsTest {

	/** a hung start or wait fails the test instead of the run */
	@Rule
	public final TimeoutRule timeout = TimeoutRule.seconds(120);

	/** Opens the map from the left menu (position 12) and waits until the first floor is drawn. */
	private static TransTextureFragment openMap(MainAppWindow app) throws Exception {
		// The menu row is looked up by the number 12 as its view id; the fragment may not exist
		// yet when the click returns.
		app.findViewById(12).performClick();
		// without letting app time pass, so the surfaces below are in before the first draw starts
		for (int i = 0; i < 500 && (app.getFragmentManager().findFragmentByTag("TransTextureFragment") == null
				|| app.getFragmentManager().findFragmentByTag("TransTextureFragment").getView() == null); i++) {
			// idle() runs only the main-thread tasks already due and leaves the clock still, while
			// the sleep gives background work real time; 500 tries bound this to about 5 s of wall
			// time.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// If the loop ran out, map or its view is null here and the lines below fail with a
		// NullPointerException, not an assertion.
		TransTextureFragment map = (TransTextureFragment) app.getFragmentManager().findFragmentByTag("TransTextureFragment");
		// On a device the hardware renderer gives each attached TextureView its surface; Robolectric
		// draws nothing, so the test hands one to every TransTextureView the map adds.
		ViewGroup maps = map.getView().findViewById(R.id.maps_container);
		// Views already in the container get a surface now; the listener below covers every one
		// added later.
		for (int i = 0; i < maps.getChildCount(); i++) {
			surface(maps.getChildAt(i));
		}
		maps.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			public void onChildViewAdded(View parent, View child) { surface(child); }
			// A removed view needs nothing back.
			public void onChildViewRemoved(View parent, View child) { }
		});
		// The first floor counts as drawn once the image on show holds a drawable, within 10 s.
		assertTrue(until(() -> current(map).getDrawable() != null, 10000));
		// the floor menu shows for 3 s after the map opens
		later(3000);
		return map;
	}

	private static void surface(View view) {
		if (view instanceof TransTextureView) {
			((TransTextureView) view).setSurfaceTexture(new SurfaceTexture(false));
		}
	}

	/**
	 * currentSurface 0 means touchImage1 is the image on show; any other value means touchImage2.
	 */
	private static TouchImageView current(TransTextureFragment map) {
		return map.currentSurface == 0 ? map.touchImage1 : map.touchImage2;
	}

	/** The drawn map's pixel at a plan point (plan units of table _map, drawn at twice the floor's scale). */
	private static int pixel(TransTextureFragment map, float x, float y) {
		// Plan units times twice the floor scale give bitmap pixels: at scale 0.5, s is 1 and plan
		// (60, 200) is pixel (60, 200). The cast truncates, and a point off the bitmap makes
		// getPixel throw.
		float s = map.selectedFloor.getFinalScale() * 2;
		return ((BitmapDrawable) current(map).getDrawable()).getBitmap().getPixel((int) (x * s), (int) (y * s));
	}

	/** Taps the shown map where the plan point is on screen. */
	private static void tap(TransTextureFragment map, float x, float y) throws Exception {
		float s = map.selectedFloor.getFinalScale() * 2;
		float[] p = {x * s, y * s};
		TouchImageView image = current(map);
		// The image matrix holds the view's zoom and pan, turning bitmap pixels into view
		// coordinates for the touch.
		image.getImageMatrix().mapPoints(p);
		long t = SystemClock.uptimeMillis();
		// Down and up at one point, 40 ms apart, read as a tap rather than a drag; the 600 ms of
		// app time after let the popup open.
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
		image.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, p[0], p[1], 0));
		later(600);
	}

	private static List<String> floorButtons(TransTextureFragment map) {
		LinearLayout menu = map.getView().findViewById(R.id.floors_menu_container);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < menu.getChildCount(); i++) {
			// Every child of the floor menu must be a FloorButton, or the cast throws.
			names.add(((FloorButton) menu.getChildAt(i)).getText().toString());
		}
		return names;
	}

	@Test
	public void mapOpensFromTheMenuOnTheFirstFloor() throws Exception {
		TransTextureFragment map = openMap(InfoApp.start());
		// the top floor's button on top; level 1 shown first, with its amenity icons
		assertEquals(List.of("2", "1"), floorButtons(map));
		assertEquals("1", InfoApp.text(map.getView(), R.id.selected_floor_title));
		LinearLayout services = map.getView().findViewById(R.id.floor_services_container);
		assertEquals(3, ((ViewGroup) services.getChildAt(1)).getChildCount());
		// level 1: the corridor below Alpha Apparel, and the unit itself
		assertEquals(122, Color.red(pixel(map, 60, 200)), 8);
		assertEquals(41, Color.red(pixel(map, 70, 140)), 8);
	}

	@Test
	public void floorButtonDrawsTheOtherLevel() throws Exception {
		TransTextureFragment map = openMap(InfoApp.start());
		LinearLayout menu = map.getView().findViewById(R.id.floors_menu_container);
		menu.getChildAt(0).performClick();
		// The newly chosen floor is drawn on surface 0; the 2 s after let the switch finish before
		// the title is read.
		assertTrue(until(() -> map.currentSurface == 0 && map.touchImage1.getDrawable() != null, 10000));
		later(2000);
		assertEquals("2", map.selectedFloor.getLevel_name());
		assertEquals("2", InfoApp.text(map.getView(), R.id.selected_floor_title));
		// where level 1 has its corridor, level 2 has the unit of Delta Denim
		assertEquals(41, Color.red(pixel(map, 60, 200)), 8);
	}

	@Test
	public void storeFoundInTheMapSearchShowsOnItsFloorMarked() throws Exception {
		TransTextureFragment map = openMap(InfoApp.start());
		android.widget.EditText search = map.getView().findViewById(R.id.map_inputSearch);
		assertFalse(search.hasFocus());
		search.performClick();
		search.setText("echo");
		android.widget.ListView list = map.getView().findViewById(R.id.retailers_list_view);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertTrue(until(() -> map.currentSurface == 0 && map.touchImage1.getDrawable() != null, 10000));
		later(2500);
		assertEquals("2", map.selectedFloor.getLevel_name());
		// Echo Electronics is drawn in the selection's red, zoomed in on
		assertEquals(237, Color.red(pixel(map, 235, 150)), 8);
		assertTrue(map.touchImage1.getCurrentZoom() > 2f);
	}

	@Test
	public void tapOnAUnitOpensItsRetailerThenItsDetail() throws Exception {
		MainAppWindow app = InfoApp.start();
		TransTextureFragment map = openMap(app);
		// the bulge of the cubic curve of Cafe Curve is inside the unit
		tap(map, 270, 140);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertEquals("Cafe Curve", ((android.widget.TextView) dialog.findViewById(R.id.popup_retailer_name)).getText().toString());
		assertEquals("LEVEL 1", ((android.widget.TextView) dialog.findViewById(R.id.popup_retailer_floor)).getText().toString());

		dialog.findViewById(R.id.popup_get_retailer).performClick();
		assertFalse(dialog.isShowing());
		View detail = InfoApp.shown(app, "MapRetailerDetail");
		assertEquals("CAFE CURVE", InfoApp.text(detail, R.id.retailer_name));
		assertEquals("LEVEL 1", InfoApp.text(detail, R.id.retailer_floor));
	}

	@Test
	public void tapsOutsideNamedUnitsOpenNothing() throws Exception {
		TransTextureFragment map = openMap(InfoApp.start());
		// Clears dialogs left from opening the map, so only a dialog from these taps would count.
		ShadowDialog.reset();
		tap(map, 60, 200);    // corridor
		tap(map, 70, 300);    // "Unit 14", an unlet unit
		// (287, 120) lies outside both the curve and the outline polygon, as
		// floorGeometryParsesPathsAndCubicSegments checks.
		tap(map, 287, 120);   // beside the curve of Cafe Curve, outside its outline
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void floorGeometryParsesPathsAndCubicSegments() throws Exception {
		MainAppWindow app = InfoApp.start();
		// Scale 0.5 on both axes, doubled in the paths to 1, so the numbers below are plain plan
		// units.
		List<GeometryPath> level1 = ((AppLaunch) app.getApplication()).getFloorGeometry(1, 0.5f, 0.5f);
		// ordered by type: 3 amenities, the building, the corridors, 4 units
		assertEquals(9, level1.size());
		GeometryPath curve = null;
		for (GeometryPath p : level1) {
			if ("Cafe Curve".equals(p.getDisplay_name())) {
				curve = p;
			}
		}
		// scale 0.5 doubled: plan units map 1:1. The curve from (250,110) to (250,170) with control
		// points at x 290 bulges to x 280: the path holds (278,140) but not (285,145), while the
		// outline polygon, made of the end and control points, holds both
		Region shape = new Region();
		// The 400 by 400 clip has to cover the points tested, or contains() is false for them.
		shape.setPath(curve, new Region(0, 0, 400, 400));
		assertTrue(shape.contains(278, 140));
		assertFalse(shape.contains(285, 145));
		assertTrue(curve.getPathPoly().contains(new android.graphics.Point(285, 145)));
		assertFalse(curve.getPathPoly().contains(new android.graphics.Point(287, 120)));
		assertEquals(215f, curve.getGeom_location().x, 0.01f);
		assertEquals(503, curve.getRetailer_id());
		// '#' joins the corridors' two outlines into one path
		GeometryPath corridors = level1.get(4);
		assertEquals("geometry", corridors.getGeom_type());
		shape.setPath(corridors, new Region(0, 0, 400, 400));
		assertTrue(shape.contains(60, 200) && shape.contains(150, 100));
		// the amenity keeps its number as name and its spot as location
		assertEquals("1", level1.get(0).getDisplay_name());
		assertEquals(260f, level1.get(0).getGeom_location().y, 0.01f);
	}
}
