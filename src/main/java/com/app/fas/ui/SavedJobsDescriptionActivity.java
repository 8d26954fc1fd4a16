/*
 * Pages through Manager.savedList in a ViewPager, starting at the index passed in the intent. Left
 * and right title buttons step one page at a time and hide at either end. An empty list or an
 * index past the end closes the screen before any views are wired. A long press on a TextView
 * opens a context menu: its text is stored when the menu opens and copied to the clipboard if Copy
 * is chosen.
 */
package com.app.fas.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.fas.R;
import com.app.fas.adapters.SavedViewPagerAdapter;
import com.app.fas.ws.Manager;

public class SavedJobsDescriptionActivity extends BaseFragmentActivity {
    private SavedViewPagerAdapter adapter;
    private ViewPager vp_content;
    private Button btn_back;
    private Button btn_title_right;
    private Button btn_title_left;

    private int index;

    private String copyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.job_description_activity);
        super.onCreate(savedInstanceState);

        // The intent must carry an "index" extra. With three saved jobs the valid indices are 0 to
        // 2, so an index of 3 finishes the activity at once.
        index = getIntent().getExtras().getInt("index");
        if (Manager.savedList.size() == 0
                || index > Manager.savedList.size() - 1) {
            finish();
        } else {
            // linkUI must run first, because setAction and setButtons use the pager and buttons it
            // assigns.
            linkUI();
            setAction();
            setButtons();
        }
    }

    public void linkUI() {
        vp_content = (ViewPager) findViewById(R.id.vp_content);
        adapter = new SavedViewPagerAdapter(getSupportFragmentManager(),
                Manager.savedList, this);
        vp_content.setAdapter(adapter);
        vp_content.setCurrentItem(index);

        btn_back = (Button) findViewById(R.id.btn_back);
        btn_title_right = (Button) findViewById(R.id.btn_title_right);
        btn_title_left = (Button) findViewById(R.id.btn_title_left);
    }

    public void setAction() {
        btn_title_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The false flag jumps without a scroll animation. ViewPager clamps the target to
                // the valid pages, and this button is hidden on the last page anyway.
                vp_content.setCurrentItem(vp_content.getCurrentItem() + 1,
                        false);
            }
        });

        btn_title_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                vp_content.setCurrentItem(vp_content.getCurrentItem() - 1,
                        false);
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        vp_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Visibility is recomputed from the position on every page change. With three
                // saved jobs, page 0 hides the left button, page 2 hides the right button, and
                // page 1 shows both.
                if (position == 0) {
                    btn_title_left.setVisibility(View.INVISIBLE);
                } else {
                    btn_title_left.setVisibility(View.VISIBLE);
                }

                if (position == Manager.savedList.size() - 1) {
                    btn_title_right.setVisibility(View.INVISIBLE);
                } else {
                    btn_title_right.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Applies the same rule for the starting index, because setCurrentItem in linkUI runs before
     * the page listener exists and so never reaches it. With a single saved job, both buttons are
     * hidden.
     */
    private void setButtons() {
        if (index == 0) {
            btn_title_left.setVisibility(View.INVISIBLE);
        } else {
            btn_title_left.setVisibility(View.VISIBLE);
        }
        if (index == Manager.savedList.size() - 1) {
            btn_title_right.setVisibility(View.INVISIBLE);
        } else {
            btn_title_right.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Both items carry the pressed view's id and differ only in their order, which is why the
        // selection handler tests getOrder rather than getItemId.
        menu.add(0, v.getId(), 0, "Copy");
        menu.add(0, v.getId(), 1, "Cancel");
        // The cast requires that only TextViews open this menu. The text is captured here because
        // the selection handler does not receive the view.
        TextView txt = (TextView) v;
        copyText = txt.getText().toString();
    }

    // This method is called when user selects an item in the Context menu
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Order 0 is Copy. Cancel, at order 1, gets only the default handling; this
        // android.text.ClipboardManager places the stored text on the system clipboard as plain
        // text.
        if (item.getOrder() == 0) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipboard.setText(copyText);
        }
        return super.onContextItemSelected(item);
    }

}
