/*
 * Wraps one keyword string, null until set, with no matching logic of its own.
 */
package com.garleria.racecourses.android.base.object;

/**
 * A keyword whose videos are left out of a filtered channel.
 */
public class KeywordItem {

	private String keyword;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

}
