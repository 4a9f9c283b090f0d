/*
 * Shows a connected air purifier's indoor readings and the outdoor weather, routing every device
 * event through one Handler on the UI thread. Device callbacks only post handler_key messages. The
 * handler merges received data into statuMap, redraws temperature, humidity, PM2.5 and VOC with
 * scaled progress bars and an overall grade, and shows or dismisses the refreshing and disconnect
 * dialogs. refreshMainControl starts each status request and arms a 30-second timeout, which the
 * first non-empty status cancels. The static isPause and isNeed2Disconneted flags hold back the
 * disconnect dialog while the screen is paused, and onResume shows it later.
 */
package com.ralsadex.airbox.activity.control;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralsadex.airbox.R;
import com.ralsadex.framework.activity.BaseActivity;
import com.ralsadex.framework.activity.device.DeviceListActivity;
import com.ralsadex.framework.config.Configs;
import com.ralsadex.framework.config.JsonKeys;
import com.ralsadex.framework.utils.DialogManager;
import com.ralsadex.framework.utils.StringUtils;
import com.xpg.common.system.IntentUtils;
import com.xtremeprog.xpgconnect.XPGWifiDevice;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 空气净化器
 * 
 */
public class AirPurifierActivity extends BaseActivity implements View.OnClickListener {
	// 暂停时不弹出断开连接对话框
	public static boolean isPause = true;
	/**
	 * Built in initView; its button opens DeviceListActivity and finishes this screen.
	 */
	private Dialog mDisconnectDialog;
	private ImageView ivReturn;
	private ImageView ivDeviceList;

	/** 温湿度 */
	private TextView tvTempCenter;
	private TextView tvHumCenter;
	private TextView tvLevel;
	/** 底部状态栏 */
	private ProgressBar pbFirst;
	private ProgressBar pbSecond;
	private ProgressBar pbThird;
	private TextView tvFirst;
	private TextView tvSecond;
	private TextView tvThird;
	/** 底部报警栏 */
	private ImageView ivFirstAlarm;
	private ImageView ivSecondAlarm;
	private ImageView ivThirdAlarm;
	/** 顶部状态栏 */
	private TextView tvLocation;
	private TextView tvPmLevel;
	private TextView tvPm;
	private TextView tvTemp;
	private TextView tvHumidity;

	private TextView tvDeviceName;
	private ProgressDialog progressDialogRefreshing;
	/**
	 * How long to wait for a non-empty status before the handler treats the device as
	 * disconnected.
	 */
	private int GetStatueTimeOut = 30 * 1000;
	private int LoginTimeOut = 5 * 1000;
	/**
	 * Set by LOGIN_TIMEOUT; once true, didLogin drops any later result, so a late login cannot
	 * start a refresh after the disconnect path has run.
	 */
	private boolean isTimeOut = false;

	/**
	 * Flags read by updateBottomStatus to pick the red drawable and show the alarm icon; every
	 * constant starts false.
	 */
	private enum BottomAlarm {
		PM(false), VOC(false), CO2(false), CH4(false);
		boolean isAlarm;

		BottomAlarm(boolean isAlarm) {
			this.isAlarm = isAlarm;
		}
	};

	/**
	 * Sent as Message.what by ordinal and mapped back with values()[msg.what], so posters must
	 * always use ordinal().
	 */
	private enum handler_key {
		UPDATE_UI, DISCONNECTED, RECEIVED, GET_STATUE, GET_STATUE_TIMEOUT, LOGIN_START, LOGIN_SUCCESS, LOGIN_FAIL, LOGIN_TIMEOUT, UPDATE_POWER
	}

	/**
	 * Last parsed readings; a key missing from statuMap keeps the previous value.
	 */
	int temperature = 0;
	int humidity = 0;
	int pm25 = 0;
	int co2 = 0;
	int voc = 0;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A what value outside the enum's range throws ArrayIndexOutOfBoundsException here.
			final handler_key key = handler_key.values()[msg.what];
			switch (key) {
			// Asks the device for its status; the reply comes back through didReceiveData as
			// RECEIVED.
			case GET_STATUE:
				mCenter.cGetStatus(mXpgWifiDevice);
				return;
			// Fires only if no non-empty status cleared it within GetStatueTimeOut.
			case GET_STATUE_TIMEOUT:
				handler.sendEmptyMessage(handler_key.DISCONNECTED.ordinal());
				return;
			case LOGIN_SUCCESS:
				// Cancels the pending login timeout so it cannot trigger DISCONNECTED after a
				// successful login.
				handler.removeMessages(handler_key.LOGIN_TIMEOUT.ordinal());
				refreshMainControl();
				return;
			case LOGIN_FAIL:
				handler.removeMessages(handler_key.LOGIN_TIMEOUT.ordinal());
				handler.sendEmptyMessage(handler_key.DISCONNECTED.ordinal());
				return;
			case LOGIN_TIMEOUT:
				isTimeOut = true;
				handler.sendEmptyMessage(handler_key.DISCONNECTED.ordinal());
				return;
			// Merges the "data" payload into statuMap and falls through to the redraw below; the
			// queued UPDATE_UI redraws once more.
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
			// RECEIVED and UPDATE_UI break to the shared redraw code; every other key returns.
			case UPDATE_UI:
				break;
			case DISCONNECTED:
				DialogManager.dismissDialog(AirPurifierActivity.this, progressDialogRefreshing);
				// The paused case is covered by didDisconnected setting isNeed2Disconneted.
				if (!isPause) {
					DialogManager.showDialog(AirPurifierActivity.this, mDisconnectDialog);
				}
				return;
			default:
				return;
			}
			// With an empty statuMap nothing is redrawn, the timeout stays pending and the
			// progress dialog stays open.
			if (statuMap != null && statuMap.size() > 0) {
				handler.removeMessages(handler_key.GET_STATUE_TIMEOUT.ordinal());
				if (statuMap.get(JsonKeys.TEMPERATURE) != null) {
					// Temperature may be decimal text and is truncated, e.g. "23.7" gives 23; the
					// other readings use parseInt, which throws on decimal text.
					temperature = Float.valueOf((String) statuMap.get(JsonKeys.TEMPERATURE)).intValue();
				}
				if (statuMap.get(JsonKeys.HUMIDITY) != null) {
					humidity = Integer.parseInt((String) statuMap.get(JsonKeys.HUMIDITY));
				}
				if (statuMap.get(JsonKeys.PM25) != null) {
					pm25 = Integer.parseInt((String) statuMap.get(JsonKeys.PM25));
				}
				if (statuMap.get(JsonKeys.CO2) != null) {
					co2 = Integer.parseInt((String) statuMap.get(JsonKeys.CO2));
				}
				if (statuMap.get(JsonKeys.VOC) != null) {
					voc = Integer.parseInt((String) statuMap.get(JsonKeys.VOC));
				}

				tvTempCenter.setText(temperature + "");
				tvHumCenter.setText(humidity + "");
				tvFirst.setText(pm25 + "");
				tvThird.setText(humidity + "");
				tvSecond.setText("LV." + voc);
				// Scales readings to 0-100 with integer division: PM2.5 against 500 (125 gives
				// 25), VOC level against 9 (3 gives 33), humidity percent as is.
				pbFirst.setProgress(pm25 * 100 / 500);
				pbSecond.setProgress(voc * 100 / 9);
				pbThird.setProgress(humidity);
				tvLevel.setText(getCenterLevel(pm25, voc, humidity));
				updateBottomStatus();
				DialogManager.dismissDialog(AirPurifierActivity.this, progressDialogRefreshing);
			}
		};
	};
	/**
	 * Set when the device drops while paused; onResume then shows the disconnect dialog instead of
	 * refreshing. Static, so every instance shares it.
	 */
	public static boolean isNeed2Disconneted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_airpurifier);
		initView();
		initEvent();
	}

	@Override
	public void onResume() {
		super.onResume();
		isPause = false;
		// Refreshes status and redraws cached weather only when no disconnect is pending or
		// already on screen.
		if (isNeed2Disconneted)
			mDisconnectDialog.show();
		else if (!mDisconnectDialog.isShowing()) {
			refreshMainControl();
			if (WeatherData != null)
				getWeatherSucceed();
			else
				getWeatherFailed();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPause = true;
	}

	private void initView() {
		// Clears any flag left by an earlier instance before the first onResume reads it.
		isNeed2Disconneted = false;
		ivReturn = (ImageView) findViewById(R.id.ivReturn);
		ivDeviceList = (ImageView) findViewById(R.id.ivDeviceList);
		tvHumCenter = (TextView) findViewById(R.id.tvHumCenter);
		tvTempCenter = (TextView) findViewById(R.id.tvTempCenter);
		tvLevel = (TextView) findViewById(R.id.tvLevel);
		tvPmLevel = (TextView) findViewById(R.id.tvPmLevel);
		tvLocation = (TextView) findViewById(R.id.tvLocation);
		tvPm = (TextView) findViewById(R.id.tvPm);
		tvTemp = (TextView) findViewById(R.id.tvTemp);
		tvHumidity = (TextView) findViewById(R.id.tvHumidity);
		tvDeviceName = (TextView) findViewById(R.id.tvDeviceName);

		pbFirst = (ProgressBar) findViewById(R.id.pbFirst);
		pbSecond = (ProgressBar) findViewById(R.id.pbSecond);
		pbThird = (ProgressBar) findViewById(R.id.pbThird);

		tvFirst = (TextView) findViewById(R.id.tvFirst);
		tvSecond = (TextView) findViewById(R.id.tvSecond);
		tvThird = (TextView) findViewById(R.id.tvThird);
		ivFirstAlarm = (ImageView) findViewById(R.id.ivFirstAlarm);
		ivSecondAlarm = (ImageView) findViewById(R.id.ivSecondAlarm);
		ivThirdAlarm = (ImageView) findViewById(R.id.ivThirdAlarm);

		// mXpgWifiDevice must already be set here; a non-empty remark replaces the layout's
		// default name.
		String devicename = mXpgWifiDevice.getRemark();
		if (!StringUtils.isEmpty(devicename))
			tvDeviceName.setText(devicename);
		progressDialogRefreshing = new ProgressDialog(this);
		progressDialogRefreshing.setMessage("正在更新状态,请稍后。");
		progressDialogRefreshing.setCancelable(true);
		progressDialogRefreshing.setCanceledOnTouchOutside(false);
		// Cancelling the refresh dialog leaves the screen through onBackPressed, which disconnects
		// the device.
		progressDialogRefreshing.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				AirPurifierActivity.this.onBackPressed();
			}
		});
		mDisconnectDialog = DialogManager.getDisconnectDialog(AirPurifierActivity.this, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogManager.dismissDialog(AirPurifierActivity.this, mDisconnectDialog);
				IntentUtils.getInstance().startActivity(AirPurifierActivity.this, DeviceListActivity.class);
				finish();
			}
		});
		// onResume follows onCreate and refreshes again, so a first launch sends two status
		// requests.
		refreshMainControl();
	}

	private void initEvent() {
		ivReturn.setOnClickListener(this);
		ivDeviceList.setOnClickListener(this);
	}

	/**
	 * Each bar turns red with its alarm icon when its flag is set, otherwise it takes its own
	 * colour.
	 */
	private void updateBottomStatus() {
		if (BottomAlarm.PM.isAlarm) {
			pbFirst.setProgressDrawable(getResources().getDrawable(R.drawable.vertical_progress_bar_red));
			ivFirstAlarm.setVisibility(View.VISIBLE);
		} else {
			pbFirst.setProgressDrawable(getResources().getDrawable(R.drawable.vertical_progress_bar_blue));
			ivFirstAlarm.setVisibility(View.INVISIBLE);
		}
		if (BottomAlarm.VOC.isAlarm) {
			pbSecond.setProgressDrawable(getResources().getDrawable(R.drawable.vertical_progress_bar_red));
			ivSecondAlarm.setVisibility(View.VISIBLE);
		} else {
			pbSecond.setProgressDrawable(getResources().getDrawable(R.drawable.vertical_progress_bar_green));
			ivSecondAlarm.setVisibility(View.INVISIBLE);
		}
		if (BottomAlarm.CO2.isAlarm) {
			pbThird.setProgressDrawable(getResources().getDrawable(R.drawable.vertical_progress_bar_red));
			ivThirdAlarm.setVisibility(View.VISIBLE);
		} else {
			pbThird.setProgressDrawable(getResources().getDrawable(R.drawable.vertical_progress_bar_yellow));
			ivThirdAlarm.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivReturn:
			onBackPressed();
			break;
		case R.id.ivDeviceList:
			IntentUtils.getInstance().startActivity(AirPurifierActivity.this, AirConditionActivity.class);
			break;
		default:
			break;
		}
	}

	private void refreshMainControl() {
		// The listener is set before the request so the reply reaches this screen.
		mXpgWifiDevice.setListener(deviceListener);
		DialogManager.showDialog(AirPurifierActivity.this, progressDialogRefreshing);
		// Each call posts another timeout; the first non-empty status removes all pending ones at
		// once.
		handler.sendEmptyMessageDelayed(handler_key.GET_STATUE_TIMEOUT.ordinal(), GetStatueTimeOut);
		handler.sendEmptyMessage(handler_key.GET_STATUE.ordinal());
	}

	private void getWeatherSucceed() {
		try {
			// Expects the first element to hold "now" and "aqi.city.pm25"; a missing key logs the
			// JSONException and leaves later fields unchanged.
			JSONObject jsonWeather = WeatherData.getJSONObject(0);
			JSONObject jsonNow = jsonWeather.getJSONObject("now");
			JSONObject jsonAqi = jsonWeather.getJSONObject("aqi");
			// An empty city falls back to a fixed label.
			if (StringUtils.isEmpty(Configs.city)) {
				tvLocation.setText("北京");
			} else {
				tvLocation.setText(Configs.city);
			}
			// The local pm25 shadows the field, so the outdoor value never overwrites the indoor
			// reading.
			int pm25 = Integer.parseInt(jsonAqi.getJSONObject("city").getString("pm25"));
			tvPm.setText(pm25 + "");
			tvPmLevel.setText(getPM25Level(pm25));
			tvTemp.setText(jsonNow.getString("tmp"));
			tvHumidity.setText(jsonNow.getString("hum"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void getWeatherFailed() {
		// Keeps whatever weather is already shown and updates only the city when one is known.
		if (!StringUtils.isEmpty(Configs.city)) {
			tvLocation.setText(Configs.city);
		}
	}

	@Override
	public void onBackPressed() {
		// Disconnects before finishing so the device is released even when leaving through the
		// cancel listener.
		mXpgWifiDevice.disconnect();
		DialogManager.dismissDialog(this, mDisconnectDialog);
		finish();
	}

	@Override
	protected void didReceiveData(XPGWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int result) {
		// The dataMap argument is not used; the handler reads deviceDataMap.
		handler.sendEmptyMessage(handler_key.RECEIVED.ordinal());
	}

	@Override
	protected void didDisconnected(XPGWifiDevice device) {
		// Ignores disconnects of other devices by a case-insensitive did comparison.
		if (device.getDid().equalsIgnoreCase(mXpgWifiDevice.getDid())) {
			if (isPause) {
				AirPurifierActivity.isNeed2Disconneted = true;
			} else {
				handler.sendEmptyMessage(handler_key.DISCONNECTED.ordinal());
			}
			super.didDisconnected(device);
		}
	}

	@Override
	protected void didLogin(XPGWifiDevice device, int result) {
		if (!isTimeOut) {
			// A result of 0 means success; any other value is reported as LOGIN_FAIL.
			if (result == 0) {
				handler.sendEmptyMessage(handler_key.LOGIN_SUCCESS.ordinal());
			} else {
				handler.sendEmptyMessage(handler_key.LOGIN_FAIL.ordinal());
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

	/**
	 * @param pm25
	 *            单位ug/m3
	 * @return 对应级别 小于35 优，35-75 良，大于75 差
	 */
	private String getPM25Level(int pm25) {
		// Boundaries go to the middle grade: 35 and 75 both give 良, 34 gives 优, 76 gives 差.
		return pm25 < 35 ? "优" : pm25 > 75 ? "差" : "良";
	}

	/**
	 * @param pm25
	 *            ug/m3 0-35 优
	 * @param voc
	 *            0-3 优
	 * @param humidity
	 *            % 45-55 优
	 * @return 对应级别 优、良、差
	 */
	private String getCenterLevel(int pm25, int voc, int humidity) {
		// All three inside the inner bands give 优, inside the outer bands 良, otherwise 差; e.g.
		// pm25 40, voc 2, humidity 50 gives 良, and humidity 70 instead gives 差.
		return pm25 < 75 && voc < 7 && humidity >= 40 && humidity <= 65 ? (pm25 <= 35 && voc <= 3 && humidity >= 45 && humidity <= 55 ? "优" : "良") : "差";
	}
}
