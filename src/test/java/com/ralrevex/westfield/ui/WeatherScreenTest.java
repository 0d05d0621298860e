/*
 * Robolectric tests of the weather screen. The first test opens the screen from the lobby and
 * waits for its day row to fill. It then checks today's maximum temperature, the description and
 * the count of days. The second test builds a Weather by hand and checks the image layers that
 * createWeatherImage stacks.
 */
package com.ralrevex.westfield.ui;

import static com.ralrevex.westfield.ui.OldScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;

import com.ralrevex.westfield.model.Weather;
import com.ralrevex.westfield.R;
import com.ralrevex.westfield.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherScreenTest {

	@Before
	public void visit() throws Exception {
		OldScreens.visit();
	}

	@Test
	public void showsTodayAndTheNextDays() throws Exception {
		WeatherScreen screen = fromLobby("Weather", WeatherScreen.class);
		TableRow days = screen.findViewById(R.id.day_of_week_table_weather);
		// The value checks below only run after StubServer.waitFor returns true within the 15000
		// limit; a false result fails here.
		assertTrue(StubServer.waitFor(() -> days.getChildCount() > 0, 15000));
		assertEquals("74\u00B0F", text(screen.getWindow().getDecorView(), R.id.max_today_temp));
		assertEquals("Partly cloudy with a light breeze", text(screen.getWindow().getDecorView(), R.id.description_weather_today));
		assertEquals(4, days.getChildCount());
	}

	@Test
	public void iconIsStackedFromCloudsRainSnowAndThunder() throws Exception {
		WeatherScreen screen = start(WeatherScreen.class, new Intent());
		Weather weather = new Weather();
		weather.setClouds("mostly cloudy");
		weather.setRain("2");
		weather.setSnow("0");
		weather.setThunder("1");
		RelativeLayout icon = screen.createWeatherImage(weather);
		// Rain "2" is expected to give rain_1, snow "0" snow_0 and thunder "1" thunder_1, and a
		// sun layer comes first though no sun value is set.
		int[] expected = { R.drawable.weather_sun_1, R.drawable.weather_rain_1, R.drawable.weather_snow_0,
				R.drawable.weather_thunder_1, R.drawable.weather_clouds_mostly_cloudy };
		for (int i = 0; i < expected.length; i++) {
			// Robolectric's shadow reports the resource each child's drawable was created from, so
			// the ids can be compared in child order.
			assertEquals(expected[i], shadowOf(((ImageView) icon.getChildAt(i)).getDrawable()).getCreatedFromResId());
		}
	}
}
