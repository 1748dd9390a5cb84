/*
 * Gathers one horse's data: id, name and snapshot text, plus its HorseDetails, Breeding, two
 * FormSummary lists and RecentForm. Every reference is stored as given and stays null until set,
 * so a screen showing part of a horse must check each one before use.
 */
package com.garleria.racecourses.android.base.object;

import java.util.List;

/**
 * A horse, with its details, breeding, form and going summaries and recent form.
 */
public class Horse {

	private String id;
	private String name;
	private String snapshot;
	/**
	 * Held by reference, so edits to the given HorseDetails show through this horse.
	 */
	private HorseDetails horseDetails;
	private Breeding breeding;
	/**
	 * Form lines by year and type.
	 */
	private List<FormSummary> formSummaryList;
	/**
	 * Lines by going. They use the same class as the form list, so only the list a line sits in
	 * tells the two kinds apart.
	 */
	private List<FormSummary> goingSummaryList;
	private RecentForm recentForm;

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

	public String getSnapshot() {
		return snapshot;
	}

	public void setSnapshot(String snapshot) {
		this.snapshot = snapshot;
	}

	public HorseDetails getHorseDetails() {
		return horseDetails;
	}

	public void setHorseDetails(HorseDetails horseDetails) {
		this.horseDetails = horseDetails;
	}

	public Breeding getBreeding() {
		return breeding;
	}

	public void setBreeding(Breeding breeding) {
		this.breeding = breeding;
	}

	public List<FormSummary> getFormSummaryList() {
		return formSummaryList;
	}

	public void setFormSummaryList(List<FormSummary> formSummaryList) {
		this.formSummaryList = formSummaryList;
	}

	public List<FormSummary> getGoingSummaryList() {
		return goingSummaryList;
	}

	public void setGoingSummaryList(List<FormSummary> goingSummaryList) {
		this.goingSummaryList = goingSummaryList;
	}

	public RecentForm getRecentForm() {
		return recentForm;
	}

	public void setRecentForm(RecentForm recentForm) {
		this.recentForm = recentForm;
	}

}
