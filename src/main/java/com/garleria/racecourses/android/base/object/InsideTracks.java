/*
 * Pairs an info item with a list of items. Both are created up front, so neither getter returns
 * null.
 */
package com.garleria.racecourses.android.base.object;

import java.util.LinkedList;
import java.util.List;

/**
 * The inside-track feed: its info block and its items. Until a feed fills it, the info is an empty
 * item (empty texts) and there are no items.
 */
public class InsideTracks {

	private ContentItem info = new ContentItem();
	private List<InsideTrackItem> insideTrackItems = new LinkedList<InsideTrackItem>();

	/**
	 * The four texts start as "" so they can be shown at once, while cmsId, thumbnail and the date
	 * stay null.
	 */
	public InsideTracks() {
		info.setTitle("");
		info.setSubTitle("");
		info.setImage("");
		info.setPageContent("");
	}

	public ContentItem getInfo() {
		return info;
	}

	public List<InsideTrackItem> getInsideTrackItems() {
		return insideTrackItems;
	}
}
