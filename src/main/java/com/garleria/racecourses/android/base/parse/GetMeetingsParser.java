/*
 * Runs the shared race parse with TAGS_GET_MEETINGS as the tag set chosen by tags(), then hands
 * back the meetings list that parse filled.
 */
package com.garleria.racecourses.android.base.parse;

import com.garleria.racecourses.android.base.object.Meeting;

import java.util.List;

/**
 * The meetings of a race-data answer, each with its course and races (and their winners once run).
 */
public class GetMeetingsParser extends RaceXmlParser {

	public static final String TAG = "GetMeetingsParser";

	@Override
	protected List<String> tags() {
		return TAGS_GET_MEETINGS;
	}

	public List<Meeting> parseMeetings(String xml) throws Exception {
		parse(xml, TAG);
		// Returns the inherited list itself, not a copy.
		return meetings;
	}
}
