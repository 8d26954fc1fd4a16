package com.app.fas;

import static com.app.fas.TestSupport.get;
import static com.app.fas.TestSupport.job;
import static com.app.fas.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.app.fas.ui.JobDescriptionActivity;
import com.app.fas.ws.JobSearchResultData;
import com.app.fas.ws.Manager;
import com.twitter.PrepareRequestTokenActivity;
import com.twitter.Storage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import twitter.t.ActivitateaTa;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private JobDescriptionActivity details;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        Storage.twitterutils = null;
        JobSearchResultData job = job("5", "ES");
        job.jobDetails.Location = "Cork";
        Manager.dataList.add(job);
        details = Robolectric.buildActivity(JobDescriptionActivity.class, new Intent().putExtra("index", 0)).setup().get();
    }

    /** Chooses this entry of the details screen's Share dialog; returns the screen that it starts. */
    private Intent share(int choice) {
        details.findViewById(R.id.btn_share).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        return shadowOf(details).getNextStartedActivity();
    }

    /** What the Twitter stand-in has had posted. */
    private static String timeline() {
        try {
            return get(TestSupport.twitter + "1/statuses/user_timeline.json");
        } catch (IOException e) {
            return "";
        }
    }

    @Test
    public void facebookAndLinkedInOpenTheirSharePageForTheJob() {
        Intent facebook = share(0);
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertEquals("www.facebook.com", facebook.getData().getHost());
        assertTrue(facebook.getData().getQueryParameter("u").endsWith("775"));
        Intent linkedIn = share(2);
        assertEquals(Intent.ACTION_VIEW, linkedIn.getAction());
        assertEquals("www.linkedin.com", linkedIn.getData().getHost());
        assertTrue(linkedIn.getData().getQueryParameter("url").endsWith("775"));
    }

    @Test
    public void emailCarriesTheJobsTitleAndDetails() {
        Intent mail = share(3).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Job 5", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("Ref. ES-775") && body.contains("Location: Cork")
                && body.contains("Description of job 5") && !body.contains("Salary"));
    }

    @Test
    public void twitterSignsInWhenNeededThenPostsTheJob() throws Exception {
        // a new user: nothing stored under "oauth_token"
        Intent signIn = share(1);
        assertEquals(PrepareRequestTokenActivity.class.getName(), signIn.getComponent().getClassName());
        String tweet = signIn.getStringExtra("tweet");
        assertTrue(tweet, tweet.contains("775"));

        ActivityController<PrepareRequestTokenActivity> controller =
                Robolectric.buildActivity(PrepareRequestTokenActivity.class, signIn).setup();
        // the browser: the stand-in approves at once and redirects to the callback
        String authorize = shadowOf(controller.get()).getNextStartedActivity().getDataString();
        HttpURLConnection browser = (HttpURLConnection) new URL(authorize).openConnection();
        browser.setInstanceFollowRedirects(false);
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(browser.getHeaderField("Location"))));
        assertTrue(controller.get().isFinishing());
        assertTrue(timeline().contains(tweet));
        String token = PreferenceManager.getDefaultSharedPreferences(details).getString("oauth_token", "");
        assertTrue(token.length() > 0);

        // signed in now: the post goes straight out
        String before = timeline();
        assertNull(share(1));
        waitFor(() -> timeline().length() > before.length());
        assertTrue(timeline().length() > before.length());

        Robolectric.buildActivity(ActivitateaTa.class).setup();
        waitFor(() -> timeline().contains("ce vreau eu sa postez9"));
        assertTrue(timeline().contains("ce vreau eu sa postez9"));
    }

    @Test
    public void offlineShareSaysNoNetwork() {
        shadowOf((ConnectivityManager) details.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        details.findViewById(R.id.btn_share).performClick();
        assertEquals("No Network Available...", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
