/*
 * Holds a single description field for the create-tag flow and keeps no state of its own. The host
 * activity, cast in onAttach, receives the text after each edit through onTagTypeSelected.
 */
package com.taltaza.board.ui.fragment.tag;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.umeng.analytics.MobclickAgent;

/**
 * Create-tag step 3: the tag's description, reported to the activity as (3, description) on
 * every change.
 */
public class TagDescFragment extends BaseTagFragment {

	@InjectView(R.id.tag_desc_edit)
	MaterialEditText tag_desc_edit;

	private CreateTagCallBack callback;

	public TagDescFragment() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement CreateTagCallBack fails here, at attach time, with
			// its own name in the message, rather than later on the first edit.
			callback = (CreateTagCallBack) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement CreateTagCallBack");
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tag_desc, container, false);
		ButterKnife.inject(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		tag_desc_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The text is sent trimmed, so "  Weekend rides " goes as "Weekend rides", and
				// clearing the field sends an empty string; the third argument is unused at this
				// step.
				callback.onTagTypeSelected(3, s.toString().trim(), null);
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TagDescFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TagDescFragment");
	}
}
