/*
 * Holds a runner's latest price as two strings and a favourite flag, plus a Predictor, all set and
 * read as given.
 */
package com.garleria.racecourses.android.base.object;

/**
 * A runner's latest price and the predictor's view of it.
 */
public class Expectation {

	/**
	 * A price is split into two parts: 5/2 would be numerator "5" and denominator "2". Neither is
	 * parsed, so arithmetic needs a conversion first.
	 */
	private String latestPriceNumerator;
	private String latestPriceDenominator;
	/**
	 * A string, not a boolean; whoever sets it decides its values.
	 */
	private String isFavourite;
	private Predictor predictor;

	public String getLatestPriceNumerator() {
		return latestPriceNumerator;
	}

	public void setLatestPriceNumerator(String latestPriceNumerator) {
		this.latestPriceNumerator = latestPriceNumerator;
	}

	public String getLatestPriceDenominator() {
		return latestPriceDenominator;
	}

	public void setLatestPriceDenominator(String latestPriceDenominator) {
		this.latestPriceDenominator = latestPriceDenominator;
	}

	public String getIsFavourite() {
		return isFavourite;
	}

	public void setIsFavourite(String isFavourite) {
		this.isFavourite = isFavourite;
	}

	public Predictor getPredictor() {
		return predictor;
	}

	public void setPredictor(Predictor predictor) {
		this.predictor = predictor;
	}

}
