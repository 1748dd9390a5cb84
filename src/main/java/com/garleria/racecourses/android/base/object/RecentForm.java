/*
 * Wraps a horse's list of recent races. Unlike the lists of Meeting, Race and Wallpaper, formList
 * starts null, not empty.
 */
package com.garleria.racecourses.android.base.object;

import java.util.List;

/**
 * A horse's recent races.
 */
public class RecentForm {

	private List<RecentFormRace> formList;

	public List<RecentFormRace> getFormList() {
		return formList;
	}

	public void setFormList(List<RecentFormRace> formList) {
		this.formList = formList;
	}

}
