/*
 * Shows basic_layout with the shared nav bar and a back button. onCreate inflates the layout,
 * finds each nav button and passes it with this activity to the BaseActivity listener helpers,
 * wires the back button to finish(), and then records the /Basic tracking event. The button
 * lookups must come after setContentView, because findViewById searches the inflated layout.
 */
package com.garleria.racecourses.android.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.TrackingEvent;

/**
 * Basic activity with the nav bar and a back button.
 */
public class BasicActivity extends BaseActivity {

	/**
	 * TAG is static but not final, and it holds the simple class name "BasicActivity".
	 */
	public static String TAG = BasicActivity.class.getSimpleName();

    private ImageButton back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setup activity
		setContentView(R.layout.basic_layout);

		// initialise the buttons on the nav bar
		homeButton = (ImageButton) findViewById(R.id.nav_home_button);
		// The listener is attached before the visibility check. The button is hidden only when the
		// REMOVE_MENU_BUTTON string is exactly "true", so "True" or any other value leaves it
		// shown.
		setHomeButtonListener(homeButton, this);

		// hide the home button if configured in the string resources
		if (getString(R.string.REMOVE_MENU_BUTTON).equals("true"))
		    homeButton.setVisibility(View.GONE);

		menuButton = (ImageButton) findViewById(R.id.nav_menu_button);
		setMenuButtonListener(menuButton, this);

		racecardButton = (ImageButton) findViewById(R.id.nav_racecard_button);
		setRacecardButtonListener(racecardButton, this);

		resultsButton = (ImageButton) findViewById(R.id.nav_results_button);
		setResultsButtonListener(resultsButton, this);

		newsButton = (ImageButton) findViewById(R.id.nav_news_button);
		setNewsButtonListener(newsButton, this);

        back = (ImageButton) findViewById(R.id.back_button);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() closes only this activity, which returns the user to whatever screen
                // lies beneath it on the back stack.
                finish();
            }
        });
		// setup analytics
		track(TrackingEvent.EVENT_VIEW_BASIC);
	}

	/**
	 * This override only calls BaseActivity.onResume and adds no behaviour of its own.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

}
