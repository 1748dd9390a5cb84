/*
 * Renders the shared _contentItem as an HTML page in a WebView by filling placeholders in the
 * asset template "contentItem.txt". onResume finishes at once if no item was handed over;
 * otherwise it builds the page and records a tracking path. onPause always finishes the activity,
 * so the screen is rebuilt from _contentItem each time it is opened and never stays in the back
 * stack.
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

public class DisplayContentItemActivity extends BaseActivity {

	WebView contentView;
	ImageButton back;
	/**
	 * Dates are shown as day/month/four-digit year.
	 */
	DateFormat df = new SimpleDateFormat("dd/MM/yyyy");

	public static String TAG = "DisplayContentItemActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_display_content_item);

		// assign navigation buttons and give them function
		homeButton = (ImageButton) findViewById(R.id.nav_home_button);
		setHomeButtonListener(homeButton, this);
		
		if (getString(R.string.REMOVE_MENU_BUTTON).equals("true")) {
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
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				DisplayContentItemActivity.this.finish();
			}
		});

	}

	/**
	 * Builds the page in a fixed order: read the template, escape "%", fill the text placeholders,
	 * then the date, then load the result.
	 */
	private void setViews() {

		StringBuffer buff = new StringBuffer();
		try {
			InputStream inputStream = getAssets().open("contentItem.txt");

			DataInputStream in = new DataInputStream(inputStream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String sLine = "";

			// readLine drops line endings, so the template's lines are joined with no separator.
			while ((sLine = br.readLine()) != null) {
				buff.append(sLine);
			}
			in.close();
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}

		if (buff != null) {
			
			// If the asset cannot be read, the buffer stays empty and an empty page is loaded.
			String content = buff.toString();

			try {
				
				// escape percent signs for WebView.loadData
				content = content.replaceAll("%", "&#37;");
				
				String title = _contentItem.getTitle().replaceAll("%", "&#37;");

				content = content.replace("#TITLE#", title);
								
				String subtitle = _contentItem.getSubTitle().replaceAll("%", "&#37;");				
				content = content.replace("#SUBTITLE#", subtitle);
				// The image value is inserted without the "%" escaping used for the other fields.
				content = content.replace("#IMAGE#", _contentItem.getImage());
				
				String body = _contentItem.getPageContent().replaceAll("%", "&#37;");
				
				content = content.replace("#PAGE_CONTENT#", body);
					
			} catch (Exception e) {
				e.printStackTrace();
			}

			String date = "";
			try {
				// A null date or a formatting failure leaves the date empty, so "#DATE#" becomes
				// an empty string.
				date = df.format(_contentItem
						.getDatePublished());
			} catch (Exception e) {
				Log.e(TAG, "Error formatting content item date: " + e.toString());
			}
			
			content = content.replace("#DATE#", date);

			contentView.loadData(content, "text/html", "utf-8");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (_contentItem == null) {
			this.finish();
			return;
		}

		setViews();
		
		try {
			// The tracking path joins the section tag and the item title, for example
			// "/ContentItem/Homepage/" followed by the title.
			track("/ContentItem/" + SELECTED_CONTENT_TAG + "/"
					+ _contentItem.getTitle());
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		// Finishing on every pause means returning to the app lands on the list screen, not on
		// this item.
		this.finish();
	}
}
