/*
 * Runs the shared race parse with TAGS_GET_RACE_DETAILS and returns the first race it found.
 */
package com.garleria.racecourses.android.base.parse;

import com.garleria.racecourses.android.base.object.Race;

import java.util.List;

/**
 * A race's details: its course, runners, returns and non-runners; null when the answer has no race.
 */
public class GetRaceDetailsParser extends RaceXmlParser {

	public static final String TAG = "GetRaceDetailsParser";

	@Override
	protected List<String> tags() {
		return TAGS_GET_RACE_DETAILS;
	}

	public Race parseRaceDetails(String xml) throws Exception {
		parse(xml, TAG);
		// Any races after the first are discarded.
		return races.isEmpty() ? null : races.get(0);
	}
}
