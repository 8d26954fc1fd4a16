/*
 * Sends HTTP GET requests to the job service and turns the JSON replies into the app's objects.
 * Every call goes through get, which throws an IOException holding the status code and path for
 * any reply other than 200. Callers therefore see failures as exceptions, never as empty data.
 * Search results and full details share fill, which copies JSON values into JobDetails' public
 * fields by matching key names. Search and count build the same query string from the criteria
 * bundle.
 */
package com.app.fas.ws;

import android.net.Uri;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Client of the job-search web service (HTTP, JSON). The service's address is the setting
 * "fas.ws.url" (a system property), which the runs and tests point at the stand-in in stubs/.
 */
public class FASAdapterWS {

	// The search criteria that JobSearchActivity puts in its bundle, sent as they are.
	private static final String[] CRITERIA = { "query", "jobType", "jobLocation",
			"jobSector", "Job_Date", "partTime" };

	/**
	 * Read once per adapter instance, and the default applies when the property is unset. Paths
	 * are appended to it directly, so the base must end with "/".
	 */
	private String serviceUrl = System.getProperty("fas.ws.url", "http://localhost:8090/");

	/**
	 * The service's suggestions for the typed text.
	 */
	public String[] getAutoComplete(String text) throws Exception {
		// The text is URL-encoded, so spaces or "&" can't break the query. The reply must be a
		// JSON array of strings.
		JSONArray words = new JSONArray(get("autocomplete?q=" + Uri.encode(text)));
		String[] suggestions = new String[words.length()];
		for (int i = 0; i < suggestions.length; i++) {
			suggestions[i] = words.getString(i);
		}
		return suggestions;
	}

	/**
	 * One page (10 results) of the jobs that match the criteria, each with the details that the
	 * search returns.
	 */
	public ArrayList<JobSearchResultData> searchJobs(Bundle criteria, int page) throws Exception {
		// The page number counts from 0, because Manager passes dataList.size() / PAGE_SIZE, which
		// is 0 when nothing is loaded yet.
		JSONArray jobs = new JSONArray(get("search?" + query(criteria) + "&page=" + page));
		ArrayList<JobSearchResultData> results = new ArrayList<JobSearchResultData>();
		for (int i = 0; i < jobs.length(); i++) {
			JSONObject job = jobs.getJSONObject(i);
			JobSearchResultData result = new JobSearchResultData();
			result.id = job.getString("Id");
			result.jobDetails = new JobDetails();
			fill(result.jobDetails, job);
			// The row fields are copied from the details, so each one stays null when the reply
			// lacks that key.
			result.title = result.jobDetails.Title;
			result.subTitle = result.jobDetails.Location;
			result.salary = result.jobDetails.Salary;
			result.add_date = result.jobDetails.UpdatedDate;
			results.add(result);
		}
		return results;
	}

	public int getJobCount(Bundle criteria) throws Exception {
		// Sends the same criteria as a search, without a page, and reads the "count" field of the
		// object the service returns.
		return new JSONObject(get("count?" + query(criteria))).getInt("count");
	}

	/**
	 * Loads the job's full details into the given object.
	 */
	public void getJobDetails(String id, JobDetails details) throws Exception {
		// Fills the caller's object in place, so every screen holding that object sees the loaded
		// details.
		fill(details, new JSONObject(get("job?id=" + Uri.encode(id))));
	}

	// Sets each field that the service sent; a field it leaves out stays as it was.
	private static void fill(JobDetails details, JSONObject job) throws Exception {
		// getFields lists only public fields, and all of JobDetails' public fields are Strings.
		for (Field field : JobDetails.class.getFields()) {
			// isNull is true both for a missing key and for a JSON null, so either one leaves the
			// field unchanged.
			if (!job.isNull(field.getName())) {
				field.set(details, job.getString(field.getName()));
			}
		}
	}

	private static String query(Bundle criteria) {
		StringBuilder query = new StringBuilder();
		for (String key : CRITERIA) {
			if (query.length() > 0) {
				query.append('&');
			}
			// All six keys are always sent, joined by "&", each value URL-encoded.
			query.append(key).append('=').append(Uri.encode(criteria.getString(key)));
		}
		return query.toString();
	}

	private String get(String path) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(serviceUrl + path).openConnection();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("Job service: HTTP " + connection.getResponseCode() + " for " + path);
			}
			// The "\A" delimiter makes next() return the whole body as one token. An empty body
			// gives "".
			Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
			return scanner.hasNext() ? scanner.next() : "";
		} finally {
			// Runs on both the success path and the throwing path.
			connection.disconnect();
		}
	}
}
