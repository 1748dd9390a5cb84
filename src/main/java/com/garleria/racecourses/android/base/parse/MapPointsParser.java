/*
 * Fills a CategoriesAndPoints, adding each point and category as its element closes. point and
 * category hold the element being read. point is checked first, so a Category tag inside a
 * Mappoint is read as the point's category name and does not open a new category.
 */
package com.garleria.racecourses.android.base.parse;

import com.garleria.racecourses.android.base.object.CategoriesAndPoints;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the map's Category elements (CatName, CatColor) and its Mappoint elements (Title, PosX,
 * PosY, Image, and the name of their Category).
 */
public class MapPointsParser extends XmlFeedParser {

	public static final String TAG = "MapPointsParser";

	private CategoriesAndPoints result;
	private CategoriesAndPoints.Category category;
	private CategoriesAndPoints.MapPoint point;

	public CategoriesAndPoints parsePoints(String xml) throws Exception {
		result = new CategoriesAndPoints();
		parse(xml, TAG);
		return result;
	}

	@Override
	protected void onStartTag(XmlPullParser xpp, String name) throws Exception {
		if (name.equals(MAP_POINT_TAG)) {
			point = new CategoriesAndPoints.MapPoint();
		} else if (point != null) {
			// PosX and PosY text goes through getParsedInteger; the other point fields keep the
			// raw text.
			if (name.equals(MAP_TITLE_TAG)) point.title = getParseString(xpp.nextText());
			else if (name.equals(MAP_POSX_TAG)) point.posX = getParsedInteger(getParseString(xpp.nextText()));
			else if (name.equals(MAP_POSY_TAG)) point.posY = getParsedInteger(getParseString(xpp.nextText()));
			else if (name.equals(MAP_CATEGORY_TAG)) point.category = getParseString(xpp.nextText());
			else if (name.equals(MAP_IMAGE_TAG)) point.image = getParseString(xpp.nextText());
		} else if (name.equals(MAP_CATEGORY_TAG)) {
			category = new CategoriesAndPoints.Category();
		} else if (category != null) {
			if (name.equals(MAP_CAT_NAME_TAG)) category.name = getParseString(xpp.nextText());
			else if (name.equals(MAP_CAT_COLOR_TAG)) category.color = getParseString(xpp.nextText());
		}
	}

	@Override
	protected void onEndTag(String name) {
		// Leaves read with nextText never arrive here, so a point's Category leaf cannot end a
		// category; only the real end tags of Mappoint and Category elements append.
		if (name.equals(MAP_POINT_TAG) && point != null) {
			result.getPoints().add(point);
			point = null;
		} else if (name.equals(MAP_CATEGORY_TAG) && category != null) {
			result.getCategories().add(category);
			category = null;
		}
	}
}
