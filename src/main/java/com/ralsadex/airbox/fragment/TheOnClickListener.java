/*
 * Callback for a tapped time text: true comes from the on-time row, false from the off-time row.
 */
package com.ralsadex.airbox.fragment;

public interface TheOnClickListener {

	public void onClick(boolean isOn);
}
