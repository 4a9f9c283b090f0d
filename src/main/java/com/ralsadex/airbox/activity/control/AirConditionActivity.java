/*
 * Runs the remote-control screen for an infrared air conditioner: it restores a locally saved
 * device state, lets the user switch between temperature, mode, wind direction, wind speed and
 * other-function panels, and turns user choices into calls on AirConditionerManager for the
 * current Wi-Fi device. Data and disconnect callbacks from BaseActivity are routed through a
 * Handler keyed by enum ordinals, which parses the status map and refreshes the temperature panel.
 * A single static device object holds the state that commands and fragment updates read; initView
 * loads it, switchContent hands it to fragments, and onBackPressed saves it. initView must run
 * before initEvent, because initEvent attaches listeners to the views and fragments that initView
 * creates.
 */
package com.ralsadex.airbox.activity.control;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.airbox.R;
import com.ralsadex.airbox.fragment.ModeFragment;
import com.ralsadex.airbox.fragment.MyFragmentOnItemCheckedListener;
import com.ralsadex.airbox.fragment.MyFragmentOnItemClickListener;
import com.ralsadex.airbox.fragment.OtherFragment;
import com.ralsadex.airbox.fragment.TempFragment;
import com.ralsadex.airbox.fragment.TheOnClickListener;
import com.ralsadex.airbox.fragment.WindDirectionFragment;
import com.ralsadex.airbox.fragment.WindSpeedFragment;
import com.ralsadex.airbox.widget.CircularSeekBar;
import com.ralsadex.airbox.widget.CircularSeekBar.OnSeekChangeListener;
import com.ralsadex.airbox.widget.CircularSeekBar.OnSeekContinueChangeListener;
import com.ralsadex.airbox.widget.dialog.AppointmentDialog;
import com.ralsadex.airbox.widget.dialog.PowerOffConfirmDialog;
import com.ralsadex.framework.activity.BaseActivity;
import com.ralsadex.framework.activity.device.DeviceListActivity;
import com.ralsadex.framework.config.Configs;
import com.ralsadex.framework.config.JsonKeys;
import com.ralsadex.framework.entity.AirConditionerInfraredDevice;
import com.ralsadex.framework.sdk.AirConditionerManager;
import com.ralsadex.framework.utils.DialogManager;
import com.ralsadex.framework.utils.SerializeUtils;
import com.ralsadex.framework.utils.StringUtils;
import com.xpg.common.system.IntentUtils;
import com.xpg.ui.utils.ToastUtils;
import com.xtremeprog.xpgconnect.XPGWifiDevice;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AirConditionActivity extends BaseActivity implements OnClickListener,
		MyFragmentOnItemClickListener, TheOnClickListener, MyFragmentOnItemCheckedListener {
	private static final String TAG = AirConditionActivity.class.getSimpleName();
	/**
	 * Shared local model of the air conditioner. Every manager call and fragment updateUI reads
	 * it, and because it is static, it outlives a single activity instance until initView replaces
	 * it.
	 */
	private static AirConditionerInfraredDevice airConditionerInfraredDevice;
	private AirConditionerManager airConditionerManager;
	/**
	 * Set by didDisconnected while the screen is paused, so onResume can show the disconnect
	 * dialog it could not show then; initView resets it to false.
	 */
	public static boolean isNeed2Disconneted = false;
	/**
	 * True between onPause and onResume; the handler and didDisconnected check it before showing
	 * the disconnect dialog.
	 */
	public static boolean isPause = true;
	private TempFragment tempFragment;
	private WindDirectionFragment directionFragment;
	private OtherFragment otherFragment;
	private WindSpeedFragment speedFragment;
	private ModeFragment modeFragment;

	/**
	 * Starts as a plain Fragment that is never added, so the first switchContent has something to
	 * hide; afterwards it always points at the visible panel.
	 */
	private Fragment mContent;
	private boolean[] isChecked = { false, false, false, false, false, false, false, false };

	// statusrl_main
	private ImageView ivReturn;
	private ImageView ivPower;
	private TextView tvPmLevel;
	private TextView tvLocation;
	private TextView tvPm;
	private TextView tvTemp;
	private TextView tvHumidity;

	// function
	private LinearLayout btnHot;
	private LinearLayout btnUpsidedown;
	private LinearLayout btnLowSpeed;
	private LinearLayout btnOther;

	// Dialog
	private AppointmentDialog dialogAppointmentOn;
	private AppointmentDialog dialogAppointmentOff;
	private PowerOffConfirmDialog dialogPowerOff;
	private Dialog mDisconnectDialog;

	/**
	 * Last temperature parsed from the status map; it keeps its old value when an update has no
	 * temperature key.
	 */
	int temperature = 0;

	/**
	 * Message codes are the ordinals of these constants, so reordering them changes which case
	 * handleMessage takes.
	 */
	private enum handler_key {
		DISCONNECTED, RECEIVED, UPDATE_UI
	}

	private enum UI_STATUS {
		TEMP, MODE, DIRECTION, SPEED, OTHER
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what is mapped back to the enum by ordinal; a what outside 0..2 would throw
			// here.
			handler_key key = handler_key.values()[msg.what];
			switch (key) {
			case DISCONNECTED:
				if (!isPause) {
					DialogManager.showDialog(AirConditionActivity.this, mDisconnectDialog);
				}
				break;
			// Parses the inherited deviceDataMap's "data" entry into statuMap, then always queues
			// UPDATE_UI, even when there was no data, so the panel redraws from whatever statuMap
			// already holds.
			case RECEIVED:
				try {
					if (deviceDataMap != null && deviceDataMap.get("data") != null) {
						inputDataToMaps(statuMap, deviceDataMap.get("data").toString());
					}
					handler.sendEmptyMessage(handler_key.UPDATE_UI.ordinal());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case UPDATE_UI:
				// 更新UI界面
				Log.e("template", "UPDATE_UI" + statuMap);
				// Nothing is pushed while statuMap is empty or null.
				if (statuMap != null && statuMap.size() > 0) {
					if (statuMap.get(JsonKeys.TEMPERATURE) != null) {
						// The value is parsed as a float string and truncated toward zero, for
						// example "24.5" becomes 24.
						temperature = (int) Float.parseFloat((String) statuMap.get(JsonKeys.TEMPERATURE));
					}
					Log.e("mode", airConditionerInfraredDevice.getMode() + "");
					// The temperature panel is refreshed from device data only in modes other than
					// COOL and HEAT.
					if (airConditionerInfraredDevice.getMode() != AirConditionerInfraredDevice.Mode.COOL
							&& airConditionerInfraredDevice.getMode() != AirConditionerInfraredDevice.Mode.HEAT) {
						tempFragment.setTemp(temperature);
						tempFragment.updateUI(airConditionerInfraredDevice);
					}
				}

				break;

			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aircondition);

		initView();
		initEvent();

		changeFragment(UI_STATUS.TEMP);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The device listener is re-attached on every resume, so callbacks reach this instance
		// again after another screen took them.
		mXpgWifiDevice.setListener(deviceListener);
		isPause = false;
		// A disconnect that happened while paused is shown now instead of refreshing the screen.
		if (isNeed2Disconneted) {
			mDisconnectDialog.show();
		} else {
			// UI and weather are refreshed only when the disconnect dialog is not already up;
			// weather falls back to the location-only path when the inherited WeatherData is null.
			if (!mDisconnectDialog.isShowing()) {
				handler.sendEmptyMessage(handler_key.UPDATE_UI.ordinal());
				if (WeatherData != null) {
					getWeatherSucceed();
				} else {
					getWeatherFailed();
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPause = true;
	}

	private void initView() {
		// Clears a disconnect flag that is static and may still be set from an earlier instance.
		isNeed2Disconneted = false;
		tempFragment = new TempFragment();
		modeFragment = new ModeFragment();
		speedFragment = new WindSpeedFragment();
		directionFragment = new WindDirectionFragment();
		otherFragment = new OtherFragment();
		mContent = new Fragment();

		ivReturn = (ImageView) findViewById(R.id.ivReturn);
		ivPower = (ImageView) findViewById(R.id.ivPower);
		btnHot = (LinearLayout) findViewById(R.id.btnHot);
		btnUpsidedown = (LinearLayout) findViewById(R.id.btnUpsidedown);
		btnLowSpeed = (LinearLayout) findViewById(R.id.btnLowSpeed);
		btnOther = (LinearLayout) findViewById(R.id.btnOther);
		tvPmLevel = (TextView) findViewById(R.id.tvPmLevel);
		tvLocation = (TextView) findViewById(R.id.tvLocation);
		tvPm = (TextView) findViewById(R.id.tvPm);
		tvTemp = (TextView) findViewById(R.id.tvTemp);
		tvHumidity = (TextView) findViewById(R.id.tvHumidity);

		airConditionerManager = AirConditionerManager.getInstance();
		// Loads the device state saved by onBackPressed; if nothing is saved, or loading throws, a
		// new device is built from the same fixed constructor arguments.
		try {
			if (SerializeUtils.getObject(this) != null) {
				airConditionerInfraredDevice = SerializeUtils.deSerialization(SerializeUtils.getObject(this));
				Log.d("loadObject", airConditionerInfraredDevice.toString());
			} else {
				airConditionerInfraredDevice = new AirConditionerInfraredDevice("080C4006", "E300", "F4013804",
						"F4014001");
				Log.d("loadObject", "new object");
			}
		} catch (Exception e) {
			airConditionerInfraredDevice = new AirConditionerInfraredDevice("080C4006", "E300", "F4013804", "F4014001");
			Log.d("loadObject", "exception object");
		}

		dialogAppointmentOn = new AppointmentDialog(this);
		dialogAppointmentOn.setListner(new AppointmentDialog.onConfirmListener() {
			@Override
			public void onConfirm(int hour, int min) {
				// Appointment times are minutes since midnight, for example 7:30 gives 450.
				int time = hour * 60 + min;
				// When an off timer is also active (TIMEOFF or DOUBLE), the new on time must be
				// strictly later than the stored off time; for example, off time 450 rejects an on
				// time of 450 or earlier.
				if (airConditionerInfraredDevice.getRunMode() == AirConditionerInfraredDevice.RunMode.TIMEOFF
						|| airConditionerInfraredDevice.getRunMode() == AirConditionerInfraredDevice.RunMode.DOUBLE) {
					if (airConditionerInfraredDevice.getOffTime() >= time) {
						showTimeToast(true);
					} else {
						otherFragment.setStrTime(time, true);
						airConditionerInfraredDevice.setOnTime(time);
						airConditionerManager.cAcSetOnTime(mXpgWifiDevice, airConditionerInfraredDevice, true);
					}
				} else {
					// With no off timer, an on timer is refused while the unit is already powered
					// on.
					if (airConditionerInfraredDevice.getPower() == AirConditionerInfraredDevice.Power.ON) {
						showPowerToast(true);
					} else {
						otherFragment.setStrTime(time, true);
						airConditionerInfraredDevice.setOnTime(time);
						airConditionerManager.cAcSetOnTime(mXpgWifiDevice, airConditionerInfraredDevice, true);
					}
				}
				// The panel is refreshed and the dialog closed whether or not the time was
				// accepted.
				otherFragment.updateUI(airConditionerInfraredDevice);
				dialogAppointmentOn.dismiss();
			}
		});
		dialogAppointmentOff = new AppointmentDialog(this);
		dialogAppointmentOff.setListner(new AppointmentDialog.onConfirmListener() {
			@Override
			public void onConfirm(int hour, int min) {
				int time = hour * 60 + min;
				// Mirror of the on-time check: with an on timer active (TIMEON or DOUBLE), the off
				// time must be strictly later than the stored on time, and without one it is
				// refused while the unit is already off.
				if (airConditionerInfraredDevice.getRunMode() == AirConditionerInfraredDevice.RunMode.TIMEON
						|| airConditionerInfraredDevice.getRunMode() == AirConditionerInfraredDevice.RunMode.DOUBLE) {
					if (airConditionerInfraredDevice.getOnTime() >= time) {
						showTimeToast(false);
					} else {
						otherFragment.setStrTime(time, false);
						airConditionerInfraredDevice.setOffTime(time);
						airConditionerManager.cAcSetOffTime(mXpgWifiDevice, airConditionerInfraredDevice, true);
					}
				} else {
					if (airConditionerInfraredDevice.getPower() == AirConditionerInfraredDevice.Power.OFF) {
						showPowerToast(false);
					} else {
						otherFragment.setStrTime(time, false);
						airConditionerInfraredDevice.setOffTime(time);
						airConditionerManager.cAcSetOffTime(mXpgWifiDevice, airConditionerInfraredDevice, true);
					}
				}
				otherFragment.updateUI(airConditionerInfraredDevice);
				dialogAppointmentOff.dismiss();
			}
		});
		// Confirming the disconnect dialog leaves this screen for the device list.
		mDisconnectDialog = DialogManager.getDisconnectDialog(this, new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogManager.dismissDialog(AirConditionActivity.this, mDisconnectDialog);
				IntentUtils.getInstance().startActivity(AirConditionActivity.this, DeviceListActivity.class);
				finish();
			}
		});
		dialogPowerOff = new PowerOffConfirmDialog(this);
		dialogPowerOff.setConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Powering off updates the temperature panel, sends the off command, disables the
				// hot, direction and speed buttons (btnOther stays usable) and hides the power
				// icon; the ivPowerOff case in onClick reverses these steps.
				tempFragment.updatePower(true);
				airConditionerManager.cAcSwitchOnOff(mXpgWifiDevice, airConditionerInfraredDevice, false);
				disableButton();
				dialogPowerOff.dismiss();
				ivPower.setVisibility(View.INVISIBLE);
			}
		});
	}

	private void initEvent() {
		ivReturn.setOnClickListener(this);
		ivPower.setOnClickListener(this);
		btnHot.setOnClickListener(this);
		btnUpsidedown.setOnClickListener(this);
		btnLowSpeed.setOnClickListener(this);
		btnOther.setOnClickListener(this);

		// initEvent relies on tempFragment already existing from initView.
		tempFragment.setListener(new OnSeekChangeListener() {
			@Override
			public void onProgressChange(CircularSeekBar view, int newProgress) {
				// Maps progress to half-degree steps: the int cast happens before the division by
				// 2, so progress 0 gives 32/2 = 16.0, 50 gives 47/2 = 23.5 and 100 gives 62/2 =
				// 31.0.
				int progressTemp = (int) ((30 * newProgress / 100.0) + 32);
				float tempHalf = progressTemp / 2f;
				airConditionerManager.cAcSetTemp(mXpgWifiDevice, airConditionerInfraredDevice, tempHalf);
				// The command is sent first with the current strong flag, and only then is the
				// local flag cleared.
				if (airConditionerInfraredDevice.getStrong() == AirConditionerInfraredDevice.Strong.ON) {
					airConditionerInfraredDevice.setStrong(AirConditionerInfraredDevice.Strong.OFF);
				}
			}
		}, new OnSeekContinueChangeListener() {
			@Override
			public void onProgressContinueChange(CircularSeekBar view, int newProgress) {
				// Uses the same mapping as above but only updates the displayed value; no command
				// is sent.
				int progressTemp = (int) ((30 * newProgress / 100.0) + 32);
				float tempHalf = progressTemp / 2f;
				tempFragment.setTemp(tempHalf);
			}
		});
	}

	@Override
	protected void didReceiveData(XPGWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int result) {
		// The callback's arguments are ignored; the handler reads the inherited deviceDataMap on
		// its own thread.
		handler.sendEmptyMessage(handler_key.RECEIVED.ordinal());

	}

	private void getWeatherSucceed() {
		try {
			// Reads the first element of WeatherData, using its "now" block for temperature and
			// humidity and its "aqi" block for PM2.5. A missing key throws JSONException, which
			// stops the remaining updates and leaves fields set before it unchanged.
			JSONObject jsonWeather = WeatherData.getJSONObject(0);
			JSONObject jsonNow = jsonWeather.getJSONObject("now");
			JSONObject jsonAqi = jsonWeather.getJSONObject("aqi");
			// With no configured city, a fixed default city name is shown.
			if (StringUtils.isEmpty(Configs.city)) {
				tvLocation.setText("北京");
			} else {
				tvLocation.setText(Configs.city);
			}
			int pm25 = Integer.parseInt(jsonAqi.getJSONObject("city").getString("pm25"));
			tvPm.setText(pm25 + "");
			tvPmLevel.setText(getPM25Level(pm25));
			tvTemp.setText(jsonNow.getString("tmp"));
			tvHumidity.setText(jsonNow.getString("hum"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Without weather data, only the location is updated, and only when a city is configured;
	 * otherwise the old text stays.
	 */
	private void getWeatherFailed() {
		if (!StringUtils.isEmpty(Configs.city)) {
			tvLocation.setText(Configs.city);
		}
	}

	@Override
	public void onClick(View v) {
		// The other-functions panel is refreshed from the device on every click, before any branch
		// runs.
		otherFragment.updateUI(airConditionerInfraredDevice);
		switch (v.getId()) {
		case R.id.ivReturn:
			onBackPressed();
			break;
		case R.id.ivPower:
			dialogPowerOff.show();
			break;
		case R.id.btnHot:
			// Selection is read before buttonMutex toggles it: clicking an unselected button opens
			// its panel, and clicking the selected one returns to the temperature panel.
			if (!btnHot.isSelected()) {
				changeFragment(UI_STATUS.MODE);
			} else {
				changeFragment(UI_STATUS.TEMP);
			}
			buttonMutex(btnHot);
			break;
		case R.id.btnUpsidedown:
			if (!btnUpsidedown.isSelected()) {
				changeFragment(UI_STATUS.DIRECTION);
			} else {
				changeFragment(UI_STATUS.TEMP);
			}
			buttonMutex(btnUpsidedown);
			break;
		case R.id.btnLowSpeed:
			if (!btnLowSpeed.isSelected()) {
				changeFragment(UI_STATUS.SPEED);
			} else {
				changeFragment(UI_STATUS.TEMP);
			}
			buttonMutex(btnLowSpeed);
			break;
		case R.id.btnOther:
			if (!btnOther.isSelected()) {
				changeFragment(UI_STATUS.OTHER);
			} else {
				changeFragment(UI_STATUS.TEMP);
			}
			buttonMutex(btnOther);
			break;
		// Power on: undoes the power-off dialog's steps and sends the on command.
		case R.id.ivPowerOff:
			tempFragment.updatePower(false);
			airConditionerManager.cAcSwitchOnOff(mXpgWifiDevice, airConditionerInfraredDevice, true);
			ivPower.setVisibility(View.VISIBLE);
			enableButton();
			break;
		default:
			break;
		}
	}

	private void changeFragment(UI_STATUS status) {
		switch (status) {
		case TEMP:
			switchContent(tempFragment);
			// The function buttons follow the stored power state each time the temperature panel
			// is shown.
			if (airConditionerInfraredDevice.getPower() == AirConditionerInfraredDevice.Power.ON) {
				enableButton();
			} else {
				disableButton();
			}
			tempFragment.updateUI(airConditionerInfraredDevice);
			// Re-parses the latest device data, so the temperature panel picks up current values.
			handler.sendEmptyMessage(handler_key.RECEIVED.ordinal());
			// The power icon is only made visible here, never hidden, so it keeps whatever
			// visibility it had when the power is not ON.
			if (airConditionerInfraredDevice.getPower() == AirConditionerInfraredDevice.Power.ON) {
				ivPower.setVisibility(View.VISIBLE);
			}
			break;
		// The power icon is hidden on the mode, speed, direction and other panels.
		case MODE:
			switchContent(modeFragment);
			ivPower.setVisibility(View.INVISIBLE);
			modeFragment.updateUI(airConditionerInfraredDevice);
			break;
		case SPEED:
			switchContent(speedFragment);
			speedFragment.updateUI(airConditionerInfraredDevice);
			ivPower.setVisibility(View.INVISIBLE);
			break;
		case DIRECTION:
			switchContent(directionFragment);
			directionFragment.updateUI(airConditionerInfraredDevice);
			ivPower.setVisibility(View.INVISIBLE);
			break;
		case OTHER:
			switchContent(otherFragment);
			otherFragment.updateUI(airConditionerInfraredDevice);
			ivPower.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
	}

	private void switchContent(Fragment to) {
		// Showing the already visible fragment does nothing.
		if (mContent != to) {
			FragmentTransaction transaction = getFragmentManager().beginTransaction();// 开启事务
			// Arguments are attached only before the first add, because a fragment's arguments
			// cannot be set once it is attached; later switches reuse the existing instance
			// through show.
			if (!to.isAdded()) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("device", airConditionerInfraredDevice);
				to.setArguments(bundle);
				transaction.hide(mContent).add(R.id.rlMiddle, to).commit();// 隐藏当前Fragment，添加下一个
			} else {
				transaction.hide(mContent).show(to).commit(); // 隐藏当前的Fragment，显示下一个
			}
			// Updated right after commit, so the next switch hides this fragment.
			mContent = to;// 修改当前的显示
		}
	}

	private void buttonMutex(View view) {
		// The clicked button's state is captured before all four are cleared, so it toggles while
		// the others end up unselected; a second click leaves none selected.
		boolean status = view.isSelected();
		btnHot.setSelected(false);
		btnUpsidedown.setSelected(false);
		btnLowSpeed.setSelected(false);
		btnOther.setSelected(false);
		view.setSelected(!status);
	}

	/**
	 * btnOther is left out, so the other-functions panel stays reachable while the unit is off.
	 */
	private void disableButton() {
		setViewGroupAndChildrens(btnHot, false);
		setViewGroupAndChildrens(btnUpsidedown, false);
		setViewGroupAndChildrens(btnLowSpeed, false);
	}

	private void enableButton() {
		setViewGroupAndChildrens(btnHot, true);
		setViewGroupAndChildrens(btnUpsidedown, true);
		setViewGroupAndChildrens(btnLowSpeed, true);
	}

	/**
	 * Children are toggled as well, so icons and labels inside each button look disabled too.
	 */
	private void setViewGroupAndChildrens(ViewGroup view, boolean isEnable) {
		view.setEnabled(isEnable);
		for (int i = 0; i < view.getChildCount(); i++) {
			view.getChildAt(i).setEnabled(isEnable);
		}
	}

	@Override
	protected void didDisconnected(XPGWifiDevice device) {
		// Only a disconnect of the device this screen controls is handled.
		if (device.getDid().equalsIgnoreCase(mXpgWifiDevice.getDid())) {
			// While paused, the dialog is deferred to onResume through the static flag; otherwise
			// it is shown through the handler.
			if (isPause) {
				isNeed2Disconneted = true;
			} else {
				handler.sendEmptyMessage(handler_key.DISCONNECTED.ordinal());
			}
		}
	}

	@Override
	protected void didGetWeatherSucceed() {
		getWeatherSucceed();
	}

	@Override
	protected void didGetWeatherFailed() {
		getWeatherFailed();
	}

	@Override
	public void onBackPressed() {
		try {
			Log.d("saveObject", airConditionerInfraredDevice.toString());
			// Saves the device state that initView restores next time; a failure is only logged
			// and does not block leaving the screen.
			SerializeUtils.saveObject(SerializeUtils.serialize(airConditionerInfraredDevice), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onBackPressed();
	}

	@Override
	public void fragmentOnItemClickListener(Fragment fragment, int position) {
		if (fragment instanceof ModeFragment) {
			// Mode list positions: 0 HEAT, 1 AUTO, 2 DRY, 3 FAN; any other position sends COOL.
			switch (position) {
			case 0:
				airConditionerManager.cAcSetMode(mXpgWifiDevice, airConditionerInfraredDevice,
						AirConditionerInfraredDevice.Mode.HEAT);
				break;
			case 1:
				airConditionerManager.cAcSetMode(mXpgWifiDevice, airConditionerInfraredDevice,
						AirConditionerInfraredDevice.Mode.AUTO);
				break;
			case 2:
				airConditionerManager.cAcSetMode(mXpgWifiDevice, airConditionerInfraredDevice,
						AirConditionerInfraredDevice.Mode.DRY);
				break;
			case 3:
				airConditionerManager.cAcSetMode(mXpgWifiDevice, airConditionerInfraredDevice,
						AirConditionerInfraredDevice.Mode.FAN);
				break;
			default:
				airConditionerManager.cAcSetMode(mXpgWifiDevice, airConditionerInfraredDevice,
						AirConditionerInfraredDevice.Mode.COOL);
				break;
			}
		} else if (fragment instanceof WindSpeedFragment) {
			// Speed positions: 0 AUTO, 1 LOW, 2 MID, 3 HIGH; other positions send nothing, but the
			// panel is still refreshed.
			switch (position) {
			case 0:
				// AUTO speed is refused in FAN mode.
				if (airConditionerInfraredDevice.getMode() != AirConditionerInfraredDevice.Mode.FAN) {
					airConditionerManager.cAcSetSpeed(mXpgWifiDevice, airConditionerInfraredDevice,
							AirConditionerInfraredDevice.FanSpeed.AUTO);
				} else {
					ToastUtils.showShort(this, getString(R.string.cant_use_this_mode));
				}
				break;
			case 1:
				// LOW, MID and HIGH are refused in DRY mode.
				if (airConditionerInfraredDevice.getMode() != AirConditionerInfraredDevice.Mode.DRY) {
					airConditionerManager.cAcSetSpeed(mXpgWifiDevice, airConditionerInfraredDevice,
							AirConditionerInfraredDevice.FanSpeed.LOW);
				} else {
					ToastUtils.showShort(this, getString(R.string.cant_use_this_mode));
				}
				break;
			case 2:
				if (airConditionerInfraredDevice.getMode() != AirConditionerInfraredDevice.Mode.DRY) {
					airConditionerManager.cAcSetSpeed(mXpgWifiDevice, airConditionerInfraredDevice,
							AirConditionerInfraredDevice.FanSpeed.MID);
				} else {
					ToastUtils.showShort(this, getString(R.string.cant_use_this_mode));
				}
				break;
			case 3:
				if (airConditionerInfraredDevice.getMode() != AirConditionerInfraredDevice.Mode.DRY) {
					airConditionerManager.cAcSetSpeed(mXpgWifiDevice, airConditionerInfraredDevice,
							AirConditionerInfraredDevice.FanSpeed.HIGH);
				} else {
					ToastUtils.showShort(this, getString(R.string.cant_use_this_mode));
				}
				break;

			default:
				break;
			}
			speedFragment.updateUI(airConditionerInfraredDevice);
		}
	}

	/**
	 * isOn picks the on-timer message; false picks the off-timer message.
	 */
	private void showTimeToast(boolean isOn) {
		if (isOn) {
			ToastUtils.showShort(this, "请设置开机时间在关机时间之后");
		} else {
			ToastUtils.showShort(this, "请设置关机时间在开机时间之后");
		}
	}

	/**
	 * isOn true is used when an on timer is refused because the unit is already on, false when an
	 * off timer is refused because it is already off.
	 */
	private void showPowerToast(boolean isOn) {
		if (isOn) {
			ToastUtils.showShort(this, "你已开机");
		} else {
			ToastUtils.showShort(this, "你已关机");
		}
	}

	@Override
	public void fragmentOnItemCheckedListener(Fragment fragment, int position, boolean isChecked) {
		if (fragment instanceof OtherFragment) {
			// Stores the toggle in an eight-entry array, so position must be 0 to 7.
			this.isChecked[position] = isChecked;
			switch (position) {
			case 0:
				// Enabling the on timer checks the times already stored on the device, not a newly
				// picked time: with an off timer active, the stored off time must be earlier than
				// the stored on time.
				if (isChecked) {
					if (airConditionerInfraredDevice.getRunMode() == AirConditionerInfraredDevice.RunMode.TIMEOFF
							|| airConditionerInfraredDevice.getRunMode() == AirConditionerInfraredDevice.RunMode.DOUBLE) {
						if (airConditionerInfraredDevice.getOffTime() >= airConditionerInfraredDevice.getOnTime()) {
							showTimeToast(true);
						} else {
							airConditionerManager.cAcSetOnTime(mXpgWifiDevice, airConditionerInfraredDevice, true);
						}
					} else {
						// Without an off timer, the on timer is refused while the unit is on;
						// unchecking always sends the disable command without any check.
						if (airConditionerInfraredDevice.getPower() == AirConditionerInfraredDevice.Power.ON) {
							showPowerToast(true);
						} else {
							airConditionerManager.cAcSetOnTime(mXpgWifiDevice, airConditionerInfraredDevice, true);
						}
					}
				} else {
					airConditionerManager.cAcSetOnTime(mXpgWifiDevice, airConditionerInfraredDevice, false);
				}
				break;
			case 1:
				// Same rules as position 0 with on and off swapped.
				if (isChecked) {
					if (airConditionerInfraredDevice.getRunMode() == AirConditionerInfraredDevice.RunMode.TIMEON
							|| airConditionerInfraredDevice.getRunMode() == AirConditionerInfraredDevice.RunMode.DOUBLE) {
						if (airConditionerInfraredDevice.getOnTime() >= airConditionerInfraredDevice.getOffTime()) {
							showTimeToast(false);
						} else {
							airConditionerManager.cAcSetOffTime(mXpgWifiDevice, airConditionerInfraredDevice, true);
						}
					} else {
						if (airConditionerInfraredDevice.getPower() == AirConditionerInfraredDevice.Power.OFF) {
							showPowerToast(false);
						} else {
							airConditionerManager.cAcSetOffTime(mXpgWifiDevice, airConditionerInfraredDevice, true);
						}
					}
				} else {
					airConditionerManager.cAcSetOffTime(mXpgWifiDevice, airConditionerInfraredDevice, false);
				}
				break;
			case 2:
				// Sleep speed is allowed only in HEAT or COOL; unchecking always falls back to
				// AUTO speed.
				if (isChecked) {
					if (airConditionerInfraredDevice.getMode() == AirConditionerInfraredDevice.Mode.HEAT
							|| airConditionerInfraredDevice.getMode() == AirConditionerInfraredDevice.Mode.COOL) {
						airConditionerManager.cAcSetSpeed(mXpgWifiDevice, airConditionerInfraredDevice,
								AirConditionerInfraredDevice.FanSpeed.SLEEP);
					} else {
						ToastUtils.showShort(this, getString(R.string.cant_use_this_mode));
					}
				} else {
					airConditionerManager.cAcSetSpeed(mXpgWifiDevice, airConditionerInfraredDevice,
							AirConditionerInfraredDevice.FanSpeed.AUTO);
				}
				break;
			case 3:
				// Strong is refused in AUTO mode; turning it off is never refused.
				if (isChecked) {
					if (airConditionerInfraredDevice.getMode() != AirConditionerInfraredDevice.Mode.AUTO) {
						airConditionerManager.cAcStrong(mXpgWifiDevice, airConditionerInfraredDevice, true);
					} else {
						ToastUtils.showShort(this, getString(R.string.cant_use_this_mode));
					}
				} else {
					airConditionerManager.cAcStrong(mXpgWifiDevice, airConditionerInfraredDevice, false);
				}
				break;
			case 4:
				// Saving may only be turned on in HEAT or COOL, while turning it off is always
				// sent.
				if (isChecked) {
					if (airConditionerInfraredDevice.getMode() == AirConditionerInfraredDevice.Mode.HEAT
							|| airConditionerInfraredDevice.getMode() == AirConditionerInfraredDevice.Mode.COOL) {
						airConditionerManager.cAcSaving(mXpgWifiDevice, airConditionerInfraredDevice, isChecked);
					} else {
						ToastUtils.showShort(this, getString(R.string.cant_use_this_mode));
					}
				} else {
					airConditionerManager.cAcSaving(mXpgWifiDevice, airConditionerInfraredDevice, isChecked);
				}
				break;
			case 5:
				// Unlike the cases above, cAcElHeat is gated on HEAT mode for both checking and
				// unchecking.
				if (airConditionerInfraredDevice.getMode() == AirConditionerInfraredDevice.Mode.HEAT) {
					airConditionerManager.cAcElHeat(mXpgWifiDevice, airConditionerInfraredDevice, isChecked);
				} else {
					ToastUtils.showShort(this, getString(R.string.cant_use_this_mode));
				}
				break;
			// Position 6 sends cAcHealth unconditionally, and any position from 7 up goes to
			// cAcDigitalDisplay.
			case 6:
				airConditionerManager.cAcHealth(mXpgWifiDevice, airConditionerInfraredDevice, isChecked);
				break;
			default:
				airConditionerManager.cAcDigitalDisplay(mXpgWifiDevice, airConditionerInfraredDevice, isChecked);
				break;
			}
			// The panel is redrawn from the device after every toggle, including refused ones, so
			// a rejected switch can be reset to the stored state.
			otherFragment.updateUI(airConditionerInfraredDevice);
		} else if (fragment instanceof WindDirectionFragment) {
			// Direction positions: 0 cAcSetLeftRight, 1 cAcSetUpDown, 2 cAcFan3d, 3 and any higher
			// position cAcHumanFollow, with the second flag false for 3 and true otherwise; the
			// checked state is passed as the first flag in every case.
			switch (position) {
			case 0:
				if (isChecked) {
					airConditionerManager.cAcSetLeftRight(mXpgWifiDevice, airConditionerInfraredDevice, true);
				} else {
					airConditionerManager.cAcSetLeftRight(mXpgWifiDevice, airConditionerInfraredDevice, false);
				}
				break;
			case 1:
				if (isChecked) {
					airConditionerManager.cAcSetUpDown(mXpgWifiDevice, airConditionerInfraredDevice, true);
				} else {
					airConditionerManager.cAcSetUpDown(mXpgWifiDevice, airConditionerInfraredDevice, false);
				}
				break;
			case 2:
				if (isChecked) {
					airConditionerManager.cAcFan3d(mXpgWifiDevice, airConditionerInfraredDevice, true);
				} else {
					airConditionerManager.cAcFan3d(mXpgWifiDevice, airConditionerInfraredDevice, false);
				}
				break;
			case 3:
				if (isChecked) {
					airConditionerManager.cAcHumanFollow(mXpgWifiDevice, airConditionerInfraredDevice, true, false);
				} else {
					airConditionerManager.cAcHumanFollow(mXpgWifiDevice, airConditionerInfraredDevice, false, false);
				}
				break;

			default:
				if (isChecked) {
					airConditionerManager.cAcHumanFollow(mXpgWifiDevice, airConditionerInfraredDevice, true, true);
				} else {
					airConditionerManager.cAcHumanFollow(mXpgWifiDevice, airConditionerInfraredDevice, false, true);
				}
				break;
			}

			directionFragment.updateUI(airConditionerInfraredDevice);
		}
	}

	/**
	 * TheOnClickListener callback: true opens the on-time appointment dialog, false the off-time
	 * one.
	 */
	@Override
	public void onClick(boolean isOn) {
		if (isOn) {
			dialogAppointmentOn.show();
		} else {
			dialogAppointmentOff.show();
		}
	}

	private String getPM25Level(int pm25) {
		// Below 35 gives the first label, above 75 the last, and 35 through 75 inclusive the
		// middle; for example, 35 and 75 both give the middle label and 76 gives the last.
		return pm25 < 35 ? "优" : pm25 > 75 ? "差" : "良";
	}

	private String getCenterLevel(int pm25, int voc, int humidity) {
		// All three readings must pass the wide band (pm25 below 75, voc below 7, humidity 40 to
		// 65) to avoid the worst label, and the stricter band (pm25 up to 35, voc up to 3,
		// humidity 45 to 55) gives the best; for example, 30, 2, 50 gives the best and 30, 2, 60
		// the middle.
		return (pm25 < 75 && voc < 7 && humidity >= 40 && humidity <= 65) ? ((pm25 <= 35 && voc <= 3 && humidity >= 45
				&& humidity <= 55) ? "优" : "良") : "差";
	}
}
