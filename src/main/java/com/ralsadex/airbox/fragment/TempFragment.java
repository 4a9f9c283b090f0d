/*
 * Fragment that shows the air conditioner's power state, a temperature and a circular seek bar.
 * Each setter stores its value in a field before touching views, so calls made before onCreateView
 * are replayed by initView once the views exist. Seek bar listeners must likewise be given through
 * setListener before the view is created, since initView is where they are attached. updateUI
 * chooses the power panel, seek bar visibility, label and temperature from a device.
 */
package com.ralsadex.airbox.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.airbox.R;
import com.ralsadex.airbox.widget.CircularSeekBar;
import com.ralsadex.airbox.widget.CircularSeekBar.OnSeekChangeListener;
import com.ralsadex.airbox.widget.CircularSeekBar.OnSeekContinueChangeListener;
import com.ralsadex.framework.entity.AirConditionerInfraredDevice;

public class TempFragment extends Fragment {

	private CircularSeekBar circularSeekbar;
	private ImageView ivPowerOff;
	private TextView tvTemp;
	private RelativeLayout rlPowerOff, rlPowerOn;
	/**
	 * temp, isPowerOFf and isShowSeekBar keep the last requested state for initView to apply.
	 */
	private float temp = 0;
	private boolean isPowerOFf = false;
	private boolean isShowSeekBar = true;
	private View view;
	private Activity activity;
	private OnSeekChangeListener listener;
	private OnSeekContinueChangeListener changeListener;
	private AirConditionerInfraredDevice airConditionerInfraredDevice;
	private TextView tvTempText;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_temp, null);
		initView();
		return view;
	}

	private void initView() {
		tvTemp = (TextView) view.findViewById(R.id.tvTemp);
		tvTempText = (TextView) view.findViewById(R.id.tvTempText);
		circularSeekbar = (CircularSeekBar) view.findViewById(R.id.circularSeekbar);
		rlPowerOff = (RelativeLayout) view.findViewById(R.id.rlPowerOff);
		rlPowerOn = (RelativeLayout) view.findViewById(R.id.rlPowerOn);
		ivPowerOff = (ImageView) view.findViewById(R.id.ivPowerOff);
		circularSeekbar.setSeekBarChangeListener(listener);
		circularSeekbar.setSeekContinueChangeListener(changeListener);
		// The power-off image forwards clicks to the host only when the host implements
		// View.OnClickListener.
		if (activity instanceof android.view.View.OnClickListener) {
			ivPowerOff.setOnClickListener((android.view.View.OnClickListener) activity);
		}
		updatePower(isPowerOFf);
		initProgress(temp);
		tvTemp.setText(temp + "");
		showSeekBar(isShowSeekBar);
		// Runs last, so a device given earlier overrides the replayed field values.
		updateUI(airConditionerInfraredDevice);
	}


	public void updatePower(boolean isPowerOFf) {
		this.isPowerOFf = isPowerOFf;
		// Without views the state is only stored; initView applies it later.
		if (rlPowerOff == null || rlPowerOn == null)
			return;
		if (isPowerOFf) {
			rlPowerOff.setVisibility(View.VISIBLE);
			rlPowerOn.setVisibility(View.INVISIBLE);
		} else {
			rlPowerOn.setVisibility(View.VISIBLE);
			rlPowerOff.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 外部设置设定温度和显示
	 */
	public void setTemp(float temp) {
		this.temp = temp;
		if (tvTemp != null) {
			tvTemp.setText(temp + "");
		}
	}

	private void initProgress(float temperature) {
		this.temp = temperature;
		if (circularSeekbar == null)
			return;
		// For 26 degrees: 26*2 = 52, minus 32 is 20, over 30 is 0.667, and times 100 gives
		// progress 66. 16 degrees gives 0 and 31 gives 100.
		int progress = (int) ((((temperature * 2) - 32) / 30f) * 100);// 温度乘以2减去32，
		// 除30取比例再乘以100就是当前温度在进度展示中的值
		if (circularSeekbar != null) {
			circularSeekbar.setMProgress(progress);
		}
		if (tvTemp != null) {
			tvTemp.setText(temperature + "");
		}
	}

	private void showSeekBar(boolean isShowSeekBar) {
		this.isShowSeekBar = isShowSeekBar;
		if (circularSeekbar != null) {
			if (isShowSeekBar) {
				circularSeekbar.ShowSeekBar();
			} else {
				circularSeekbar.hideSeekBar();
			}
		}
	}

	public void updateUI(AirConditionerInfraredDevice airConditionerInfraredDevice) {
		if (airConditionerInfraredDevice == null) {
			return;
		}
		this.airConditionerInfraredDevice = airConditionerInfraredDevice;

		// Power ON means not off, so the flag passed is the opposite of the device's power.
		if (airConditionerInfraredDevice.getPower() == AirConditionerInfraredDevice.Power.ON) {
			updatePower(false);
		} else {
			updatePower(true);
		}

		if (airConditionerInfraredDevice.getMode() == AirConditionerInfraredDevice.Mode.COOL) {
			showSeekBar(true);
			if (tvTempText != null) {
				tvTempText.setText("设定温度");
			}
			// With the half-degree flag on, 0.5 is added before conversion: 25 becomes 25.5, and
			// progress is (51-32)/30*100 = 63.
			if (airConditionerInfraredDevice.getCoolAddHalf() == AirConditionerInfraredDevice.AddHalf.ON) {
				initProgress(airConditionerInfraredDevice.getSetCoolTemp() + 0.5f );
			} else {
				initProgress(airConditionerInfraredDevice.getSetCoolTemp());
			}
		} else if (airConditionerInfraredDevice.getMode() == AirConditionerInfraredDevice.Mode.HEAT) {
			showSeekBar(true);
			if (tvTempText != null) {
				tvTempText.setText("设定温度");
			}
			if (airConditionerInfraredDevice.getHeatAddHalf() == AirConditionerInfraredDevice.AddHalf.ON) {
				initProgress(airConditionerInfraredDevice.getSetHeatTemp() + 0.5f);
			} else {
				initProgress(airConditionerInfraredDevice.getSetHeatTemp());
			}
		} else {
			// Other modes hide the seek bar, switch the label and redraw with the temp already
			// stored, such as one given through setTemp.
			showSeekBar(false);
			if (tvTempText != null) {
				tvTempText.setText("室内温度");
			}
			initProgress(temp);
		}
	}

	/**
	 * 外部设置圆形进度条改变监听
	 */
	public void setListener(OnSeekChangeListener listener, OnSeekContinueChangeListener changeListener) {
		this.listener = listener;
		this.changeListener = changeListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
