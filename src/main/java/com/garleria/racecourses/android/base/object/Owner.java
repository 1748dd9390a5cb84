/*
 * Holds an owner's name, the only owner detail a RaceEntry keeps.
 */
package com.garleria.racecourses.android.base.object;

/**
 * A horse's owner.
 */
public class Owner {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
