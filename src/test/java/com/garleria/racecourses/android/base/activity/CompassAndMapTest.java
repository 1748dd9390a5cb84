/*
 * Drives the compass and map screens through Robolectric's location and sensor shadows. Each test
 * starts from the menu with GPS enabled, then feeds live fixes, a cached fix or orientation
 * events. The checks cover the distance text, the dial and needle rotations read back from their
 * image matrices, and where the pins and the position marker land on the scaled map. toPixels is
 * also checked on its own against the map's corner coordinates.
 */
package com.garleria.racecourses.android.base.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garleria.racecourses.android.ScreenTest;
import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.TrackingEvent;
import com.garleria.racecourses.android.chester.Constants;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/**
 * The compass, with Robolectric's sensor and location managers as the device, and the course map.
 */
public class CompassAndMapTest extends ScreenTest {

	/**
	 * This is Robolectric's LocationManager, set in device(); tests feed it fixes through its
	 * shadow.
	 */
	LocationManager locations;

	@Before
	public void device() {
		MenuActivityTest.launch();
		locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	static Location at(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	static float rotation(ImageView view) {
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		// For a rotation by θ with a positive uniform scale, MSCALE_X holds cos θ and MSKEW_Y
		// holds sin θ, each times the scale, so atan2 gives θ in degrees between -180 and 180. For
		// example, a turn of -90 gives atan2(-1, 0) = -90.
		return (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
	}

	@Test
	public void theDialTurnsAndTheNeedlePointsToTheCourse() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		// The sensor is registered before start(), so it exists when the compass is created.
		shadowOf(sensors).addSensor(orientation);
		CompassActivity compass = start(CompassActivity.class);

		// a mile or so north of the course: the course lies to the south
		Location north = at(53.2035, -2.899103);
		shadowOf(locations).simulateLocation(north);
		// Runs the location callback on the main thread before the text is read.
		shadowOf(Looper.getMainLooper()).idle();
		Location course = at(53.189052, -2.899103);
		// Converts metres to miles rounded to two places. Here the distance is about 1607 m,
		// roughly 0.9988 miles, which rounds to 1.0, so the expected text uses Java's "1.0".
		double miles = Math.round(north.distanceTo(course) / 1609.344 * 100.0) / 100.0;
		assertEquals(miles + " Miles to Chester", ((TextView) compass.findViewById(R.id.tvDirection)).getText().toString());
		assertTrue(miles > 0.9 && miles < 1.1);

		// Orientation value 0 is the azimuth in degrees, so 90 means facing east.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
				.setValues(new float[] { 90, 0, 0 }).setTimestamp(1).build());
		// The dial turns opposite to the heading, checked to within half a degree.
		assertEquals(-90, rotation((ImageView) compass.findViewById(R.id.imageViewCompassDial)), 0.5);
		// facing east, the needle turns from the dial's heading to the bearing of the course
		assertEquals(-90 + north.bearingTo(course), rotation((ImageView) compass.findViewById(R.id.imageViewCompassNeedle)), 0.5);
		// Both fixes share a longitude with this one to the north, so the course is due south, a
		// bearing of 180 or -180.
		assertEquals(180, Math.abs(north.bearingTo(course)), 0.5);
		// the needle turns about the dial's centre
		ImageView needle = (ImageView) compass.findViewById(R.id.imageViewCompassNeedle);
		float[] centre = { needle.getDrawable().getIntrinsicWidth() / 2f, needle.getDrawable().getIntrinsicHeight() / 2f };
		needle.getImageMatrix().mapPoints(centre);
		View dial = compass.findViewById(R.id.imageViewCompassDial);
		// The needle's left and top offsets, added to its mapped drawable centre, must land within
		// one pixel of the dial's centre.
		assertArrayEquals(new float[] { dial.getWidth() / 2f, dial.getHeight() / 2f }, new float[] { needle.getLeft() + centre[0], needle.getTop() + centre[1] }, 1);
	}

	@Test
	public void aCachedFixGivesTheDistanceAtOnce() {
		Location north = at(53.2035, -2.899103);
		// Only a last known fix is set, with no update, so the screen has to use that fix as it
		// starts.
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, north);
		CompassActivity compass = start(CompassActivity.class);
		double miles = Math.round(north.distanceTo(at(53.189052, -2.899103)) / 1609.344 * 100.0) / 100.0;
		assertEquals(miles + " Miles to Chester", ((TextView) compass.findViewById(R.id.tvDirection)).getText().toString());
	}

	@Test
	public void theMapShowsThePointsAndWhereTheDeviceIs() throws Exception {
		// The map corners are instance fields, so a Constants object is needed to read them.
		Constants constants = new Constants();
		// This fix sits at the midpoint of the map's corners, which toPixels puts at pixel 1024,
		// 558.
		shadowOf(locations).simulateLocation(at((constants.MAP_TOP_LEFT_LAT + constants.MAP_BOTTON_RIGHT_LEFT_LAT) / 2,
				(constants.MAP_TOP_LEFT_LONG + constants.MAP_BOTTON_RIGHT_LEFT_LONG) / 2));
		MenuActivityTest.launch().openMenuItem("Map");
		// Built through a kept controller so that the test can pause and resume the same activity.
		ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).setup();
		final MapActivity map = controller.get();
		final ListView points = (ListView) map.findViewById(R.id.points_list);
		// The points list gets its adapter only once the points have loaded.
		waitFor("the points", () -> points.getAdapter() != null);
		assertEquals(3, points.getAdapter().getCount());
		TextView category = (TextView) points.getAdapter().getView(0, null, points).findViewById(R.id.about_text);
		assertEquals("Bars", category.getText().toString());
		assertEquals(Color.parseColor("#C62828"), category.getCurrentTextColor());

		ViewGroup frame = (ViewGroup) map.findViewById(R.id.course_map_frame);
		// the map, the location marker and a pin per point
		assertEquals(5, frame.getChildCount());
		// back to the screen: the points load again, with no pin twice
		controller.pause().resume();
		waitFor("the points again", () -> map.findViewById(R.id.web_progress).getVisibility() == View.INVISIBLE);
		assertEquals(5, frame.getChildCount());
		// Map pixels scale to the screen by the screen width over the map width. For example, with
		// a scale of 0.5, the pin's pixel 1200, 560 becomes margins 600 and 280.
		float scale = (float) BaseActivity.SCREEN_WIDTH / constants.MAP_WIDTH_IN_PIXELS;
		FrameLayout.LayoutParams pin = (FrameLayout.LayoutParams) frame.getChildAt(2).getLayoutParams();
		assertEquals(Math.round(1200 * scale), pin.leftMargin);
		assertEquals(Math.round(560 * scale), pin.topMargin);

		View marker = map.findViewById(R.id.nearest_image);
		assertEquals(View.VISIBLE, marker.getVisibility());
		assertEquals(Math.round(1024 * scale), ((FrameLayout.LayoutParams) marker.getLayoutParams()).leftMargin);
		assertEquals(Math.round(558 * scale), ((FrameLayout.LayoutParams) marker.getLayoutParams()).topMargin);
		// The map view is recorded as pending in the analytics tracker.
		assertTrue(GoogleAnalyticsTracker.getInstance().getPending().contains(TrackingEvent.EVENT_VIEW_MAP));
	}

	@Test
	public void theMapsCornersAndCentreConvertToItsPixels() {
		MapActivity map = start(MapActivity.class);
		Constants c = new Constants();
		// The top left corner maps to 0, 0 and the bottom right to 2048, 1116, so latitude gives y
		// and longitude gives x; the midpoint lands at half of each.
		assertArrayEquals(new int[] { 0, 0 }, map.toPixels(c.MAP_TOP_LEFT_LAT, c.MAP_TOP_LEFT_LONG));
		assertArrayEquals(new int[] { 2048, 1116 }, map.toPixels(c.MAP_BOTTON_RIGHT_LEFT_LAT, c.MAP_BOTTON_RIGHT_LEFT_LONG));
		assertArrayEquals(new int[] { 2048, 0 }, map.toPixels(c.MAP_TOP_LEFT_LAT, c.MAP_BOTTON_RIGHT_LEFT_LONG));
		assertArrayEquals(new int[] { 0, 1116 }, map.toPixels(c.MAP_BOTTON_RIGHT_LEFT_LAT, c.MAP_TOP_LEFT_LONG));
		assertArrayEquals(new int[] { 1024, 558 }, map.toPixels((c.MAP_TOP_LEFT_LAT + c.MAP_BOTTON_RIGHT_LEFT_LAT) / 2,
				(c.MAP_TOP_LEFT_LONG + c.MAP_BOTTON_RIGHT_LEFT_LONG) / 2));
		// no fix yet: no marker
		assertEquals(View.GONE, map.findViewById(R.id.nearest_image).getVisibility());
	}

	@Test
	public void aFailedPointsLoadLeavesTheMapBare() throws Exception {
		// The activity is only created and started here, so pointsUrl can be swapped before
		// resume().
		ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).create().start();
		// Nothing answers at this address, so the load fails.
		controller.get().pointsUrl = "http://localhost:1/mappoints.xml";
		MapActivity map = controller.resume().visible().get();
		// Waits for the failing task and its report on the main thread before checking.
		finishRequests();
		assertNull(((ListView) map.findViewById(R.id.points_list)).getAdapter());
		// The frame holds only the map and the marker: no pins were added.
		assertEquals(2, ((ViewGroup) map.findViewById(R.id.course_map_frame)).getChildCount());
		assertEquals(View.INVISIBLE, map.findViewById(R.id.web_progress).getVisibility());
	}
}
