package com.garleria.racecourses.android.base.object;

import java.util.LinkedList;
import java.util.List;

/**
 * The inside-track feed: its info block, an empty item when the feed has none, and its items.
 */
public class InsideTracks {

	private ContentItem info = new ContentItem();
	private List<InsideTrackItem> insideTrackItems = new LinkedList<InsideTrackItem>();

	public ContentItem getInfo() {
		return info;
	}

	public void setInfo(ContentItem info) {
		this.info = info;
	}

	public List<InsideTrackItem> getInsideTrackItems() {
		return insideTrackItems;
	}

	public void setInsideTrackItems(List<InsideTrackItem> insideTrackItems) {
		this.insideTrackItems = insideTrackItems;
	}

}
