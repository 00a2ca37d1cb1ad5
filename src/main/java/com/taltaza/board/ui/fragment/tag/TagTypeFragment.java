/*
 * Lets the user choose between a public and a private tag and reports the choice to the host
 * activity. onAttach takes the activity as the callback, onViewCreated shows public as selected,
 * and onActivityCreated publishes a "preCreateTag" request. The reply event stores the tag count
 * and reports the current type. Each click on a check icon switches selectedType, redraws the
 * icons and texts, and reports the type with the count as text.
 */
package com.taltaza.board.ui.fragment.tag;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.taltaza.board.R;
import com.taltaza.board.event.TaskEvent;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.utils.LinkUtil;
import com.umeng.analytics.MobclickAgent;

public class TagTypeFragment extends BaseTagFragment {

	/**
	 * These strings are compared with equals in showSelectedType and handleTaskEvent, and
	 * selectedType is only ever assigned one of them.
	 */
	private String publicType = "public";
	private String privateType = "private";
	private String selectedType = publicType;
	/**
	 * This is zero until the count reply arrives, so the first description drawn in onViewCreated
	 * shows a count of 0.
	 */
	private int tagCount = 0;

	@InjectView(R.id.tag_type_desc)
	TextView tag_type_desc;
	@InjectView(R.id.tag_type_image)
	ImageView tag_type_image;
	@InjectView(R.id.tag_type_title)
	TextView tag_type_title;

	@InjectView(R.id.tag_type_is_public)
	ImageView tag_type_is_public;
	@InjectView(R.id.tag_type_is_private)
	ImageView tag_type_is_private;

	private CreateTagCallBack callback;

	public TagTypeFragment() {

	}

	@Override
	public void onUserVisible() {

	}

	@Override
	public void onUserHidden() {

	}

	public void requestTagCount(){
        CoreDelegate.publish(getActivity(), DateUtil.currentSnowflakeBase(), "preCreateTag", "{ }");
	}

	// Shows the number of tags in the description
	public void showTagCount() {
		// With a count of 3 the format fills the tips string with 3, and linkify then gets the
		// text "3" and the description view.
		String message = String.format(getString(R.string.create_public_tag_tips),tagCount);
		tag_type_desc.setText(message);
		LinkUtil.linkify(String.valueOf(tagCount),this.tag_type_desc);
	}

	@OnClick(R.id.tag_type_is_private)
	public void isPrivateTag() {
		tag_type_is_public.setImageResource(R.mipmap.ic_check_off);
		tag_type_is_private.setImageResource(R.mipmap.ic_check_on);
		selectedType = privateType;
		// Private does not call showTagCount, because showSelectedType has already replaced the
		// description with the private tip.
		showSelectedType();
		callback.onTagTypeSelected(1, privateType, tagCount+"");
	}

	@OnClick(R.id.tag_type_is_public)
	public void isPublicTag() {
		tag_type_is_public.setImageResource(R.mipmap.ic_check_on);
		tag_type_is_private.setImageResource(R.mipmap.ic_check_off);
		selectedType = publicType;
		showSelectedType();
		// This is needed after switching back from private: the public branch of showSelectedType
		// leaves the private tip in the description, so this restores the count text.
		showTagCount();
		// The callback gets position 1 and the count as a string, so a count of 5 is sent as "5".
		callback.onTagTypeSelected(1, publicType, tagCount+"");
	}

	// Shows the image and texts of the selected tag type
	private void showSelectedType() {
		if (selectedType.equals(publicType)) {
			tag_type_image.setImageResource(R.mipmap.ic_public_tag_icon);
			tag_type_title.setText(R.string.create_public_tag_title);
		} else if (selectedType.equals(privateType)) {
			tag_type_title.setText(R.string.create_private_tag_title);
			tag_type_desc.setText(R.string.create_private_tag_tip);
			tag_type_image.setImageResource(R.mipmap.ic_private_tag_icon);

		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		requestTagCount();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement CreateTagCallBack; any other activity fails here,
			// before the clicks and replies that use the callback.
			callback = (CreateTagCallBack) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.fragment_tagtype,container,false);
		// This binds the annotated fields to the inflated view, so they can be used from
		// onViewCreated on.
		ButterKnife.inject(this,view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TagTypeFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TagTypeFragment");


	}

	@Override
	public void handleTaskEvent(TaskEvent event, boolean vibrate) {
		super.handleTaskEvent(event,vibrate);
		switch (event.taskType) {
			case 102:
				tagCount = event.count;
				// The count reply reports the type selected at that moment; the count text is
				// shown only while public is selected, as private has its own description.
				callback.onTagTypeSelected(1, selectedType, tagCount + "");
				if (selectedType.equals(publicType)) {
					showTagCount();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		showTagCount();
		showSelectedType();
		// The check icons are set directly because showSelectedType changes only the image and
		// texts, not the checks.
		tag_type_is_public.setImageResource(R.mipmap.ic_check_on);
		tag_type_is_private.setImageResource(R.mipmap.ic_check_off);
	}
}
