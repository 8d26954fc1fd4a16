/*
 * Robolectric tests that run the search flow end to end against the service set by fas.ws.url.
 * They cover the form's extras, the results list and its paging, the details pager, suggestions,
 * saving and deleting, and the offline and no-match cases. Results arrive after the triggering
 * call, so tests wait with waitFor before asserting. Expected titles and counts, such as 25
 * results for an empty query, are the data that service returns, and one page is
 * Manager.PAGE_SIZE, 10 rows.
 */
package com.app.fas;

import static com.app.fas.TestSupport.page;
import static com.app.fas.TestSupport.search;
import static com.app.fas.TestSupport.text;
import static com.app.fas.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;

import com.app.fas.adapters.ResultAdapter;
import com.app.fas.ui.JobDescriptionActivity;
import com.app.fas.ui.JobSearchActivity;
import com.app.fas.ui.SavedJobsActivity;
import com.app.fas.ui.SavedJobsDescriptionActivity;
import com.app.fas.ui.SearchResultsActivity;
import com.app.fas.ui.SplashScreenActivity;
import com.app.fas.ws.JobSearchResultData;
import com.app.fas.ws.Manager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ObjectInputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    /** The details screen for the result in this row of the list, as a tap opens it. */
    private static JobDescriptionActivity tap(SearchResultsActivity results, int row) {
        ListView list = (ListView) results.findViewById(R.id.listView_results);
        // List positions include header views, so the row is shifted past them.
        list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
        Intent details = shadowOf(results).getNextStartedActivity();
        // Builds the details screen from the intent the results screen recorded, instead of
        // letting it start for real.
        return Robolectric.buildActivity(JobDescriptionActivity.class, details).setup().get();
    }

    private static View loadedPage(JobDescriptionActivity details, int position) throws InterruptedException {
        // The spinner going away alone doesn't prove the details loaded. The next line checks
        // jobDetailsComplete, which Manager.getDescription sets only after getJobDetails returned
        // normally.
        waitFor(() -> page(details, position).findViewById(R.id.pb_loading).getVisibility() == View.GONE);
        assertTrue(Manager.dataList.get(position).jobDetailsComplete);
        return page(details, position);
    }

    @SuppressWarnings("unchecked")
    private static List<JobSearchResultData> savedJobsFile() throws Exception {
        // Opening through SplashScreenActivity also runs its loadSavedJobs, which replaces
        // Manager.savedList with the file's contents. The try-with-resources block closes the
        // stream.
        try (ObjectInputStream in = new ObjectInputStream(
                Robolectric.setupActivity(SplashScreenActivity.class).openFileInput("savedJobs"))) {
            return (List<JobSearchResultData>) in.readObject();
        }
    }

    @Test
    public void searchFormSendsEveryValueAndResultsShowCountRowsAndMore() throws Exception {
        JobSearchActivity form = Robolectric.buildActivity(JobSearchActivity.class).setup().get();
        int[] spinners = { R.id.spn_jpb_type, R.id.spn_location, R.id.spn_job_sector, R.id.spn_recent_jobs };
        int[] arrays = { R.array.array_job_type, R.array.array_location, R.array.array_job_sector, R.array.array_recent_jobs };
        for (int i = 0; i < spinners.length; i++) {
            // Every spinner offers exactly the entries of its string array.
            assertEquals(form.getResources().getStringArray(arrays[i]).length,
                    ((Spinner) form.findViewById(spinners[i])).getAdapter().getCount());
        }
        ((Spinner) form.findViewById(R.id.spn_location)).setSelection(2);
        // Position 2 of the locations is expected to send "Cork". The checkbox click should send
        // the string "true".
        form.findViewById(R.id.chb_part_time).performClick();
        form.findViewById(R.id.btn_search).performClick();
        // The six extras are the keys in FASAdapterWS.CRITERIA. Spinners left alone send their
        // first entry, and the empty keywords field sends "".
        Bundle criteria = shadowOf(form).getNextStartedActivity().getExtras();
        assertEquals("", criteria.getString("query"));
        assertEquals("All job types", criteria.getString("jobType"));
        assertEquals("Cork", criteria.getString("jobLocation"));
        assertEquals("All sectors", criteria.getString("jobSector"));
        assertEquals("Any time", criteria.getString("Job_Date"));
        assertEquals("true", criteria.getString("partTime"));

        SearchResultsActivity results = search("");
        assertEquals("25 results found", text(results, R.id.txt_count_results_found));
        // A new search holds only the first page, 10 of the 25 results.
        assertEquals(10, Manager.dataList.size());
        ListView list = (ListView) results.findViewById(R.id.listView_results);
        // The first row sits after the header views, as in tap.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Software Developer", text(row.findViewById(R.id.txt_title)));
        assertEquals("Dublin 2", text(row.findViewById(R.id.txt_sub_title)));
        // The add-date label has no space before the date.
        assertEquals("Add Date:" + Manager.dataList.get(0).add_date, text(row.findViewById(R.id.txt_add_date)));
        results.findViewById(R.id.btn_see_more_jobs).performClick();
        waitFor(() -> Manager.dataList.size() == 20);
        // See more asks for page 10 / 10 = 1, so index 10 holds the first job of the second page.
        assertEquals("Marketing Intern", Manager.dataList.get(10).title);
    }

    @Test
    public void typingThreeLettersShowsSuggestions() throws Exception {
        JobSearchActivity form = Robolectric.buildActivity(JobSearchActivity.class).setup().get();
        AutoCompleteTextView keywords = (AutoCompleteTextView) form.findViewById(R.id.edt_keywords);
        // Three typed letters are enough to fetch suggestions. The adapter exists only once the
        // reply has come.
        keywords.setText("dev");
        waitFor(() -> keywords.getAdapter() != null);
        assertEquals("Developer", keywords.getAdapter().getItem(0));
        form.findViewById(R.id.btn_clear).performClick();
        assertEquals("", keywords.getText().toString());
    }

    @Test
    public void todaysJobsSearchAtOnce() throws Exception {
        Intent today = new Intent().putExtra("today", true);
        JobSearchActivity form = Robolectric.buildActivity(JobSearchActivity.class, today).setup().get();
        // The "today" flag preselects position 1 of the recent-jobs spinner, which sends "Today".
        assertEquals(1, ((Spinner) form.findViewById(R.id.spn_recent_jobs)).getSelectedItemPosition());
        // The form starts the results screen while it is being created, with no button press.
        Intent resultsIntent = shadowOf(form).getNextStartedActivity();
        assertEquals("Today", resultsIntent.getStringExtra("Job_Date"));
        SearchResultsActivity results = Robolectric.buildActivity(SearchResultsActivity.class, resultsIntent).setup().get();
        // The count text stays empty until the count arrives.
        waitFor(() -> text(results, R.id.txt_count_results_found).length() > 0);
        assertEquals("5 results found", text(results, R.id.txt_count_results_found));
    }

    @Test
    public void searchWithNoMatchSaysSoAndCloses() throws Exception {
        // When no job matches, the results screen closes itself and says so in a toast.
        SearchResultsActivity results = search("zzzz");
        waitFor(results::isFinishing);
        assertTrue(results.isFinishing());
        assertEquals("No results found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineSearchSaysNoNetwork() {
        JobSearchActivity form = Robolectric.buildActivity(JobSearchActivity.class).setup().get();
        // A null active network makes InternetConnection.CheckInternetStatus return false.
        shadowOf((ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        form.findViewById(R.id.btn_search).performClick();
        assertEquals("No Network Available...", ShadowToast.getTextOfLatestToast());
        // Being offline starts no screen at all.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void tappedResultShowsItsLoadedDetailsAndPagesOnPastTheLoadedResults() throws Exception {
        SearchResultsActivity results = search("");
        ListView list = (ListView) results.findViewById(R.id.listView_results);
        // Row 9 is the last row of the first page.
        list.performItemClick(null, 9 + list.getHeaderViewsCount(), 0);
        // Only create() runs here, so an observer can be attached before start and resume, when
        // the page loads and more results are requested.
        ActivityController<JobDescriptionActivity> controller =
                Robolectric.buildActivity(JobDescriptionActivity.class, shadowOf(results).getNextStartedActivity()).create();
        // A one-element array, because the anonymous observer can only use effectively final
        // locals but may still change an array's contents.
        boolean[] told = { false };
        // The method is looked up by reflection and made accessible before being invoked on the
        // pager's adapter.
        Method register = PagerAdapter.class.getDeclaredMethod("registerDataSetObserver", DataSetObserver.class);
        register.setAccessible(true);
        register.invoke(((ViewPager) controller.get().findViewById(R.id.vp_content)).getAdapter(), new DataSetObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        // The rest of the lifecycle, which lets the page load begin.
        JobDescriptionActivity details = controller.start().postCreate(null).resume().visible().get();
        View carpenter = loadedPage(details, 9);
        assertEquals("Carpenter", text(carpenter.findViewById(R.id.txt_title2)));
        assertEquals("Ref. ES-2210460", text(carpenter.findViewById(R.id.txt_ref)));
        // Two days before now, 2 × 86,400,000 ms, written in the "yyyy-MM-dd" form of
        // JobDetails.UpdatedDate.
        String updated = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 2 * 86400000L));
        // The screen must show that same date reformatted as "dd MMM yyyy".
        assertEquals(new SimpleDateFormat("dd MMM yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(updated)),
                text(carpenter.findViewById(R.id.txt_last_updated2)));
        // This job's how-to-apply row is hidden, while its employer row is shown.
        assertEquals(View.GONE, carpenter.findViewById(R.id.txt_how_to_apply2).getVisibility());
        assertEquals(View.VISIBLE, carpenter.findViewById(R.id.txt_employer2).getVisibility());
        // the last loaded result asks for the next page, and the pager is told of it
        waitFor(() -> Manager.dataList.size() == 20);
        assertTrue(told[0]);
        // Moving right from index 9 reaches index 10, which exists only because the 20-row load
        // finished.
        details.findViewById(R.id.btn_title_right).performClick();
        assertEquals("Marketing Intern", text(loadedPage(details, 10).findViewById(R.id.txt_title2)));

        // A second details screen, opened from row 2 of the same results list.
        View shop = loadedPage(tap(results, 2), 2);
        assertEquals("Shop Assistant", text(shop.findViewById(R.id.txt_title2)));
        // Unlike the carpenter, this job's employer and phone rows are both hidden.
        assertEquals(View.GONE, shop.findViewById(R.id.txt_employer2).getVisibility());
        assertEquals(View.GONE, shop.findViewById(R.id.txt_phone_no2).getVisibility());
    }

    @Test
    public void saveAndDeleteToggleTheSavedJobWhichSurvivesARestart() throws Exception {
        SearchResultsActivity results = search("");
        View page = loadedPage(tap(results, 0), 0);
        page.findViewById(R.id.btn_save).performClick();
        // Once the job is saved, the same button turns into Delete.
        assertEquals("Delete", text(page.findViewById(R.id.btn_save)));
        assertEquals("1001", Manager.savedList.get(0).id);
        // The file is written at the moment of saving, not only when the app closes.
        assertEquals("1001", savedJobsFile().get(0).id);
        ListView list = (ListView) results.findViewById(R.id.listView_results);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The row in the results list now shows the disk-and-arrow image of a saved job.
        assertEquals(R.drawable.search_results_disk_and_arrow,
                shadowOf(row.findViewById(R.id.img_arrow).getBackground()).getCreatedFromResId());

        // Emptying the list and rebuilding the home screen reloads it from the file, as a restart
        // would.
        Manager.savedList.clear();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertEquals("Software Developer", Manager.savedList.get(0).title);
        search("");
        // loadMoreJobs matches ids against savedList, so the new row comes back marked as saved.
        assertTrue(Manager.dataList.get(0).saved);

        // The button on the same page now deletes, leaving both the list and the file empty.
        page.findViewById(R.id.btn_save).performClick();
        assertEquals("Save", text(page.findViewById(R.id.btn_save)));
        assertTrue(Manager.savedList.isEmpty());
        assertTrue(savedJobsFile().isEmpty());
    }

    @Test
    public void savedJobOpensFromTheSavedListAndDeleteRemovesIt() throws Exception {
        SavedJobsActivity none = Robolectric.buildActivity(SavedJobsActivity.class).setup().get();
        // With nothing saved, the list screen closes at once and shows a toast.
        assertTrue(none.isFinishing());
        assertEquals("You have no jobs saved!", ShadowToast.getTextOfLatestToast());

        loadedPage(tap(search("nurse"), 0), 0).findViewById(R.id.btn_save).performClick();
        SavedJobsActivity saved = Robolectric.buildActivity(SavedJobsActivity.class).setup().get();
        ListView list = (ListView) saved.findViewById(R.id.listView_saved);
        // Position 0 is the one job saved just before.
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(saved).getNextStartedActivity();
        SavedJobsDescriptionActivity details = Robolectric.buildActivity(SavedJobsDescriptionActivity.class, open).setup().get();
        View job = page(details, 0);
        assertEquals("Registered Nurse", text(job.findViewById(R.id.txt_title2)));
        // On a saved job the button deletes it, and removing the only saved job also closes the
        // screen.
        job.findViewById(R.id.btn_save).performClick();
        assertTrue(Manager.savedList.isEmpty());
        assertTrue(details.isFinishing());

        // saved before its details loaded, opened before any search: it shows what it has
        Manager.resetData();
        // resetData has emptied dataList, so this screen can't draw on search results. The earlier
        // intent is reused to open index 0 again.
        Manager.savedList.add(TestSupport.job("7", "ES"));
        Manager.savedList.get(0).jobDetailsComplete = false;
        SavedJobsDescriptionActivity unloaded = Robolectric.buildActivity(SavedJobsDescriptionActivity.class, open).setup().get();
        // Waits until the attempt to load the details has ended before reading the page.
        waitFor(() -> page(unloaded, 0).findViewById(R.id.pb_loading).getVisibility() == View.GONE);
        assertEquals("Job 7", text(page(unloaded, 0).findViewById(R.id.txt_title2)));
    }

    @Test
    public void resultRowsCutLongSalaries() {
        JobSearchActivity context = Robolectric.buildActivity(JobSearchActivity.class).setup().get();
        ArrayList<JobSearchResultData> jobs = new ArrayList<JobSearchResultData>();
        // null, a short salary and a long salary cover the three ways a row can show it.
        String[] salaries = { null, "€29,000", "€38,000 - €45,000 per annum" };
        for (String salary : salaries) {
            JobSearchResultData job = new JobSearchResultData();
            job.salary = salary;
            jobs.add(job);
        }
        ResultAdapter adapter = new ResultAdapter(context, R.layout.search_results_list_item, jobs);
        // null shows only the label, and the 7-character salary appears whole. The long one keeps
        // its first 13 characters, "€38,000 - €45", and adds "...".
        String[] shown = { "Salary: ", "Salary: €29,000", "Salary: €38,000 - €45..." };
        for (int i = 0; i < shown.length; i++) {
            assertEquals(shown[i], text(adapter.getView(i, null, null).findViewById(R.id.txt_salary)));
        }
    }

    @Test
    public void overThreeHundredResultsAreCappedWithTheHeaderNote() throws Exception {
        SearchResultsActivity results = search("");
        // With 25 results the header note stays hidden.
        assertEquals(View.GONE, results.findViewById(R.id.txt_list_header).getVisibility());
        // countResults is called directly with 450 to pass the 300 cap without needing a larger
        // search.
        results.countResults(450);
        assertEquals("300 results found", text(results, R.id.txt_count_results_found));
        // Manager.countSearchResults is capped at 300 as well, not just the shown text.
        assertEquals(300, Manager.countSearchResults);
        // Going over the cap shows the header note.
        assertEquals(View.VISIBLE, results.findViewById(R.id.txt_list_header).getVisibility());
    }
}
