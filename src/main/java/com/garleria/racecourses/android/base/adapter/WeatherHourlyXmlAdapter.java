/*
 * Binds each hourly forecast item to a row: four texts go through RowAdapter.setText, and the
 * condition picture comes through an ImageLoader made once for the adapter.
 */
package com.garleria.racecourses.android.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.garleria.racecourses.android.base.BaseConstants;
import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.imagecache.ImageLoader;
import com.garleria.racecourses.android.base.object.WeatherHourlyForecastItem;

import java.util.List;

/**
 * A day's hours: the time, its picture and conditions, the temperature and the wind.
 */
public class WeatherHourlyXmlAdapter extends RowAdapter<WeatherHourlyForecastItem> {

	private final ImageLoader imageLoader;

	public WeatherHourlyXmlAdapter(Context context, int layout, List<WeatherHourlyForecastItem> hours) {
		super(context, layout, hours);
		imageLoader = new ImageLoader(context);
	}

	@Override
	protected void bind(View row, WeatherHourlyForecastItem hour) {
		setText(row, R.id.weather_time_text, hour.getHourTime());
		setText(row, R.id.weather_desc_text, hour.getHourConditions());
		// Values are appended as given, with no rounding or conversion; for example, 14 reads
		// "14°C".
		setText(row, R.id.weather_temp_text, hour.getHourTempCelsius() + "\u00b0C");
		// For example, 12 mph from SW reads "Wind 12 mph SW".
		setText(row, R.id.weather_wind_text, "Wind " + hour.getHourWindMPH() + " mph " + hour.getHourWindDir());
		// The image comes from the url the item carries, at the small size. The view stays blank
		// until the image is fetched, unless it is already cached.
		imageLoader.DisplayImage(hour.getHourImage(), (ImageView) row.findViewById(R.id.weather_image), BaseConstants.IMAGE_SIZE_SMALL);
	}
}
