/*
 * Callback through which an adapter reports a position and its new checked state.
 */
package com.ralsadex.airbox.adapter;

public interface MyListOnCheckedListener {
	 public void listOnCheckedListener(int position, boolean isCheck);

}
