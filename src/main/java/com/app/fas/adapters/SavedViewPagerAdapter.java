/*
 * Supplies one DescriptionFragment per saved job to a view pager, with the page count equal to the
 * list size and no further loading.
 */
package com.app.fas.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.app.fas.fragments.DescriptionFragment;
import com.app.fas.ws.JobSearchResultData;

import java.util.ArrayList;

public class SavedViewPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<JobSearchResultData> list;
	private Activity activity;

	public SavedViewPagerAdapter(FragmentManager fm,ArrayList<JobSearchResultData> list,Activity activity) {
		super(fm);
		this.list = list;
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int index) {
		Bundle args = new Bundle();
		// The arguments match those ViewPagerAdapter builds, except that saved is set to true
		// here.
		args.putSerializable("jobSearchResultData", list.get(index));
		args.putInt("position", index);
		args.putBoolean("saved", true);
		DescriptionFragment fragment = new DescriptionFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return list.size();
	}
	
}
