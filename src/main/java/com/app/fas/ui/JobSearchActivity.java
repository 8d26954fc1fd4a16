/*
 * Builds the job search form: a keyword field with autocomplete suggestions fetched from
 * FASAdapterWS, four spinners filled from array resources, a part-time checkbox, and search and
 * clear buttons. Each change to the keyword text starts a worker thread that fetches suggestions
 * and then attaches a new adapter to the field on the UI thread. A search can start from the
 * search button or from a "today" extra on the launching intent. It checks connectivity, resets
 * Manager, packs the form values as strings into a Bundle and opens SearchResultsActivity.
 */
package com.app.fas.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Toast;

import com.app.fas.R;
import com.app.fas.utils.InternetConnection;
import com.app.fas.ws.FASAdapterWS;
import com.app.fas.ws.Manager;

public class JobSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Held so the anonymous listeners and worker threads can build adapters and intents against
     * this activity.
     */
    Context ctx;
    Spinner spn_job_type;
    Spinner spn_location;
    Spinner spn_job_sector;
    Spinner spn_recent_jobs;
    CheckBox chb_part_time;
    AutoCompleteTextView edt_keywords;
    ArrayAdapter<String> keywordAdapter;
    Thread autoCompleteThread;
    /**
     * Holds the latest suggestion array from the service; a fresh adapter is built around it after
     * each fetch.
     */
    String[] keyWords = new String[1];
    FASAdapterWS fasAdapter;
    boolean runAutoCompleteLoop = true;
    private String TAG = "JobSearch";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.job_search);
        super.onCreate(savedInstanceState);

        ctx = this;
        // Manager is set up before the first possible search, which can already run at the end of
        // this method when the today extra is set.
        Manager.initManager();
        fasAdapter = new FASAdapterWS();

        edt_keywords = (AutoCompleteTextView) findViewById(R.id.edt_keywords);
        // The dropdown appears only once three or more characters are typed, but a fetch still
        // starts on every text change.
        edt_keywords.setThreshold(3);
        edt_keywords.setAdapter(keywordAdapter);
        edt_keywords.addTextChangedListener(new TextWatcher() {


            @Override
            public void afterTextChanged(Editable s) {
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Fetch suggestions in the background, then swap the dropdown adapter on the UI thread
                new Thread(new Runnable() {

                    @Override
                    public void run() {


                        try {
                            // Reads the field's current text rather than s, so a thread started
                            // for an earlier keystroke fetches for whatever is typed when it runs;
                            // any failure is only logged and the previous adapter stays attached.
                            keyWords = fasAdapter.getAutoComplete(edt_keywords.getText().toString());
                            // The adapter is built off the UI thread but attached only inside
                            // runOnUiThread, because views may be touched only on the main thread.
                            keywordAdapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_dropdown_item_1line, keyWords);

                            Log.d("here", "here");
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    keywordAdapter.notifyDataSetChanged();
                                    edt_keywords.setAdapter(keywordAdapter);

                                }
                            });
                        } catch (Exception e) {
                            Log.e("tag", e.toString());
                        }
                    }
                }).start();
            }
        });
        spn_job_type = (Spinner) findViewById(R.id.spn_jpb_type);
        spn_location = (Spinner) findViewById(R.id.spn_location);
        spn_job_sector = (Spinner) findViewById(R.id.spn_job_sector);
        spn_recent_jobs = (Spinner) findViewById(R.id.spn_recent_jobs);

        // Each spinner takes its entries from a string-array resource, and the same local variable
        // is reused for all four adapters.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.array_job_type, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_job_type.setAdapter(adapter);

        adapter = ArrayAdapter.createFromResource(this,
                R.array.array_location, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_location.setAdapter(adapter);

        adapter = ArrayAdapter.createFromResource(this,
                R.array.array_job_sector, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_job_sector.setAdapter(adapter);

        adapter = ArrayAdapter.createFromResource(this,
                R.array.array_recent_jobs, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_recent_jobs.setAdapter(adapter);


        chb_part_time = (CheckBox) findViewById(R.id.chb_part_time);
        Button btn_search = (Button) findViewById(R.id.btn_search);
        Button btn_clear = (Button) findViewById(R.id.btn_clear);

        btn_search.setOnClickListener(this);
        btn_clear.setOnClickListener(this);
        Bundle b;

        // With no extras, getExtras returns null and the call throws; the exception is swallowed,
        // so the form simply opens with its defaults. A true "today" extra selects the second
        // recent-jobs entry and searches at once.
        try {
            b = getIntent().getExtras();
            if (b.getBoolean("today")) {
                spn_recent_jobs.setSelection(1);
                prepareDataForResults();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Wraps the current keyWords array in a new one-line dropdown adapter and attaches it to the
     * keyword field.
     */
    public void initAdapter() {

        keywordAdapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_dropdown_item_1line, keyWords);
        edt_keywords.setAdapter(keywordAdapter);
    }


    @Override
    public void onClick(View v) {
        // Menu ids open other screens. Clear empties only the keyword field and leaves the
        // spinners and checkbox as they are. Search takes the same path as the today extra.
        switch (v.getId()) {
            case R.id.btn_menu_home: {
                startActivity(new Intent(ctx, SplashScreenActivity.class));
                break;
            }
            case R.id.btn_menu_saved_jobs: {
                startActivity(new Intent(ctx, SavedJobsActivity.class));
                break;
            }
            case R.id.btn_menu_more: {
                startActivity(new Intent(ctx, MoreActivity.class));
                break;
            }
            case R.id.btn_clear:
                edt_keywords.setText("");
                break;
            case R.id.btn_search:
                prepareDataForResults();
                break;
            default:
                break;
        }
    }

    /**
     * Shows only a toast when InternetConnection reports no network. Otherwise every value is
     * stored as a String: each spinner contributes the selected item's display text, and the
     * checkbox becomes "true" or "false" through string concatenation.
     */
    public void prepareDataForResults() {
        if (InternetConnection.CheckInternetStatus(this)) {
            // Manager state is reset before each new results screen is launched.
            Manager.resetData();
            Bundle bundle = new Bundle();

            bundle.putString("query", edt_keywords.getText().toString());
            bundle.putString("jobType", spn_job_type.getSelectedItem().toString());
            bundle.putString("jobLocation", spn_location.getSelectedItem().toString());
            bundle.putString("jobSector", spn_job_sector.getSelectedItem().toString());
            bundle.putString("Job_Date", spn_recent_jobs.getSelectedItem().toString());
            bundle.putString("partTime", "" + chb_part_time.isChecked());

            Intent searchResultIntent = new Intent(ctx, SearchResultsActivity.class).putExtras(bundle);
            startActivity(searchResultIntent);
        } else {
            Toast.makeText(ctx, "No Network Available...", Toast.LENGTH_SHORT).show();
        }
    }
}
