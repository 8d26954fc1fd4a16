/*
 * Shows the full details of one job from the shared search results in Manager.dataList, picked by
 * the "index" intent extra, and lets the user step to the previous or next result, copy field
 * text, share the job, save or unsave it, and open an eligibility page. onCreate binds the views
 * and listeners and fills them through setText, which onResume runs again. The arrow handlers move
 * index and reload job on a background thread, then call setText on the UI thread, so index, job
 * and jobSearchResultData are the state that every handler reads. Saving toggles the entry's saved
 * flag and rewrites Manager.savedList to a private file.
 */
package com.app.fas.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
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
import com.app.fas.utils.InternetConnection;
import com.app.fas.ws.JobDetails;
import com.app.fas.ws.JobSearchResultData;
import com.app.fas.ws.Manager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Activity that is its own click listener; onClick picks the action by view id for every button
 * and for the eligibility text wired in setListeners.
 */
public class JobDescriptionActivity2 extends Activity implements
		View.OnClickListener {
	Button btn_menu_home, btn_menu_search, btn_menu_saved_jobs, btn_menu_more, btn_back, btn_title_right, btn_title_left, btn_share, btn_save;

	/**
	 * Position of the shown job in Manager.dataList; the arrow threads change it, and setText,
	 * saveJob and the arrow checks read it.
	 */
	int index;
	/**
	 * Details of the shown job, taken from jobSearchResultData.jobDetails; setText replaces a null
	 * value with an empty JobDetails.
	 */
	JobDetails job;
	JobSearchResultData jobSearchResultData;

	/**
	 * Loading dialog shown while an arrow thread runs; the UI-thread callback of that thread
	 * cancels the same field.
	 */
	ProgressDialog progressDialog;
	TextView txt_check_for_eligibility, txt_ref, txt_title1, txt_title2, txt_location1, txt_location2, txt_salary1, txt_salary2,
			txt_last_updated1, txt_last_updated2, txt_description1, txt_description2, txt_how_to_apply1, txt_how_to_apply2,txt_how_to_apply3,
			txt_employer1, txt_employer2, txt_phone_no1, txt_phone_no2, txt_fax1, txt_fax2, txt_email1, txt_email2;
	ImageView img_separator1,img_separator2, img_separator3, img_separator4, img_separator5, img_separator6, img_separator7,
			img_separator8, img_separator9, img_separator10, img_separator11,img_separator12, img_separator13;
	Activity activity;

	/**
	 * Page that the eligibility text opens; setText sets it from JobType, so it follows the job
	 * that was shown last.
	 */
	String eligibilityURL = "";
	/**
	 * Text of the view whose context menu was opened last; it is captured when the menu is built
	 * and copied if "Copy" is chosen.
	 */
	String copyText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_description2);
		activity = this;

		// The intent must carry extras; a missing "index" key reads as 0.
		index = getIntent().getExtras().getInt("index");
		// Closes at once when the list is empty or the index is past its end, e.g. index 5 with 5
		// entries, where the last valid index is 4.
		if (Manager.dataList.size() == 0 || index > Manager.dataList.size() - 1) {
			finish();
		} else {
			jobSearchResultData = Manager.dataList.get(index);
			job = jobSearchResultData.jobDetails;

			// An entry with no details closes the screen with a short message. Otherwise
			// findViewById must run before setListeners, setText and registerForContextMenu,
			// because they all use the fields it fills.
			if (job == null) {
				Toast.makeText(this, "No data found...", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				findViewById();
				setListeners();
				setText();
				registerForContextMenu();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refills the views each time the screen comes back to the front, so the rows and the save
		// button text follow the entry's current data and saved flag.
		setText();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Both items carry the view's id and differ only by order: Menu.NONE (0) for Copy and 1
		// for Cancel. onContextItemSelected tests that order.
		menu.add(Menu.NONE, v.getId(), Menu.NONE, "Copy");
		menu.add(Menu.NONE, v.getId(), Menu.NONE+1, "Cancel");
		// The cast holds because registerForContextMenu registers only TextViews.
		TextView txt = (TextView)v;
		copyText = txt.getText().toString();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		System.out.println(""+item.getOrder());
		// Only the Copy item, order 0, puts copyText on the clipboard; Cancel falls through to the
		// default handling. This ClipboardManager is the android.text one, whose setText takes
		// plain text.
		if(item.getOrder() == Menu.NONE){
			ClipboardManager clipboard = 
				    (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(copyText);		
		}
		return super.onContextItemSelected(item);
	}
	
	/**
	 * Register some of the text views for the copy functionality
	 */
	public void registerForContextMenu(){
		// Only txt_ref and the value views named with a trailing 2 get the menu; the views ending
		// in 1 do not.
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
	 * Find View by ids
	 */
	public void findViewById() {
		// Overload with no arguments that fills every view field used elsewhere. It must run
		// before setListeners and setText, which would otherwise hit null fields.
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
		btn_save = (Button) findViewById(R.id.btn_save);
		
	}

	/**
	 * Method to set listeners for buttons & clickable text on the screen
	 */
	public void setListeners() {
		// Every view registered here goes to onClick below.
		txt_check_for_eligibility.setOnClickListener(this);

		btn_menu_home.setOnClickListener(this);
		btn_menu_search.setOnClickListener(this);
		btn_menu_saved_jobs.setOnClickListener(this);
		btn_menu_more.setOnClickListener(this);

		btn_back.setOnClickListener(this);
		btn_title_right.setOnClickListener(this);
		btn_title_left.setOnClickListener(this);

		btn_share.setOnClickListener(this);
		btn_save.setOnClickListener(this);		
	}

	/**
	 * Method to set text for the description texts
	 */
	public void setText() {
		// A null job becomes an empty JobDetails, whose null fields then hide their rows below.
		if(job == null)
			job = new JobDetails();
		((ScrollView) findViewById(R.id.scrollView1)).fullScroll(ScrollView.FOCUS_UP);
		// Rows that the job shown before hid come back for this one.
		ViewGroup rows = (ViewGroup) ((ScrollView) findViewById(R.id.scrollView1)).getChildAt(0);
		for (int i = 0; i < rows.getChildCount(); i++)
			rows.getChildAt(i).setVisibility(View.VISIBLE);

		
		// The left arrow is hidden on the first result, index 0.
		if(index == 0)
			btn_title_left.setVisibility(Button.INVISIBLE);
		else
			btn_title_left.setVisibility(Button.VISIBLE);
		
		// The right arrow is compared with Manager.countSearchResults and not with the loaded list
		// size. With 20 results and 10 loaded, it stays visible at index 9, and doRight then
		// fetches more.
		if(index+1 == Manager.countSearchResults)
			btn_title_right.setVisibility(Button.INVISIBLE);
		else
			btn_title_right.setVisibility(Button.VISIBLE);
		
		// Only the title treats an empty string as missing; the fields below are hidden only when
		// null.
		if (job.Title == null || job.Title.equals("")) {
			txt_title1.setVisibility(TextView.GONE);
			txt_title2.setVisibility(TextView.GONE);
			img_separator1.setVisibility(ImageView.GONE);
		} else {
			txt_title2.setText(job.Title);
		}

		if (job.Location != null) {
			txt_location2.setText(job.Location);
		} else {
			txt_location1.setVisibility(TextView.GONE);
			txt_location2.setVisibility(TextView.GONE);
			img_separator2.setVisibility(ImageView.GONE);
		}
		if (job.Salary != null) {
			txt_salary2.setText(job.Salary);
		} else {
			txt_salary1.setVisibility(TextView.GONE);
			txt_salary2.setVisibility(TextView.GONE);
			img_separator3.setVisibility(ImageView.GONE);
		}
		// UpdatedDate is parsed as yyyy-MM-dd and shown as two-digit day, short month name and
		// year. A parse failure is swallowed, and the row keeps its previous text.
		if (job.UpdatedDate != null) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			try {
				txt_last_updated2.setText(new SimpleDateFormat("dd MMM yyyy").format(formatter.parse(job.UpdatedDate)));
			} catch (ParseException e) {
			}
		} else {
			txt_last_updated1.setVisibility(TextView.GONE);
			txt_last_updated2.setVisibility(TextView.GONE);
			img_separator4.setVisibility(ImageView.GONE);
		}
		if (job.Description != null) {
			txt_description2.setText(job.Description);
		} else {
			txt_description1.setVisibility(TextView.GONE);
			txt_description2.setVisibility(TextView.GONE);
			img_separator5.setVisibility(ImageView.GONE);
		}
		if (job.ExtraContactInfo != null) {
			txt_how_to_apply2.setText(job.ExtraContactInfo);
		} else {
			txt_how_to_apply1.setVisibility(TextView.GONE);
			txt_how_to_apply2.setVisibility(TextView.GONE);
			txt_how_to_apply3.setVisibility(TextView.GONE);
			img_separator6.setVisibility(ImageView.GONE);
			img_separator7.setVisibility(ImageView.GONE);
			img_separator8.setVisibility(ImageView.GONE);
		}
		// Each present address line is added with a trailing newline, so name "A" with lines "B"
		// and "C" shows "A B\nC\n"; with no lines it shows "A ".
		String address ="";
		if (job.EmployerAddress1 != null) {
			address = address+job.EmployerAddress1+"\n" ;
		}
		if (job.EmployerAddress2 != null) {
			address = address+job.EmployerAddress2+"\n" ;
		}
		if (job.EmployerAddress3 != null) {
			address = address+job.EmployerAddress3+"\n" ;
		}
		if (job.EmployerAddress4 != null) {
			address = address+job.EmployerAddress4+"\n" ;
		}			
		if (job.EmployerName != null) {
			txt_employer2.setText(job.EmployerName + " " + address);
		} else {
			txt_employer2.setText("");
			txt_employer1.setVisibility(TextView.GONE);
			txt_employer2.setVisibility(TextView.GONE);
			img_separator9.setVisibility(ImageView.GONE);
		}
		if (job.EmployerTelephone != null) {
			txt_phone_no2.setText(job.EmployerTelephone);
		} else {
			txt_phone_no2.setText("");
			txt_phone_no1.setVisibility(TextView.GONE);
			txt_phone_no2.setVisibility(TextView.GONE);
			img_separator10.setVisibility(ImageView.GONE);
		}
		if (job.EmployerFax != null) {
			txt_fax2.setText(job.EmployerFax);
		} else {
			txt_fax2.setText("");
			txt_fax1.setVisibility(TextView.GONE);
			txt_fax2.setVisibility(TextView.GONE);
			img_separator11.setVisibility(ImageView.GONE);
		}
		if (job.EmployerEmail != null) {
			txt_email2.setText(job.EmployerEmail);
		} else {
			txt_email2.setText("");
			txt_email1.setVisibility(TextView.GONE);
			txt_email2.setVisibility(TextView.GONE);
			img_separator12.setVisibility(ImageView.GONE);
		}
		// The reference text joins JobType and JobReference: type "ES" and reference "123" give
		// "Ref. ES-123". A missing reference clears the text.
		if (job.JobReference != null) {
			txt_ref.setText("Ref. " + job.JobType + "-" + job.JobReference);
		} else {
			txt_ref.setText("");
		}

		// Showing/hiding 'check for eligibility' based on JobType
		if (job.JobType == null) {
			txt_check_for_eligibility.setVisibility(TextView.GONE);
		} else if (job.JobType.equalsIgnoreCase("INTE") || 
				job.JobType.equalsIgnoreCase("WPP1") || 
				job.JobType.equalsIgnoreCase("WPP2") || 
				(job.JobType.equalsIgnoreCase("ES") && !job.JobType.contains("CE Scheme"))) {
			// Reached for the types INTE, WPP1, WPP2 and ES, matched ignoring case; any other type
			// hides the link.
			txt_check_for_eligibility.setVisibility(TextView.VISIBLE);
		} else {
			txt_check_for_eligibility.setVisibility(TextView.GONE);
		}
		// Picks the page from JobType: WPP1 and WPP2 share one, INTE has its own, and every other
		// type gets the third. A null JobType throws on the first comparison, so the catch hides
		// the link and img_separator13, and eligibilityURL keeps its earlier value.
		try {
			if (job.JobType.equalsIgnoreCase("WPP1") || job.JobType.equalsIgnoreCase("WPP2"))
				eligibilityURL = "http://www.fas.ie/en/WPP/Participants.htm";
			else if (job.JobType.equalsIgnoreCase("INTE"))
				eligibilityURL = "http://www.jobbridge.ie/interneligible.aspx";
			else
				eligibilityURL = "http://www.fas.ie/en/Communities/Community+Employment";

		} catch (Exception ee) {
			txt_check_for_eligibility.setVisibility(TextView.GONE);
			img_separator13.setVisibility(ImageView.GONE);
		}
		
		// Showing/hiding the employer contact fields based on the Anonymous flag
		try {
			// When Anonymous is the string "true" all employer contact rows are hidden, otherwise
			// all are made visible, overriding the per-field null checks above. A null Anonymous
			// throws and leaves the earlier visibility in place.
			if (job.Anonymous.equals("true")) {
				txt_employer1.setVisibility(TextView.GONE);
				txt_employer2.setVisibility(TextView.GONE);
				img_separator9.setVisibility(ImageView.GONE);
				txt_phone_no1.setVisibility(TextView.GONE);
				txt_phone_no2.setVisibility(TextView.GONE);
				img_separator10.setVisibility(ImageView.GONE);
				txt_fax1.setVisibility(TextView.GONE);
				txt_fax2.setVisibility(TextView.GONE);
				img_separator11.setVisibility(ImageView.GONE);
				txt_email1.setVisibility(TextView.GONE);
				txt_email2.setVisibility(TextView.GONE);
				img_separator12.setVisibility(ImageView.GONE);
			} else {
				txt_employer1.setVisibility(TextView.VISIBLE);
				txt_employer2.setVisibility(TextView.VISIBLE);
				img_separator9.setVisibility(ImageView.VISIBLE);
				txt_phone_no1.setVisibility(TextView.VISIBLE);
				txt_phone_no2.setVisibility(TextView.VISIBLE);
				img_separator10.setVisibility(ImageView.VISIBLE);
				txt_fax1.setVisibility(TextView.VISIBLE);
				txt_fax2.setVisibility(TextView.VISIBLE);
				img_separator11.setVisibility(ImageView.VISIBLE);
				txt_email1.setVisibility(TextView.VISIBLE);
				txt_email2.setVisibility(TextView.VISIBLE);
				img_separator12.setVisibility(ImageView.VISIBLE);
			}
		} catch (Exception ee) {
		}
		
		//Showing Save/Delete button based on the condition
		if (jobSearchResultData.saved) {
			// The button text follows the entry's saved flag, the same flag that saveJob toggles.
			btn_save.setText(R.string.save_btn_delete);
		} else {
			btn_save.setText(R.string.desc_save);
		}
		((ScrollView) findViewById(R.id.scrollView1)).fullScroll(ScrollView.FOCUS_UP);
	}

	/**
	 * Method when user choose right side arrow
	 */
	public void doRight() {
		// Offline, stepping right is refused only when the next entry is already in the list but
		// lacks its details. An entry that is not yet in the list is not checked here.
		if(!InternetConnection.CheckInternetStatus(activity)){
			if(Manager.dataList.size() > index+1 && !Manager.dataList.get(index+1).jobDetailsComplete){
				Toast.makeText(activity, "No Network Available...", Toast.LENGTH_SHORT).show();				
				return;
			}
		}
		// Both arrows stay unclickable until the UI-thread callback turns them back on, so a
		// second tap cannot start another thread that would also move index.
		btn_title_right.setClickable(false);
		btn_title_left.setClickable(false);
		progressDialog = ProgressDialog.show(activity, "Please wait...", "Loading job Details ...", true);
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the UI thread. index is moved first, so the checks below work on the
				// target entry.
				index++;
				// Stepping past the loaded entries appends the next batch from
				// Manager.loadMoreJobs, e.g. at list size 10 with index now 10.
				if(Manager.dataList.size() <= index)
					Manager.dataList.addAll(Manager.loadMoreJobs());
				// An entry without its full details is completed by Manager.getDescription before
				// it is read back.
				if(!Manager.dataList.get(index).jobDetailsComplete)
					Manager.getDescription(index);
				jobSearchResultData = Manager.dataList.get(index);
				job = jobSearchResultData.jobDetails;

				// Views may only be changed on the UI thread, so setText, closing the dialog and
				// turning the arrows back on are posted there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setText();
						progressDialog.cancel();
						btn_title_right.setClickable(true);
						btn_title_left.setClickable(true);
					}
				});
			}
		});
		th.start();
	}

	/**
	 * Method when user choose left side arrow
	 */
	public void doLeft() {
		// Offline, stepping left is allowed only when the previous entry already has its details;
		// otherwise a toast is shown and index stays as it is.
		if(!InternetConnection.CheckInternetStatus(activity)){
			if(Manager.dataList.get(index-1).jobDetailsComplete){
				
			}else{
				Toast.makeText(activity, "No Network Available...", Toast.LENGTH_SHORT).show();				
				return;
			}
		}

		btn_title_right.setClickable(false);
		btn_title_left.setClickable(false);
		progressDialog = ProgressDialog.show(activity, "Please wait...", "Loading job Details ...", true);
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				// No batch is loaded here; at most the previous entry's details are fetched.
				index--;
				if(!Manager.dataList.get(index).jobDetailsComplete)
					Manager.getDescription(index);
				jobSearchResultData = Manager.dataList.get(index);
				job = jobSearchResultData.jobDetails;

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setText();
						progressDialog.cancel();
						btn_title_right.setClickable(true);
						btn_title_left.setClickable(true);
					}
				});
			}
		});
		th.start();
	}

	/**
	 * Toggles the saved state of the job; returns true if it was saved
	 */
	public boolean saveJob(int index) {
		// Returns true when the job ends up saved and false when it was removed; onClick picks its
		// toast from this value.
		boolean flag = false;
		JobSearchResultData auxSave;
		JobSearchResultData auxRemove = Manager.dataList.get(index);

		// A saved entry is unsaved: its flag is cleared, the savedList entries with its id are
		// removed and the list is written out again.
		if (auxRemove.saved == true) {
			auxRemove.saved = false;
			Manager.dataList.set(index, auxRemove);

			removeJobFromSavedList(auxRemove);
			serializeObject(Manager.savedList);
			btn_save.setText(R.string.desc_save);
		} else {
			// Saving adds a new JobSearchResultData built from the entry to savedList, writes the
			// list out, then marks the entry saved.
			auxSave = new JobSearchResultData(auxRemove);
			Manager.savedList.add(auxSave);
			serializeObject(Manager.savedList);

			auxRemove.saved = true;
			Manager.dataList.set(index, auxRemove);
			flag = true;
			btn_save.setText(R.string.save_btn_delete);
		}

		return flag;
	}

	/**
	 * Matches saved entries to the given one by id.
	 */
	public void removeJobFromSavedList(JobSearchResultData job) {
		for (int i = 0; i < Manager.savedList.size(); i++) {
			if (Manager.savedList.get(i).id.equals(job.id))
				Manager.savedList.remove(i);
		}
	}

	/**
	 * Writes the object with Java serialization to the app-private file "savedJobs", replacing its
	 * earlier contents each time. An IOException is only logged.
	 */
	public void serializeObject(Object o) {
		try {

			FileOutputStream fos = openFileOutput("savedJobs",Context.MODE_PRIVATE);
			ObjectOutput out = new ObjectOutputStream(fos);
			out.writeObject(o);
			out.flush();
			out.close();
			fos.close();
			Log.d("okokokok", "serialized ok");
		} catch (IOException e) {
			Log.d("err", e.toString());
		}
	}

	public void share() {
		// Dialog positions follow the order of R.array.array_share: 0 to 3 map to shareFb,
		// shareTw, shareLinkedIn and shareEmail.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(this, R.array.array_share,
						android.R.layout.simple_spinner_dropdown_item);
		// Sets only the title; the choices come from the adapter above.
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("Share on...");
		builder.setAdapter(adapter,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							final int which) {
						dialog.dismiss();

						switch (which) {
						case 0:
							Manager.shareFb(activity, job.JobReference);
							break;
						case 1:
							Manager.shareTw(activity, job.JobReference);
							break;
						case 2:
							Manager.shareLinkedIn(activity, job.JobReference);
							break;
						case 3:
							// Email gets the whole job; the other choices get only JobReference.
							Manager.shareEmail(activity, job);
							break;
						}
					}
				}).create().show();
	}
	
	/**
	 * Picks the action by id for every view wired in setListeners.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_right:
			doRight();
			break;

		case R.id.btn_title_left:
			doLeft();
			break;

		case R.id.btn_back:
			finish();
			break;

		case R.id.btn_menu_home:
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
			
		// Opens in a browser, through ACTION_VIEW, the eligibilityURL that the last setText run
		// chose.
		case R.id.txt_check_for_eligibility:
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(eligibilityURL));
			startActivity(browserIntent);
			break;

		case R.id.btn_share:
			// Sharing needs a connection; offline it stops with a toast before the dialog opens.
			if(!InternetConnection.CheckInternetStatus(activity)){
				Toast.makeText(activity, "No Network Available...", Toast.LENGTH_SHORT).show();				
				return;
			}

			share();
			break;
		case R.id.btn_save:
			// saveJob uses the current index, which the arrows update, so the entry on screen is
			// the one toggled.
			if(saveJob(index)){
				Toast.makeText(activity, "Job Saved!", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(activity, "Job Deleted!", Toast.LENGTH_SHORT).show();
			}
			break;
			
		}
	}
}
