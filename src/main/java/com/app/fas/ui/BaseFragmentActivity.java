/*
 * Fragment-capable counterpart of the bottom-menu base: onCreate looks up the four menu buttons
 * and attaches a listener to each that opens its screen with FLAG_ACTIVITY_CLEAR_TOP. Unlike the
 * plain activity base, no button is highlighted or skipped, so every menu entry stays active on
 * these screens. Subclasses must set their content view before super.onCreate, because the lookups
 * run there.
 */
package com.app.fas.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.app.fas.R;

public class BaseFragmentActivity extends FragmentActivity {
	
	private Button btn_menu_home;
	private Button btn_menu_search;
	private Button btn_menu_saved_jobs;
	private Button btn_menu_more;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		linkMenuUI();
		setMenuAction();
	}
	
	
	/**
	 * A tap opens the button's screen even when that screen is already below this one in the back
	 * stack; CLEAR_TOP then finishes this screen and anything else above the target.
	 */
	private void setMenuAction(){
	
			btn_menu_home.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Intent main = new Intent(BaseFragmentActivity.this, SplashScreenActivity.class);
					main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(main);
					
				}
			});
		

			btn_menu_search.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Intent main = new Intent(BaseFragmentActivity.this, JobSearchActivity.class);
					main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(main);
				}
			});
		
		
			btn_menu_saved_jobs.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Intent main = new Intent(BaseFragmentActivity.this, SavedJobsActivity.class);
					main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(main);
				}
			});
		

			btn_menu_more.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					Intent main = new Intent(BaseFragmentActivity.this, MoreActivity.class);
					main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(main);
				}
			});
		

	}
	
	/**
	 * Only finds the views; no backgrounds are changed here.
	 */
	private void linkMenuUI(){
		
		btn_menu_home = (Button) findViewById(R.id.btn_menu_home);
		btn_menu_search = (Button) findViewById(R.id.btn_menu_search);
		btn_menu_saved_jobs = (Button) findViewById(R.id.btn_menu_saved_jobs);
		btn_menu_more = (Button) findViewById(R.id.btn_menu_more);
			
	}

}
