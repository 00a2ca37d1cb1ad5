/*
 * Runs a two-request chain through the host activity. chooseImage opens the picker with request
 * code 2; its result starts CropActivity with request code 6709; the crop result then sets
 * imagePath, shows the thumbnail and reports it. The name field reports on every edit through the
 * same reportInfo, so the activity always gets the latest pair.
 */
package com.taltaza.board.ui.fragment.tag;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.taltaza.board.R;
import com.taltaza.board.config.AppConfig;
import com.taltaza.board.imageload.DisplayImage;
import com.taltaza.board.ui.activity.CropActivity;
import com.taltaza.board.utils.BitmapUtil;
import com.taltaza.board.utils.NetUtils;
import com.taltaza.board.utils.UiUtil;
import com.taltaza.board.view.multiple.bean.Image;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Create-tag step 2: the tag's picture, picked and cropped square, and its name. Every change is
 * reported to the activity as (2, cropped picture path, name). The picker and the crop screen are
 * started from the activity, which hands their results back through onActivityResult.
 */
public class TagInfoFragment extends BaseTagFragment {

	@InjectView(R.id.tag_info_image)
	SimpleDraweeView tag_info_image;
	@InjectView(R.id.tag_info_name)
	MaterialEditText tag_info_name;

	private CreateTagCallBack callback;

	/**
	 * Null until a camera pick comes back; it then holds that result and is offered to the picker
	 * as the earlier selection next time. Album picks do not update it.
	 */
	private ArrayList<String> selectedImages;
	/**
	 * Path of the cropped file; it is null until the first crop result arrives, so earlier reports
	 * carry a null path.
	 */
	private String imagePath;

	public TagInfoFragment() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			callback = (CreateTagCallBack) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement CreateTagCallBack");
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tag_info, container, false);
		ButterKnife.inject(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		tag_info_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				reportInfo();
			}
		});
	}

	private void reportInfo() {
		// The name is trimmed before sending, e.g. " Hiking " goes as "Hiking".
		callback.onTagTypeSelected(2, imagePath, tag_info_name.getText().toString().trim());
	}

	@OnClick(R.id.tag_info_image)
	public void chooseImage() {
		// Request code 2 comes back to the activity, which forwards it here at step 2.
		BitmapUtil.startImageSelector(getActivity(), false, 1, 0, 2, selectedImages);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or crop, or a result without data, changes nothing, and the last
		// cropped picture stays.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		if (requestCode == 2) {
			String selectedPath;
			if ("camera".equals(data.getStringExtra("select_mode"))) {
				selectedImages = data.getStringArrayListExtra("select_result");
				// The camera returns plain paths; only the first is used, since chooseImage allows
				// at most one picture.
				selectedPath = selectedImages.get(0);
			} else {
				ArrayList<Image> images = data.getParcelableArrayListExtra("select_result");
				selectedPath = images.get(0).path;
			}
			if (!TextUtils.isEmpty(selectedPath)) {
				// Without a network connection, the crop screen is not opened and the picked
				// picture is dropped, so imagePath keeps its old value.
				if (NetUtils.isNetworkConnected(getActivity())) {
					// Mode 1 crops a square, as for every avatar.
					Intent intent = new Intent().putExtra("path", selectedPath)
							.putExtra("foldername", AppConfig.tagDir)
							.putExtra("mode", 1);
					intent.setClass(getActivity(), CropActivity.class);
					// The crop result, like the picker's, goes to the activity first and comes
					// back here as 6709.
					getActivity().startActivityForResult(intent, 6709);
				} else {
					UiUtil.showNoNetwork(getActivity());
				}
			}
		} else if (requestCode == 6709) {
			Uri cropped = data.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// The crop screen returns its output as a Uri under MediaStore.EXTRA_OUTPUT; only the
			// file path is kept and reported.
			imagePath = cropped.getPath();
			DisplayImage.loadUriWithFlag(imagePath, false, tag_info_image);
			reportInfo();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TagInfoFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TagInfoFragment");
	}
}
