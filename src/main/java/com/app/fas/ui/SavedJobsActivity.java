/*
 * Lists the jobs in Manager.savedList through a ResultAdapter and opens
 * SavedJobsDescriptionActivity at the tapped position. The adapter is handed the shared list
 * itself, and onResume calls notifyDataSetChanged so the rows reflect the list's current contents.
 * When the list is empty, the screen closes with a toast, both on creation and on each return.
 */
package com.app.fas.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.app.fas.R;
import com.app.fas.adapters.ResultAdapter;
import com.app.fas.ws.Manager;

public class SavedJobsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    Activity activity;
    ResultAdapter adapter;
    ListView listView_saved;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.saved_jobs);
        super.onCreate(savedInstanceState);

        this.activity = this;

        // This no-argument findViewById is the method defined below, not the framework lookup. It
        // must run first, because the adapter and the listener are both attached to the view it
        // finds.
        findViewById();
        setAdapter();
        setListeners();
        // An empty list still gets its adapter built before the screen closes.
        if (Manager.savedList.size() == 0) {
            finish();
            Toast.makeText(activity, "You have no jobs saved!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
        if (Manager.savedList.size() == 0) {
            finish();
            Toast.makeText(activity, "You have no jobs saved!", Toast.LENGTH_SHORT).show();
        }
    }

    public void setListeners() {
        listView_saved.setOnItemClickListener(this);
    }

    public void findViewById() {
        listView_saved = (ListView) findViewById(R.id.listView_saved);
    }

    public void setAdapter() {
        adapter = new ResultAdapter(activity,
                R.layout.search_results_list_item, Manager.savedList);
        listView_saved.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_menu_home: {
                startActivity(new Intent(activity, SplashScreenActivity.class));
                break;
            }
            case R.id.btn_menu_search: {
                startActivity(new Intent(activity, JobSearchActivity.class));
                break;
            }
            case R.id.btn_menu_more: {
                startActivity(new Intent(activity, MoreActivity.class));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        Bundle bundle = new Bundle();
        // Only the position is passed; the description screen looks it up again in
        // Manager.savedList, so it points at the same job only while the list keeps its order.
        bundle.putInt("index", index);

        Intent intent = new Intent(activity,
                SavedJobsDescriptionActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
