/*
 * Robolectric tests of the navigation screens. They build activities in memory, press their
 * buttons and read the intents that the shadows record, without starting real screens. Every test
 * begins with TestSupport.start. Tests that open a details screen first put a job into
 * Manager.dataList or Manager.savedList, so that index 0, which open always passes for them, has
 * an entry.
 */
package com.app.fas;

import static com.app.fas.TestSupport.job;
import static com.app.fas.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.app.fas.ui.JobDescriptionActivity;
import com.app.fas.ui.JobDescriptionActivity2;
import com.app.fas.ui.JobSearchActivity;
import com.app.fas.ui.MoreActivity;
import com.app.fas.ui.SavedJobsActivity;
import com.app.fas.ui.SavedJobsDescriptionActivity;
import com.app.fas.ui.SavedJobsDescriptionActivity2;
import com.app.fas.ui.SplashScreenActivity;
import com.app.fas.ws.Manager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    private static <T extends Activity> T open(Class<T> screen, int index) {
        // setup takes the activity through its lifecycle to a visible screen, so its views can be
        // clicked right away.
        return Robolectric.buildActivity(screen, new Intent().putExtra("index", index)).setup().get();
    }

    private static void assertOpens(Activity from, int button, Class<?> screen) {
        from.findViewById(button).performClick();
        // getNextStartedActivity removes the intent it returns. Each check therefore gets the
        // intent of the click just made, provided every earlier click was checked as well.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    private static void assertPressed(Activity activity, int button, int drawable) {
        // getCreatedFromResId tells which drawable the background was inflated from, which shows
        // whether the tab displays its pressed image.
        assertEquals(drawable, shadowOf(activity.findViewById(button).getBackground()).getCreatedFromResId());
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        SplashScreenActivity home = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals("Find a job", text(home, R.id.btn_find));
        assertEquals("Today's jobs", text(home, R.id.btn_today));
        assertEquals("Saved jobs", text(home, R.id.btn_saved));
        // The home screen shows its own tab pressed.
        assertPressed(home, R.id.btn_menu_home, R.drawable.nav_bar_home_pressed);

        home.findViewById(R.id.btn_find).performClick();
        Intent find = shadowOf(home).getNextStartedActivity();
        assertEquals(JobSearchActivity.class.getName(), find.getComponent().getClassName());
        // The find button sends no "today" flag, so the default false is read back.
        assertFalse(find.getBooleanExtra("today", false));
        home.findViewById(R.id.btn_today).performClick();
        Intent today = shadowOf(home).getNextStartedActivity();
        assertEquals(JobSearchActivity.class.getName(), today.getComponent().getClassName());
        // The today button opens the same form, flagged true.
        assertTrue(today.getBooleanExtra("today", false));
        assertOpens(home, R.id.btn_saved, SavedJobsActivity.class);
    }

    @Test
    public void bottomMenuOpensEachTabAndShowsTheCurrentOnePressed() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertPressed(more, R.id.btn_menu_more, R.drawable.nav_bar_more_pressed);
        assertOpens(more, R.id.btn_menu_home, SplashScreenActivity.class);
        assertOpens(more, R.id.btn_menu_search, JobSearchActivity.class);
        assertOpens(more, R.id.btn_menu_saved_jobs, SavedJobsActivity.class);
        // Pressing the tab of the current screen starts nothing, as the null on the next line
        // checks.
        more.findViewById(R.id.btn_menu_more).performClick();
        assertNull(shadowOf(more).getNextStartedActivity());

        // A saved job gives the saved-job pager an entry at index 0, so it can be opened to test
        // its menu.
        Manager.savedList.add(job("1", "ES"));
        SavedJobsDescriptionActivity pager = open(SavedJobsDescriptionActivity.class, 0);
        assertOpens(pager, R.id.btn_menu_home, SplashScreenActivity.class);
        assertOpens(pager, R.id.btn_menu_search, JobSearchActivity.class);
        assertOpens(pager, R.id.btn_menu_saved_jobs, SavedJobsActivity.class);
        assertOpens(pager, R.id.btn_menu_more, MoreActivity.class);
    }

    @Test
    public void moreButtonsOpenTheirPages() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // buttons and pages are parallel arrays: entry i of one goes with entry i of the other.
        int[] buttons = { R.id.btn_about, R.id.btn_direct, R.id.btn_fas, R.id.btn_courses, R.id.btn_disclaimer,
                R.id.btn_pack, R.id.btn_info, R.id.btn_useful };
        String[] pages = { "http://www.welfare.ie/EN/AboutUs/Pages/default.aspx",
                "http://www.careerdirections.ie/ListJobs.aspx",
                "http://www.welfare.ie/en/Pages/Employment-Services-Offices.aspx",
                "http://jobseeker.fas.ie/Default.aspx?q=iSRIxZhfcq1m5f+Y0OsKti+tyY9zujTi+SVsEaZYgQqUn8i5blxfFx5wJnE6rSXe",
                "http://www.welfare.ie/EN/Pages/copyright.aspx", "http://www.welfare.ie/en/Pages/Jobseeker-Pack.aspx",
                "http://lmi.fas.ie/search.aspx", "http://www.welfare.ie/EN/Pages/links.aspx" };
        for (int i = 0; i < buttons.length; i++) {
            more.findViewById(buttons[i]).performClick();
            Intent page = shadowOf(more).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            // startsWith lets the real link carry more text after the expected part. The message
            // argument prints the actual link if the check fails.
            assertTrue(page.getDataString(), page.getDataString().startsWith(pages[i]));
        }
    }

    @Test
    public void copyPutsTheLongPressedFieldOnTheClipboard() {
        // One result and one saved job, so index 0 exists for both the search-result screens and
        // the saved-job screens.
        Manager.dataList.add(job("1", "ES"));
        Manager.savedList.add(job("2", "ES"));
        ClipboardManager clipboard = (ClipboardManager) Robolectric.setupActivity(Activity.class)
                .getSystemService(Context.CLIPBOARD_SERVICE);
        Activity[] screens = { open(JobDescriptionActivity.class, 0), open(SavedJobsDescriptionActivity.class, 0),
                open(JobDescriptionActivity2.class, 0), open(SavedJobsDescriptionActivity2.class, 0) };
        for (Activity screen : screens) {
            // Reset before each screen, so a copy made on the previous screen can't make this
            // check pass.
            clipboard.setText("before");
            TextView title = (TextView) screen.findViewById(R.id.txt_title2);
            ContextMenuBuilder menu = new ContextMenuBuilder(screen);
            title.createContextMenu(menu);
            // Item 1 is Cancel. It is chosen first, and the clipboard must still hold "before"
            // afterwards.
            assertEquals("Cancel", menu.getItem(1).getTitle().toString());
            screen.onContextItemSelected(menu.getItem(1));
            assertEquals("before", clipboard.getText().toString());
            assertEquals("Copy", menu.getItem(0).getTitle().toString());
            // Item 0 is Copy, which must place exactly the title's shown text on the clipboard.
            screen.onContextItemSelected(menu.getItem(0));
            assertEquals(text(title), clipboard.getText().toString());
        }
    }

    @Test
    public void eligibilityLinkOpensThePageForTheJobsType() {
        // Each row pairs the second argument given to job with the page that the eligibility link
        // must open.
        String[][] pages = { { "INTE", "http://www.jobbridge.ie/interneligible.aspx" },
                { "WPP2", "http://www.fas.ie/en/WPP/Participants.htm" },
                { "ES", "http://www.welfare.ie/en/Pages/Part-time-Integration-Option.aspx" } };
        for (String[] page : pages) {
            // Cleared each round, so index 0 always holds the job made for that round.
            Manager.dataList.clear();
            Manager.dataList.add(job("1", page[0]));
            JobDescriptionActivity details = open(JobDescriptionActivity.class, 0);
            details.findViewById(R.id.txt_check_for_eligibility).performClick();
            // The link must equal the page exactly, not just start with it.
            assertEquals(page[1], shadowOf(details).getNextStartedActivity().getDataString());
        }
        // A type absent from the table hides the eligibility link altogether.
        Manager.dataList.set(0, job("1", "CE"));
        assertEquals(View.GONE, open(JobDescriptionActivity.class, 0).findViewById(R.id.txt_check_for_eligibility).getVisibility());
    }
}
