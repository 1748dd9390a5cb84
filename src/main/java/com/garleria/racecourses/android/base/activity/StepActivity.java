/*
 * Gives list screens shared step buttons: subclasses call setStepButtons once after
 * setContentView, since it looks up back_button, prev_item and next_item, and call enableSteps
 * from show. The buttons pass position() ± 1 unchecked, so show must ignore positions off the
 * list.
 */
package com.garleria.racecourses.android.base.activity;

import android.view.View;
import android.widget.ImageButton;

import com.garleria.racecourses.android.base.R;

/**
 * A screen that shows one item of a list and steps through it: back closes it, and prev_item and
 * next_item show the neighbours, each enabled while there is one.
 */
abstract class StepActivity extends BaseActivity {

	ImageButton prevButton;
	ImageButton nextButton;

	/**
	 * The shown item's position.
	 */
	abstract int position();

	/**
	 * Shows the item at position, when the list has one there.
	 */
	abstract void show(int position);

	void setStepButtons() {
		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		prevButton = (ImageButton) findViewById(R.id.prev_item);
		prevButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				show(position() - 1);
			}
		});
		nextButton = (ImageButton) findViewById(R.id.next_item);
		nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				show(position() + 1);
			}
		});
	}

	/**
	 * Disabled buttons take no clicks, which keeps stepping inside the list.
	 */
	void enableSteps(boolean previous, boolean next) {
		prevButton.setEnabled(previous);
		nextButton.setEnabled(next);
	}
}
