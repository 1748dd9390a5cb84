/*
 * Collects FoodVenueItem objects, each with its map locations, from a food venues feed. onStartTag
 * tracks two levels: baseTag opens a venue, a location tag opens a Location that joins the venue
 * at once, and while a location is open its map name, map id and x and y positions fill it. Other
 * children of the venue go to ContentParser.readContentField. onEndTag closes the location first
 * and adds the venue when baseTag ends.
 */
package com.garleria.racecourses.android.base.parse;

import com.garleria.racecourses.android.base.object.FoodVenueItem;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Turns the food venues feed into one FoodVenueItem per baseTag element, with its map locations.
 */
public class FoodVenueParser extends XmlFeedParser {

	public static final String TAG = "FoodVenueParser";

	private String baseTag;
	private List<FoodVenueItem> items;
	private FoodVenueItem item;
	private FoodVenueItem.Location location;

	public List<FoodVenueItem> parseContent(String xml, String baseTag) throws Exception {
		this.baseTag = baseTag;
		items = new ArrayList<FoodVenueItem>();
		parse(xml, TAG);
		return items;
	}

	@Override
	protected void onStartTag(XmlPullParser xpp, String name) throws Exception {
		if (name.equals(baseTag)) {
			item = new FoodVenueItem();
		} else if (item == null) {
			return;
		} else if (name.equals(TAG_FOOD_VENUE_LOCATION)) {
			location = new FoodVenueItem.Location();
			// Added as soon as it opens; its fields are then filled in place.
			item.getLocations().add(location);
		} else if (location != null) {
			if (name.equals(TAG_FOOD_VENUE_LOCATION_MAP_NAME)) location.mapName = getParseString(xpp.nextText());
			else if (name.equals(TAG_FOOD_VENUE_LOCATION_MAP_ID)) location.mapId = getParseString(xpp.nextText());
			else if (name.equals(TAG_FOOD_VENUE_LOCATION_POSX)) location.posX = getParseString(xpp.nextText());
			else if (name.equals(TAG_FOOD_VENUE_LOCATION_POSY)) location.posY = getParseString(xpp.nextText());
		} else {
			ContentParser.readContentField(xpp, name, item);
		}
	}

	@Override
	protected void onEndTag(String name) {
		// Closing the location lets later children of the venue reach readContentField again.
		if (name.equals(TAG_FOOD_VENUE_LOCATION)) {
			location = null;
		} else if (name.equals(baseTag) && item != null) {
			items.add(item);
			item = null;
		}
	}
}
