/*
 * Adds to ContentItem a list of map locations that starts empty; callers add to the list the
 * getter returns.
 */
package com.garleria.racecourses.android.base.object;

import java.util.LinkedList;
import java.util.List;

/**
 * A place to eat or drink at the course: a content item, with where it stands on the course maps.
 */
public class FoodVenueItem extends ContentItem {

	private List<Location> locations = new LinkedList<Location>();

	/**
	 * A venue's place on one of the course maps.
	 */
	public static class Location {
		public String mapName;
		public String mapId;
		/**
		 * Kept as strings here, whereas CategoriesAndPoints.MapPoint keeps its position as ints.
		 */
		public String posX;
		public String posY;
	}

	public List<Location> getLocations() {
		return locations;
	}
}
