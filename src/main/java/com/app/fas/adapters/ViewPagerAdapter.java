/*
 * Pages through job search results as DescriptionFragments and fetches more when the last loaded
 * page is requested. getItem calls getNewPage, which runs at most one LoadingThread at a time; the
 * thread fetches from Manager off the UI thread, then appends on the UI thread and notifies the
 * pager so getCount grows.
 */
package com.app.fas.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.Toast;

import com.app.fas.fragments.DescriptionFragment;
import com.app.fas.utils.InternetConnection;
import com.app.fas.ws.JobSearchResultData;
import com.app.fas.ws.Manager;

import java.util.ArrayList;

public class ViewPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<JobSearchResultData> list;
	private Activity activity;
	/**
	 * Latest loader, kept so that a request made while it is still running starts nothing new.
	 */
	private LoadingThread loadingThread;

	public ViewPagerAdapter(FragmentManager fm,
			ArrayList<JobSearchResultData> list, Activity activity) {
		super(fm);
		this.list = list;
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int index) {
		// Loads only for the last held page while the total is larger; e.g. with 10 of 25 held,
		// index 9 loads but index 8 does not, and once 25 are held nothing loads.
		if (index == list.size() - 1
				&& Manager.countSearchResults > list.size()) {
			getNewPage();
		}
		Bundle args = new Bundle();
		args.putSerializable("jobSearchResultData", list.get(index));
		args.putInt("position", index);
		DescriptionFragment fragment = new DescriptionFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	private void getNewPage() {
		// With no connection only a toast appears; loading is tried again the next time the last
		// page is requested.
		if (!InternetConnection.CheckInternetStatus(activity)) {
			Toast.makeText(activity, "No Network Available...",
					Toast.LENGTH_SHORT).show();

		} else {
			// Create a new Thread only if there is no thread currently running
			if (loadingThread == null || !loadingThread.isAlive()) {
				loadingThread = new LoadingThread();
				loadingThread.start();
			}
		}
	}

	class LoadingThread extends Thread {
		@Override
		public void run() {
			// Loads off the UI thread, then appends to the same list passed to the constructor on
			// the UI thread and tells the pager.
			final ArrayList<JobSearchResultData> newJobs = Manager.loadMoreJobs();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					list.addAll(newJobs);
					notifyDataSetChanged();
				}
			});
		}
	}
}
