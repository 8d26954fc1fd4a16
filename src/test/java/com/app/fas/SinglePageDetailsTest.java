package com.app.fas;

import static com.app.fas.TestSupport.job;
import static com.app.fas.TestSupport.search;
import static com.app.fas.TestSupport.text;
import static com.app.fas.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.app.fas.ui.JobDescriptionActivity2;
import com.app.fas.ui.SavedJobsDescriptionActivity2;
import com.app.fas.ws.JobDetails;
import com.app.fas.ws.Manager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SinglePageDetailsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void jobDetailsPageOnLoadingDetailsAndMoreResultsSaveAndShare() throws Exception {
        search("");
        JobDescriptionActivity2 details = Robolectric.buildActivity(JobDescriptionActivity2.class,
                new Intent().putExtra("index", 7)).setup().get();
        assertEquals("Graduate Data Analyst", text(details, R.id.txt_title2));
        assertEquals("Ref. WPP2-2210458", text(details, R.id.txt_ref));
        assertEquals(View.GONE, details.findViewById(R.id.txt_description2).getVisibility());

        details.findViewById(R.id.btn_title_right).performClick();
        waitFor(() -> text(details, R.id.txt_title2).equals("Site Engineer"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.txt_description2).getVisibility());
        assertEquals("021 555 0181", text(details, R.id.txt_fax2));
        details.findViewById(R.id.btn_title_right).performClick();
        waitFor(() -> text(details, R.id.txt_title2).equals("Carpenter"));
        // not anonymous: the employer's rows show, and the fax row holds no earlier job's fax
        assertEquals(View.VISIBLE, details.findViewById(R.id.txt_employer2).getVisibility());
        assertEquals("", text(details, R.id.txt_fax2));
        // past the loaded results: the next page comes in
        details.findViewById(R.id.btn_title_right).performClick();
        waitFor(() -> text(details, R.id.txt_title2).equals("Marketing Intern"));
        assertEquals("Marketing Intern", text(details, R.id.txt_title2));
        assertEquals(20, Manager.dataList.size());

        // a platform that refuses world-readable files
        details.getApplicationInfo().targetSdkVersion = 24;
        details.findViewById(R.id.btn_save).performClick();
        assertEquals("1011", Manager.savedList.get(0).id);
        assertEquals("Delete", text(details, R.id.btn_save));
        details.findViewById(R.id.btn_save).performClick();
        assertTrue(Manager.savedList.isEmpty());

        details.findViewById(R.id.btn_share).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("www.linkedin.com", shadowOf(details).getNextStartedActivity().getData().getHost());
    }

    @Test
    public void savedJobStepsThroughTheSavedListSharesAndDeletes() {
        Manager.savedList.add(job("1", "ES"));
        Manager.savedList.add(job("2", "INTE"));
        JobDetails anonymous = Manager.savedList.get(0).jobDetails;
        anonymous.Anonymous = "true";
        anonymous.EmployerName = "Hidden Ltd";
        anonymous.EmployerFax = "01 555 0000";
        Manager.savedList.get(1).jobDetails.Location = "Cork";
        Manager.savedList.get(1).jobDetails.EmployerName = "Cork Ltd";
        SavedJobsDescriptionActivity2 saved = Robolectric.buildActivity(SavedJobsDescriptionActivity2.class,
                new Intent().putExtra("index", 0)).setup().get();
        assertEquals("Job 1", text(saved, R.id.txt_title2));
        assertEquals(View.INVISIBLE, saved.findViewById(R.id.btn_title_left).getVisibility());
        assertEquals(View.GONE, saved.findViewById(R.id.txt_location2).getVisibility());
        assertEquals(View.GONE, saved.findViewById(R.id.txt_employer2).getVisibility());
        saved.findViewById(R.id.btn_title_right).performClick();
        assertEquals("Job 2", text(saved, R.id.txt_title2));
        assertEquals(View.INVISIBLE, saved.findViewById(R.id.btn_title_right).getVisibility());
        assertEquals("Cork", text(saved, R.id.txt_location2));
        assertEquals(View.VISIBLE, saved.findViewById(R.id.txt_location2).getVisibility());
        assertEquals(View.VISIBLE, saved.findViewById(R.id.txt_employer2).getVisibility());
        assertEquals("", text(saved, R.id.txt_fax2));

        saved.findViewById(R.id.btn_share).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        Intent mail = shadowOf(saved).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Job 2", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        saved.getApplicationInfo().targetSdkVersion = 24;
        saved.findViewById(R.id.btn_delete).performClick();
        assertEquals(1, Manager.savedList.size());
        assertEquals("1", Manager.savedList.get(0).id);
        assertTrue(saved.isFinishing());

        // saved before its details loaded: no Anonymous yet
        anonymous.Anonymous = null;
        saved = Robolectric.buildActivity(SavedJobsDescriptionActivity2.class, new Intent().putExtra("index", 0)).setup().get();
        assertEquals("Job 1", text(saved, R.id.txt_title2));
    }
}
