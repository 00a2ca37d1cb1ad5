/*
 * Abstract base for tag-creation fragments, giving no-op visibility hooks and the callback a host
 * implements to learn the chosen tag type.
 */
package com.taltaza.board.ui.fragment.tag;

import com.taltaza.board.ui.base.BaseFragment;

public abstract class BaseTagFragment extends BaseFragment{


	public BaseTagFragment() {

	}

	@Override
	public void onUserVisible() {
	}

	@Override
	public void onUserHidden() {

	}

	public interface CreateTagCallBack {
		public void onTagTypeSelected(int position,String type,String message);
	}

}
