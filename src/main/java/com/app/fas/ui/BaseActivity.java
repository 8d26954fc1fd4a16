/*
 * Base screen that wires a four-button bottom menu shared by its subclasses. onCreate finds the
 * buttons and highlights the one matching the running subclass with its pressed drawable. It then
 * gives each other button a listener that opens that button's screen. Because the buttons are
 * looked up in onCreate, a subclass must call setContentView with a layout holding all four ids
 * before calling super.onCreate.
 */
package com.app.fas.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.app.fas.R;

public class BaseActivity extends Activity {
	
	private Button btn_menu_home;
	private Button btn_menu_search;
	private Button btn_menu_saved_jobs;
	private Button btn_menu_more;
	
	/**
	 * Order matters here: the buttons must be found before listeners can be attached to them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		linkMenuUI();
		
		setMenuAction();
	}
	
	// The button of the screen currently shown gets no listener
	private void setMenuAction(){
		
		if (this instanceof SplashScreenActivity == false) {

			btn_menu_home.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Intent main = new Intent(BaseActivity.this, SplashScreenActivity.class);
					// FLAG_ACTIVITY_CLEAR_TOP brings an existing target instance forward and
					// finishes the activities above it, so repeated menu taps don't pile up copies
					// on the back stack.
					main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(main);
				}
			});
		}

		if (this instanceof JobSearchActivity == false) {

			btn_menu_search.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Intent main = new Intent(BaseActivity.this, JobSearchActivity.class);
					main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(main);
				}
			});
		}
		
		if (this instanceof SavedJobsActivity == false) {

			btn_menu_saved_jobs.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Intent main = new Intent(BaseActivity.this, SavedJobsActivity.class);
					main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(main);
				}
			});
		}
		
		if (this instanceof MoreActivity == false) {

			btn_menu_more.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					Intent main = new Intent(BaseActivity.this, MoreActivity.class);
					main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(main);
				}
			});
		}

	}
	
	/**
	 * The instanceof tests also match subclasses, so each screen marks its own button as selected;
	 * a class that is none of the four keeps the default backgrounds.
	 */
	private void linkMenuUI(){
		
		btn_menu_home = (Button) findViewById(R.id.btn_menu_home);
		btn_menu_search = (Button) findViewById(R.id.btn_menu_search);
		btn_menu_saved_jobs = (Button) findViewById(R.id.btn_menu_saved_jobs);
		btn_menu_more = (Button) findViewById(R.id.btn_menu_more);

		if (this instanceof JobSearchActivity)
			btn_menu_search.setBackgroundResource(R.drawable.nav_bar_search_pressed);
		if (this instanceof MoreActivity)
			btn_menu_more.setBackgroundResource(R.drawable.nav_bar_more_pressed);
		if (this instanceof SavedJobsActivity)
			btn_menu_saved_jobs.setBackgroundResource(R.drawable.nav_bar_saved_jobs_pressed);
		if (this instanceof SplashScreenActivity)
			btn_menu_home.setBackgroundResource(R.drawable.nav_bar_home_pressed);
		
	}

}
