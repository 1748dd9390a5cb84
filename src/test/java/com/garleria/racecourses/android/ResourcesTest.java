package com.garleria.racecourses.android;

import static org.junit.Assert.assertEquals;

import com.garleria.racecourses.android.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void resourcesLoadUnderTheCommittedNumbers() {
		assertEquals("Chester Racecourse", RuntimeEnvironment.getApplication().getString(R.string.app_name));
	}
}
