/*
 * Shows one live traffic news item in a web view, built by filling an HTML template from assets
 * with the shared `_liveTrafficNewsItem`. onCreate wires the navigation bar and the back button.
 * onResume finishes at once when no item is set; otherwise it builds the page through setViews and
 * records a tracking path. onPause points SELECTED_CONTENT_URL at the live traffic news feed and
 * then finishes, so the activity does not survive being left.
 */
package com.garleria.racecourses.android.base.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.garleria.racecourses.android.base.R;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Live Traffic News item activity
 * 
 */
public class DisplayLiveTrafficItemActivity extends BaseActivity
{
	public static String		TAG				= "DisplayLiveTrafficItemActivity";

	// Views
	ImageButton					back;
	WebView						contentView;

	// Misc
	DateFormat					df				= new SimpleDateFormat("dd/MM/yyyy");

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_display_content_item);

		homeButton = (ImageButton) findViewById(R.id.nav_home_button);
		setHomeButtonListener(homeButton, this);

		// The home button is hidden only when the REMOVE_MENU_BUTTON string resource is exactly
		// "true"; any other value leaves it shown.
		if (getString(R.string.REMOVE_MENU_BUTTON).equals("true"))
		{
			homeButton.setVisibility(View.GONE);
		}

		menuButton = (ImageButton) findViewById(R.id.nav_menu_button);
		setMenuButtonListener(menuButton, this);

		racecardButton = (ImageButton) findViewById(R.id.nav_racecard_button);
		setRacecardButtonListener(racecardButton, this);

		resultsButton = (ImageButton) findViewById(R.id.nav_results_button);
		setResultsButtonListener(resultsButton, this);

		newsButton = (ImageButton) findViewById(R.id.nav_news_button);
		setNewsButtonListener(newsButton, this);

		contentView = (WebView) findViewById(R.id.content_view);

		back = (ImageButton) findViewById(R.id.back_button);
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	/**
	 * Reads contentItem.txt from assets line by line, then replaces the #TITLE#, #SUBTITLE#,
	 * #IMAGE#, #PAGE_CONTENT# and #DATE# placeholders. It relies on contentView being set in
	 * onCreate and on a non-null `_liveTrafficNewsItem`, which onResume checks before calling it.
	 */
	private void setViews()
	{
		// Need to read shell html file and replace variables with values
		StringBuffer buff = new StringBuffer();
		try
		{
			InputStream inputStream = getAssets().open("contentItem.txt");

			DataInputStream in = new DataInputStream(inputStream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;
			// readLine drops line terminators, so the template's lines are joined with nothing
			// between them.
			while ((strLine = br.readLine()) != null)
			{
				buff.append(strLine);
			}

			in.close();
		}
		catch (IOException e)
		{
			// A failed read is only logged, and the page is then built from whatever was read
			// before the failure.
			Log.e(TAG, e.getMessage());
		}

		if (buff != null)
		{
			// Special Android handling of '%'
			String content = buff.toString().replaceAll("%", "&#37;");

			// Title and body are escaped separately because the template was escaped before they
			// were inserted; the placeholders contain no '%', so they still match after that
			// escaping.
			String title = _liveTrafficNewsItem.getTitle().replaceAll("%", "&#37;");
			content = content.replace("#TITLE#", title);

			String subtitle = "".replaceAll("%", "&#37;");
			content = content.replace("#SUBTITLE#", subtitle);

			// The image value is resolved against the app's asset folder, so getImage() must give
			// a path inside assets.
			content = content.replace("#IMAGE#", "file:///android_asset/" + _liveTrafficNewsItem.getImage());

			String body = _liveTrafficNewsItem.getDescription().replaceAll("%", "&#37;");
			content = content.replace("#PAGE_CONTENT#", body);

			String date = "";
			// Any failure while formatting the date is logged, and #DATE# is then replaced by an
			// empty string.
			try
			{
				date = df.format(_liveTrafficNewsItem.getDatePublished());
			}
			catch (Exception e)
			{
				Log.e(TAG, "Error formatting content item date: " + e.toString());
			}
			content = content.replace("#DATE#", date);

			contentView.loadData(content, "text/html", "utf-8");
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Nothing to display, so finish off
		if (_liveTrafficNewsItem == null)
		{
			finish();
			return;
		}

		setViews();

		// Mark tracking
		try
		{
			// The tracking path joins SELECTED_CONTENT_TAG and the item title; a failure here is
			// only logged and does not stop the screen.
			track("/ContentItem/" + SELECTED_CONTENT_TAG + "/" + _liveTrafficNewsItem.getTitle());
		}
		catch (Exception e)
		{
			Log.e(TAG, e.getMessage());
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		SELECTED_CONTENT_URL = CONTENT_URL_LIVE_TRAFFIC_NEWS;
		finish();
	}

}
