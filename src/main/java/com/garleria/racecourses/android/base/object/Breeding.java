/*
 * Holds three ancestors as name and bred pairs of strings, each set and read on its own. Nothing
 * links the two halves of a pair, so a name can be present while its bred value is null.
 */
package com.garleria.racecourses.android.base.object;

/**
 * A horse's dam, sire and dam's sire, with where each was bred.
 */
public class Breeding {

	/**
	 * Each Bred field belongs to the Name field just before it.
	 */
	private String damName;
	private String damBred;
	private String sireName;
	private String sireBred;
	private String damSireName;
	private String damSireBred;

	public String getDamName() {
		return damName;
	}

	public void setDamName(String damName) {
		this.damName = damName;
	}

	public String getDamBred() {
		return damBred;
	}

	public void setDamBred(String damBred) {
		this.damBred = damBred;
	}

	public String getSireName() {
		return sireName;
	}

	public void setSireName(String sireName) {
		this.sireName = sireName;
	}

	public String getSireBred() {
		return sireBred;
	}

	public void setSireBred(String sireBred) {
		this.sireBred = sireBred;
	}

	public String getDamSireName() {
		return damSireName;
	}

	public void setDamSireName(String damSireName) {
		this.damSireName = damSireName;
	}

	public String getDamSireBred() {
		return damSireBred;
	}

	public void setDamSireBred(String damSireBred) {
		this.damSireBred = damSireBred;
	}

}
