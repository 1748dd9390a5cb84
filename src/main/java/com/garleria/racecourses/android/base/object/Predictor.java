/*
 * Holds four predictor positions for a runner, one each for going, jockey, place and win. Each is
 * a string that is neither parsed nor checked, so a position may be any text, or null until its
 * setter runs.
 */
package com.garleria.racecourses.android.base.object;

/**
 * The predictor's positions for a runner, by going, jockey, place and win.
 */
public class Predictor {

	/**
	 * The four fields are independent, and each may be set without the others.
	 */
	private String positionGoing;
	private String positionJockey;
	private String positionPlace;
	private String positionWin;

	public String getPositionGoing() {
		return positionGoing;
	}

	public void setPositionGoing(String positionGoing) {
		this.positionGoing = positionGoing;
	}

	public String getPositionJockey() {
		return positionJockey;
	}

	public void setPositionJockey(String positionJockey) {
		this.positionJockey = positionJockey;
	}

	public String getPositionPlace() {
		return positionPlace;
	}

	public void setPositionPlace(String positionPlace) {
		this.positionPlace = positionPlace;
	}

	public String getPositionWin() {
		return positionWin;
	}

	public void setPositionWin(String positionWin) {
		this.positionWin = positionWin;
	}

}
