/*
 * Inflates the job description layout and gives subclasses ready references to its text fields,
 * separators and buttons. onCreateView inflates the layout and at once runs linkUI, which looks
 * each view up once and stores it in a protected field. show and hide then switch between the
 * content container and the loading indicator. All fields are null until onCreateView runs, so any
 * use of them, show and hide included, must come after it.
 */
package com.app.fas.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.fas.R;

public class BaseFragment extends Fragment {
	/**
	 * Kept only so linkUI can search the inflated tree; each onCreateView call replaces it.
	 */
	private View rootView;
	/**
	 * Container and loading indicator are always given opposite visibility by show and hide.
	 */
	protected View lay_content;
	protected View pb_loading;
	/**
	 * Each field is null when the layout has no view with the matching id, since findViewById then
	 * returns null.
	 */
	protected TextView txt_ref;
	protected TextView txt_title2;
	protected TextView txt_location2;
	protected TextView txt_salary2;
	protected TextView txt_last_updated2;
	protected TextView txt_description2;
	protected TextView txt_how_to_apply2;
	protected TextView txt_employer2;
	protected TextView txt_phone_no2;
	protected TextView txt_fax2;
	protected TextView txt_email2;
	protected TextView txt_check_for_eligibility;
	protected TextView txt_title1;
	protected TextView txt_location1;
	protected TextView txt_salary1;
	protected TextView txt_last_updated1;
	protected TextView txt_description1;
	protected TextView txt_how_to_apply1;
	protected TextView txt_how_to_apply3;
	protected TextView txt_employer1;
	protected TextView txt_phone_no1;
	protected TextView txt_fax1;
	protected TextView txt_email1;
	/**
	 * Thirteen separator images, each looked up by the id with the same number.
	 */
	protected ImageView img_separator1, img_separator2, img_separator3,
			img_separator4, img_separator5, img_separator6, img_separator7,
			img_separator8, img_separator9, img_separator10, img_separator11,
			img_separator12, img_separator13;
	protected Button btn_share;
	protected Button btn_save;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself; attaching it here too would add it twice.
		rootView = inflater.inflate(R.layout.job_description_fragment,
				container, false);
		// Runs before the view is returned, so every field is set by the time later lifecycle
		// callbacks can use it.
		linkUI();
		return rootView;
	}

	private void linkUI() {
		// A view found by one of these ids but of another type throws ClassCastException at its
		// cast; lay_content and pb_loading stay plain View because only their visibility changes.
		lay_content = rootView.findViewById(R.id.lay_content);
		pb_loading = rootView.findViewById(R.id.pb_loading);
		txt_ref = (TextView) rootView.findViewById(R.id.txt_ref);
		txt_title2 = (TextView) rootView.findViewById(R.id.txt_title2);
		txt_location2 = (TextView) rootView.findViewById(R.id.txt_location2);
		txt_salary2 = (TextView) rootView.findViewById(R.id.txt_salary2);
		txt_last_updated2 = (TextView) rootView
				.findViewById(R.id.txt_last_updated2);
		txt_description2 = (TextView) rootView
				.findViewById(R.id.txt_description2);
		txt_how_to_apply2 = (TextView) rootView
				.findViewById(R.id.txt_how_to_apply2);
		txt_employer2 = (TextView) rootView.findViewById(R.id.txt_employer2);
		txt_phone_no2 = (TextView) rootView.findViewById(R.id.txt_phone_no2);
		txt_fax2 = (TextView) rootView.findViewById(R.id.txt_fax2);
		txt_email2 = (TextView) rootView.findViewById(R.id.txt_email2);
		txt_check_for_eligibility = (TextView) rootView
				.findViewById(R.id.txt_check_for_eligibility);
		txt_title1 = (TextView) rootView.findViewById(R.id.txt_title1);
		txt_location1 = (TextView) rootView.findViewById(R.id.txt_location1);
		txt_salary1 = (TextView) rootView.findViewById(R.id.txt_salary1);
		txt_last_updated1 = (TextView) rootView
				.findViewById(R.id.txt_last_updated1);
		txt_description1 = (TextView) rootView
				.findViewById(R.id.txt_description1);
		txt_how_to_apply1 = (TextView) rootView
				.findViewById(R.id.txt_how_to_apply1);
		txt_how_to_apply3 = (TextView) rootView
				.findViewById(R.id.txt_how_to_apply3);
		txt_employer1 = (TextView) rootView.findViewById(R.id.txt_employer1);
		txt_phone_no1 = (TextView) rootView.findViewById(R.id.txt_phone_no1);
		txt_fax1 = (TextView) rootView.findViewById(R.id.txt_fax1);
		txt_email1 = (TextView) rootView.findViewById(R.id.txt_email1);

		img_separator1 = (ImageView) rootView
				.findViewById(R.id.img_separator1);
		img_separator2 = (ImageView) rootView
				.findViewById(R.id.img_separator2);
		img_separator3 = (ImageView) rootView
				.findViewById(R.id.img_separator3);
		img_separator4 = (ImageView) rootView
				.findViewById(R.id.img_separator4);
		img_separator5 = (ImageView) rootView
				.findViewById(R.id.img_separator5);
		img_separator6 = (ImageView) rootView
				.findViewById(R.id.img_separator6);
		img_separator7 = (ImageView) rootView
				.findViewById(R.id.img_separator7);
		img_separator8 = (ImageView) rootView
				.findViewById(R.id.img_separator8);
		img_separator9 = (ImageView) rootView
				.findViewById(R.id.img_separator9);
		img_separator10 = (ImageView) rootView
				.findViewById(R.id.img_separator10);
		img_separator11 = (ImageView) rootView
				.findViewById(R.id.img_separator11);
		img_separator12 = (ImageView) rootView
				.findViewById(R.id.img_separator12);
		img_separator13 = (ImageView) rootView
				.findViewById(R.id.img_separator13);

		// Buttons are only looked up here; this class sets no listeners on them.
		btn_share = (Button) rootView.findViewById(R.id.btn_share);
		btn_save = (Button) rootView.findViewById(R.id.btn_save);
	}

	/**
	 * GONE rather than INVISIBLE, so the hidden indicator takes up no space in the layout.
	 */
	public void show() {
		lay_content.setVisibility(View.VISIBLE);
		pb_loading.setVisibility(View.GONE);
	}

	/**
	 * Reverse of show; called before onCreateView it throws a NullPointerException, since both
	 * fields are still null.
	 */
	public void hide() {
		lay_content.setVisibility(View.GONE);
		pb_loading.setVisibility(View.VISIBLE);
	}
}
