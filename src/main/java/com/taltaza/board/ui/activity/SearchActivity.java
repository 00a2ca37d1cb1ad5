package com.taltaza.board.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.api.Topic;
import com.taltaza.board.event.SearchEvent;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.ui.adapter.SearchTagAdapter;
import com.taltaza.board.ui.base.BaseActivity;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.view.recyclerdivided.HorizontalDividerItemDecoration;

import de.greenrobot.event.EventBus;

/**
 * Keyword search for tags. The search key of the keyboard sends searchTags; the matching tags
 * arrive as SearchEvent 1002 and are listed with the keyword highlighted. A row opens the tag.
 */
public class SearchActivity extends BaseActivity {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.search_edit)
    EditText search_edit;
    @InjectView(R.id.recyclerview)
    RecyclerView recyclerview;
    @InjectView(R.id.search_empty)
    TextView search_empty;

    private SearchTagAdapter adapter;
    /**
     * Set while a search is out. The featured tags of the Find page arrive as the same event, so
     * only the answer to a search sent from here is listed.
     */
    private boolean searching;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.inject(this);
        // Registered here and unregistered in onDestroy; onEvent receives the results.
        EventBus.getDefault().register(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        adapter = new SearchTagAdapter(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.common_row_divider)
                .size(1)
                .build());
        recyclerview.setAdapter(adapter);

        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * An empty keyword is refused on the screen; otherwise the list is cleared and the new search
     * goes out.
     */
    public void search() {
        String keyword = search_edit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(this, R.string.search_no_keyword, Toast.LENGTH_SHORT).show();
            return;
        }
        adapter.clearTags();
        adapter.setKeyword(keyword);
        search_empty.setVisibility(View.GONE);
        searching = true;
        CoreDelegate.publish(this, DateUtil.currentSnowflakeBase(), "searchTags",
                Topic.buildKeywordParams(keyword));
    }

    public void onEvent(SearchEvent event) {
        if (event.type == 1002 && searching) {
            searching = false;
            if (event.tags != null && event.tags.size() > 0) {
                adapter.addTags(event.tags);
            }
            search_empty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
