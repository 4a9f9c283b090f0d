/*
 * Lists the user's bound devices and opens the control screen for a chosen online device. onResume
 * asks the cloud for the bound devices, and didDiscovered refills the shared static deviceslist
 * and hands it to the adapter. Choosing an online device stores it in mXpgWifiDevice, attaches
 * this screen's deviceListener and logs in; didLogin then opens AirPurifierActivity when the
 * result is 0.
 */
package com.ralsadex.framework.activity.device;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralsadex.airbox.R;
import com.ralsadex.airbox.activity.control.AirPurifierActivity;
import com.ralsadex.framework.activity.BaseActivity;
import com.ralsadex.framework.adapter.NewDeviceListAdapter;
import com.ralsadex.framework.config.GizwitsErrorMsg;
import com.xpg.common.system.IntentUtils;
import com.xpg.ui.utils.ToastUtils;
import com.xtremeprog.xpgconnect.XPGWifiDevice;

import java.util.List;

/**
 * The user's bound devices, online first. An online one is logged in to and opened.
 */
public class DeviceListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private NewDeviceListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devicelist);
        ListView lvDevices = (ListView) findViewById(R.id.lvDevices);
        // The adapter starts with whatever the static list already holds, until the fresh answer
        // arrives.
        adapter = new NewDeviceListAdapter(this, deviceslist, setmanager.getUid());
        lvDevices.setAdapter(adapter);
        lvDevices.setOnItemClickListener(this);
        // The only view given this click listener, so onClick needs no id check.
        findViewById(R.id.btnDeviceList).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asked again on each return, so changes made in the device manager show.
        mCenter.cGetBoundDevices(setmanager.getUid(), setmanager.getToken());
    }

    @Override
    public void onClick(View v) {
        IntentUtils.getInstance().startActivity(this, NewDeviceListManagerActivity.class);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        XPGWifiDevice device = adapter.getDeviceByPosition(position);
        if (!device.isOnline()) {
            ToastUtils.showShort(this, R.string.offline_device_dialog_content);
            return;
        }
        // Stored and given this screen's listener before login, so that didLogin comes back here.
        mXpgWifiDevice = device;
        device.setListener(deviceListener);
        device.login(setmanager.getUid(), setmanager.getToken());
    }

    @Override
    protected void didLogin(XPGWifiDevice device, int result) {
        if (result == 0) {
            // This screen stays open, so Back returns to the list.
            IntentUtils.getInstance().startActivity(this, AirPurifierActivity.class);
        } else {
            ToastUtils.showShort(this, R.string.connect_failed);
        }
    }

    @Override
    protected void didDiscovered(int error, List<XPGWifiDevice> deviceList) {
        // On error the list keeps its earlier contents.
        if (error != 0) {
            ToastUtils.showShort(this, GizwitsErrorMsg.getEqual(error).getDescript());
            return;
        }
        // Refilled in place rather than replaced, so the adapter and every other holder of
        // deviceslist see the new devices.
        deviceslist.clear();
        deviceslist.addAll(deviceList);
        adapter.changeDatas(deviceslist, setmanager.getUid());
    }
}
