/*
 * Builds list rows for the devices bound to a chosen user id, showing online devices first and
 * offline devices after them. changeDatas filters and splits the input, combineList merges the two
 * groups into the display list, and then the adapter notifies the list to redraw. getView inflates
 * one of two row layouts, chosen by the device's online state, and keeps a holder in the view tag
 * so recycled rows skip the findViewById lookups. Both row kinds show the device remark, or the
 * product name when the remark is empty.
 */
package com.ralsadex.framework.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.airbox.R;
import com.ralsadex.framework.utils.StringUtils;
import com.xtremeprog.xpgconnect.XPGWifiDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Device adapter
 * 
 */
public class NewDeviceListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private String uid = "";
	/**
	 * Scratch groups that changeDatas refills on each call; they are read only by combineList.
	 */
	private List<XPGWifiDevice> offlineDevices;
	private List<XPGWifiDevice> onlineDevices;
	/**
	 * The displayed order, with all online devices followed by all offline ones; every
	 * position-based method indexes into this list.
	 */
	private List<XPGWifiDevice> devices;

	public NewDeviceListAdapter(Context context, List<XPGWifiDevice> devices,
			String uid) {
		this.inflater = LayoutInflater.from(context);
		// The lists must exist before changeDatas runs, because it clears them first.
		this.offlineDevices = new ArrayList<XPGWifiDevice>();
		this.onlineDevices = new ArrayList<XPGWifiDevice>();
		this.devices = new ArrayList<XPGWifiDevice>();
		this.uid = uid;
		changeDatas(devices, uid);
	}

	/**
	 * Refresh device status
	 * 
	 * @param devices
	 * @param selectedUid
	 */
	public void changeDatas(List<XPGWifiDevice> devices, String selectedUid) {
		// The input list must not be null; devices not bound to selectedUid are dropped, e.g. [A
		// online, B offline, C online but unbound] becomes [A, B].
		Log.i("getView", devices.size() + "");
		offlineDevices.clear();
		onlineDevices.clear();
		for (XPGWifiDevice device : devices) {
			if (device.isBind(selectedUid)) {
				// 分离出未连接的设备
				if (!device.isOnline()) {
					offlineDevices.add(device);
				} else {
					onlineDevices.add(device);
				}
			}
		}
		combineList();
		Log.i("getView", this.devices.size() + "");
		// Makes the list view query getCount and getView again for the new contents.
		this.notifyDataSetChanged();
	}
	
	/**
	 * 组建列表
	 */
	private void combineList() {
		// Clearing first keeps repeated refreshes from appending duplicates.
		devices.clear();
		for (int i = 0; i < onlineDevices.size(); i++) {
			devices.add(onlineDevices.get(i));
		}
		for (int i = 0; i < offlineDevices.size(); i++) {
			devices.add(offlineDevices.get(i));
		}
	}
	
	/**
	 * Get device
	 * @param position
	 */
	public XPGWifiDevice getDeviceByPosition(int position) {
		// The position must lie in 0..getCount()-1, or List.get throws IndexOutOfBoundsException.
		return devices.get(position);
	}

	/**
	 * 返回控件填充值
	 */
	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// Online and offline devices use different layouts, so recycled views must match the type
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns 0 for online and 1 for offline, which stays inside the range of
		// getViewTypeCount.
		return devices.get(position).isOnline() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		XPGWifiDevice device = devices.get(position);

		ViewHolder viewHolder = null;
		// The list view only recycles a row for a position of the same view type, so the stored
		// holder matches the device's layout.
		if (convertView == null) {
			if (device.isOnline()) {
				viewHolder = new ViewHolderOnline(inflater.inflate(
						R.layout.item_device_list_new, parent, false));
			} else {
				viewHolder = new ViewHolderOffLine(inflater.inflate(
						R.layout.item_device_list_offline_new, parent, false));
			}
			convertView = viewHolder.itemView;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Dispatches on the holder's class rather than on the device state, so the bound fields
		// match the inflated layout.
		if (viewHolder instanceof ViewHolderOnline) {
			onlineView(device, (ViewHolderOnline) viewHolder);
		} else if (viewHolder instanceof ViewHolderOffLine) {
			offlineView(device, (ViewHolderOffLine) viewHolder);
		}
		return convertView;
	}

	/**
	 * Online device settings
	 * 
	 * @param device
	 * @param viewHolder
	 */
	private void onlineView(XPGWifiDevice device,
			ViewHolderOnline viewHolder) {
		String remark = device.getRemark();
		// The product name is used only when the remark is empty.
		if (StringUtils.isEmpty(remark)) {
			remark = device.getProductName();
		}
		viewHolder.tvRemark.setText(remark);
	}

	/**
	 * 离线设备设置 Offline device setting
	 * 
	 * @param device
	 * @param viewHolder
	 */
	private void offlineView(XPGWifiDevice device,
			ViewHolderOffLine viewHolder) {
		String remark = device.getRemark();
		if (StringUtils.isEmpty(remark)) {
			remark = device.getProductName();
		}
		viewHolder.tvRemark.setText(remark);
	}

	private class ViewHolderOnline extends ViewHolder {
		TextView tvRemark;

		ViewHolderOnline(View view) {
			super(view);
			tvRemark = (TextView) view.findViewById(R.id.tvRemark);
		}
	}

	private class ViewHolderOffLine extends ViewHolder {
		TextView tvRemark;

		ViewHolderOffLine(View view) {
			super(view);
			tvRemark = (TextView) view.findViewById(R.id.tvRemark);
		}
	}

	class ViewHolder {

		View itemView;

		public ViewHolder(View itemView) {
			// A null view would leave getView with nothing to tag or return, so it is rejected at
			// construction.
			if (itemView == null) {
				throw new IllegalArgumentException("itemView can not be null!");
			}
			this.itemView = itemView;
		}
	}
}
