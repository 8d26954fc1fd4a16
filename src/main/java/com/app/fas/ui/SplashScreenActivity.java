/*
 * Runs as the launcher screen. On create it refills Manager.savedList from the app's private
 * "savedJobs" file before any button can be pressed, so every screen opened from here sees the
 * restored list. One click listener serves all three buttons and tells them apart by view id.
 */
package com.app.fas.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.app.fas.R;
import com.app.fas.ws.JobSearchResultData;
import com.app.fas.ws.Manager;

import java.io.ObjectInputStream;
import java.util.ArrayList;

/**
 * Home screen and launcher: find a job, today's jobs or the saved jobs. At start it reads the
 * "savedJobs" file that the save buttons write back into Manager.savedList.
 */
public class SplashScreenActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.splash_screen);
		super.onCreate(savedInstanceState);

		// Runs before the listeners are set, so no button can be pressed while the list is still
		// being filled.
		loadSavedJobs();

		findViewById(R.id.btn_find).setOnClickListener(this);
		findViewById(R.id.btn_today).setOnClickListener(this);
		findViewById(R.id.btn_saved).setOnClickListener(this);
	}

	/**
	 * Leaves savedList as it is when nothing has been saved yet.
	 */
	@SuppressWarnings("unchecked")
	private void loadSavedJobs() {
		try {
			// Any failure here is logged at debug level and ignored, whether the file is missing
			// or holds something that isn't a job list.
			ObjectInputStream in = new ObjectInputStream(openFileInput("savedJobs"));
			ArrayList<JobSearchResultData> savedJobs = (ArrayList<JobSearchResultData>) in.readObject();
			in.close();
			// The list is cleared only after the whole file was read, and it is replaced rather
			// than appended to, so building this screen again doesn't duplicate saved jobs.
			Manager.savedList.clear();
			Manager.savedList.addAll(savedJobs);
		} catch (Exception e) {
			Log.d("savedJobs", e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_find:
			startActivity(new Intent(this, JobSearchActivity.class));
			break;
		case R.id.btn_today:
			// The plain find button sends no "today" extra, which a reader taking false as the
			// default treats as a normal search.
			startActivity(new Intent(this, JobSearchActivity.class).putExtra("today", true));
			break;
		case R.id.btn_saved:
			startActivity(new Intent(this, SavedJobsActivity.class));
			break;
		default:
			break;
		}
	}
}
