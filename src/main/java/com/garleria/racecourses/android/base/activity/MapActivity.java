/*
 * Shows the course map with a coloured pin per point and the same points as a list, fetched from
 * the MAP_POINTS_URL resource by GetMapPointsTask. toPixels turns a location into a pixel of the
 * full-size image, and place turns that pixel into margins for the image as shown at screen width;
 * pins and the location marker both go through place. Each resume re-places the marker and reloads
 * the points, and onMapPointsLoaded replaces the earlier load's pins.
 */
package com.garleria.racecourses.android.base.activity;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.TrackingEvent;
import com.garleria.racecourses.android.base.object.CategoriesAndPoints;
import com.garleria.racecourses.android.base.service.ServiceRequest;
import com.garleria.racecourses.android.chester.Constants;

/**
 * The course map: the map image with a pin per point of MAP_POINTS_URL at its PosX/PosY, the
 * points listed with their category, and, when MAPS_LOCATION_SERVICES_ENABLED is "true", the
 * device's last known location, placed on the image by Constants' corner coordinates.
 */
public class MapActivity extends BaseActivity {

	public static String TAG = "MapActivity";

	/** The map image's corners and size in pixels. */
	final Constants constants = new Constants();
	String pointsUrl;
	FrameLayout mapFrame;
	ImageView myLocation;
	ListView pointsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_map);
		setNavigationButtons();
		((ImageButton) findViewById(R.id.back_button)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.web_progress);
		mapFrame = (FrameLayout) findViewById(R.id.course_map_frame);
		myLocation = (ImageView) findViewById(R.id.nearest_image);
		pointsList = (ListView) findViewById(R.id.points_list);
		pointsUrl = getString(R.string.MAP_POINTS_URL);
		track(TrackingEvent.EVENT_VIEW_MAP);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hidden until a location is placed, so a missing location or disabled setting leaves no
		// stale marker.
		myLocation.setVisibility(View.GONE);
		if ("true".equals(getString(R.string.MAPS_LOCATION_SERVICES_ENABLED))) {
			LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// Only the last known GPS location is used and no updates are requested, so the marker
			// moves only on a later resume.
			Location last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (last != null) {
				int[] pixels = toPixels(last.getLatitude(), last.getLongitude());
				place(myLocation, pixels[0], pixels[1]);
				myLocation.setVisibility(View.VISIBLE);
			}
		}
		doRequest();
	}

	@Override
	public void doRequest() {
		progressBar.setVisibility(View.VISIBLE);
		new GetMapPointsTask().execute();
	}

	/**
	 * The pixel of the map image at a latitude and longitude, by linear interpolation between the
	 * image's corners.
	 */
	public int[] toPixels(double latitude, double longitude) {
		// x runs from the top-left longitude to the bottom-right one, and y from the top-left
		// latitude downward, hence top minus latitude; a point a quarter across and halfway down
		// gives 0.25 and 0.5, which on an 800 by 600 image is pixel (200, 300). Points outside the
		// corners give pixels below zero or past the image size.
		double x = (longitude - constants.MAP_TOP_LEFT_LONG) / (constants.MAP_BOTTON_RIGHT_LEFT_LONG - constants.MAP_TOP_LEFT_LONG);
		double y = (constants.MAP_TOP_LEFT_LAT - latitude) / (constants.MAP_TOP_LEFT_LAT - constants.MAP_BOTTON_RIGHT_LEFT_LAT);
		return new int[] { (int) Math.round(x * constants.MAP_WIDTH_IN_PIXELS), (int) Math.round(y * constants.MAP_HEIGHT_IN_PIXELS) };
	}

	/**
	 * Puts view at a pixel of the map image, scaled to the width the image is shown at.
	 */
	private void place(View view, int x, int y) {
		// Only the width ratio is used, so the image is taken to scale evenly: an 800-pixel image
		// on a 400-pixel screen gives 0.5, placing pixel (200, 300) at margins 100 and 150.
		float scale = (float) SCREEN_WIDTH / constants.MAP_WIDTH_IN_PIXELS;
		// The view must already have FrameLayout layout params, which is why pins are added to the
		// frame before being placed.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
		params.leftMargin = Math.round(x * scale);
		params.topMargin = Math.round(y * scale);
		view.setLayoutParams(params);
	}

	@Override
	public void onMapPointsLoaded(final CategoriesAndPoints map) {
		progressBar.setVisibility(View.INVISIBLE);
		// A failed fetch keeps the pins and list of an earlier load.
		if (map == null) {
			processException(returnedException);
			return;
		}
		// the pins of an earlier load go; the map and the location marker stay
		mapFrame.removeViews(2, mapFrame.getChildCount() - 2);
		for (CategoriesAndPoints.MapPoint point : map.getPoints()) {
			View pin = new View(this);
			pin.setBackgroundColor(colour(map, point));
			mapFrame.addView(pin, new FrameLayout.LayoutParams(12, 12));
			place(pin, point.posX, point.posY);
		}
		// Each row's category is written in its pin's colour, pairing list entries with pins.
		pointsList.setAdapter(new ArrayAdapter<CategoriesAndPoints.MapPoint>(this, R.layout.list_row_map_point, map.getPoints()) {
			@Override
			public View getView(int position, View row, ViewGroup parent) {
				// Recycled rows are reused; every field is set on each call, so no old values
				// carry over.
				if (row == null) row = inflater.inflate(R.layout.list_row_map_point, parent, false);
				CategoriesAndPoints.MapPoint point = getItem(position);
				((TextView) row.findViewById(R.id.title_text)).setText(point.title);
				TextView category = (TextView) row.findViewById(R.id.about_text);
				category.setText(point.category);
				category.setTextColor(colour(map, point));
				return row;
			}
		});
	}

	/**
	 * The colour of the point's category, or grey when it has none.
	 */
	static int colour(CategoriesAndPoints map, CategoriesAndPoints.MapPoint point) {
		// If getCategory gives no category, reading color throws and the catch applies, as it does
		// for a colour string parseColor rejects.
		CategoriesAndPoints.Category category = map.getCategory(point.category);
		try {
			return Color.parseColor(category.color);
		} catch (Exception e) {
			return Color.GRAY;
		}
	}

	/**
	 * Fetches the map's points in the background; a failure reports null.
	 */
	private class GetMapPointsTask extends AsyncTask<String, Integer, CategoriesAndPoints> {
		@Override
		protected CategoriesAndPoints doInBackground(String... params) {
			// Cleared first so onMapPointsLoaded reports only this fetch's error.
			returnedException = null;
			try {
				return ServiceRequest.getMapPoints(pointsUrl);
			} catch (Exception e) {
				returnedException = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(CategoriesAndPoints result) {
			onMapPointsLoaded(result);
		}
	}
}
