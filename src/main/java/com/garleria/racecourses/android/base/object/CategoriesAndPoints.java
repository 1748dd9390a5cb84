/*
 * Keeps the course map's categories and points in two lists that start empty. Callers add to the
 * lists the getters return, and a point's category string is resolved with getCategory.
 */
package com.garleria.racecourses.android.base.object;

import java.util.LinkedList;
import java.util.List;

/**
 * The course map's categories and the points placed on it; a point names its category by name.
 */
public class CategoriesAndPoints {

	private List<Category> categories = new LinkedList<Category>();
	private List<MapPoint> points = new LinkedList<MapPoint>();

	/**
	 * A kind of point (bars, toilets, stands...) and the colour it shows in.
	 */
	public static class Category {
		public String name;
		public String color;
	}

	/**
	 * A point of the map, at PosX/PosY pixels of the map image.
	 */
	public static class MapPoint {
		public String title;
		public int posX;
		public int posY;
		/**
		 * Matched against Category.name by getCategory.
		 */
		public String category;
		public String image;
	}

	public List<Category> getCategories() {
		return categories;
	}

	public List<MapPoint> getPoints() {
		return points;
	}

	/**
	 * The category of the given name, or null when there is none.
	 */
	public Category getCategory(String name) {
		for (Category category : categories) {
			// A linear search that returns the first match. Categories without a name are skipped,
			// and a null name finds nothing because equals(null) is false.
			if (category.name != null && category.name.equals(name)) return category;
		}
		return null;
	}
}
