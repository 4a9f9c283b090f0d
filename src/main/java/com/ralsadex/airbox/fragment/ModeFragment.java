/*
 * Fragment that shows five operating modes in a single-choice grid and tells its host activity
 * which one was tapped. The host is captured in onAttach and used as the adapter's context in
 * initView, so it must be attached before the view is created. updateUI records a device's mode as
 * a grid index in Selected and keeps the device. The adapter reads Selected only in initView,
 * before that method calls updateUI itself.
 */
package com.ralsadex.airbox.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ralsadex.airbox.R;
import com.ralsadex.airbox.adapter.GridViewAdapater;
import com.ralsadex.framework.entity.AirConditionerInfraredDevice;

public class ModeFragment extends Fragment {
	private Activity theActivity;
	private GridView gvHot;
	private GridViewAdapater adapter;
	private View view;
	private Fragment fragment;
	/**
	 * str and resID are parallel: index i gives both the label and the drawable of cell i, and
	 * updateUI's indices refer to this order.
	 */
	private String[] str = {"制热", "自动", "除湿", "送风", "制冷"};
	private int[] resID = {R.drawable.gv_selector_heat, R.drawable.gv_selector_auto, R.drawable.gv_selector_chushi, R.drawable.gv_selector_songfeng, R.drawable.gv_selector_zhileng};
	private int Selected = 0;
	private AirConditionerInfraredDevice airConditionerInfraredDevice;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		fragment = this;
		view = inflater.inflate(R.layout.fragment_grideview, null);
		initView();
		return view;
	}

	/**
	 * 必须重写的方法，因为自定义的接口回调在这里获取context对象
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		theActivity = activity;
	}

	private void initView() {
		gvHot = (GridView) view.findViewById(R.id.gvHot);
		adapter = new GridViewAdapater(theActivity, resID, str);
		adapter.setSelected(Selected);
		gvHot.setAdapter(adapter);
		gvHot.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Highlights the tapped cell before the host is notified; hosts that do not
				// implement MyFragmentOnItemClickListener get no callback.
				adapter.setSelected(position);
				if (theActivity instanceof MyFragmentOnItemClickListener) {
					((MyFragmentOnItemClickListener) theActivity).fragmentOnItemClickListener(fragment, position);
				}
			}
		});
		// A view restored before any device was given passes null, and updateUI then returns.
		updateUI(airConditionerInfraredDevice);
	}

	private void setMode(int position) {
		Selected = position;
	}


	public void updateUI(AirConditionerInfraredDevice airConditionerInfraredDevice) {
		if (airConditionerInfraredDevice == null) {
			return;
		}
		this.airConditionerInfraredDevice = airConditionerInfraredDevice;
		// HEAT, AUTO, DRY and FAN map to indices 0 to 3; any other mode falls to index 4, the last
		// cell.
		switch (airConditionerInfraredDevice.getMode()) {
			case HEAT:
				setMode(0);
				break;
			case AUTO:
				setMode(1);
				break;
			case DRY:
				setMode(2);
				break;
			case FAN:
				setMode(3);
				break;
			default:
				setMode(4);
				break;
		}

	}

	public interface ModeListener {

		void setMode(AirConditionerInfraredDevice.Mode mode);
	}

	@Override
	public void onPause() {
		super.onPause();
	}


}
