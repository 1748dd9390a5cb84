/*
 * Reads a course answer through the RaceXmlParser machinery, limited to TAGS_GET_COURSES, and
 * returns the first course parsed.
 */
package com.garleria.racecourses.android.base.parse;

import com.garleria.racecourses.android.base.object.Course;

import java.util.List;

/**
 * A course; null when the answer has none.
 */
public class GetCourseParser extends RaceXmlParser {

	public static final String TAG = "GetCourseParser";

	@Override
	protected List<String> tags() {
		return TAGS_GET_COURSES;
	}

	public Course parseCourse(String xml) throws Exception {
		parse(xml, TAG);
		// Any courses after the first are dropped.
		return courses.isEmpty() ? null : courses.get(0);
	}
}
