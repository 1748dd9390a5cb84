/*
 * Holds a jockey's id, name and form summary list. The list is null until set, unlike the lists
 * some other classes here create empty.
 */
package com.garleria.racecourses.android.base.object;

import java.util.List;

/**
 * A jockey and his form summary.
 */
public class Jockey {

	private String id;
	private String name;
	private List<FormSummary> formSummaryList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<FormSummary> getFormSummaryList() {
		return formSummaryList;
	}

	public void setFormSummaryList(List<FormSummary> formSummaryList) {
		this.formSummaryList = formSummaryList;
	}

}
