/*
 * Binds each daily forecast item to a row with five texts and the condition picture, the same way
 * as the hourly adapter, but with the high and low temperatures in separate views.
 */
package com.garleria.racecourses.android.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.garleria.racecourses.android.base.BaseConstants;
import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.imagecache.ImageLoader;
import com.garleria.racecourses.android.base.object.WeatherDailyForecastItem;

import java.util.List;

/**
 * The forecast's days: the day, its picture and conditions, the highest and lowest temperatures,
 * and the wind.
 */
public class WeatherXmlAdapter extends RowAdapter<WeatherDailyForecastItem> {

	private final ImageLoader imageLoader;

	public WeatherXmlAdapter(Context context, int layout, List<WeatherDailyForecastItem> days) {
		super(context, layout, days);
		imageLoader = new ImageLoader(context);
	}

	@Override
	protected void bind(View row, WeatherDailyForecastItem day) {
		setText(row, R.id.weather_date_text, day.getDateString());
		// For example, "Sunny" and 20 read "Sunny, 20% chance of rain"; the percent sign is added
		// here.
		setText(row, R.id.weather_desc_text, day.getConditions() + ", " + day.getRainChance() + "% chance of rain");
		// Temperatures are shown as given. Each needs its own view id, and a layout lacking one
		// simply skips that text.
		setText(row, R.id.weather_temp_max_text, "High " + day.getTempMaxCelsius() + "\u00b0C");
		setText(row, R.id.weather_temp_min_text, "Low " + day.getTempMinCelsius() + "\u00b0C");
		setText(row, R.id.weather_wind_text, "Wind " + day.getAveWindMPH() + " mph " + day.getAveWindDir());
		// The picture is loaded from the item's own url at the small size, blank until fetched.
		imageLoader.DisplayImage(day.getImageURL(), (ImageView) row.findViewById(R.id.weather_image), BaseConstants.IMAGE_SIZE_SMALL);
	}
}
