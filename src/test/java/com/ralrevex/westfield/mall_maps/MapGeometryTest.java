package com.ralrevex.westfield.mall_maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.ralrevex.westfield.helpers.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/**
 * A plain Application skips the app's own startup and the stub server. NATIVE graphics runs this
 * class in its own sandbox, which is why StubServer marks a running server with a system property.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapGeometryTest {

	private static boolean in(Polygon polygon, int x, int y) {
		// contains() takes an android.graphics.Point, not the package's own Point.
		return polygon.contains(new android.graphics.Point(x, y));
	}

	@Test
	public void polygonContainsPointsInsideItsOutlineOnly() {
		// an L shape: the notch (15,15) is outside although it lies within the bounding box
		Polygon l = Polygon.Builder().addAll(Arrays.asList(new Point(0, 0), new Point(20, 0), new Point(20, 10),
				new Point(10, 10), new Point(10, 20), new Point(0, 20))).build();
		assertTrue(in(l, 5, 5));
		assertTrue(in(l, 15, 5));
		assertTrue(in(l, 5, 15));
		assertFalse(in(l, 15, 15));
		assertFalse(in(l, -1, 5));
		assertFalse(in(l, 25, 5));
		// An empty polygon contains nothing.
		assertFalse(in(Polygon.Builder().build(), 0, 0));
	}

	@Test
	public void touchPointsMapToThePlanThroughZoomAndPan() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TouchImageView view = new TouchImageView(activity, null);
		// The view gets its size before the image, so the image can be fitted to it.
		view.layout(0, 0, 200, 100);
		Bitmap plan = Bitmap.createBitmap(400, 200, Bitmap.Config.RGB_565);
		// Matching the screen density keeps the drawable at 400 x 200, unscaled by density.
		plan.setDensity(activity.getResources().getDisplayMetrics().densityDpi);
		view.setImageBitmap(plan);

		// fitted: the 400 x 200 plan fills the 200 x 100 view at half size
		assertEquals(new android.graphics.Point(200, 100), view.transformCoordTouchToPolygone(100, 50, true));
		assertEquals(1f, view.getCurrentZoom(), 0.001f);

		// zoomed twice about the centre: the centre stays, the corner moves in
		view.setZoom(2f);
		assertEquals(2f, view.getCurrentZoom(), 0.001f);
		assertEquals(new android.graphics.Point(200, 100), view.transformCoordTouchToPolygone(100, 50, true));
		// At 2x the view shows the middle half of the plan, so the view corner (0, 0) falls on
		// plan (100, 50).
		assertEquals(new android.graphics.Point(100, 50), view.transformCoordTouchToPolygone(0, 0, true));
		assertEquals(new RectF(0.25f, 0.25f, 0.75f, 0.75f), view.getZoomedRect());

		// points off the plan are clipped to its edge only when asked
		view.setZoom(1f);
		assertEquals(new android.graphics.Point(0, 0), view.transformCoordTouchToPolygone(-10, -10, true));
		// Unclipped, (-10, -10) times 2 gives (-20, -20); clipped, it becomes (0, 0).
		assertEquals(new android.graphics.Point(-20, -20), view.transformCoordTouchToPolygone(-10, -10, false));

		// zoom stays within 1x..5x
		view.setZoom(9f);
		assertEquals(5f, view.getCurrentZoom(), 0.001f);
	}
}
