/*
 * Groups what is known about one runner of a race. Cloth, draw, silks and runner status are held
 * as text, with links to the horse, jockey, trainer, owner, expectation, result and odds objects.
 * Every field starts null and is set piece by piece, so any of these links may be missing when the
 * entry is read.
 */
package com.garleria.racecourses.android.base.object;

/**
 * A runner of a race.
 */
public class RaceEntry {

	private String id;
	/**
	 * Cloth and draw are strings as delivered, so any numeric use needs parsing by the caller.
	 */
	private String cloth;
	private String draw;
	/**
	 * The silk image and its description are stored separately, and either may be null without the
	 * other.
	 */
	private String silkImage;
	private String silkDescription;
	private String runnerStatus;
	private Horse horse;
	private Jockey jockey;
	private Trainer trainer;
	private Owner owner;
	private Expectation expectation;
	/**
	 * Null until set; Race's winner field holds a RaceEntry of this same shape.
	 */
	private Result result;
	private PaddyPowerOdds paddyPowerOdds;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCloth() {
		return cloth;
	}

	public void setCloth(String cloth) {
		this.cloth = cloth;
	}

	public String getDraw() {
		return draw;
	}

	public void setDraw(String draw) {
		this.draw = draw;
	}

	public String getSilkImage() {
		return silkImage;
	}

	public void setSilkImage(String silkImage) {
		this.silkImage = silkImage;
	}

	public String getSilkDescription() {
		return silkDescription;
	}

	public void setSilkDescription(String silkDescription) {
		this.silkDescription = silkDescription;
	}

	public String getRunnerStatus() {
		return runnerStatus;
	}

	public void setRunnerStatus(String runnerStatus) {
		this.runnerStatus = runnerStatus;
	}

	public Horse getHorse() {
		return horse;
	}

	public void setHorse(Horse horse) {
		this.horse = horse;
	}

	public Jockey getJockey() {
		return jockey;
	}

	public void setJockey(Jockey jockey) {
		this.jockey = jockey;
	}

	public Trainer getTrainer() {
		return trainer;
	}

	public void setTrainer(Trainer trainer) {
		this.trainer = trainer;
	}

	public Owner getOwner() {
		return owner;
	}

	public void setOwner(Owner owner) {
		this.owner = owner;
	}

	public Expectation getExpectation() {
		return expectation;
	}

	public void setExpectation(Expectation expectation) {
		this.expectation = expectation;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public PaddyPowerOdds getPaddyPowerOdds() {
		return paddyPowerOdds;
	}

	public void setPaddyPowerOdds(PaddyPowerOdds paddyPowerOdds) {
		this.paddyPowerOdds = paddyPowerOdds;
	}

}
