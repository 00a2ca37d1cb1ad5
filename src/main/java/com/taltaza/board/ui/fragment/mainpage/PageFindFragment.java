/*
 * Shows featured tags under a FindHeaderView and opens ThreadListActivity for the tapped tag. The
 * first time the page becomes visible it publishes an ftTags request; tags arrive through
 * onEvent(SearchEvent) and are appended to the TagListAdapter built in onViewCreated. onResume
 * repeats the request if one was already sent, the list is still empty and the core service
 * reports a connection. Analytics page timing starts in onResume and ends in onPause.
 */
package com.taltaza.board.ui.fragment.mainpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.event.SearchEvent;
import com.taltaza.board.model.tag.Tags;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.service.CoreService;
import com.taltaza.board.ui.activity.ThreadListActivity;
import com.taltaza.board.ui.adapter.TagListAdapter;
import com.taltaza.board.ui.base.BaseFragment;
import com.taltaza.board.ui.customerview.FindHeaderView;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.utils.UiUtil;
import com.umeng.analytics.MobclickAgent;

public class PageFindFragment extends BaseFragment {
    private String keyword;
    private String extra;
    @InjectView(R.id.listview)
    ListView listView;
    private FindHeaderView headerView;
    TagListAdapter adapter;
    /**
     * Set once the first ftTags request has gone out; onResume only retries after that.
     */
    private boolean tagsRequested;


    public static PageFindFragment newInstance(String param1, String param2) {
        PageFindFragment fragment = new PageFindFragment();
        Bundle args = new Bundle();
        // The two strings are read back into keyword and extra in onCreate.
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onUserVisible() {
        if (!tagsRequested) {
            requestFeaturedTags();
            tagsRequested = true;
        }
    }

    @Override
    public void onResponseError(int errorCode, String method, boolean networkRetry) {
        // a refused invitation code, asked for on this page's header, shows here
        super.onResponseError(errorCode, method, "useInvi".equals(method));
    }

    @Override
    public void onUserHidden() {

    }

    /**
     * Requests the featured tags.
     */
    public void requestFeaturedTags() {
        CoreDelegate.publish(getActivity(),
                DateUtil.currentSnowflakeBase(),
                "ftTags",
                "{}");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            keyword = getArguments().getString("param1");
            extra = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    public void onEvent(SearchEvent event) {
        // Null events, events without tags and empty tag lists are ignored; otherwise the tags are
        // added to what the adapter already holds. Relies on adapter, which onViewCreated creates.
        if (event != null && event.tags != null && event.tags.size() > 0) {
            adapter.addTags(event.tags);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PageFindFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PageFindFragment");
        // Retries only a request already sent that left the list empty, and only while
        // CoreService.connected is true, so a resume before the first visibility sends nothing.
        if (tagsRequested && adapter.getCount() == 0 && CoreService.connected) {
            requestFeaturedTags();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headerView = new FindHeaderView(getActivity());
        adapter = new TagListAdapter(getActivity(), userId, hashedSecret);
        // The header goes in before setAdapter, which older ListView versions require, and it
        // shifts every tag row down by one position.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TagItemClikListener(this));
    }

    /**
     * Holds the fragment to reach its adapter and context when a row is tapped.
     */
    static class TagItemClikListener implements AdapterView.OnItemClickListener {
        final PageFindFragment fragment;

        TagItemClikListener(PageFindFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position 0 is the header view
            if (position != 0) {
                // Example: tapping position 3 opens the tag at adapter index 2; its display name
                // and id go to ThreadListActivity as tagName and tagId.
                Tags tag = fragment.adapter.getTag(position - 1);
                Bundle bundle = new Bundle();
                bundle.putString("tagName", tag.getDisplayName());
                bundle.putString("tagId", tag.getId());
                UiUtil.startActivity(fragment.context, ThreadListActivity.class, bundle);
            }
        }
    }
}
