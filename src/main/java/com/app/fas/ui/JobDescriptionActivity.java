/*
 * Shows job details one per page in a ViewPager backed by Manager.dataList, opened at the position
 * passed in the "index" extra. The title arrows step one page back or forward. They are hidden at
 * the first page and at position countSearchResults - 1, updated both at start and on every page
 * change. Long-pressing a text view opens a context menu whose Copy entry puts that view's text on
 * the clipboard.
 */
package com.app.fas.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.ClipboardManager;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.app.fas.R;
import com.app.fas.adapters.ViewPagerAdapter;
import com.app.fas.ws.Manager;

public class JobDescriptionActivity extends BaseFragmentActivity {

	private Button btn_back;
	private Button btn_title_right;
	private Button btn_title_left;

	private ViewPager vp_content;

	private int index;
	
	private ViewPagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The layout must exist before super.onCreate, which looks up the menu buttons in it.
		setContentView(R.layout.job_description_activity);
		super.onCreate(savedInstanceState);
		index = getIntent().getExtras().getInt("index");
		// An empty list or an index past the end closes the screen before any views are set up;
		// for example, with 5 items, index 5 passes the test 5 > 4 and the screen finishes.
		if (Manager.dataList.size() == 0 || index > Manager.dataList.size() - 1)
			JobDescriptionActivity.this.finish();
		else{
			linkUI();
			setAction();
			setButtons();
		}
		

	}
	
	

	public void linkUI() {

		vp_content = (ViewPager) findViewById(R.id.vp_content);
		adapter = new ViewPagerAdapter(getSupportFragmentManager(), Manager.dataList,this);
		vp_content.setAdapter(adapter);
		vp_content.setCurrentItem(index);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_title_right = (Button) findViewById(R.id.btn_title_right);
		btn_title_left = (Button) findViewById(R.id.btn_title_left);

	}

	
	
	public void setAction() {

		btn_title_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Passing false jumps to the page without the scroll animation.
				vp_content.setCurrentItem(vp_content.getCurrentItem() + 1, false);
			}
		});

		btn_title_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				vp_content.setCurrentItem(vp_content.getCurrentItem() - 1, false);
			}
		});

		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				JobDescriptionActivity.this.finish();
			}
		});

		vp_content.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				if (position == 0)
					btn_title_left.setVisibility(View.INVISIBLE);
				else
					btn_title_left.setVisibility(View.VISIBLE);

				// The last-page test uses Manager.countSearchResults, not the adapter's size; with
				// countSearchResults 10, page 9 hides the right arrow.
				if (position == Manager.countSearchResults - 1)
					btn_title_right.setVisibility(View.INVISIBLE);
				else
					btn_title_right.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	/**
	 * Needed because linkUI moves to the start page before setAction registers the page listener,
	 * so onPageSelected never runs for that first page.
	 */
	private void setButtons() {

		if (index == 0) {
			btn_title_left.setVisibility(View.INVISIBLE);
		} else {
			btn_title_left.setVisibility(View.VISIBLE);
		}

		if (index == Manager.countSearchResults - 1) {
			btn_title_right.setVisibility(View.INVISIBLE);
		} else {
			btn_title_right.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Text of the view whose context menu was last opened, kept until an item is chosen.
	 */
	private String copyText;

	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, v.getId(), 0, "Copy");
		menu.add(0, v.getId(), 1, "Cancel");
		// Assumes the long-pressed view is a TextView; any other view makes this cast throw
		// ClassCastException.
		TextView txt = (TextView) v;
		copyText = txt.getText().toString();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Both items share the view id, so the order value tells them apart: 0 is Copy, and 1
		// (Cancel) only closes the menu.
		if (item.getOrder() == 0) {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(copyText);
	
		}
		return super.onContextItemSelected(item);

	}
	
	

}
