/*
 * Keeps static state shared by every screen. dataList grows one page at a time as results arrive,
 * and screens index into it. savedList is refilled from the saved-jobs file at start. initManager
 * must run before any service call, since fasAdapter starts null. Service failures are logged and
 * become an empty page, a count of 0 or unchanged details, never exceptions. The share methods
 * build a job's public link from its reference and hand it to the browser, the mail chooser or the
 * Twitter helpers.
 */
package com.app.fas.ws;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.twitter.PrepareRequestTokenActivity;
import com.twitter.TwitterUtils;

import java.util.ArrayList;

/**
 * The app's shared state (the results of the current search and the saved jobs) and its calls to
 * the job service and the share targets.
 */
public class Manager {

	private static final String TAG = "Manager";
	public static final int PAGE_SIZE = 10;
	// The public page of a job, by its reference.
	private static final String JOB_LINK = "http://jobseeker.fas.ie/JobDetails.aspx?JobRef=";

	public static ArrayList<JobSearchResultData> dataList = new ArrayList<JobSearchResultData>();
	public static ArrayList<JobSearchResultData> savedList = new ArrayList<JobSearchResultData>();
	public static int countSearchResults;

	private static FASAdapterWS fasAdapter;
	private static Bundle searchCriteria;

	public static void initManager() {
		fasAdapter = new FASAdapterWS();
	}

	/**
	 * A new search starts with no results.
	 */
	public static void resetData() {
		dataList.clear();
		countSearchResults = 0;
	}

	/**
	 * Runs the search for these criteria and appends its next page to dataList.
	 */
	public static void loadMoreJobs(Bundle criteria) {
		// The criteria are kept so the overload without arguments can fetch later pages of the
		// same search.
		searchCriteria = criteria;
		dataList.addAll(loadMoreJobs());
	}

	/**
	 * The next page of the last search, after the results already in dataList; the caller appends
	 * it. Results that are in savedList come marked as saved.
	 */
	public static ArrayList<JobSearchResultData> loadMoreJobs() {
		ArrayList<JobSearchResultData> jobs = new ArrayList<JobSearchResultData>();
		try {
			// The page comes from how many rows are held: with 10 rows loaded, 10 / 10 = 1, so
			// this call asks for page 1, the 11th to 20th results.
			jobs = fasAdapter.searchJobs(searchCriteria, dataList.size() / PAGE_SIZE);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		for (JobSearchResultData job : jobs) {
			for (JobSearchResultData savedJob : savedList) {
				// Matching by id marks the new row even though it is a different object from the
				// saved copy.
				if (savedJob.id.equals(job.id)) {
					job.saved = true;
				}
			}
		}
		return jobs;
	}

	/**
	 * How many jobs match the criteria; 0 when the service can't be reached.
	 */
	public static int getJobCount(Bundle criteria) {
		try {
			return fasAdapter.getJobCount(criteria);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			return 0;
		}
	}

	/**
	 * Loads the full details of dataList[index] into its own JobDetails object, which the screens
	 * already hold. An index with no result, like a failed load, is only logged.
	 */
	public static void getDescription(int index) {
		try {
			JobSearchResultData job = dataList.get(index);
			// Loads into the JobDetails that the row already holds, so screens keeping a reference
			// to it see the change.
			fasAdapter.getJobDetails(job.id, job.jobDetails);
			// Reached only when the load returned normally, so the flag means the full details are
			// in.
			job.jobDetailsComplete = true;
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	public static void shareFb(Activity activity, String jobReference) {
		// The whole link is encoded, so its own "?" and "=" stay inside the u parameter.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/sharer.php?u="
				+ Uri.encode(JOB_LINK + jobReference))));
	}

	public static void shareLinkedIn(Activity activity, String jobReference) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.linkedin.com/shareArticle?mini=true&url="
				+ Uri.encode(JOB_LINK + jobReference))));
	}

	/**
	 * Posts the job's link when signed in to Twitter; otherwise signs in first, and the sign-in
	 * screen posts it.
	 */
	public static void shareTw(Activity activity, String jobReference) {
		String tweet = "Job " + jobReference + ": " + JOB_LINK + jobReference;
		TwitterUtils twitterUtils = new TwitterUtils(activity);
		if (twitterUtils.isAuthenticated()) {
			twitterUtils.sendTweet(tweet);
		} else {
			Intent intent = new Intent(activity, PrepareRequestTokenActivity.class);
			intent.putExtra("tweet", tweet);
			activity.startActivity(intent);
		}
	}

	public static void shareEmail(Activity activity, JobDetails job) {
		Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("message/rfc822");
		email.putExtra(Intent.EXTRA_SUBJECT, job.Title);
		// The Ref. line always carries the JobType text in its label, and only the reference
		// decides whether the line appears.
		email.putExtra(Intent.EXTRA_TEXT, line("", job.Title) + line("Ref. " + job.JobType + "-", job.JobReference)
				+ line("Location: ", job.Location) + line("Salary: ", job.Salary)
				+ line("\n", job.Description) + line("\nHow to apply: ", job.ExtraContactInfo)
				+ "\n" + JOB_LINK + job.JobReference);
		activity.startActivity(Intent.createChooser(email, "Send email..."));
	}

	// A line of the mail; left out when the job has no value for it.
	private static String line(String label, String value) {
		// Only null is dropped. An empty string still gives the label followed by a newline.
		return value == null ? "" : label + value + "\n";
	}
}
