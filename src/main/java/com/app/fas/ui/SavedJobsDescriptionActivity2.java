/*
 * Shows the details of one saved job, taken from Manager.savedList at the position given by the
 * "index" intent extra. From this screen the user can step to the neighbouring saved jobs, copy a
 * field's text, share the job, open an eligibility page or delete the job. The fields index and
 * job must stay in step with savedList. The arrow buttons change both and rerun setText, so
 * setText first makes every row visible again and then hides the rows whose value is null.
 * Deleting clears the saved flag on matching Manager.dataList entries, removes the entry from
 * savedList and rewrites the whole list to the private file "savedJobs" with Java serialization.
 */
package com.app.fas.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.fas.R;
import com.app.fas.ws.JobDetails;
import com.app.fas.ws.JobSearchResultData;
import com.app.fas.ws.Manager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class SavedJobsDescriptionActivity2 extends Activity implements
		View.OnClickListener {

	/**
	 * Same object as this; the click handlers and the share dialog callback use it as the Context.
	 */
	Activity activity;
	Button btn_menu_home, btn_menu_search, btn_menu_saved_jobs,
			btn_menu_more, btn_title_left, btn_title_right, btn_back, btn_share,
			btn_delete;
	/**
	 * setText writes values only into the views ending in 2. When a value is null, it hides that
	 * view together with its partner ending in 1 and a separator.
	 */
	TextView txt_ref, txt_title1, txt_title2, txt_location1, txt_location2,
			txt_salary1, txt_salary2, txt_last_updated1, txt_last_updated2,
			txt_description1, txt_description2, txt_how_to_apply1,
			txt_how_to_apply2, txt_how_to_apply3, txt_employer1, txt_employer2,
			txt_phone_no1, txt_phone_no2, txt_fax1, txt_fax2, txt_email1,
			txt_email2, txt_check_for_eligibility;
	/**
	 * Separators 1 to 5 go with title through description, 6 to 8 with how-to-apply, and 9 to 12
	 * with employer, phone, fax and email. Separator 13 is hidden only in setText's catch block.
	 */
	ImageView img_separator1, img_separator2, img_separator3, img_separator4,
			img_separator5, img_separator6, img_separator7, img_separator8,
			img_separator9, img_separator10, img_separator11, img_separator12,
			img_separator13;
	JobDetails job;
	/**
	 * Chosen by job type in setText and opened when the eligibility text is clicked.
	 */
	String eligibilityURL = "";
	/**
	 * Position in Manager.savedList of the job on screen. The arrow buttons move it, and delete
	 * removes the entry at it.
	 */
	int index;
	/**
	 * Captured when a context menu opens and put on the clipboard if Copy is then chosen.
	 */
	String copyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.saved_jobs_description);
		activity = this;
		// getInt yields 0, the first saved job, when the bundle has no "index" key. getExtras
		// itself must return a bundle.
		index = getIntent().getExtras().getInt("index");
		job = Manager.savedList.get(index).jobDetails;
		// These steps must run in this order, since the ones that follow dereference the fields
		// that findViewById fills.
		findViewById();
		setListeners();
		setText();
		registerForContextMenu();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Both items carry the view's id. onContextItemSelected tells them apart by their order: 0
		// is Copy and 1 is Cancel.
		menu.add(0, v.getId(), 0, "Copy");
		menu.add(0, v.getId(), 1, "Cancel");

		// Only TextViews are registered for this menu, so the cast holds. Long-pressing another
		// view replaces the captured text.
		TextView txt = (TextView) v;
		copyText = txt.getText().toString();

	};

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		System.out.println("" + item.getOrder());
		// Only order 0 (Copy) acts. Cancel just closes the menu, and either way the result comes
		// from super.
		if (item.getOrder() == 0) {
			// android.text.ClipboardManager is the text-only clipboard class, and setText stores
			// plain text.
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);

			clipboard.setText(copyText);
		}

		return super.onContextItemSelected(item);
	}

	/**
	 * This no-argument overload registers the reference line and each value view for the
	 * long-press menu. Labels and the eligibility link are not registered.
	 */
	public void registerForContextMenu() {
		registerForContextMenu(txt_ref);
		registerForContextMenu(txt_title2);
		registerForContextMenu(txt_location2);
		registerForContextMenu(txt_salary2);
		registerForContextMenu(txt_last_updated2);
		registerForContextMenu(txt_description2);
		registerForContextMenu(txt_how_to_apply2);
		registerForContextMenu(txt_employer2);
		registerForContextMenu(txt_phone_no2);
		registerForContextMenu(txt_fax2);
		registerForContextMenu(txt_email2);

	}

	/**
	 * Overloads Activity.findViewById with no parameters. The calls inside resolve to the int-id
	 * version, and the header, footer and body views all come from the layout set in onCreate.
	 */
	public void findViewById() {
		txt_ref = (TextView) findViewById(R.id.txt_ref);
		txt_title2 = (TextView) findViewById(R.id.txt_title2);
		txt_location2 = (TextView) findViewById(R.id.txt_location2);
		txt_salary2 = (TextView) findViewById(R.id.txt_salary2);
		txt_last_updated2 = (TextView) findViewById(R.id.txt_last_updated2);
		txt_description2 = (TextView) findViewById(R.id.txt_description2);
		txt_how_to_apply2 = (TextView) findViewById(R.id.txt_how_to_apply2);
		txt_employer2 = (TextView) findViewById(R.id.txt_employer2);
		txt_phone_no2 = (TextView) findViewById(R.id.txt_phone_no2);
		txt_fax2 = (TextView) findViewById(R.id.txt_fax2);
		txt_email2 = (TextView) findViewById(R.id.txt_email2);
		txt_check_for_eligibility = (TextView) findViewById(R.id.txt_check_for_eligibility);
		txt_title1 = (TextView) findViewById(R.id.txt_title1);
		txt_location1 = (TextView) findViewById(R.id.txt_location1);
		txt_salary1 = (TextView) findViewById(R.id.txt_salary1);
		txt_last_updated1 = (TextView) findViewById(R.id.txt_last_updated1);
		txt_description1 = (TextView) findViewById(R.id.txt_description1);
		txt_how_to_apply1 = (TextView) findViewById(R.id.txt_how_to_apply1);
		txt_how_to_apply3 = (TextView) findViewById(R.id.txt_how_to_apply3);
		txt_employer1 = (TextView) findViewById(R.id.txt_employer1);
		txt_phone_no1 = (TextView) findViewById(R.id.txt_phone_no1);
		txt_fax1 = (TextView) findViewById(R.id.txt_fax1);
		txt_email1 = (TextView) findViewById(R.id.txt_email1);
		img_separator1 = (ImageView) findViewById(R.id.img_separator1);
		img_separator2 = (ImageView) findViewById(R.id.img_separator2);
		img_separator3 = (ImageView) findViewById(R.id.img_separator3);
		img_separator4 = (ImageView) findViewById(R.id.img_separator4);
		img_separator5 = (ImageView) findViewById(R.id.img_separator5);
		img_separator6 = (ImageView) findViewById(R.id.img_separator6);
		img_separator7 = (ImageView) findViewById(R.id.img_separator7);
		img_separator8 = (ImageView) findViewById(R.id.img_separator8);
		img_separator9 = (ImageView) findViewById(R.id.img_separator9);
		img_separator10 = (ImageView) findViewById(R.id.img_separator10);
		img_separator11 = (ImageView) findViewById(R.id.img_separator11);
		img_separator12 = (ImageView) findViewById(R.id.img_separator12);
		img_separator13 = (ImageView) findViewById(R.id.img_separator13);
		btn_menu_home = (Button) findViewById(R.id.btn_menu_home);
		btn_menu_search = (Button) findViewById(R.id.btn_menu_search);
		btn_menu_saved_jobs = (Button) findViewById(R.id.btn_menu_saved_jobs);
		btn_menu_more = (Button) findViewById(R.id.btn_menu_more);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_title_right = (Button) findViewById(R.id.btn_title_right);
		btn_title_left = (Button) findViewById(R.id.btn_title_left);
		btn_share = (Button) findViewById(R.id.btn_share);
		btn_delete = (Button) findViewById(R.id.btn_delete);

	}

	/**
	 * Every click goes to this activity's onClick, which dispatches on the view id.
	 */
	public void setListeners() {
		txt_check_for_eligibility.setOnClickListener(this);
		btn_menu_home.setOnClickListener(this);
		btn_menu_search.setOnClickListener(this);
		btn_menu_saved_jobs.setOnClickListener(this);
		btn_menu_more.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_title_right.setOnClickListener(this);
		btn_title_left.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
	}

	/**
	 * Fills every row from job and can be rerun for another job on the same views. It scrolls to
	 * the top both before and after the visibility changes.
	 */
	public void setText() {
		((ScrollView) findViewById(R.id.scrollView1))
				.fullScroll(ScrollView.FOCUS_UP);
		// Rows that the job shown before hid come back for this one.
		ViewGroup rows = (ViewGroup) ((ScrollView) findViewById(R.id.scrollView1)).getChildAt(0);
		// Touches only the direct children of the scroll view's single child, so views nested
		// deeper keep their visibility.
		for (int i = 0; i < rows.getChildCount(); i++)
			rows.getChildAt(i).setVisibility(View.VISIBLE);
		// Hiding the left arrow on the first job and the right arrow on the last keeps onClick's
		// index++ and index-- inside savedList. For example, with size 3 and index 2, 2+1 == 3
		// hides the right arrow, and with size 1 both arrows are hidden.
		if (index == 0) {
			btn_title_left.setVisibility(View.INVISIBLE);
		} else {
			btn_title_left.setVisibility(View.VISIBLE);
		}

		if (index + 1 == Manager.savedList.size()) {
			btn_title_right.setVisibility(View.INVISIBLE);
		} else {
			btn_title_right.setVisibility(View.VISIBLE);
		}

		if (job.Title != null) {
			txt_title2.setText(job.Title);
		} else {
			txt_title1.setVisibility(View.GONE);
			txt_title2.setVisibility(View.GONE);
			img_separator1.setVisibility(View.GONE);
		}
		if (job.Location != null) {
			txt_location2.setText(job.Location);
		} else {
			txt_location1.setVisibility(View.GONE);
			txt_location2.setVisibility(View.GONE);
			img_separator2.setVisibility(View.GONE);
		}
		if (job.Salary != null) {
			txt_salary2.setText(job.Salary);
		} else {
			txt_salary1.setVisibility(View.GONE);
			txt_salary2.setVisibility(View.GONE);
			img_separator3.setVisibility(View.GONE);
		}
		if (job.UpdatedDate != null) {
			// Parses year-month-day with dashes and shows day, abbreviated month name and year in
			// the default locale. On ParseException the view keeps whatever text it already had.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			try {
				SimpleDateFormat dateFormatter = new SimpleDateFormat(
						"dd MMM yyyy");
				txt_last_updated2.setText(dateFormatter.format(formatter
						.parse(job.UpdatedDate)));
			} catch (ParseException e) {
			}

		} else {
			txt_last_updated1.setVisibility(View.GONE);
			txt_last_updated2.setVisibility(View.GONE);
			img_separator4.setVisibility(View.GONE);
		}
		if (job.Description != null) {
			txt_description2.setText(job.Description);
		} else {
			txt_description1.setVisibility(View.GONE);
			txt_description2.setVisibility(View.GONE);
			img_separator5.setVisibility(View.GONE);
		}
		if (job.ExtraContactInfo != null) {
			txt_how_to_apply2.setText(job.ExtraContactInfo);
		} else {
			txt_how_to_apply1.setVisibility(View.GONE);
			txt_how_to_apply2.setVisibility(View.GONE);
			txt_how_to_apply3.setVisibility(View.GONE);
			img_separator6.setVisibility(View.GONE);
			img_separator7.setVisibility(View.GONE);
			img_separator8.setVisibility(View.GONE);
		}
		// Each present address line is followed by one space, so lines "A" and "B" give "A B ".
		// The address appears only when EmployerName is non-null.
		String address = "";
		if (job.EmployerAddress1 != null) {
			address += job.EmployerAddress1 + " ";
		}
		if (job.EmployerAddress2 != null) {
			address += job.EmployerAddress2 + " ";
		}
		if (job.EmployerAddress3 != null) {
			address += job.EmployerAddress3 + " ";
		}
		if (job.EmployerAddress4 != null) {
			address += job.EmployerAddress4 + " ";
		}

		if (job.EmployerName != null) {
			txt_employer2.setText(job.EmployerName + " " + address);
		} else {
			// Clearing the text stops a previous job's value from lingering. The Anonymous block
			// below can make this row visible again even though its field was null.
			txt_employer2.setText("");
			txt_employer1.setVisibility(View.GONE);
			txt_employer2.setVisibility(View.GONE);
			img_separator9.setVisibility(View.GONE);
		}
		if (job.EmployerTelephone != null) {
			txt_phone_no2.setText(job.EmployerTelephone);
		} else {
			txt_phone_no2.setText("");
			txt_phone_no1.setVisibility(View.GONE);
			txt_phone_no2.setVisibility(View.GONE);
			img_separator10.setVisibility(View.GONE);
		}
		if (job.EmployerFax != null) {
			txt_fax2.setText(job.EmployerFax);
		} else {
			txt_fax2.setText("");
			txt_fax1.setVisibility(View.GONE);
			txt_fax2.setVisibility(View.GONE);
			img_separator11.setVisibility(View.GONE);
		}
		if (job.EmployerEmail != null) {
			txt_email2.setText(job.EmployerEmail);
		} else {
			txt_email2.setText("");
			txt_email1.setVisibility(View.GONE);
			txt_email2.setVisibility(View.GONE);
			img_separator12.setVisibility(View.GONE);
		}

		// JobType and JobReference are joined with a dash, so "INTE" and "123" show "Ref.
		// INTE-123".
		if (job.JobReference != null)
			txt_ref.setText("Ref. " + job.JobType + "-" + job.JobReference);
		else
			txt_ref.setText("");

		// JobType must be non-null here, since equalsIgnoreCase is called on it. Only these types
		// show the eligibility link.
		if (job.JobType.equalsIgnoreCase("INTE")
				|| job.JobType.equalsIgnoreCase("WPP1")
				|| job.JobType.equalsIgnoreCase("WPP2")
				|| (job.JobType.equalsIgnoreCase("ES") && !job.JobType
						.contains("CE Scheme"))) {
			txt_check_for_eligibility.setVisibility(View.VISIBLE);
		} else {
			txt_check_for_eligibility.setVisibility(View.GONE);
		}

		try {
			// WPP1 and WPP2 share one page and INTE gets another. Every other type gets the third,
			// including types whose link is hidden.
			if (job.JobType.equalsIgnoreCase("WPP1")
					|| job.JobType.equalsIgnoreCase("WPP2")) {
				eligibilityURL = "http://www.fas.ie/en/WPP/Participants.htm";
			} else {
				if (job.JobType.equalsIgnoreCase("INTE")) {
					eligibilityURL = "http://www.jobbridge.ie/interneligible.aspx";
				} else {
					eligibilityURL = "http://www.fas.ie/en/Communities/Community+Employment";
				}
			}
		} catch (Exception e) {
			txt_check_for_eligibility.setVisibility(View.GONE);
			img_separator13.setVisibility(View.GONE);

		}

		// This block runs after the per-field null checks and overrides them for the employer,
		// phone, fax and email rows. When the value is "true", all four rows are hidden; any other
		// value forces them visible, even rows whose field was null. A null Anonymous (a job saved
		// before its details loaded) leaves those checks in effect. Keep this block after them.
		if ("true".equals(job.Anonymous)) {

			txt_employer1.setVisibility(View.GONE);
			txt_employer2.setVisibility(View.GONE);
			img_separator9.setVisibility(View.GONE);
			txt_phone_no1.setVisibility(View.GONE);
			txt_phone_no2.setVisibility(View.GONE);
			img_separator10.setVisibility(View.GONE);
			txt_fax1.setVisibility(View.GONE);
			txt_fax2.setVisibility(View.GONE);
			img_separator11.setVisibility(View.GONE);
			txt_email1.setVisibility(View.GONE);
			txt_email2.setVisibility(View.GONE);
			img_separator12.setVisibility(View.GONE);

		} else if (job.Anonymous != null) {
			txt_employer1.setVisibility(View.VISIBLE);
			txt_employer2.setVisibility(View.VISIBLE);
			img_separator9.setVisibility(View.VISIBLE);
			txt_phone_no1.setVisibility(View.VISIBLE);
			txt_phone_no2.setVisibility(View.VISIBLE);
			img_separator10.setVisibility(View.VISIBLE);
			txt_fax1.setVisibility(View.VISIBLE);
			txt_fax2.setVisibility(View.VISIBLE);
			img_separator11.setVisibility(View.VISIBLE);
			txt_email1.setVisibility(View.VISIBLE);
			txt_email2.setVisibility(View.VISIBLE);
			img_separator12.setVisibility(View.VISIBLE);

		}

		((ScrollView) findViewById(R.id.scrollView1))
				.fullScroll(ScrollView.FOCUS_UP);
	}

	/**
	 * Matches by id, so every dataList entry with the saved job's id gets saved = false and the
	 * search list no longer marks it. The entry is then removed and the shortened list persisted.
	 * index must be a valid savedList position.
	 */
	public void delete(int index) {

		JobSearchResultData temp = Manager.savedList.get(index);

		for (int i = 0; i < Manager.dataList.size(); i++) {
			if (temp.id.equals(Manager.dataList.get(i).id)) {
				JobSearchResultData aux = Manager.dataList.get(i);
				aux.saved = false;
				// Puts the same object back at i. The flag was already changed on that object.
				Manager.dataList.set(i, aux);
			}
		}

		Manager.savedList.remove(index);
		serializeObject(Manager.savedList);
	}

	/**
	 * Overwrites "savedJobs" in private mode with the whole object each time. Any IOException,
	 * including NotSerializableException, is only logged, and the in-memory list is already
	 * changed by then.
	 */
	public void serializeObject(Object object) {

		try {
			FileOutputStream fos = openFileOutput("savedJobs",
					MODE_PRIVATE);
			ObjectOutput out = new ObjectOutputStream(fos);
			out.writeObject(object);
			out.flush();
			out.close();
			fos.close();
			Log.d("okokokok", "serialized ok");
		} catch (IOException e) {
			Log.d("err", e.toString());
		}
	}

	/**
	 * Builds a single-choice list dialog from R.array.array_share and routes the tapped position
	 * to a Manager share method.
	 */
	public void share() {

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.array_share,
				android.R.layout.simple_spinner_dropdown_item);

		// Positions 0 to 3 go to shareFb, shareTw, shareLinkedIn and shareEmail in that order.
		// R.array.array_share must list its entries in the same order.
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("Share on...").setAdapter(adapter,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The dialog is dismissed before the share call starts its own
								// screen.
								dialog.dismiss();
								switch (which) {
								case 0:
									// The first three share methods receive only JobReference. The
									// email method receives the whole job.
									Manager.shareFb(activity, job.JobReference);
									break;
								case 1:
									Manager.shareTw(activity, job.JobReference);
									break;
								case 2:
									Manager.shareLinkedIn(activity, job.JobReference);
									break;
								case 3:
									Manager.shareEmail(activity, job);
									break;
								default:
									break;
								}
							}
						});
		AlertDialog alertDialog = builder.create();

		alertDialog.show();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_title_right:
			// index stays in range only because setText hides the arrow that would step past
			// either end of savedList.
			index++;
			job = Manager.savedList.get(index).jobDetails;
			setText();
			break;
		case R.id.btn_title_left:
			index--;
			job = Manager.savedList.get(index).jobDetails;
			setText();
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_menu_home:
			// The menu buttons start new activities without finishing this one, so Back returns
			// here.
			startActivity(new Intent(activity, SplashScreenActivity.class));
			break;
		case R.id.btn_menu_search:
			startActivity(new Intent(activity, JobSearchActivity.class));
			break;
		case R.id.btn_menu_saved_jobs:
			startActivity(new Intent(activity, SavedJobsActivity.class));
			break;
		case R.id.btn_menu_more:
			startActivity(new Intent(activity, MoreActivity.class));
			break;
		case R.id.txt_check_for_eligibility:
			// Hands eligibilityURL to whatever app handles ACTION_VIEW for it.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(eligibilityURL));
			startActivity(browserIntent);
			break;
		case R.id.btn_share:
			share();
			break;
		case R.id.btn_delete:
			// Finishing afterwards matters because index now points at a different job, or past
			// the end, once the entry is removed.
			delete(index);
			Toast.makeText(activity, "Job Deleted!", Toast.LENGTH_SHORT).show();
			finish();
			break;
		}

	}
}
