package com.app.fas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.fas.ui.JobSearchActivity;
import com.app.fas.ui.SearchResultsActivity;
import com.app.fas.ws.JobDetails;
import com.app.fas.ws.JobSearchResultData;
import com.app.fas.ws.Manager;

import org.robolectric.Robolectric;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Paths;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * Clears the app's search results and saved jobs for each test; starts the stand-in servers from
 * stubs/ once per run and points the app (fas.ws.url) and twitter4j at them, before twitter4j reads
 * its configuration. And the steps that the tests share.
 */
public class TestSupport {
    public static String jobService;
    public static String twitter;

    public static synchronized void start() throws IOException {
        Manager.resetData();
        Manager.savedList.clear();
        if (jobService != null) {
            return;
        }
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        Process servers = new ProcessBuilder(java, "stubs/StandInServers.java", "0", "0").redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(servers::destroy));
        BufferedReader output = new BufferedReader(new InputStreamReader(servers.getInputStream()));
        jobService = address(output.readLine());
        twitter = address(output.readLine());
        System.setProperty("fas.ws.url", jobService);
        System.setProperty("twitter4j.restBaseURL", twitter + "1/");
        System.setProperty("twitter4j.oauth.requestTokenURL", twitter + "oauth/request_token");
        System.setProperty("twitter4j.oauth.authorizationURL", twitter + "oauth/authorize");
        System.setProperty("twitter4j.oauth.accessTokenURL", twitter + "oauth/access_token");
    }

    private static String address(String line) {
        return line.substring(line.indexOf("http://"));
    }

    public static String get(String url) throws IOException {
        try (Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    /** Runs the main looper until the app's background work has made the condition true. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Searches for the keywords from the search form and opens the results, as a user does. */
    public static SearchResultsActivity search(String keywords) throws InterruptedException {
        JobSearchActivity form = Robolectric.buildActivity(JobSearchActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.edt_keywords)).setText(keywords);
        form.findViewById(R.id.btn_search).performClick();
        Intent results = shadowOf(form).getNextStartedActivity();
        SearchResultsActivity activity = Robolectric.buildActivity(SearchResultsActivity.class, results).setup().get();
        waitFor(() -> text(activity, R.id.txt_count_results_found).length() > 0);
        return activity;
    }

    public static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The view of the pager's page at this position. */
    public static View page(FragmentActivity activity, int position) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_content + ":" + position).getView();
    }

    /** A job whose details are all there, so no screen loads them. */
    public static JobSearchResultData job(String id, String jobType) {
        JobSearchResultData job = new JobSearchResultData();
        job.id = id;
        job.jobDetails = new JobDetails();
        job.jobDetails.Title = job.title = "Job " + id;
        job.jobDetails.JobType = jobType;
        job.jobDetails.JobReference = "77" + id;
        job.jobDetails.Description = "Description of job " + id;
        job.jobDetails.Anonymous = "false";
        job.jobDetailsComplete = true;
        return job;
    }
}
