/*
 * Shows a screen of eight link buttons alongside the shared menu navigation. Each link button
 * opens a fixed web page through an ACTION_VIEW intent, so the system picks the app that displays
 * it. The home, search and saved-jobs menu ids start the matching activities instead. All eight
 * buttons use this activity as their click listener, and onClick chooses the action by view id.
 */
package com.app.fas.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.app.fas.R;

public class MoreActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept so the intents built inside onClick can use this activity as their context.
     */
    Activity activity;
    Button btn_disclaimer;
    Button btn_about;
    Button btn_courses;
    Button btn_pack;
    Button btn_fas;
    Button btn_direct;
    Button btn_info;
    Button btn_useful;

    /**
     * Reused by every link case; each value is only needed until it is passed to startActivity.
     */
    Intent browserIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.more);
        super.onCreate(savedInstanceState);

        this.activity = this;

        btn_disclaimer = (Button) findViewById(R.id.btn_disclaimer);
        btn_about = (Button) findViewById(R.id.btn_about);
        btn_courses = (Button) findViewById(R.id.btn_courses);
        btn_pack = (Button) findViewById(R.id.btn_pack);
        btn_fas = (Button) findViewById(R.id.btn_fas);
        btn_direct = (Button) findViewById(R.id.btn_direct);
        btn_info = (Button) findViewById(R.id.btn_info);
        btn_useful = (Button) findViewById(R.id.btn_useful);

        // Every button routes to the single onClick below, so a button left out of this list would
        // be drawn but would do nothing when tapped.
        btn_disclaimer.setOnClickListener(this);
        btn_about.setOnClickListener(this);
        btn_courses.setOnClickListener(this);
        btn_pack.setOnClickListener(this);
        btn_fas.setOnClickListener(this);
        btn_direct.setOnClickListener(this);
        btn_info.setOnClickListener(this);
        btn_useful.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so adding a button needs both a registration in onCreate and a
        // case here; the order of the cases has no effect.
        switch (v.getId()) {
            case R.id.btn_menu_home: {
                startActivity(new Intent(activity, SplashScreenActivity.class));
                break;
            }
            case R.id.btn_menu_search: {
                startActivity(new Intent(activity, JobSearchActivity.class));
                break;
            }
            case R.id.btn_menu_saved_jobs: {
                startActivity(new Intent(activity, SavedJobsActivity.class));
                break;
            }
            case R.id.btn_about:
                // startActivity throws ActivityNotFoundException when no installed app can handle
                // a web URL. The catch keeps this screen open in that case, and the user sees
                // nothing.
                try {
                    browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.welfare.ie/EN/AboutUs/Pages/default.aspx"));
                    startActivity(browserIntent);
                } catch (Exception e) {

                }
                break;
            case R.id.btn_direct:
                try {
                    browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.careerdirections.ie/ListJobs.aspx"));
                    startActivity(browserIntent);
                } catch (Exception e) {

                }
                break;
            case R.id.btn_fas:
                try {
                    browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.welfare.ie/en/Pages/Employment-Services-Offices.aspx"));
                    startActivity(browserIntent);
                } catch (Exception e) {

                }

                break;
            case R.id.btn_courses:
                try {
                    // The long query parameter is passed exactly as written, because Uri.parse
                    // does not re-encode it; its plus and slash characters go out unchanged.
                    browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://jobseeker.fas.ie/Default.aspx?q=iSRIxZhfcq1m5f+Y0OsKti+tyY9zujTi+SVsEaZYgQqUn8i5blxfFx5wJnE6rSXeVnOAD5wAZ81L+/QZETqlQvFy66U5DpkjRVt1i98EyDVKTjwz/tRuciQzJB00XkAx6Pqqg7zQYJ+mAKoP/PKtDiguQkzml4EDwHbBH6ytqPp1Psxkd0yAVfZ2+LkzMzto8xZW7N8n3PZC/BFlHPyiPUfCz/A0t+iCgedsVAURcPbOvIqxnbvXpukZN+hACB367bdqJLGw4d+fHrV3P7nZxSVmaOmTeaFCMYQPbzD9ZliVlLCwXC4DhInUNi4mwyTCvbxs7lNw/IMgj8Gn//zYUDu/9CqsvGB31E1R1n15jJimsWNmtbs/5QFLpXytVUh2oKLwKuL+tVE="));
                    startActivity(browserIntent);
                } catch (Exception e) {

                }
                break;
            case R.id.btn_disclaimer:
                try {
                    browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.welfare.ie/EN/Pages/copyright.aspx"));
                    startActivity(browserIntent);
                } catch (Exception e) {

                }
                break;
            case R.id.btn_pack:
                try {
                    browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.welfare.ie/en/Pages/Jobseeker-Pack.aspx"));
                    startActivity(browserIntent);
                } catch (Exception e) {

                }
                break;
            case R.id.btn_info:
                try {
                    browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://lmi.fas.ie/search.aspx"));
                    startActivity(browserIntent);
                } catch (Exception e) {

                }
                break;
            case R.id.btn_useful:
                try {
                    browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.welfare.ie/EN/Pages/links.aspx"));
                    startActivity(browserIntent);
                } catch (Exception e) {

                }
                break;
            // Ids with no case here, including the menu button for this screen itself, are
            // ignored.
            default:
                break;
        }
    }
}
