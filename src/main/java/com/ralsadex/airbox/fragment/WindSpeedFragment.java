/*
 * Shows four fan speeds as a single-choice grid and keeps the selection in step with an air
 * conditioner device. updateUI maps the device's fan speed to a grid index through setWindSpeed,
 * which stores it and forwards it to the adapter when one exists. Taps select the item in the
 * adapter and then, if the host activity implements the click listener interface, pass this
 * fragment and the position on. A device given before the view is built is stored and applied
 * again by initView.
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

public class WindSpeedFragment extends Fragment {
    private GridView gvHot;
    private View view;
    private GridViewAdapater adapter;
    private Activity theActivity;
    private String[] labels = {"自动", "低速", "中速", "高速"};
    private int[] resID = {R.drawable.gv_selector_zidong, R.drawable.gv_selector_disu, R.drawable.gv_selector_zhongsu,
            R.drawable.gv_selector_gaosu};
    /**
     * Index into labels and resID; kept so a speed set before the view exists is shown once
     * initView runs.
     */
    private int Selected = 0;

    private AirConditionerInfraredDevice airConditionerInfraredDevice;

    private Fragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        adapter = new GridViewAdapater(theActivity, resID, labels);
        adapter.setSelected(Selected);
        gvHot.setAdapter(adapter);
        gvHot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is updated locally first, so the grid reflects the tap even when
                // the activity takes no callback.
                adapter.setSelected(position);
                if (theActivity instanceof MyFragmentOnItemClickListener) {
                    ((MyFragmentOnItemClickListener) theActivity).fragmentOnItemClickListener(fragment, position);
                }
            }
        });

        updateUI(airConditionerInfraredDevice);
    }

    public void setWindSpeed(int position) {
        Selected = position;
        if (adapter != null) {
            adapter.setSelected(Selected);
        }
    }

    public void updateUI(AirConditionerInfraredDevice airConditionerInfraredDevice) {
        if (airConditionerInfraredDevice == null) {
            return;
        }
        this.airConditionerInfraredDevice = airConditionerInfraredDevice;
        // AUTO, LOW, MID and HIGH map to indexes 0 to 3 in label order; any other speed falls back
        // to 0.
        switch (airConditionerInfraredDevice.getFanSpeed()) {
            case AUTO:
                setWindSpeed(0);
                break;
            case LOW:
                setWindSpeed(1);
                break;
            case MID:
                setWindSpeed(2);
                break;
            case HIGH:
                setWindSpeed(3);
                break;
            default:
                setWindSpeed(0);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
