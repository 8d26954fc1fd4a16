/*
 * Shows one job's full details and lets the user open an eligibility page, share the job, and save
 * or unsave it. onCreate reads the job, its list position and a saved flag from the arguments.
 * onCreateView then registers context menus, loads the details and wires the buttons. When the
 * details are not yet complete and a network is available, Manager.getDescription runs on a
 * background thread and showDetails is posted back to the UI thread; otherwise the details are
 * shown at once. Saving and deleting edit the shared lists Manager.dataList and Manager.savedList
 * and rewrite the whole saved list to a private file.
 */
package com.app.fas.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
import java.util.Date;

@SuppressLint("ValidFragment")
public class DescriptionFragment extends BaseFragment{

	/**
	 * Index used by the save button: into Manager.dataList when saved is false, into
	 * Manager.savedList when it is true.
	 */
	private int position;
	/**
	 * True when the fragment was opened for a job from the saved list, which switches the save
	 * button to delete-and-close.
	 */
	private boolean saved=false;
	private JobDetails jobDetails;
	private JobSearchResultData jobSearchResultData;
	/**
	 * Chosen in setData from the job type and read only when the eligibility link is clicked, so
	 * it must be set before that click.
	 */
	private String eligibilityURL;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The arguments must hold "jobSearchResultData"; if they don't, the next line dereferences
		// null and onCreate throws.
		Bundle extras = this.getArguments();
		jobSearchResultData=(JobSearchResultData) extras.getSerializable("jobSearchResultData");
		// setData reads this reference, not jobSearchResultData.jobDetails, so it is captured once
		// here.
		jobDetails=jobSearchResultData.jobDetails;
		position=extras.getInt("position");
		saved=extras.getBoolean("saved", false);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// The widget fields used throughout (txt_*, btn_*, img_separator*, lay_content) are
		// inherited and must exist once this call returns.
		View v=super.onCreateView(inflater, container, savedInstanceState);
		// Any exception from these three steps is caught and dropped, so the view is still
		// returned if setup stops partway.
		try {
			registerForContextMenu();
			getFullDetails();
			setAction();
		} catch (Exception e) {
			
		}
		
        return v;
    }
	
	/**
	 * Picks one of three paths: details already complete are shown at once, offline shows whatever
	 * is held with a toast, and online loads first on a worker thread.
	 */
	private void getFullDetails() {

		if(!jobSearchResultData.jobDetailsComplete){
			if (!InternetConnection.CheckInternetStatus(getActivity())) {
				Toast.makeText(getActivity(),"No Network Available...", Toast.LENGTH_SHORT).show();
				showDetails();
			}else{
				// The content stays hidden until the background load ends. Manager.getDescription
				// only logs a failed load, so showDetails runs after it too.
				hide();
				Thread thread = new Thread(new Runnable() {
					public void run() {
						try {
							Manager.getDescription(position);
							// Views may only be touched on the UI thread, so showDetails is posted
							// back to it after the load.
							getActivity().runOnUiThread(new Runnable() {
								public void run() {
									showDetails();
								}
							});
						} catch (Exception e) {
							
						}
					}
				});
				thread.start();

			}	
		}else{
			showDetails();
		}
	}

	private void showDetails() {
		show();
		setData();
	}

	/**
	 * Fills each label and value pair and hides the pair with its separator when the value is
	 * missing. The title is hidden when null or empty, the fax likewise, and every other field
	 * only when null.
	 */
	private void setData() {
		// With no details at all the whole content area is hidden and none of the fields below are
		// touched.
		if(jobDetails==null){
			lay_content.setVisibility(View.GONE);
		}else{
			
			if(jobDetails.Title==null || jobDetails.Title.equals("")){
				txt_title1.setVisibility(View.GONE);
				txt_title2.setVisibility(View.GONE);
				img_separator1.setVisibility(View.GONE);
			}else{
				txt_title2.setText(jobDetails.Title);
			}
			
			if(jobDetails.Location!=null){
				txt_location2.setText(jobDetails.Location);
			}else{
				txt_location1.setVisibility(View.GONE);
				txt_location2.setVisibility(View.GONE);
				img_separator2.setVisibility(View.GONE);
			}
			
			if(jobDetails.Salary!=null){
				txt_salary2.setText(jobDetails.Salary);
			}else{
				txt_salary1.setVisibility(View.GONE);
				txt_salary2.setVisibility(View.GONE);
				img_separator3.setVisibility(View.GONE);
			}
			
			if(jobDetails.UpdatedDate!=null){
				// Converts a "yyyy-MM-dd" date into day, short month name and year; if parsing
				// fails the value text is simply left as it was.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); 
				Date date; 
				try {
					date = formatter.parse(jobDetails.UpdatedDate);
					SimpleDateFormat newFormat = new SimpleDateFormat("dd MMM yyyy");
				    String finalString = newFormat.format(date);
				    txt_last_updated2.setText(finalString);
				} catch (ParseException e) {}
			}else{
				txt_last_updated1.setVisibility(View.GONE);
				txt_last_updated2.setVisibility(View.GONE);
				img_separator4.setVisibility(View.GONE);
			}
			
			
			if(jobDetails.Description!=null){
				txt_description2.setText(jobDetails.Description);
			}else{
				txt_description1.setVisibility(View.GONE);
				txt_description2.setVisibility(View.GONE);
				img_separator5.setVisibility(View.GONE);
			}
			
			if(jobDetails.ExtraContactInfo!=null){
				txt_how_to_apply2.setText(jobDetails.ExtraContactInfo);				
			}else{
				txt_how_to_apply1.setVisibility(View.GONE);					
				txt_how_to_apply2.setVisibility(View.GONE);
				txt_how_to_apply3.setVisibility(View.GONE);
				img_separator6.setVisibility(View.GONE);
				img_separator7.setVisibility(View.GONE);
				img_separator8.setVisibility(View.GONE);
			}
			
			// Joins each non-null address line with a trailing newline, e.g. lines "A" and "B"
			// give "A\nB\n", so the employer text becomes "Name A\nB\n".
			String address="";
			if(jobDetails.EmployerAddress1!=null){
				address+=jobDetails.EmployerAddress1+"\n";
			}
			if(jobDetails.EmployerAddress2!=null){
				address+=jobDetails.EmployerAddress2+"\n";
			}
			if(jobDetails.EmployerAddress3!=null){
				address+=jobDetails.EmployerAddress3+"\n";
			}
			if(jobDetails.EmployerAddress4!=null){
				address+=jobDetails.EmployerAddress4+"\n";
			}
			
			if(jobDetails.EmployerName!=null ){
				txt_employer2.setText(jobDetails.EmployerName+" "+address);		
			}else{
				txt_employer1.setVisibility(View.GONE);
				txt_employer2.setVisibility(View.GONE);
				img_separator9.setVisibility(View.GONE);
			}
			
			if(jobDetails.EmployerTelephone!=null ){
				txt_phone_no2.setText(jobDetails.EmployerTelephone);		
			}else{
				txt_phone_no1.setVisibility(View.GONE);
				txt_phone_no2.setVisibility(View.GONE);
				img_separator10.setVisibility(View.GONE);
			}
			
			if(jobDetails.EmployerFax!=null && !jobDetails.EmployerFax.equals("") ){
				txt_fax2.setText(jobDetails.EmployerFax);		
			}else{
				txt_fax1.setVisibility(View.GONE);
				txt_fax2.setVisibility(View.GONE);
				img_separator11.setVisibility(View.GONE);
			}
			
			if(jobDetails.EmployerEmail!=null ){
				txt_email2.setText(jobDetails.EmployerEmail);		
			}else{
				txt_email1.setVisibility(View.GONE);
				txt_email2.setVisibility(View.GONE);
				img_separator12.setVisibility(View.GONE);
			}
			
			if(jobDetails.JobReference!=null){
				// Type and reference are joined with a dash, e.g. type "ES" and reference "123"
				// show "Ref. ES-123".
				txt_ref.setText("Ref. " + jobDetails.JobType+"-"+jobDetails.JobReference);
			}
			
			if(jobDetails.JobType!=null && 	(			jobDetails.JobType.equalsIgnoreCase("INTE")||
					jobDetails.JobType.equalsIgnoreCase("WPP1")||
					jobDetails.JobType.equalsIgnoreCase("WPP2")||
					jobDetails.JobType.equalsIgnoreCase("ES")&& !jobDetails.JobType.contains("CE Scheme"))){
				txt_check_for_eligibility.setVisibility(View.VISIBLE);
			}else{
				txt_check_for_eligibility.setVisibility(View.GONE);
			}
			
			
			
			// Any type other than the three named codes falls to the last branch. A null JobType
			// throws here, and the catch hides the link and its separator.
			try {
				if(jobDetails.JobType.equalsIgnoreCase("WPP1") || jobDetails.JobType.equalsIgnoreCase("WPP2")){
					eligibilityURL="http://www.fas.ie/en/WPP/Participants.htm";
				}else if(jobDetails.JobType.equalsIgnoreCase("INTE")){
					eligibilityURL="http://www.jobbridge.ie/interneligible.aspx";
				}else{
					eligibilityURL="http://www.welfare.ie/en/Pages/Part-time-Integration-Option.aspx";
				}
			} catch (Exception e) {
				txt_check_for_eligibility.setVisibility(View.GONE);
				img_separator13.setVisibility(View.GONE);
			}
			
			// Runs after the per-field checks above, so its result overrides the visibility set
			// there for the employer, phone, fax and email groups.
			try {
				if(jobDetails.Anonymous.equals("true")){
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
					
				}else{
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
			} catch (Exception e) {
				
			}
			
			// When opened from the saved list the button always offers delete; otherwise its label
			// follows the job's saved flag.
			if(!saved){
				if(jobSearchResultData.saved){
					btn_save.setText(R.string.save_btn_delete);
				}else{	
					btn_save.setText(R.string.desc_save);
				}
			}else{
				btn_save.setText(R.string.save_btn_delete);
			}
		}	
	}

	private void setAction() {
		txt_check_for_eligibility.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(eligibilityURL));
				startActivity(browserIntent);
			}
		});
		
		btn_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!InternetConnection.CheckInternetStatus(getActivity())) {
					Toast.makeText(getActivity(),"No Network Available...", Toast.LENGTH_SHORT).show();
				}else{
					share();
				}
			}
		});

		// The local saved declared inside shadows the field and holds saveJob's result, which
		// tells whether the job was just added or just removed.
		btn_save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if(!saved){
					boolean saved=saveJob(position);
					if(saved){
						Toast.makeText(getActivity(), "Job Saved!", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(getActivity(), "Job Deleted!", Toast.LENGTH_SHORT).show();
					}
				}else{
					delete(position);
					Toast.makeText(getActivity(), "Job Deleted!", Toast.LENGTH_SHORT).show();
					// After deleting from the saved list the activity is closed, since position no
					// longer points at this job.
					getActivity().finish();
				}
			}
		});
	}

	/**
	 * Toggles the saved state of Manager.dataList[index]. Unsaving removes every saved copy with
	 * the same id; saving adds a copy built by the copy constructor. Either way the saved list is
	 * written to disk and the button label updated. Returns true only when the job was added.
	 */
	public boolean saveJob(int index){
		boolean result=false;
		JobSearchResultData temp=Manager.dataList.get(index);

		if(temp.saved){
			temp.saved=false;
			Manager.dataList.set(index, temp);
			removeJobFromSavedList(temp);
			serializeObject(Manager.savedList);
			btn_save.setText(R.string.desc_save);
		}else{
			JobSearchResultData auxSave=new JobSearchResultData(temp);
			Manager.savedList.add(auxSave);
			serializeObject(Manager.savedList);
			temp.saved=true;
			Manager.dataList.set(index, temp);
			btn_save.setText(R.string.save_btn_delete);
			result=true;	
		}
		return result;
		
	}

	/**
	 * Matches by id, not by reference, because saveJob stores a copy rather than the list entry
	 * itself.
	 */
	public void removeJobFromSavedList(JobSearchResultData job) {
		for(int i=0;i<Manager.savedList.size();i++){
			if(Manager.savedList.get(i).id.equals(job.id)){
				Manager.savedList.remove(i);
			}
		}
	}

	/**
	 * Here index points into Manager.savedList. Every Manager.dataList entry with the same id has
	 * its saved flag cleared before the saved entry is removed and the list rewritten.
	 */
	public void delete(int index){
		JobSearchResultData temp=Manager.savedList.get(index);
		for(int i=0; i<Manager.dataList.size();i++){
			if(temp.id.equals(Manager.dataList.get(i).id)){
				JobSearchResultData aux=Manager.dataList.get(i);
				aux.saved=false;
				Manager.dataList.set(i, aux);
			}
		}
		Manager.savedList.remove(index);
		serializeObject(Manager.savedList);
	}

	/**
	 * Opens the "savedJobs" file in private mode, which replaces its contents, and writes the
	 * object with Java serialization, so the object and everything it holds must be Serializable.
	 * An IOException is only logged.
	 */
	public void serializeObject(Object object) {
		try {
			FileOutputStream fos =getActivity().openFileOutput("savedJobs",Activity.MODE_PRIVATE);
			ObjectOutput out = new ObjectOutputStream(fos);
			out.writeObject(object);
			out.flush();
			out.close();
			fos.close();
			Log.d("okokokok", "serialized ok");
		} catch (IOException ex){
			Log.d("err", ex.toString());
		}

	}

	/**
	 * Lists the entries of R.array.array_share in a dialog; the tapped row index selects the share
	 * target, so the array order must match the cases below.
	 */
	public void share(){
		ArrayAdapter<CharSequence> adapter=ArrayAdapter.createFromResource(getActivity(), R.array.array_share, android.R.layout.simple_spinner_dropdown_item);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Share on...")
		.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				switch (which) {
				case 0:
					Manager.shareFb(getActivity(),jobDetails.JobReference);
					break;
				case 1:
					Manager.shareTw(getActivity(),jobDetails.JobReference);
					break;
				case 2:
					Manager.shareLinkedIn(getActivity(),jobDetails.JobReference);
					break;
				case 3:
					// Only this option receives the full details; the other three receive only the
					// job reference.
					Manager.shareEmail(getActivity(),jobDetails);
					break;
				default:
					break;
				}
			}
		})
		.create()
		.show();
	}

	/**
	 * Registers each value text view with the Fragment's registerForContextMenu(View), so a long
	 * press on any of them opens a context menu.
	 */
	public void registerForContextMenu(){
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

}
