/*
 * Builds meetings, races and courses from the race feed by keeping one field per open element and
 * attaching each object to its parent when it closes. Start tags create objects or hand leaf text
 * to readLeaf. End tags move finished objects into their parent or, when no parent is open, into
 * the protected lists. Tags missing from tags() are skipped at both start and end, so their
 * children still arrive as if the wrapper were absent.
 */
package com.garleria.racecourses.android.base.parse;

import com.garleria.racecourses.android.base.object.Betting;
import com.garleria.racecourses.android.base.object.Course;
import com.garleria.racecourses.android.base.object.Expectation;
import com.garleria.racecourses.android.base.object.Horse;
import com.garleria.racecourses.android.base.object.Jockey;
import com.garleria.racecourses.android.base.object.Meeting;
import com.garleria.racecourses.android.base.object.NonRunner;
import com.garleria.racecourses.android.base.object.Predictor;
import com.garleria.racecourses.android.base.object.Race;
import com.garleria.racecourses.android.base.object.RaceEntry;
import com.garleria.racecourses.android.base.object.Result;
import com.garleria.racecourses.android.base.object.Trainer;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the race-data feed's Meeting, Course, Race and RaceEntry elements, as far as the tag list
 * that a subclass gives allows. A leaf's text goes to the innermost open element that has it; ids
 * come from the id attribute. Meeting and race dates are yyyy-MM-dd and yyyy-MM-dd HH:mm:ss.
 */
abstract class RaceXmlParser extends XmlFeedParser {

	/**
	 * Top-level results: meetings, races read outside any meeting, and courses read outside any
	 * race or meeting.
	 */
	protected final List<Meeting> meetings = new LinkedList<Meeting>();
	protected final List<Race> races = new LinkedList<Race>();
	protected final List<Course> courses = new LinkedList<Course>();

	/**
	 * One field per open element. Null means that element is not open, and readLeaf and onEndTag
	 * use this to find where text and children belong.
	 */
	private Meeting meeting;
	private Race race;
	private Course course;
	private RaceEntry winner;
	private Betting betting;
	private NonRunner nonRunner;
	private RaceEntry entry;
	private Horse horse;
	private Jockey jockey;
	private Trainer trainer;
	private Expectation expectation;
	private Predictor predictor;
	private Result result;

	/**
	 * The tags that this answer's parser reads; BaseParser's constructor fills the lists.
	 */
	protected abstract List<String> tags();

	@Override
	protected void onStartTag(XmlPullParser xpp, String name) throws Exception {
		if (!tags().contains(name)) return;
		if (name.equals(MEETING_TAG)) {
			meeting = new Meeting();
			meeting.setId(getIdTag(xpp));
		} else if (name.equals(RACE_TAG)) {
			race = new Race();
			race.setId(getIdTag(xpp));
		} else if (name.equals(COURSE_TAG)) {
			course = new Course();
			course.setId(getIdTag(xpp));
		} else if (name.equals(WINNER_TAG)) {
			winner = new RaceEntry();
		} else if (name.equals(BETTING_TAG)) {
			betting = new Betting();
			// The list is made here because readLeaf appends each TotePlace value to it, so one
			// Betting can hold several.
			betting.setTotePlaceList(new LinkedList<String>());
		} else if (name.equals(NON_RUNNER_TAG)) {
			nonRunner = new NonRunner();
		} else if (name.equals(RACE_ENTRY_TAG)) {
			entry = new RaceEntry();
			entry.setId(getIdTag(xpp));
		} else if (name.equals(EXPECTATION_TAG)) {
			expectation = new Expectation();
		} else if (name.equals(PREDICTOR_TAG)) {
			predictor = new Predictor();
		} else if (name.equals(RESULT_TAG)) {
			result = new Result();
		} else if (winner != null && (name.equals(HORSE_TAG) || name.equals(JOCKEY_TAG) || name.equals(TRAINER_TAG))) {
			readWinner(name, getParseString(xpp.nextText()));
		} else if (name.equals(HORSE_TAG)) {
			horse = new Horse();
			horse.setId(getIdTag(xpp));
		} else if (name.equals(JOCKEY_TAG)) {
			jockey = new Jockey();
			jockey.setId(getIdTag(xpp));
		} else if (name.equals(TRAINER_TAG)) {
			trainer = new Trainer();
			trainer.setId(getIdTag(xpp));
		} else if (!name.equals(COURSE_IMAGE_TAG)) {
			readLeaf(name, getParseString(xpp.nextText()));
		}
	}

	/**
	 * Builds a fresh Horse, Jockey or Trainer that holds only the name. Any name other than Horse
	 * or Jockey reaches the trainer branch, and the caller's test leaves only Trainer for it.
	 */
	private void readWinner(String name, String text) {
		if (name.equals(HORSE_TAG)) {
			winner.setHorse(new Horse());
			winner.getHorse().setName(text);
		} else if (name.equals(JOCKEY_TAG)) {
			winner.setJockey(new Jockey());
			winner.getJockey().setName(text);
		} else {
			winner.setTrainer(new Trainer());
			winner.getTrainer().setName(text);
		}
	}

	/**
	 * The branches run from the most deeply nested element outward and stop at the first one that
	 * is open, so a leaf goes only to that element. A name that element doesn't know is dropped,
	 * not passed to its parent. For example, Name inside an open Course sets the course name even
	 * within a Race. Date inside a Race uses dateFormatFull, while a Date outside any race uses
	 * dateFormatStandard.
	 */
	private void readLeaf(String name, String text) {
		if (course != null) {
			if (name.equals(NAME_TAG)) course.setName(text);
			else if (name.equals(COUNTRY_CODE_TAG)) course.setCountryCode(text);
			else if (name.equals(INFORMATION_TAG)) course.setInformation(text);
			else if (name.equals(FILENAME_TAG)) course.setImage(text);
		} else if (nonRunner != null) {
			if (name.equals(HORSE_NAME_TAG)) nonRunner.setHorseName(text);
		} else if (betting != null) {
			if (name.equals(WIN_TIME_TAG)) betting.setWinTime(text);
			else if (name.equals(TOTE_WIN_TAG)) betting.setToteWin(text);
			else if (name.equals(TOTE_PLACE_TAG)) betting.getTotePlaceList().add(text);
			else if (name.equals(TOTE_EXACTA_TAG)) betting.setToteExacta(text);
			else if (name.equals(STRAIGHT_FORECAST_TAG)) betting.setStraightForecast(text);
			else if (name.equals(TRICAST_TAG)) betting.setTricast(text);
		} else if (winner != null) {
			if (name.equals(CLOTH_TAG)) winner.setCloth(text);
		} else if (predictor != null) {
			if (name.equals(POSITION_GOING_TAG)) predictor.setPositionGoing(text);
			else if (name.equals(POSITION_JOCKEY_TAG)) predictor.setPositionJockey(text);
			else if (name.equals(POSITION_PLACE_TAG)) predictor.setPositionPlace(text);
			else if (name.equals(POSITION_WIN_TAG)) predictor.setPositionWin(text);
		} else if (expectation != null) {
			if (name.equals(LATEST_PRICE_NUMERATOR_TAG)) expectation.setLatestPriceNumerator(text);
			else if (name.equals(LATEST_PRICE_DENOMINATOR_TAG)) expectation.setLatestPriceDenominator(text);
			else if (name.equals(IS_FAVOURITE_TAG)) expectation.setIsFavourite(text);
		} else if (result != null) {
			if (name.equals(FINISH_POSITION_TAG)) result.setFinishPosition(text);
			else if (name.equals(STARTING_PRICE_NUMERATOR_TAG)) result.setStartingPriceNumerator(text);
			else if (name.equals(STARTING_PRICE_DENOMINATOR_TAG)) result.setStartingPriceDenominator(text);
			else if (name.equals(WAS_FAVOURITE_TAG)) result.setWasFavourite(text);
		} else if (horse != null || jockey != null || trainer != null) {
			// Horse, Jockey and Trainer keep only Name, and the first open one of the three,
			// checked in that order, takes it.
			if (!name.equals(NAME_TAG)) return;
			if (horse != null) horse.setName(text);
			else if (jockey != null) jockey.setName(text);
			else trainer.setName(text);
		} else if (entry != null) {
			if (name.equals(CLOTH_TAG)) entry.setCloth(text);
			else if (name.equals(DRAW_NUMBER_TAG)) entry.setDraw(text);
			else if (name.equals(SILK_DESCRPTION_TAG)) entry.setSilkDescription(text);
			else if (name.equals(SILK_IMAGE_TAG)) entry.setSilkImage(text);
			else if (name.equals(RUNNER_STATUS_TAG)) entry.setRunnerStatus(text);
		} else if (race != null) {
			if (name.equals(DATE_TAG)) race.setDate(getParsedDate(text, dateFormatFull));
			else if (name.equals(TITLE_TAG)) race.setTitle(text);
			else if (name.equals(DISTANCE_TAG)) race.setDistanceText(text);
			else if (name.equals(CLASS_TAG)) race.setRaceClass(text);
			else if (name.equals(PRIZE_MONEY_TAG)) race.setPrizeMoney(text);
			else if (name.equals(RUNNERS_TAG)) race.setRunners(text);
			else if (name.equals(STATUS_TAG)) race.setStatus(text);
		} else if (meeting != null) {
			if (name.equals(DATE_TAG)) meeting.setDate(getParsedDate(text, dateFormatStandard));
			else if (name.equals(ABANDONED_TAG)) meeting.setAbandoned(text);
			else if (name.equals(GOING_BRIEF_TAG)) meeting.setGoing(text);
		}
	}

	@Override
	protected void onEndTag(String name) {
		if (!tags().contains(name)) return;
		// A course closes into the open race, else into the open meeting, else into the top-level
		// list.
		if (name.equals(COURSE_TAG) && course != null) {
			if (race != null) race.setCourse(course);
			else if (meeting != null) meeting.setCourse(course);
			else courses.add(course);
			// Clearing course matters because readLeaf checks it first; a course left open would
			// take every later Name and Filename.
			course = null;
		} else if (name.equals(RACE_TAG) && race != null) {
			if (meeting != null) {
				// A race without its own course takes the meeting's course, which is set only if
				// the meeting's Course closed before this Race ended.
				if (race.getCourse() == null) race.setCourse(meeting.getCourse());
				meeting.getRaceList().add(race);
			} else {
				races.add(race);
			}
			race = null;
		} else if (name.equals(MEETING_TAG) && meeting != null) {
			meetings.add(meeting);
			meeting = null;
		} else if (name.equals(WINNER_TAG) && winner != null) {
			// Winner, Betting, NonRunner and RaceEntry attach to the open race, so they must be
			// nested in a Race element.
			race.setWinner(winner);
			winner = null;
		} else if (name.equals(BETTING_TAG) && betting != null) {
			race.setBetting(betting);
			betting = null;
		} else if (name.equals(NON_RUNNER_TAG) && nonRunner != null) {
			race.getNonRunnerList().add(nonRunner);
			nonRunner = null;
		} else if (name.equals(RACE_ENTRY_TAG) && entry != null) {
			race.getRaceEntryList().add(entry);
			entry = null;
		} else if (name.equals(HORSE_TAG) && horse != null) {
			// Horse, Jockey, Trainer, Expectation and Result attach to the open entry and
			// Predictor to the open expectation, so each must sit inside that parent.
			entry.setHorse(horse);
			horse = null;
		} else if (name.equals(JOCKEY_TAG) && jockey != null) {
			entry.setJockey(jockey);
			jockey = null;
		} else if (name.equals(TRAINER_TAG) && trainer != null) {
			entry.setTrainer(trainer);
			trainer = null;
		} else if (name.equals(PREDICTOR_TAG) && predictor != null) {
			expectation.setPredictor(predictor);
			predictor = null;
		} else if (name.equals(EXPECTATION_TAG) && expectation != null) {
			entry.setExpectation(expectation);
			expectation = null;
		} else if (name.equals(RESULT_TAG) && result != null) {
			entry.setResult(result);
			result = null;
		}
	}
}
