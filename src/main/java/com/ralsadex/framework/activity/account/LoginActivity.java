/*
 * Login screen: it checks the phone number and password on the device, sends the login through
 * CmdCenter, and handles the answer in didUserLogin, which arrives through BaseActivity's SDK
 * listener. The progress dialog is shown just before the request and cancelled when the answer
 * comes.
 */
package com.ralsadex.framework.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsadex.airbox.R;
import com.ralsadex.framework.activity.BaseActivity;
import com.ralsadex.framework.activity.device.DeviceListActivity;
import com.ralsadex.framework.config.GizwitsErrorMsg;
import com.ralsadex.framework.utils.StringUtils;
import com.ralsadex.framework.widget.MyProgressDialog;
import com.xpg.common.system.IntentUtils;
import com.xpg.ui.utils.ToastUtils;

/**
 * Log in with phone and password; success keeps uid and token and opens the device list.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText etName;
    private EditText etPsw;
    private Button btnLogin;
    private TextView tvForgot;
    private MyProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etName = (EditText) findViewById(R.id.etName);
        etPsw = (EditText) findViewById(R.id.etPsw);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        tvForgot = (TextView) findViewById(R.id.tvForgot);
        dialog = new MyProgressDialog(this, R.string.logining);
        btnLogin.setOnClickListener(this);
        tvForgot.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // The phone number is trimmed but the password is not, so spaces count as part of
                // the password.
                String phone = etName.getText().toString().trim();
                String password = etPsw.getText().toString();
                // The checks stop at the first failure: first an 11-digit number starting with 1,
                // then a non-empty password.
                if (!StringUtils.isMobileNO(phone)) {
                    ToastUtils.showShort(this, R.string.phone_num_form_invalid);
                } else if (StringUtils.isEmpty(password)) {
                    ToastUtils.showShort(this, R.string.please_enter_password);
                } else {
                    dialog.show();
                    mCenter.cLogin(phone, password);
                }
                break;
            case R.id.tvForgot:
                IntentUtils.getInstance().startActivity(this, NewForgetPswActivity.class);
                break;
        }
    }

    @Override
    protected void didUserLogin(int error, String errorMessage, String uid, String token) {
        // Cancelled on success and on error alike.
        dialog.cancel();
        if (error == 0) {
            // Saved before leaving, because the device list reads the uid and token from the same
            // preferences.
            setmanager.setUid(uid);
            setmanager.setToken(token);
            IntentUtils.getInstance().startActivity(this, DeviceListActivity.class);
            // Finished so that Back from the device list does not return to the login form.
            finish();
        } else {
            // Codes not listed in GizwitsErrorMsg show the UNKNOWN_ERROR text.
            ToastUtils.showShort(this, GizwitsErrorMsg.getEqual(error).getDescript());
        }
    }
}
