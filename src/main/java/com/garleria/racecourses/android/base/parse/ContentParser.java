/*
 * Collects ContentItem objects from a content feed. parseContent records the element name that
 * wraps an item; the tag hooks then open an item on that start tag, fill it from its children and
 * add it on the matching end tag. readContentField is static and shared: FoodVenueParser and
 * GetNewsTypeChromaParser call it for their own items, and BetItemsContentParser subclasses this
 * class.
 */
package com.garleria.racecourses.android.base.parse;

import com.garleria.racecourses.android.base.object.ContentItem;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Turns a content feed into one ContentItem per element named by the tag argument.
 */
public class ContentParser extends XmlFeedParser {

	public static final String TAG = "ContentParser";

	/**
	 * Per-call state set by parseContent, so one instance must not run two parses at the same
	 * time.
	 */
	private String baseTag;
	private List<ContentItem> items;
	private ContentItem item;

	/**
	 * baseTag names the element that wraps each item; children outside an item are ignored. Items
	 * are added when that element closes, so the list is empty if none appears.
	 */
	public List<ContentItem> parseContent(String feedString, String baseTag) throws Exception {
		this.baseTag = baseTag;
		items = new ArrayList<ContentItem>();
		parse(feedString, TAG);
		return items;
	}

	@Override
	protected void onStartTag(XmlPullParser xpp, String name) throws Exception {
		// The base tag is checked first, so a nested element of the same name starts a new item
		// and drops the open one without adding it.
		if (name.equals(baseTag)) {
			item = new ContentItem();
		} else if (item != null) {
			readContentField(xpp, name, item);
		}
	}

	@Override
	protected void onEndTag(String name) {
		if (name.equals(baseTag) && item != null) {
			items.add(item);
			item = null;
		}
	}

	/**
	 * Reads a content child (cmsID, Title, Subtitle, PageContent, Image, DatePublished) into item;
	 * false for any other tag.
	 */
	static boolean readContentField(XmlPullParser xpp, String name, ContentItem item) throws Exception {
		if (name.equals(TAG_CMS_ID)) {
			item.setCmsId(getParseString(xpp.nextText()));
		} else if (name.equals(TAG_TITLE)) {
			item.setTitle(getParseString(xpp.nextText()));
		} else if (name.equals(TAG_SUBTITLE)) {
			item.setSubTitle(getParseString(xpp.nextText()));
		} else if (name.equals(TAG_PAGE_CONTENT)) {
			item.setPageContent(getParseString(xpp.nextText()));
		} else if (name.equals(TAG_IMAGE)) {
			item.setImage(getParseString(xpp.nextText()));
			// The thumbnail is not read from the feed here; it comes from thumbnailOf applied to
			// the image value just stored.
			item.setThumbnail(thumbnailOf(item.getImage()));
		} else if (name.equals(TAG_DATE_PUBLISHED)) {
			// Dates are read with dateFormatStandard; what a bad date yields is decided by
			// getParsedDate.
			item.setDatePublished(getParsedDate(xpp.nextText(), dateFormatStandard));
		} else {
			// Returning false lets callers handle their own tags next, as GetNewsTypeChromaParser
			// does with Description.
			return false;
		}
		return true;
	}
}
