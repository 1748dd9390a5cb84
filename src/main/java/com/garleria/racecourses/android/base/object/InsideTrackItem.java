/*
 * Adds one string, PDF, to ContentItem; it is null until set.
 */
package com.garleria.racecourses.android.base.object;

/**
 * An inside-track item: a content item with its PDF.
 */
public class InsideTrackItem extends ContentItem {

	private String PDF;

	public String getPDF() {
		return PDF;
	}

	public void setPDF(String PDF) {
		this.PDF = PDF;
	}
}
