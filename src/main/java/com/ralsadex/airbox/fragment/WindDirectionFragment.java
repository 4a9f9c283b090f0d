/*
 * Shows three wind-direction options in a grid, each switched on or off on its own, and mirrors an
 * air conditioner device's flags onto them. updateUI reads the device and calls setState once per
 * option, which stores the position and flag and passes them to the adapter once it exists. Taps
 * and check changes go to the adapter and then, if the host activity implements the matching
 * listener interface, on to the activity along with this fragment. A device passed in before the
 * view exists is kept and applied again by initView.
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
import com.ralsadex.airbox.adapter.GridViewMutichooseAdapter;
import com.ralsadex.airbox.adapter.MyListOnCheckedListener;
import com.ralsadex.framework.entity.AirConditionerInfraredDevice;

public class WindDirectionFragment extends Fragment {
    private GridView gvHot;
    private View view;
    private GridViewMutichooseAdapter adapter;
    private Activity theActivity;
    /**
     * Labels and drawables are matched by index, so both arrays must keep the same length and
     * order; updateUI treats index 0 as left-right, 1 as up-down and 2 as the 3D fan option.
     */
    private String[] labels = {"左右", "上下", "立体"};
    private int[] resID = {R.drawable.gv_selector_zuoyou, R.drawable.gv_selector_shangxia, R.drawable.gv_selector_liti};
    /**
     * Selected and isOn hold only the most recent setState call, not the state of all three
     * options.
     */
    private int Selected = 0;

    private boolean isOn = true;

    private AirConditionerInfraredDevice airConditionerInfraredDevice;

    private Fragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so the anonymous listeners, where this means the listener, can pass the fragment
        // itself to the host activity.
        fragment = this;
        view = inflater.inflate(R.layout.fragment_grideview, null);

        initView();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        theActivity = activity;
    }

    private void initView() {
        gvHot = (GridView) view.findViewById(R.id.gvHot);
        adapter = new GridViewMutichooseAdapter(theActivity, resID, labels, new MyListOnCheckedListener() {
            @Override
            public void listOnCheckedListener(int position, boolean isChecked) {
                if (theActivity instanceof MyFragmentOnItemCheckedListener) {
                    ((MyFragmentOnItemCheckedListener) theActivity).fragmentOnItemCheckedListener(fragment, position, isChecked);
                }

            }
        });
        // Applies the last stored state before the adapter is attached; the updateUI call at the
        // end then sets all three options from the stored device.
        adapter.changeState(Selected, isOn);
        gvHot.setAdapter(adapter);
        gvHot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.changeState(position);
                if (theActivity instanceof MyFragmentOnItemClickListener) {
                    ((MyFragmentOnItemClickListener) theActivity).fragmentOnItemClickListener(fragment, position);
                }
            }
        });

        updateUI(airConditionerInfraredDevice);
    }

    public void setState(int position, boolean isOn) {
        Selected = position;
        this.isOn = isOn;
        if (adapter != null) {
            adapter.changeState(Selected, isOn);
        }
    }

    public void updateUI(AirConditionerInfraredDevice airConditionerInfraredDevice) {
        if (airConditionerInfraredDevice == null) {
            return;
        }
        this.airConditionerInfraredDevice = airConditionerInfraredDevice;
        if (airConditionerInfraredDevice.getLeft2Right() == AirConditionerInfraredDevice.Left2Right.ON) {
            setState(0, true);
        } else {
            setState(0, false);
        }
        // Up-down shows as on only when human-follow is off, so UpDown ON with HumanFollow ON
        // leaves the option off.
        if (airConditionerInfraredDevice.getUpDown() == AirConditionerInfraredDevice.UpDown.ON && airConditionerInfraredDevice.getHumanFollow() == AirConditionerInfraredDevice.HumanFollow.OFF) {
            setState(1, true);
        } else {
            setState(1, false);
        }
        if (airConditionerInfraredDevice.getFan3d() == AirConditionerInfraredDevice.Fan3D.ON) {
            setState(2, true);
        } else {
            setState(2, false);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
