/*
 * Shows a forecast for the last visited property: the first entry in a summary area and every
 * later entry as a column of a table. loadInformation, given the service binder, fetches the list
 * through a WeatherHttpPost and falls back to the copy kept in WestfieldStorage when the request
 * throws or yields null. completeInterface builds the views from whatever weatherList holds. Each
 * day's icon is a RelativeLayout holding five ImageViews (sun, rain, snow, thunder, clouds) chosen
 * from the entry's fields and shrunk by a divisor.
 */
package com.ralrevex.westfield.ui;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.model.ResponseException;
import com.ralrevex.westfield.model.Weather;
import com.ralrevex.westfield.model.WeatherList;
import com.ralrevex.westfield.model.WestfieldWebServiceInterface;
import com.ralrevex.westfield.service.WestfieldStorage;
import com.ralrevex.westfield.service.WestfieldWebService;
import com.ralrevex.westfield.service.post.WeatherHttpPost;

public class WeatherScreen extends DefaultLoadScreen {
    private static final String TAG = "WEATHER_SCREEN";
    private String propertyUuid;
    private WeatherList weatherList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather);

        Title.setDefaultWindowTitle(this, "Weather");
        // The header is added after setContentView because Title looks up layout_header in the
        // content view; connectService receives the weather dialog message from resources.
        connectService(getResources().getString(R.string.dialog_message_weather));
    }

    @Override
    public void loadInformation(IBinder service) {
        try {
            // Kept in a field because the storage fallback below needs the same id.
            propertyUuid = WestfieldStorage.getLastVisitedPropertyUuid(this);
            WestfieldWebServiceInterface webService = ((WestfieldWebService.LocalBinder) service).getService();
            WeatherHttpPost weatherHttpPost = new WeatherHttpPost(propertyUuid);
            weatherList = webService.get(weatherHttpPost);
        } catch (ResponseException e) {
            e.printStackTrace();
        }

        if (weatherList == null) {
            weatherList = WestfieldStorage.getWeatherList(this, propertyUuid);
        }
    }

    @Override
    public void completeInterface() {
        // Nothing is drawn for a missing or empty list, so the layout keeps its initial contents.
        if (weatherList != null && weatherList.size() > 0) {
            for (Weather i : weatherList) {
                Log.i(TAG, i.getDay() + " " + i.getClouds() + " " + i.getMaximumTemperature() + " " + i.getMinimumTemperature());
            }

            String degreesF = "\u00B0F";

            // Index 0 is treated as today; the loop below starts at 1, so today is not repeated in
            // the table.
            Weather todayWeather = weatherList.get(0);

            TextView separateTemp = (TextView) findViewById(R.id.separate_today_temp);
            TextView todayMinTemp = (TextView) findViewById(R.id.min_today_temp);
            TextView todayMaxTemp = (TextView) findViewById(R.id.max_today_temp);
            TextView description = (TextView) findViewById(R.id.description_weather_today);
            RelativeLayout todayImageWeather = (RelativeLayout) findViewById(R.id.layout_images_today_weather);

            // Today's icon uses divisor 2 and the table icons use 4, so today's maximum size is
            // twice that of each table icon.
            todayImageWeather = createWeatherImage(todayImageWeather, todayWeather, 2);

            separateTemp.setText(" / ");
            todayMinTemp.setText(todayWeather.getMinimumTemperature() + degreesF);
            todayMaxTemp.setText(todayWeather.getMaximumTemperature() + degreesF);
            description.setText(todayWeather.getDescription());

            // Filling table
            TableRow dayOfWeekRow = (TableRow) findViewById(R.id.day_of_week_table_weather);
            TableRow minTempRow = (TableRow) findViewById(R.id.min_temp_table_weather);
            TableRow maxTempRow = (TableRow) findViewById(R.id.max_temp_table_weather);
            TableRow imageWeatherRow = (TableRow) findViewById(R.id.image_table_weather);

            // Each later day adds one cell to each of the four rows in the same order, keeping
            // icon, day, max and min aligned by column.
            for (int i = 1; i < weatherList.size(); i++) {
                Weather weather = weatherList.get(i);

                RelativeLayout imageLayout = createWeatherImage(weather);
                imageWeatherRow.addView(imageLayout);

                TextView textWeek = new TextView(this);
                textWeek.setTextColor(Color.BLACK);
                textWeek.setTextSize(15);
                textWeek.setGravity(Gravity.CENTER_HORIZONTAL);
                // Keeps the first three characters of the day name, e.g. "Wednesday" becomes
                // "Wed".
                textWeek.setText(weather.getDay().substring(0, 3));
                dayOfWeekRow.addView(textWeek);

                TextView maxTemp = new TextView(this);
                maxTemp.setText(weather.getMaximumTemperature() + degreesF);
                maxTemp.setTextColor(Color.RED);
                maxTemp.setGravity(Gravity.CENTER_HORIZONTAL);
                maxTempRow.addView(maxTemp);

                TextView minTemp = new TextView(this);
                minTemp.setText(weather.getMinimumTemperature() + degreesF);
                minTemp.setTextColor(Color.BLUE);
                minTemp.setGravity(Gravity.CENTER_HORIZONTAL);
                minTempRow.addView(minTemp);
            }
        }
    }

    /**
     * Table variant: a new centred layout and divisor 4.
     */
    public RelativeLayout createWeatherImage(Weather weather) {
        RelativeLayout layout = new RelativeLayout(this);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        return createWeatherImage(layout, weather, 4);
    }

    /**
     * The five views are added with no layout rules, so the RelativeLayout stacks them on one
     * another and the icon is a composite of layered images. The sun always uses one drawable;
     * rain, snow and thunder use the _0 drawable when the field is exactly "0" and the _1 drawable
     * for any other value.
     */
    public RelativeLayout createWeatherImage(RelativeLayout layout, Weather weather, double reduce) {

        Resources res = getResources();
        ImageView imageSun = new ImageView(this);
        ImageView imageRain = new ImageView(this);
        ImageView imageSnow = new ImageView(this);
        ImageView imageThunder = new ImageView(this);
        ImageView imageClouds = new ImageView(this);

        imageSun.setImageDrawable(res.getDrawable(R.drawable.weather_sun_1));
        if (weather.getRain().equals("0")) {
            imageRain.setImageDrawable(res.getDrawable(R.drawable.weather_rain_0));
        } else {
            imageRain.setImageDrawable(res.getDrawable(R.drawable.weather_rain_1));
        }
        if (weather.getSnow().equals("0")) {
            imageSnow.setImageDrawable(res.getDrawable(R.drawable.weather_snow_0));
        } else {
            imageSnow.setImageDrawable(res.getDrawable(R.drawable.weather_snow_1));
        }
        if (weather.getThunder().equals("0")) {
            imageThunder.setImageDrawable(res.getDrawable(R.drawable.weather_thunder_0));
        } else {
            imageThunder.setImageDrawable(res.getDrawable(R.drawable.weather_thunder_1));
        }

        // Only these five cloud strings are matched, compared exactly and case-sensitively.
        String clouds = weather.getClouds();
        if (clouds.equals("cloudy")) {
            imageClouds.setImageDrawable(res.getDrawable(R.drawable.weather_clouds_cloudy));
        } else if (clouds.equals("full clear")) {
            imageClouds.setImageDrawable(res.getDrawable(R.drawable.weather_clouds_full_clear));
        } else if (clouds.equals("mostly clear")) {
            imageClouds.setImageDrawable(res.getDrawable(R.drawable.weather_clouds_mostly_clear));
        } else if (clouds.equals("mostly cloudy")) {
            imageClouds.setImageDrawable(res.getDrawable(R.drawable.weather_clouds_mostly_cloudy));
        } else if (clouds.equals("partly cloudy")) {
            imageClouds.setImageDrawable(res.getDrawable(R.drawable.weather_clouds_partly_cloudy));
        }

        layout.addView(imageSun);
        layout.addView(imageRain);
        layout.addView(imageSnow);
        layout.addView(imageThunder);
        layout.addView(imageClouds);

        scaleImage(imageSun, reduce);
        scaleImage(imageRain, reduce);
        scaleImage(imageSnow, reduce);
        scaleImage(imageThunder, reduce);
        scaleImage(imageClouds, reduce);

        return layout;
    }

    /**
     * Caps the view at its intrinsic size divided by scale, and adjustViewBounds keeps the aspect
     * ratio. Example: a drawable 120 wide by 80 high with scale 4 gets max height 20 and max width
     * 30; the int cast drops any fraction. The logged width is 0 because the view has not been
     * laid out yet.
     */
    private ImageView scaleImage(ImageView image, double scale) {
        Log.d(TAG, "Current size image: " + image.getWidth() + " " + image.getDrawable().getIntrinsicHeight());
        image.setAdjustViewBounds(true);
        image.setMaxHeight((int) (image.getDrawable().getIntrinsicHeight() / scale));
        image.setMaxWidth((int) (image.getDrawable().getIntrinsicWidth() / scale));
        return image;
    }
}
