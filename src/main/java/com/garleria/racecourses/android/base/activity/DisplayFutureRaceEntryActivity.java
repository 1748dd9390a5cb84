/*
 * Shows one runner of a race card and steps through the card's runners. show picks the entry from
 * _displayRaceEntryList by one-based position. It then uses the details cached in
 * _displayeRaceEntryDetails or, when online, fetches them with GetRaceEntryTask, which caches the
 * result and draws it only if that runner is still shown. loadEntry fills every text, the silk and
 * the three tables from entry. _displayRaceEntryList, _totalRunners and _currentRunnersPosition
 * must be set before the screen opens, as the race card's row click does.
 */
package com.garleria.racecourses.android.base.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.object.Breeding;
import com.garleria.racecourses.android.base.object.FormSummary;
import com.garleria.racecourses.android.base.object.Horse;
import com.garleria.racecourses.android.base.object.HorseDetails;
import com.garleria.racecourses.android.base.object.RaceEntry;
import com.garleria.racecourses.android.base.object.RecentFormRace;
import com.garleria.racecourses.android.base.service.ServiceRequest;
import com.garleria.racecourses.android.util.Utils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * A runner's page: horse, jockey, trainer and owner, breeding, form and going summaries, recent
 * form, the predictor and the odds, from the race entry (cached in _displayeRaceEntryDetails).
 * The previous and next runner of _displayRaceEntryList are a tap away; _currentRunnersPosition
 * is the runner's list position, one past its index.
 */
public class DisplayFutureRaceEntryActivity extends StepActivity {

	public static String TAG = "DisplayFutureRaceEntryActivity";

	/**
	 * The details of the shown runner, from the cache or the fetch; loadEntry reads only this,
	 * never _displayRaceEntry.
	 */
	RaceEntry entry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_future_race_entry);
		setNavigationButtons();
		progressBar = (ProgressBar) findViewById(R.id.web_progress);
		setStepButtons();
		track("/RaceEntry");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without a chosen runner nothing is shown; otherwise the stored position is redrawn,
		// which also re-reads the cache after a return to this screen.
		if (_displayRaceEntry != null) show(_currentRunnersPosition);
	}

	/**
	 * Shows the runner at list position (1 to _totalRunners) of _displayRaceEntryList.
	 */
	@Override
	int position() {
		return _currentRunnersPosition;
	}

	@Override
	void show(int position) {
		// Out-of-range positions are ignored, so the step buttons can pass position ± 1 without
		// checks; 0 or _totalRunners + 1 leaves the screen unchanged.
		if (position < 1 || position > _totalRunners) return;
		_currentRunnersPosition = position;
		_displayRaceEntry = _displayRaceEntryList.get(position - 1);
		// With 8 runners, position 1 disables previous, 8 disables next, and 3 enables both.
		enableSteps(position > 1, position < _totalRunners);
		// Cached details are keyed by the entry's id, so a runner already fetched is drawn without
		// a request.
		entry = _displayeRaceEntryDetails.get(_displayRaceEntry.getId());
		if (entry != null) {
			loadEntry();
		} else if (Utils.isNetworkAvailable(this)) {
			doRequest();
		} else {
			displayNetworkErrorDialog();
		}
	}

	@Override
	public void doRequest() {
		progressBar.setVisibility(View.VISIBLE);
		new GetRaceEntryTask().execute(_displayRaceEntry.getId());
	}

	private void loadEntry() {
		Horse horse = entry.getHorse();
		setText(R.id.cloth_text, entry.getCloth());
		setText(R.id.horse_name_text, horse.getName());
		imageLoader.DisplayImage(entry.getSilkImage(), (ImageView) findViewById(R.id.silk_image), 40);
		HorseDetails details = horse.getHorseDetails();
		// Each field goes through getTableCellDisplay; without details the whole line is blank
		// rather than partly filled.
		setText(R.id.age_weight_text, details == null ? "" : "Age " + getTableCellDisplay(details.getAge())
				+ ", weight " + getTableCellDisplay(details.getWeight()) + ", OR " + getTableCellDisplay(details.getOfficialRating())
				+ ", form " + getTableCellDisplay(details.getShortForm()));
		setText(R.id.trainer_text, "Jockey: " + (entry.getJockey() == null ? "-" : entry.getJockey().getName())
				+ "\nTrainer: " + (entry.getTrainer() == null ? "-" : entry.getTrainer().getName())
				+ "\nOwner: " + (entry.getOwner() == null ? "-" : entry.getOwner().getName()));
		String odds = "";
		String prediction = "";
		if (entry.getExpectation() != null) {
			// The latest price is shown as numerator/denominator, e.g. 5 and 2 give "5/2"; the
			// bookmaker price, when present, is appended after two spaces.
			odds = entry.getExpectation().getLatestPriceNumerator() + "/" + entry.getExpectation().getLatestPriceDenominator();
			if (entry.getExpectation().getPredictor() != null) {
				prediction = "Predicted win position: " + entry.getExpectation().getPredictor().getPositionWin()
						+ ", place: " + entry.getExpectation().getPredictor().getPositionPlace();
			}
		}
		if (entry.getPaddyPowerOdds() != null) {
			odds += "  (bookmaker " + entry.getPaddyPowerOdds().getPrice() + ")";
		}
		setText(R.id.horse_odds_text, odds);
		setText(R.id.prediction_text, prediction);
		Breeding breeding = horse.getBreeding();
		setText(R.id.dam_text, breeding == null ? "" : "Dam: " + breeding.getDamName() + " (" + breeding.getDamBred() + ")");
		setText(R.id.sire_text, breeding == null ? "" : "Sire: " + breeding.getSireName() + " (" + breeding.getSireBred() + ")");
		setText(R.id.dam_sire_text, breeding == null ? "" : "Dam's sire: " + breeding.getDamSireName() + " (" + breeding.getDamSireBred() + ")");

		fillSummary(R.id.horse_summary_table, horse.getFormSummaryList(), true);
		fillSummary(R.id.going_summary_table, horse.getGoingSummaryList(), false);
		TableLayout recent = (TableLayout) findViewById(R.id.recent_form_table);
		// Cleared first, since loadEntry runs again on each step and the previous runner's rows
		// would otherwise remain.
		recent.removeAllViews();
		if (horse.getRecentForm() != null && horse.getRecentForm().getFormList() != null) {
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yy");
			for (RecentFormRace race : horse.getRecentForm().getFormList()) {
				View row = inflater.inflate(R.layout.table_row_recent_form, recent, false);
				// A missing date shows "-" instead of being formatted, since formatting a null
				// date throws.
				setText(row, R.id.cell_date, race.getDate() == null ? "-" : df.format(race.getDate()));
				setText(row, R.id.cell_crs, getTableCellDisplay(race.getCourseAbbr()));
				setText(row, R.id.cell_dist, getTableCellDisplay(race.getDistanceText()));
				setText(row, R.id.cell_going, getTableCellDisplay(race.getGoing()));
				setText(row, R.id.cell_class, getTableCellDisplay(race.getClassType()));
				setText(row, R.id.cell_type, getTableCellDisplay(race.getTrackType()));
				setText(row, R.id.cell_sp, getTableCellDisplay(race.getHorseSp()));
				setText(row, R.id.cell_pos, getTableCellDisplay(race.getHorsePosition()));
				recent.addView(row);
			}
		}
		// The progress bar is hidden only once the whole entry is drawn.
		progressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * One row per summary line: by year and type for the form summary, by going otherwise.
	 */
	private void fillSummary(int tableId, List<FormSummary> lines, boolean form) {
		TableLayout table = (TableLayout) findViewById(tableId);
		table.removeAllViews();
		// A null list leaves the table empty, as cleared above.
		if (lines == null) return;
		for (FormSummary line : lines) {
			View row = inflater.inflate(form ? R.layout.table_row_horse_form : R.layout.table_row_going_summary, table, false);
			// Form rows are labelled with the year, a space and the type; going rows with the
			// going alone, and only form rows fill the winnings cell.
			setText(row, R.id.cell_type, form ? line.getYear() + " " + line.getType() : line.getGoing());
			setText(row, R.id.cell_starts, getTableCellDisplay(line.getStarts()));
			setText(row, R.id.cell_wins, getTableCellDisplay(line.getWins()));
			setText(row, R.id.cell_seconds, getTableCellDisplay(line.getSeconds()));
			setText(row, R.id.cell_thirds, getTableCellDisplay(line.getThirds()));
			if (form) setText(row, R.id.cell_winnings, getTableCellDisplay(line.getEarnings()));
			table.addView(row);
		}
	}

	private void setText(int id, String text) {
		// Looks ids up from the window's decor view, so the whole screen's layout is searched.
		setText(getWindow().getDecorView(), id, text);
	}

	/**
	 * The id must name a TextView in parent; a missing or different view fails with an exception.
	 */
	private static void setText(View parent, int id, String text) {
		((TextView) parent.findViewById(id)).setText(text);
	}

	/**
	 * Fetches the runner's details in the background; a failure reaches processException.
	 */
	private class GetRaceEntryTask extends AsyncTask<String, Integer, RaceEntry> {
		@Override
		protected RaceEntry doInBackground(String... id) {
			// Reset first so an error left by an earlier task isn't reported for this one.
			returnedException = null;
			try {
				return ServiceRequest.getRaceEntryRequest(id[0]);
			} catch (Exception e) {
				returnedException = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(RaceEntry result) {
			if (result == null) {
				// A failure hides the spinner without drawing, so the previous runner's texts stay
				// on screen.
				processException(returnedException);
				progressBar.setVisibility(View.INVISIBLE);
			} else {
				// Cached even when the user has stepped on, so stepping back draws it without a
				// new request.
				_displayeRaceEntryDetails.put(result.getId(), result);
				if (result.getId().equals(_displayRaceEntry.getId())) {
					entry = result;
					loadEntry();
				}
			}
		}
	}
}
