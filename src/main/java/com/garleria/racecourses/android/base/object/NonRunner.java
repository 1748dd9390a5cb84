/*
 * Holds only the name of a withdrawn horse; a Race keeps these in its nonRunnerList.
 */
package com.garleria.racecourses.android.base.object;

/**
 * A horse withdrawn from a race.
 */
public class NonRunner {

	private String horseName;

	public String getHorseName() {
		return horseName;
	}

	public void setHorseName(String horseName) {
		this.horseName = horseName;
	}

}
