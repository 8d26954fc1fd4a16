/*
 * Binds each job search result to a row of a list, reusing a recycled row when one is passed in.
 * getView takes the item at the position, then fills title, subtitle, a length-capped salary line
 * and the add date, and picks one of two arrow backgrounds from the item's saved flag.
 */
package com.app.fas.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.fas.R;
import com.app.fas.ws.JobSearchResultData;

import java.util.ArrayList;

public class ResultAdapter extends ArrayAdapter<JobSearchResultData> {

	private ArrayList<JobSearchResultData> items;
	private Context context;

	public ResultAdapter(Context context, int textViewResourceId,
			ArrayList<JobSearchResultData> items) {
		super(context, textViewResourceId, items);
		this.items = items;
		this.context = context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row still shows the previous item; every view found below is overwritten, but
		// a null item leaves the row as it was.
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.search_results_list_item, null);
		}
		JobSearchResultData mJobResultData = items.get(position);
		if (mJobResultData != null) {
			// The row view carries the item's job details, so code holding only the view can get
			// them back.
			v.setTag(mJobResultData.jobDetails);
			TextView txt_title = (TextView) v.findViewById(R.id.txt_title);
			TextView txt_sub_title = (TextView) v
					.findViewById(R.id.txt_sub_title);
			TextView txt_salary = (TextView) v.findViewById(R.id.txt_salary);
			TextView txt_add_date = (TextView) v.findViewById(R.id.txt_add_date);
			
			ImageView img_arrow = (ImageView) v.findViewById(R.id.img_arrow);
			if (txt_title != null) {
				txt_title.setText(mJobResultData.title);
				// -1 makes the title's marquee repeat without limit while it scrolls.
				txt_title.setMarqueeRepeatLimit(-1);
			}
			if (txt_sub_title != null) {
				txt_sub_title.setText(mJobResultData.subTitle);
			}
			if (txt_salary != null) {
				// A null salary shows the bare label rather than the word "null" that
				// concatenation would add.
				if(mJobResultData.salary == null)
				{
					txt_salary.setText("Salary: ");
				}
				else
				{
					String sal = "Salary: " + mJobResultData.salary;
					// Text longer than 25 characters becomes its first 21 plus "...", 24 in all;
					// e.g. a 20-character salary gives 28, so only its first 13 characters remain.
					if(sal.length()>25){
					System.out.println(sal.substring(0, 21)+"...");
						sal = sal.substring(0, 21)+"...";
						
					}
					txt_salary.setText(sal);
				}
				
			}
			if(txt_add_date != null){
				txt_add_date.setText("Add Date:" + mJobResultData.add_date);
			}

			if (img_arrow != null) {
				if (mJobResultData.saved) {
					img_arrow
							.setBackgroundResource(R.drawable.search_results_disk_and_arrow);
				} else {
					img_arrow
							.setBackgroundResource(R.drawable.search_results_arrow);
				}
			}

		}
		return v;
	}

}
