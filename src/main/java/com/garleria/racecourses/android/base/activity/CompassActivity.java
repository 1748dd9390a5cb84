/*
 * Turns a compass dial against the device heading and turns a needle toward a fixed racecourse
 * coordinate, with the distance to it shown in miles. onResume registers the orientation sensor
 * and starts GPS updates, and onPause removes both. The location listener writes bearingToChester
 * and the distance; onSensorChanged reads the static bearing fields on each sensor event to redraw
 * both images. Until the first fix the needle bearing is 0, so the needle lines up with the dial's
 * north.
 */
package com.garleria.racecourses.android.base.activity;

import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garleria.racecourses.android.base.R;

import java.util.Timer;

public class CompassActivity extends BaseActivity implements SensorEventListener {

	public static String TAG = "CompassActivity";

	/**
	 * Miles rounded to two decimals; shows 0.0 until the first location fix.
	 */
	private double distance_to_chester = 0.0; 

	private static long UPDATE_INTERVAL_TIMER = 5000;
	private static long DELAY_INTERVAL = 0;

	private Timer timer = new Timer();

	private TextView tvDirection;

	private String MAPS_LOCATION_SERVICES_ENABLED;

	private LocationManager lm = null;
	private LocationListener ll = null;

	private Location myLocation = null, chesterLocation = null;

	private static float floatSmoothedBearing = 0;
	private static float floatBearing = 0;
	private static float bearing = 0;
	/**
	 * Static, so the last value outlives this activity instance and is reused by the next one
	 * until a new fix arrives.
	 */
	private static float bearingToChester = 0;
	private static double doubleBearingToChester = 0;

	private static int shortDisplaySize = 0;

	private SensorManager sensorManager;
	private Sensor myCompassSensor;

	private String distanceLabel = " Miles to Chester";

	ImageView compassDial, compassNeedle, compassCover;
	FrameLayout compassFrame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compass);

		homeButton = (ImageButton) findViewById(R.id.nav_home_button);
		setHomeButtonListener(homeButton, this);

		if (getString(R.string.REMOVE_MENU_BUTTON).equals("true"))
			homeButton.setVisibility(View.GONE);

		menuButton = (ImageButton) findViewById(R.id.nav_menu_button);
		setMenuButtonListener(menuButton, this);

		racecardButton = (ImageButton) findViewById(R.id.nav_racecard_button);
		setRacecardButtonListener(racecardButton, this);

		resultsButton = (ImageButton) findViewById(R.id.nav_results_button);
		setResultsButtonListener(resultsButton, this);

		newsButton = (ImageButton) findViewById(R.id.nav_news_button);
		setNewsButtonListener(newsButton, this);

		ImageButton back = (ImageButton) findViewById(R.id.back_button);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		tvDirection = (TextView) findViewById(R.id.tvDirection);
		tvDirection.setText(Double.toString(distance_to_chester)+distanceLabel);

		compassDial = (ImageView) findViewById(R.id.imageViewCompassDial);
		compassNeedle = (ImageView) findViewById(R.id.imageViewCompassNeedle);
		compassCover = (ImageView) findViewById(R.id.imageViewCompassCover);

		compassFrame = (FrameLayout) findViewById(R.id.frameForCompass);

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// With TYPE_ORIENTATION, values[0] is the azimuth in degrees from magnetic north, 0 to
		// 360.
		myCompassSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Matches the unregisterListener call in onPause, so sensor events arrive only while the
		// activity is in the foreground.
		sensorManager.registerListener(this, myCompassSensor, SensorManager.SENSOR_DELAY_GAME);
		getCurrentLocation();

	}

	private void showDistance() {
	}
	
	@Override
	public void onPause() {
		super.onPause();

		if (lm != null) {
			lm.removeUpdates(ll);
		}

		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Other sensor types still redraw, using the previous bearing.
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			bearing = event.values[0];
		}

		Matrix matrix = new Matrix();
		compassDial.setScaleType(ImageView.ScaleType.MATRIX);

		float scale = compassDial.getWidth() / 187.0f;

		findViewById(R.id.frameForCompass);
		View imageViewCompassNeedle = findViewById(R.id.imageViewCompassNeedle);
		View imageViewCompassDial = findViewById(R.id.imageViewCompassDial);

		// Turns the dial by the negative heading about its centre, so its north keeps pointing to
		// real north: a heading of 90 (east) turns the dial 90 degrees anticlockwise.
		matrix.postRotate(-bearing, imageViewCompassDial.getWidth() / 2, imageViewCompassDial.getHeight() / 2);
		compassDial.setImageMatrix(matrix);

		compassDial.invalidate();

		// The needle angle is bearingToChester minus the heading: facing 90 with a target bearing
		// of 135 turns the needle 45 degrees clockwise.
		Matrix matrix_needle = new Matrix();
		compassNeedle.setScaleType(ImageView.ScaleType.MATRIX);

		float scale_needle = compassNeedle.getWidth() / 150.0f;

		// Needle points at the racecourse relative to the rotated dial
		matrix_needle.postRotate(-bearing+bearingToChester, imageViewCompassNeedle.getWidth() / 2, imageViewCompassNeedle.getHeight() / 2);
		compassNeedle.setImageMatrix(matrix_needle);

		compassNeedle.invalidate();
	}

	/*
	 * Location Listener and manager for location services
	 */

	public void getCurrentLocation() {
		// Runs on every onResume and makes a new listener each time; onPause removes the current
		// one with removeUpdates.
		Log.i(TAG, "getCurrentLocation:");
		lm = (LocationManager) getSystemService(LOCATION_SERVICE);

		ll = new mylocationlistener();

		// A minimum time and distance of 0 ask for every GPS update the provider produces.
		lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, ll);

		myLocation = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);

		// The provider name is only a label on the fixed target location.
		chesterLocation = new Location("system");

		chesterLocation.setLongitude(-2.899103); 
		chesterLocation.setLatitude(53.189052); 

		// A cached fix gives the distance and bearing at once, before a new fix arrives
		if (myLocation != null) {
			ll.onLocationChanged(myLocation);
		}
	}

	/**
	 * Turns each fix into the distance and bearing to the fixed target, which the sensor handler
	 * reads on its next event.
	 */
	private class mylocationlistener implements LocationListener {
		@Override
		public void onLocationChanged(Location location_new) {

			Log.i(TAG, "myLocation: onLocationChanged:" + location_new.getLatitude() + ":" + location_new.getLongitude());

			if (location_new != null) {
				myLocation = new Location(location_new);

				// distanceTo returns metres, and 1609.344 metres make a mile: 16093.44 m gives
				// 10.0.
				distance_to_chester = myLocation.distanceTo(chesterLocation)/1609.344;

				// Two-decimal rounding: 12.3456 becomes 1234.56, rounds to 1235, and divides to
				// 12.35.
				distance_to_chester = (double) Math.round(distance_to_chester * 100.0) / 100L;

				if (tvDirection != null) {
					tvDirection.setText(Double.toString(distance_to_chester)+distanceLabel);
				}

				// bearingTo gives degrees east of true north, in the range -180 to 180.
				bearingToChester = myLocation.bearingTo(chesterLocation);
				Log.i(TAG,"bearingToChester: "+ Float.toString(bearingToChester));
				
			}

		}

		@Override
		public void onProviderDisabled(String provider) {
			// The provider callbacks only log; a disabled provider leaves the last distance and
			// bearing in place.
			Log.i(TAG, "myLocation: onProviderDisabled:" + provider);
		}

		@Override
		public void onProviderEnabled(String provider) {
			Log.i(TAG, "myLocation: onProviderEnabled:" + provider);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			Log.i(TAG, "myLocation: onStatusChanged:" + provider);
		}
	}

}
