/*
 * Lists job search results held in Manager.dataList and fetches further pages on a background
 * thread. onCreate adds a non-selectable header and a "see more" footer to the list and then
 * attaches a ResultAdapter over dataList. loadMore calls Manager.loadMoreJobs off the UI thread
 * and then, on the UI thread, reads the total count and caps it at 300. It then refreshes the list
 * and keeps or removes the footer depending on how many jobs are loaded. Tapping a row opens
 * JobDescriptionActivity with that row's position in dataList.
 */
package com.app.fas.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.fas.R;
import com.app.fas.adapters.ResultAdapter;
import com.app.fas.utils.InternetConnection;
import com.app.fas.ws.Manager;

public class SearchResultsActivity extends BaseActivity {

	Activity activity;
	ProgressDialog progressDialog;
	ListView listView_results;
	Button btn_see_more_jobs, btn_title_search;
	TextView txt_count_results_found, txt_list_header;
	int countSearchResults;
	ResultAdapter adapter;
	Bundle bundle;
	View view_see_more_jobs, list_header;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.search_results);
		super.onCreate(savedInstanceState);
		activity = this;
		// The toast appears only when a connection is present.
		if (InternetConnection.CheckInternetStatus(activity))
			Toast.makeText(activity, "Network Available...", Toast.LENGTH_SHORT)
					.show();
		findViewById();
		setListeners();
		// The null data and false flag make the header row non-selectable.
		listView_results.addHeaderView(list_header, null, false);
		addFooter();
		bundle = getIntent().getExtras();
		// The runnable that loadMore posts uses adapter. It is queued on the UI thread, so it runs
		// after onCreate has returned and setAdapter has set the field.
		loadMore();
		setAdapter();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws rows from dataList, which other screens can change, for example by clearing
		// saved flags.
		adapter.notifyDataSetChanged();
	}

	public void loadMore() {
		if (!InternetConnection.CheckInternetStatus(this)) {
			Toast.makeText(this, "No Network Available...", Toast.LENGTH_SHORT)
					.show();
		} else {
			progressDialog = ProgressDialog.show(SearchResultsActivity.this,
					"Please wait...", "Searching jobs ...", true);
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// Exceptions are ignored, and the count and list are read afterwards
						// regardless.
						Manager.loadMoreJobs(bundle);
					} catch (Exception e) {

					}
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							countSearchResults = Manager.getJobCount(bundle);
							Manager.countSearchResults = countSearchResults;
							countResults(countSearchResults);
							adapter.notifyDataSetChanged();
							// countResults has already capped the field. With a total of 450, the
							// field becomes 300, and the footer stays until 300 jobs are loaded.
							// Once removed, the footer is not added back.
							if (Manager.dataList.size() < countSearchResults) {
								view_see_more_jobs.setVisibility(View.VISIBLE);
							} else {
								listView_results
										.removeFooterView(view_see_more_jobs);
							}
							progressDialog.cancel();
						}
					});

					// Runs on the background thread right after the UI update is posted. An empty
					// dataList closes the screen and then shows a toast.
					if (Manager.dataList.size() == 0) {
						finish();
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(activity, "No results found!",
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}).start();

		}
	}

	/**
	 * Caps displayed totals above 300. Otherwise it shows the field, which loadMore has already
	 * set to the same value as the parameter.
	 */
	public void countResults(int countSearchResults) {
		if (countSearchResults > 300) {
			this.countSearchResults = 300;
			Manager.countSearchResults = 300;
			txt_list_header.setVisibility(View.VISIBLE);
			txt_count_results_found.setText("300 results found");

		} else {
			txt_list_header.setVisibility(View.GONE);
			txt_count_results_found.setText(this.countSearchResults
					+ " results found");
		}
	}

	public void addFooter() {
		listView_results.addFooterView(view_see_more_jobs);
		// The footer starts visible only when exactly one page of results is already loaded.
		if (Manager.dataList.size() != Manager.PAGE_SIZE) {
			view_see_more_jobs.setVisibility(View.GONE);
		} else {
			view_see_more_jobs.setVisibility(View.VISIBLE);
		}
	}

	public void setAdapter() {
		adapter = new ResultAdapter(this, R.id.listView_results,
				Manager.dataList);
		listView_results.setAdapter(adapter);

	}

	public void findViewById() {

		// Inflated with no parent because the list adds these views as its header and footer.
		view_see_more_jobs = getLayoutInflater().inflate(
				R.layout.view_see_more_jobs, null);
		list_header = getLayoutInflater().inflate(R.layout.list_header, null);
		txt_list_header = (TextView) list_header
				.findViewById(R.id.txt_list_header);
		btn_see_more_jobs = (Button) view_see_more_jobs
				.findViewById(R.id.btn_see_more_jobs);
		listView_results = (ListView) findViewById(R.id.listView_results);
		txt_count_results_found = (TextView) findViewById(R.id.txt_count_results_found);
		btn_title_search = (Button) findViewById(R.id.btn_title_search);
	}

	public void setListeners() {

		btn_see_more_jobs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadMore();

			}
		});

		btn_title_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView_results.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				// The list's header row comes before the results.
				position -= listView_results.getHeaderViewsCount();
				// Opening works offline only for jobs whose jobDetailsComplete flag is already
				// set. Other jobs need a network connection.
				if (!InternetConnection.CheckInternetStatus(activity)
						&& !Manager.dataList.get(position).jobDetailsComplete) {
					Toast.makeText(activity, "No Network Available...",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent descriptionIntent = new Intent(activity,
							JobDescriptionActivity.class);
					descriptionIntent.putExtra("index", position);
					startActivity(descriptionIntent);
				}
			}
		});
	}
}
