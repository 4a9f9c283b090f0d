/*
 * An Android screen that lists the devices bound to the current user and lets the user open one to
 * rename or unbind it. Tapping a row stores that device and shows a detail panel. Confirm fetches
 * a passcode from a web service and then requests a remark update, with a one-minute timeout.
 * Delete asks for confirmation and then unbinds. SDK callbacks post messages to the handler; a
 * successful bind or unbind re-requests the bound list, and didDiscovered refills the shared
 * deviceslist and uses isChange and isDelete to post the delayed success message.
 */
package com.ralsadex.framework.activity.device;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.airbox.R;
import com.ralsadex.framework.activity.BaseActivity;
import com.ralsadex.framework.config.GizwitsErrorMsg;
import com.ralsadex.framework.utils.DialogManager;
import com.ralsadex.framework.utils.StringUtils;
import com.ralsadex.framework.webservice.GetPasscodeService;
import com.ralsadex.framework.widget.dialog.DeleteConfirmDialog;
import com.ralsadex.framework.widget.swipe.adapters.BaseSwipeAdapter;
import com.ralsadex.framework.widget.swipe.util.Attributes;
import com.xpg.common.useful.NetworkUtils;
import com.xpg.ui.utils.ToastUtils;
import com.xtremeprog.xpgconnect.XPGWifiDevice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewDeviceListManagerActivity extends BaseActivity implements View.OnClickListener {

	private ListView listView;
	private RelativeLayout rlDeviceDetails;
	private Button btnDelete;
	private EditText etName;
	private ImageView ivConfirm;
	private TextView tvTitle;
	private DeleteConfirmDialog dialogKongTiao;
	private DeleteConfirmDialog dialogHezi;
	private ProgressDialog progressDialog;

	private String deviceName;
	private XPGWifiDevice device;
	/**
	 * Chooses which success message didDiscovered posts: true after an unbind (DELETE_SUCCESS),
	 * false after a bind callback (CHANGE_SUCCESS).
	 */
	private boolean isDelete = true;
	private MyAdpater adapter;
	/**
	 * Set only by a successful bind or unbind callback and cleared once didDiscovered posts its
	 * result, so ordinary discovery results produce no toast.
	 */
	private boolean isChange = false;

	/**
	 * Messages carry these ordinals in what, and handleMessage decodes them with
	 * values()[msg.what], so every message sent to this handler must use one of these ordinals or
	 * the lookup throws.
	 */
	private enum handler_key {
		CHANGE_SUCCESS, CHANGE_FAIL, DELETE_SUCCESS, DELETE_FAIL, GET_BOUND
	}

	/**
	 * Built while the activity is constructed, so it runs on the main thread; SDK and web
	 * callbacks post here rather than touching views directly.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			handler_key key = handler_key.values()[msg.what];
			switch (key) {

			case CHANGE_FAIL:
				// drop the pending rename timeout, so one failure shows one toast
				removeMessages(handler_key.CHANGE_FAIL.ordinal());
				DialogManager.dismissDialog(NewDeviceListManagerActivity.this, progressDialog);
				// msg.obj is always set on this path: the timeout text, the passcode-failure text,
				// or the bind error description.
				ToastUtils.showShort(NewDeviceListManagerActivity.this, "修改失败:" + msg.obj.toString());
				break;
			case CHANGE_SUCCESS:
				// drop the pending rename timeout
				removeMessages(handler_key.CHANGE_FAIL.ordinal());
				DialogManager.dismissDialog(NewDeviceListManagerActivity.this, progressDialog);
				ToastUtils.showShort(NewDeviceListManagerActivity.this, "修改成功！");
				hideDetails();
				break;
			case DELETE_FAIL:
				DialogManager.dismissDialog(NewDeviceListManagerActivity.this, progressDialog);
				ToastUtils.showShort(NewDeviceListManagerActivity.this, "删除失败:" + msg.obj.toString());
				break;
			case DELETE_SUCCESS:
				DialogManager.dismissDialog(NewDeviceListManagerActivity.this, progressDialog);
				ToastUtils.showShort(NewDeviceListManagerActivity.this, "删除成功！");
				// hideDetails re-filters the adapter from deviceslist, which didDiscovered has
				// just refilled.
				hideDetails();
				break;
			case GET_BOUND:
				// Requests the bound list again; the result arrives in didDiscovered, which then
				// posts the pending success message.
				mCenter.cGetBoundDevices(setmanager.getUid(), setmanager.getToken());
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_manager);
		// The order matters: views must exist before the adapter is attached, initEvent needs the
		// dialogs made in initData, and hideDetails needs the adapter.
		initView();
		initData();
		initEvent();
		hideDetails();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.listView);
		rlDeviceDetails = (RelativeLayout) findViewById(R.id.rlDeviceDetails);
		btnDelete = (Button) findViewById(R.id.btnDelete);
		etName = (EditText) findViewById(R.id.etName);
		ivConfirm = (ImageView) findViewById(R.id.ivConfirm);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		// Built from the shared deviceslist; the adapter keeps only the devices bound to this uid.
		adapter = new MyAdpater(NewDeviceListManagerActivity.this, deviceslist, setmanager.getUid(),
				NewDeviceListManagerActivity.this);
		listView.setAdapter(adapter);
		adapter.setMode(Attributes.Mode.Single);
	}

	private void initData() {
		dialogKongTiao = new DeleteConfirmDialog(this, "确定要删除设备吗？");
		dialogHezi = new DeleteConfirmDialog(this, "确定要删除设备吗？");
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
	}

	private void showDetails() {
		rlDeviceDetails.setVisibility(View.VISIBLE);
		ivConfirm.setVisibility(View.VISIBLE);
		tvTitle.setText("设备信息");
		// Falls back to the product name when no remark is set; deviceName is kept so onClick can
		// reject a name that has not changed.
		if (StringUtils.isEmpty(device.getRemark())) {
			deviceName = device.getProductName();
		} else {
			deviceName = device.getRemark();
		}
		etName.setText(deviceName);
	}

	private void hideDetails() {
		rlDeviceDetails.setVisibility(View.GONE);
		ivConfirm.setVisibility(View.GONE);
		tvTitle.setText("设备管理");
		adapter.changeDatas(deviceslist);
	}

	private void initEvent() {
		btnDelete.setOnClickListener(this);
		ivConfirm.setOnClickListener(this);
		// Setting a listener, even null, makes the panel clickable, so taps on it are consumed and
		// do not reach the list underneath.
		rlDeviceDetails.setOnClickListener(null);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This device becomes the target of the later rename or delete; its listener is
				// attached here, before either request is made.
				device = (XPGWifiDevice) adapter.getItem(position);
				device.setListener(deviceListener);
				showDetails();
			}
		});
		dialogKongTiao.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogKongTiao.dismiss();
			}
		});
		dialogHezi.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogHezi.dismiss();
				if (!NetworkUtils.isNetworkConnected(NewDeviceListManagerActivity.this)) {
					ToastUtils.showShort(NewDeviceListManagerActivity.this, "网络未连接");
				} else {
					progressDialog.setMessage("删除中，请稍候...");
					DialogManager.showDialog(NewDeviceListManagerActivity.this, progressDialog);
					// The unbind needs the device's did and passcode; the result comes back in
					// didUnbindDevice.
					mCenter.cUnbindDevice(setmanager.getUid(), setmanager.getToken(), device.getDid(), device.getPasscode());
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back first closes the detail panel and finishes the activity only from the list view.
		if (rlDeviceDetails.getVisibility() == View.VISIBLE) {
			hideDetails();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			onBackPressed();
			break;
		case R.id.ivConfirm:
			// Checks run in order: network, non-empty name, then a name different from deviceName;
			// only then is the progress dialog shown.
			if (!NetworkUtils.isNetworkConnected(this)) {
				ToastUtils.showShort(this, "网络未连接");
			} else {
				if (!StringUtils.isEmpty(etName.getText().toString())) {
					if (!etName.getText().toString().equals(deviceName)) {
						progressDialog.setMessage("修改中，请稍候...");
						DialogManager.showDialog(this, progressDialog);
						// timeout if no result arrives within a minute
						Message msg = new Message();
						msg.what = handler_key.CHANGE_FAIL.ordinal();
						msg.obj = "修改超时";
						// 60,000 ms. CHANGE_SUCCESS and CHANGE_FAIL remove this message, so it only
						// fires when no result arrived in time.
						handler.sendMessageDelayed(msg, 1000 * 60);
						// The passcode is fetched first because cUpdateRemark needs it; if the
						// fetch fails, CHANGE_FAIL is posted at once, which also cancels the
						// pending timeout.
						new GetPasscodeService() {

							@Override
							public void onSucceed(JSONObject data) {
								Log.e("123", "passcode " + data.optString("passcode", ""));
								mCenter.cUpdateRemark(setmanager.getUid(), setmanager.getToken(), device.getDid(),
										data.optString("passcode", ""), etName.getText().toString());
							}

							@Override
							public void onFailed() {
								Message msg = new Message();
								msg.what = handler_key.CHANGE_FAIL.ordinal();
								msg.obj = "获取Passcode失败";
								handler.sendMessage(msg);
							}
						}.GetPassCode(device.getDid(), setmanager.getToken());
					} else {
						ToastUtils.showShort(this, "已经是这个名称了哦~");
					}
				} else {
					ToastUtils.showShort(this, "请输入一个设备名称");
				}
			}
			break;
		case R.id.btnDelete:
			dialogHezi.show();
			break;
		default:
			break;
		}
	}
	@Override
	protected void didBindDevice(int error, String errorMessage, String did) {
		Message msg = new Message();
		// Error 0 counts as success and starts a bound-list refresh; any other code is shown using
		// the description from GizwitsErrorMsg.
		if (error==0) {
			isChange = true;
			isDelete = false;
			msg.what = handler_key.GET_BOUND.ordinal();
			handler.sendMessage(msg);
		} else {
			msg.what = handler_key.CHANGE_FAIL.ordinal();
			msg.obj = GizwitsErrorMsg.getEqual(error).getDescript();
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void didUnbindDevice(int error, String errorMessage, String did) {
		Message msg = new Message();
		// On failure the SDK's own errorMessage is shown rather than a mapped description.
		if (error==0) {
			isChange = true;
			isDelete = true;
			msg.what = handler_key.GET_BOUND.ordinal();
			handler.sendMessage(msg);
		} else {
			msg.what = handler_key.DELETE_FAIL.ordinal();
			msg.obj = errorMessage;
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void didDiscovered(int error, List<XPGWifiDevice> deviceList) {
		Log.d("onDiscovered", "Device count:" + deviceList.size());
		// Refills the shared list in place, so the adapter sees the new contents the next time
		// hideDetails calls changeDatas.
		deviceslist.clear();
		for (XPGWifiDevice device : deviceList) {
			deviceslist.add(device);
		}
		Message msg = new Message();
		if (isChange) {
			// Example: after a successful unbind, isChange is true and isDelete is true, so
			// DELETE_SUCCESS is posted 1500 ms later, and isChange is reset so that later
			// discoveries only update the list.
			msg.what = isDelete?handler_key.DELETE_SUCCESS.ordinal():handler_key.CHANGE_SUCCESS.ordinal();
			handler.sendMessageDelayed(msg, 1500);
			isChange=false;
		}
	}

	/**
	 * Swipe-list adapter holding its own filtered copy of the devices, rebuilt by changeDatas.
	 */
	class MyAdpater extends BaseSwipeAdapter {
		private Context mContext;
		private List<XPGWifiDevice> devices;
		private String uid = "";
		private View.OnClickListener listener;

		public MyAdpater(Context context, List<XPGWifiDevice> devices, String uid, View.OnClickListener listener) {
			mContext = context;
			this.listener = listener;
			this.uid = uid;
			// A separate list, so clearing it in changeDatas never empties the caller's list, even
			// when that list is deviceslist.
			this.devices = new ArrayList<XPGWifiDevice>();
			changeDatas(devices);
		}

		public void changeDatas(List<XPGWifiDevice> devices) {
			this.devices.clear();
			for (XPGWifiDevice d : devices) {
				// Only devices that report being bound to this uid are kept; an empty input gives
				// an empty list.
				if (d.isBind(uid)) {
					this.devices.add(d);
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return devices.size();
		}

		@Override
		public Object getItem(int position) {
			return devices.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the position as the row id.
			return position;
		}

		@Override
		public int getSwipeLayoutResourceId(int position) {
			return 0;
		}

		@Override
		public View generateView(int position, ViewGroup parent) {
			// generateView builds a new row and fillValues rebinds a reused one; both use the same
			// remark fallback, and the online label hidden here stays hidden because fillValues
			// does not change it.
			View v = LayoutInflater.from(mContext).inflate(R.layout.listview_item, null);
			XPGWifiDevice device = devices.get(position);
			String remark = device.getRemark();
			if (StringUtils.isEmpty(remark)) {
				remark = device.getProductName();
			}
			TextView tvRemark = (TextView) v.findViewById(R.id.tvRemark);
			tvRemark.setText(remark);
			TextView tvIsOnline = (TextView) v.findViewById(R.id.tvIsOnline);
			tvIsOnline.setVisibility(View.INVISIBLE);
			return v;
		}

		@Override
		public void fillValues(int position, View convertView) {
			XPGWifiDevice device = devices.get(position);
			String remark = device.getRemark();
			if (StringUtils.isEmpty(remark)) {
				remark = device.getProductName();
			}
			TextView tvRemark = (TextView) convertView.findViewById(R.id.tvRemark);
			tvRemark.setText(remark);
		}
	}
}
