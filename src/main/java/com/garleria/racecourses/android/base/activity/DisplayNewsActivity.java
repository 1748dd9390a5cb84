/*
 * Shows one news article in a web view by assembling HTML from the shared `_displayArticle`: a
 * style rule for the thumbnail, the title as a coloured heading, the image and then the page
 * content. onResume rebuilds the page each time and only logs when no article is set. onPause
 * finishes the activity so it does not outlive being left. onPrepareOptionsMenu disables the
 * fourth options menu item.
 */
package com.garleria.racecourses.android.base.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.garleria.racecourses.android.base.R;

/**
 * News item activity
 * 
 */
public class DisplayNewsActivity extends BaseActivity
{
	public static String	TAG				= "DisplayNewsActivity";

	// Views

	ImageButton				back;
	WebView					newsView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_display_news);

		homeButton = (ImageButton) findViewById(R.id.nav_home_button);
		setHomeButtonListener(homeButton, this);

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

		newsView = (WebView) findViewById(R.id.news_view);

		back = (ImageButton) findViewById(R.id.back_button);
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		// Mark tracking
		track("/News");
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Set to 1 here, which selects the 320-wide thumbnail style and a centred image.
		int _newsFeedType = 1;
		if (_displayArticle != null)
		{
			try
			{
				// Special Android handling of '%'
				String pageContent = _displayArticle.getPageContent().replaceAll("%", "&#37;");
				String body = "";

				if (_newsFeedType == 1)
				{
					body += "<style type=\"text/css\">.thumb {width: 320;}</style>";
				}
				else
				{
					body += "<style type=\"text/css\">.thumb {max-width: 100px;max-height: 100px;width: expression(this.width > 100 ? \"100px\" : true);height: expression(this.height > 100 ? \"100px\" : true);}</style>";
				}
				body += "<h2><font color=\"#2D3C6F\">";
				// The title is appended as given, without the '%' escaping applied to the page
				// content.
				body += _displayArticle.getTitle() + "</font></h2>";
				if (_newsFeedType == 1)
				{
					// The image value is placed directly in the src attribute, so it must be a URL
					// the web view can load.
					body += "<img src=\"" + _displayArticle.getImage() + "\" class=\"thumb\" align=\"center\">";
				}
				else
				{
					body += "<img src=\"" + _displayArticle.getImage() + "\" class=\"thumb\" align=\"right\">";
				}
				body += pageContent;

				// JavaScript is enabled before loading, so any scripts in the article content can
				// run.
				newsView.getSettings().setJavaScriptEnabled(true);

				newsView.loadData(body, "text/html", "utf-8");
			}
			catch (Exception e)
			{
				Log.e(TAG, "Error loading news data: " + e.toString());
				// processException is passed null rather than the caught exception, whose text has
				// already been logged here.
				processException(null);
			}
		}
		else
		{
			Log.e(TAG, "Error, no article to display");
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		finish();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// Disable the refresh menu item
		try
		{
			// Index 3 is the fourth item; if the menu has fewer items, the exception is caught and
			// only logged.
			menu.getItem(3).setEnabled(false);
		}
		catch (Exception e)
		{
			Log.e(TAG, "Could not disable refresh menu item");
		}

		// Returning true lets the menu be shown even when disabling the item failed.
		return true;
	}
}
