/*
 * Holds a runner's finishing position, its starting price split into numerator and denominator,
 * and a favourite flag, all as text.
 */
package com.garleria.racecourses.android.base.object;

/**
 * A runner's finishing position and starting price.
 */
public class Result {

	private String finishPosition;
	/**
	 * The price is kept as two strings, so a fractional price of 5 to 2 is numerator "5" and
	 * denominator "2"; forming the fraction is left to the caller.
	 */
	private String startingPriceNumerator;
	private String startingPriceDenominator;
	/**
	 * Text, not boolean; what its values mean comes from the data.
	 */
	private String wasFavourite;

	public String getFinishPosition() {
		return finishPosition;
	}

	public void setFinishPosition(String finishPosition) {
		this.finishPosition = finishPosition;
	}

	public String getStartingPriceNumerator() {
		return startingPriceNumerator;
	}

	public void setStartingPriceNumerator(String startingPriceNumerator) {
		this.startingPriceNumerator = startingPriceNumerator;
	}

	public String getStartingPriceDenominator() {
		return startingPriceDenominator;
	}

	public void setStartingPriceDenominator(String startingPriceDenominator) {
		this.startingPriceDenominator = startingPriceDenominator;
	}

	public String getWasFavourite() {
		return wasFavourite;
	}

	public void setWasFavourite(String wasFavourite) {
		this.wasFavourite = wasFavourite;
	}

}
