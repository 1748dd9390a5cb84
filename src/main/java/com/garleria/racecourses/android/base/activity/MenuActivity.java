/*
 * Shows the main menu: one button per entry of _menuButtonActions plus the fixed info, gallery and
 * videos buttons, all routed through openMenuItem. openMenuItem first sets the shared selection
 * fields the chosen screen reads and then starts that screen, so the assignments must stay ahead
 * of startActivity. onCreate also counts launches from the launcher, and onResume restores the
 * secondary menu's shown state.
 */
package com.garleria.racecourses.android.base.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.garleria.racecourses.android.base.BaseConstants;
import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.TrackingEvent;

/**
 * The app's start and main menu: a button per configured menu item, each opening its screen with
 * the shared selection set as that screen reads it. On this screen the menu button toggles the
 * secondary ("more") menu.
 */
public class MenuActivity extends BaseActivity {

	public static String TAG = "MenuActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getMenuLayout());

		// a launch from the launcher counts towards the rating prompt
		if (savedInstanceState == null && Intent.ACTION_MAIN.equals(getIntent().getAction())) {
			// With a default of 0 the first launch stores 1; requiring savedInstanceState to be
			// null keeps a recreation, such as after rotation, from counting again.
			SharedPreferences settings = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
			SaveIntPreferences("APP_LAUNCH_COUNTER", settings.getInt("APP_LAUNCH_COUNTER", 0) + 1);
		}

		setNavigationButtons();
		_secondaryBottomMenu = (FrameLayout) findViewById(R.id.secondary_buttom_menu);
		secondary_menu_button = menuButton;
		setSecondaryMenuButtonListener(secondary_menu_button);
		gallery_menu_button = (ImageButton) findViewById(R.id.nav_gallery_button);
		info_menu_button = (ImageButton) findViewById(R.id.nav_info_button);
		videos_menu_button = (ImageButton) findViewById(R.id.nav_videos_button);
		setMenuItemListener(info_menu_button, CONTENT_TAG_INFOS);
		setMenuItemListener(gallery_menu_button, BaseConstants.TAG_VIDEO_GALLERY);
		setMenuItemListener(videos_menu_button, BaseConstants.TAG_VIDEOS);

		ViewGroup menuFrame = (ViewGroup) findViewById(R.id.content_frame);
		// _menuItemCount must not exceed the length of _menuButtonActions.
		for (int i = 0; i < _menuItemCount; i++) {
			Button button = new Button(this);
			// The action string is both the label and the key openMenuItem matches, so it must
			// equal a tag handled there for the button to do anything.
			button.setText(_menuButtonActions[i]);
			setMenuItemListener(button, _menuButtonActions[i]);
			menuFrame.addView(button);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplied on every resume so the bar matches _isSecondaryMenuShown after a return from
		// another screen.
		_secondaryBottomMenu.setVisibility(_isSecondaryMenuShown ? View.VISIBLE : View.INVISIBLE);
		track(TrackingEvent.EVENT_VIEW_MENU);
	}

	private void setMenuItemListener(View button, final String action) {
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				openMenuItem(action);
			}
		});
	}

	/**
	 * Opens the screen of a menu action (a BaseConstants.TAG_* value), after setting what it
	 * reads. An action whose screen is not part of the app does nothing.
	 */
	public void openMenuItem(String action) {
		// Each pair is a content tag and its feed URL; a match sends the action to
		// ContentItemActivity with both stored as the selection.
		String[][] contentLists = {
				{ CONTENT_TAG_HOMEPAGE, CONTENT_URL_HOMEPAGE }, { CONTENT_TAG_EVENTS, CONTENT_URL_EVENTS },
				{ CONTENT_TAG_OFFERS, CONTENT_URL_OFFERS }, { CONTENT_TAG_HISTORY, CONTENT_URL_HISTORY },
				{ CONTENT_TAG_INFOS, CONTENT_URL_INFOS }, { CONTENT_TAG_FOODS, CONTENT_URL_FOODS },
				{ CONTENT_TAG_TRAVELS, CONTENT_URL_TRAVELS }, { CONTENT_TAG_FESTIVAL, CONTENT_URL_FESTIVAL },
				{ CONTENT_TAG_MEMBERSHIP, CONTENT_URL_MEMBERSHIP } };
		Class<?> screen = null;
		// The loop does not stop at a match; with distinct tags at most one row matches.
		for (String[] list : contentLists) {
			if (list[0].equals(action)) {
				SELECTED_CONTENT_TAG = list[0];
				SELECTED_CONTENT_URL = list[1];
				screen = ContentItemActivity.class;
			}
		}
		// These checks run after the loop and set screen again if the action is also one of these
		// tags.
		if (action.equals(BaseConstants.TAG_WEATHER)) {
			screen = WeatherActivity.class;
		} else if (action.equals(BaseConstants.TAG_FOOD_INFO)) {
			screen = FoodInfoActivity.class;
		} else if (action.equals(BaseConstants.TAG_FOOOD_VENUES)) {
			// the venues are the Food feed's items
			SELECTED_CONTENT_URL = CONTENT_URL_FOODS;
			SELECTED_CONTENT_TAG = CONTENT_TAG_FOODS;
			screen = FoodVenueItemActivity.class;
		} else if (action.equals(BaseConstants.TAG_BET)) {
			SELECTED_CONTENT_URL = CONTENT_URL_BET;
			SELECTED_CONTENT_TAG = CONTENT_TAG_BET;
			// Only the bet screen also sets SELECTED_HEADER_TAG.
			SELECTED_HEADER_TAG = CONTENT_TAG_HEADER;
			screen = BetItemsActivity.class;
		} else if (action.equals(BaseConstants.TAG_INSIDE_TRACK)) {
			SELECTED_CONTENT_URL = CONTENT_URL_INSIDE_TRACK;
			SELECTED_CONTENT_TAG = CONTENT_TAG_INSIDE_TRACK;
			screen = InsideTrackItemActivity.class;
		} else if (action.equals(BaseConstants.TAG_WALLPAPERS)) {
			SELECTED_CONTENT_URL = CONTENT_URL_WALLPAPERS;
			SELECTED_CONTENT_TAG = CONTENT_TAG_WALLPAPERS;
			screen = DisplayWallpaperItemActivity.class;
		} else if (action.equals(BaseConstants.TAG_VIDEOS)) {
			screen = VideoActivity.class;
		} else if (action.equals(BaseConstants.TAG_VIDEO_GALLERY)) {
			screen = VideoGalleryActivity.class;
		} else if (action.equals(BaseConstants.TAG_COMPASS)) {
			screen = CompassActivity.class;
		} else if (action.equals(BaseConstants.TAG_MAP)) {
			screen = MapActivity.class;
		}
		if (screen != null) {
			Intent i = new Intent(this, screen);
			// REORDER_TO_FRONT brings an already running instance of the screen forward instead of
			// starting a second one.
			i.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(i);
		}
	}
}
