/*
 * Callback to the host activity reporting a tapped position and the fragment it came from.
 */
package com.ralsadex.airbox.fragment;

import android.app.Fragment;

public interface MyFragmentOnItemClickListener {
	public void fragmentOnItemClickListener(Fragment fragment,int position);
}
