/*
 * Callback to the host activity reporting which fragment's item changed and its new checked state.
 */
package com.ralsadex.airbox.fragment;

import android.app.Fragment;

public interface MyFragmentOnItemCheckedListener {
	public void fragmentOnItemCheckedListener(Fragment fragment,int position,boolean isCheck);

}
