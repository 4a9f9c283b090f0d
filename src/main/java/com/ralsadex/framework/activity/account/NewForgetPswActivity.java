/*
 * Runs a two-step password reset by phone. On creation it requests an image captcha, and
 * didGetCaptchaCode stores the token, id and URL and sets canSend. In step one the user enters a
 * phone number and the image code, and sendVerifyCode requests an SMS code while a 60-second
 * countdown runs on btnTryAgain. When the send succeeds, a new captcha is fetched and step two
 * shows the SMS-code and new-password fields, which doReset submits. The did... callbacks only
 * post messages to the handler, whose handleMessage makes every view change, closes the progress
 * dialog and, after a successful change, returns to login one second later.
 */
package com.ralsadex.framework.activity.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.airbox.R;
import com.ralsadex.framework.activity.BaseActivity;
import com.ralsadex.framework.config.GizwitsErrorMsg;
import com.ralsadex.framework.utils.StringUtils;
import com.ralsadex.framework.widget.MyInputFilter;
import com.ralsadex.framework.widget.MyProgressDialog;
import com.ralsadex.framework.widget.SwitchView;
import com.xpg.common.system.IntentUtils;
import com.xpg.common.useful.NetworkUtils;
import com.xpg.ui.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

public class NewForgetPswActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvResult;
    private RelativeLayout rlResult;

    private Button btnTryAgain;
    private Button btnVerification;
    private EditText etPhone;
    private EditText etImageCode;
    private EditText etVerifyCode;
    private EditText etPassword;
    private MyProgressDialog dialog;
    private WebView wvImage;
    private Timer timer;
    private ImageView ivBack;
    private Button btnImage;
    private TextView ivStep;
    private RelativeLayout rlEnterPassword;
    private RelativeLayout rlEnterPhoneCode;
    private RelativeLayout rlShowPassword;
    private SwitchView svShowPassword;
    /**
     * Becomes true only when a captcha arrives with error 0, and becomes false again when a
     * captcha request fails; btnVerification refuses to act while it is false.
     */
    private boolean canSend=false;
    /**
     * The token and id from the latest captcha are sent with each SMS-code request; the URL is
     * loaded into wvImage.
     */
    private String tokenSave="";
    private String imageId="";
    private String imageURL="";
    /**
     * Seconds left in the resend countdown, reset to 60 on each send.
     */
    int secondleft=60;
    private boolean isShowPsw=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framework_activity_register);
        initViews();
        initEvents();

    }

    private void initViews() {
        tvResult = (TextView)findViewById(R.id.tvResult);
        rlResult = (RelativeLayout)findViewById(R.id.rlResult);
        ivBack=(ImageView)findViewById(R.id.ivBack);
        rlEnterPassword=(RelativeLayout)findViewById(R.id.rlEnterPassword);
        rlEnterPhoneCode=(RelativeLayout)findViewById(R.id.rlEnterPhoneCode);
        rlShowPassword=(RelativeLayout)findViewById(R.id.rlShowPassword);
        etPhone=(EditText)findViewById(R.id.etPhone);
        etImageCode=(EditText)findViewById(R.id.etImageCode);
        etVerifyCode=(EditText)findViewById(R.id.etVerifyCode);
        etPassword=(EditText)findViewById(R.id.etPassword);
        wvImage=(WebView)findViewById(R.id.wvImage);
        btnTryAgain=(Button)findViewById(R.id.btnTryAgain);
        svShowPassword=(SwitchView)findViewById(R.id.svShowPassword);
        btnVerification=(Button)findViewById(R.id.btnVerification);
        btnImage=(Button)findViewById(R.id.btnImage);
        ivStep=(TextView)findViewById(R.id.ivStep);
        // The register layout is reused here, so the title text is replaced in code.
        ivStep.setText("忘记密码");
        wvImage.setHorizontalScrollBarEnabled(false);
        wvImage.setVerticalScrollBarEnabled(false);
        // This must follow the findViewById calls, because toogleUI changes those views and the
        // button text.
        toogleUI(ui_statue.Step1);
        dialog=new MyProgressDialog(this,R.string.is_working_please_wait);
        // Until this request's callback arrives with no error, canSend stays false.
        mCenter.cRequestCaptchaCode();
        // One filter instance is shared by all four input fields.
        MyInputFilter filter = new MyInputFilter();
        etPhone.setFilters(new InputFilter[]{filter});
        etImageCode.setFilters(new InputFilter[]{filter});
        etVerifyCode.setFilters(new InputFilter[]{filter});
        etPassword.setFilters(new InputFilter[]{filter});

    }
    
    private void initEvents() {
        ivBack.setOnClickListener(this);
        btnVerification.setOnClickListener(this);
        btnTryAgain.setOnClickListener(this);
        btnImage.setOnClickListener(this);
        svShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    //如果选中，显示密码
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                } else {
                    //否则隐藏密码
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }


                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                etPassword.setSelection(etPassword.length());

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.btnImage:
                mCenter.cRequestCaptchaCode();
                break;
            case R.id.btnTryAgain:
                if (!NetworkUtils.isNetworkConnected(this)) {
                    ToastUtils.showShort(this, R.string.network_is_unreachable);
                    return;
                }
                sendVerifyCode();
                break;
            case R.id.btnVerification:
                if (!NetworkUtils.isNetworkConnected(this)) {
                    ToastUtils.showShort(this, R.string.network_is_unreachable);
                    return;
                }
                if (!canSend){
                    ToastUtils.showShort(this,"网络有点慢，请稍等,或重新启动app");
                    return;
                }
                // The button text shows which step is active: the step-one text sends the SMS
                // code, and any other text, set by Step2, submits the reset.
                if (btnVerification.getText().toString().equals(getResources().getString(R.string.register_get_image_code))){
                    sendVerifyCode();
                    break;
                }
                doReset();
                break;
        }
    }
    private enum ui_statue {
        Step1,
        Step2
    }
    /**
     * Step1 hides the SMS-code and password rows but only makes the show-password row invisible,
     * so its space is kept; Step2 shows all three and sets the confirm text that onClick checks.
     */
    private void toogleUI(ui_statue statue) {
        switch (statue) {
            case Step1:
                rlEnterPassword.setVisibility(View.GONE);
                rlEnterPhoneCode.setVisibility(View.GONE);
                btnVerification.setText(R.string.register_get_image_code);
                rlShowPassword.setVisibility(View.INVISIBLE);
                break;
            case Step2:
                rlEnterPassword.setVisibility(View.VISIBLE);
                rlEnterPhoneCode.setVisibility(View.VISIBLE);
                btnVerification.setText(R.string.confirm);
                rlShowPassword.setVisibility(View.VISIBLE);
                break;
        }
    }
    private void doReset() {
        String phone = etPhone.getText().toString().trim();
        String verifyCode = etVerifyCode.getText().toString().trim();
        String password = etPassword.getText().toString().trim();

        // Checks run in order and only the first failure is shown. Because the password is
        // trimmed, only inner spaces count: "abc 12345" fails the blank check, and "abcdefg" fails
        // the 8 to 15 length rule.
        if (!StringUtils.isMobileNO(phone)) {
            ToastUtils.showShort(this, R.string.phone_num_form_invalid);
        }
        else if (verifyCode.length() == 0) {
            ToastUtils.showShort(this, R.string.please_enter_verify_code);
        }
        else if (password.contains(" ")) {
            ToastUtils.showShort(this, R.string.password_can_not_has_blank);
        }
        else if (password.length() < 8|| password.length()>15) {
            ToastUtils.showShort(this, R.string.password_length);
        }

        else {

            mCenter.cChangeUserPasswordWithCode(phone, verifyCode, password);
            // The CHANGE_SUCCESS or TOAST message closes this progress dialog when the result
            // arrives.
            dialog.show();
        }
    }
    private void sendVerifyCode() {
        String phone = etPhone.getText().toString().trim();
        String imageVC = etImageCode.getText().toString().trim();

        if (!StringUtils.isMobileNO(phone)) {
            ToastUtils.showShort(this, R.string.phone_num_form_invalid);
        }
        else if (StringUtils.isEmpty(imageVC)) {
            ToastUtils.showShort(this, R.string.please_enter_image_verify_code);
        }
        else {
            dialog.show();

            // The countdown starts before the send result is known; btnTryAgain stays disabled
            // until the count reaches zero or the specific error text checked in TOAST arrives.
            btnTryAgain.setEnabled(false);
              secondleft=60;
            // A delay of 0 makes the first tick show 60 immediately. Ticks post to the handler
            // because TimerTask runs on its own thread and views must be updated from
            // handleMessage. A countdown still running from an earlier send is stopped first.
            if (timer!=null){
                timer.cancel();
            }
            timer=new Timer();
            timer.schedule(new TimerTask() {
                               @Override
                               public void run() {
                                   handler.sendEmptyMessage(handler_key.TICK_TIME.ordinal());
                               }
                           }
                    , 0,1000);
            // Uses the token and id saved by the most recent didGetCaptchaCode.
            mCenter.cRequestSendVerifyCode(tokenSave,imageId,imageVC,phone);

          }
    }
    @Override
    protected void didGetCaptchaCode(int error, String errorMessage,
                                     String token, String imageCaptchaId, final String imageCaptchaURL) {
        if (error == 0) {
            tokenSave=token;
            imageId=imageCaptchaId;
            imageURL=imageCaptchaURL;
            handler.sendEmptyMessage(handler_key.SHOW_IMAGE.ordinal());
            canSend=true;
        }
        else {
            canSend=false;
        }
    }
    @Override
    protected void didChangeUserPassword(int error, String errorMessage) {
        if (error == 0) {
            Message msg = new Message();
            msg.what = handler_key.TOAST.ordinal();
            msg.obj = "设置成功";
            // The second assignment to what wins, so the handler runs CHANGE_SUCCESS, which shows
            // its own result text and does not read obj.
            msg.what= handler_key.CHANGE_SUCCESS.ordinal();
            handler.sendMessage(msg);
        }
        else{
            Message msg = new Message();
            msg.what = handler_key.TOAST.ordinal();
            // The error code is mapped to a readable text, which TOAST shows before closing the
            // progress dialog.
            msg.obj = GizwitsErrorMsg.getEqual(error).getDescript();
            handler.sendMessage(msg);
        }
    }
    @Override
    protected void didRequestSendPhoneSMSCode(int error, String errorMessage) {
        Log.i("error message ",""+error+" "+errorMessage);
        if (error == 0) {
            Message msg = new Message();
            msg.what = handler_key.SEND_SUCCESS.ordinal();
            handler.sendMessage(msg);
        }
        else {
            Message msg = new Message();
            msg.what = handler_key.TOAST.ordinal();
            msg.obj = GizwitsErrorMsg.getEqual(error).getDescript();
            handler.sendMessage(msg);
        }
    }
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage runs on the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every sender puts a handler_key ordinal in what, so values()[what] recovers the key;
            // any other value would throw here.
            handler_key key = handler_key.values()[msg.what];
            switch (key) {
                case TICK_TIME:
                    // Ticks arrive at 0 s, 1 s and so on: the first shows 60, the tick at 59 s
                    // shows 1, and the tick at 60 s finds 0, stops the timer and re-enables the
                    // button.
                    if (secondleft<=0){
                        timer.cancel();
                        btnTryAgain.setEnabled(true);
                        btnTryAgain.setText(R.string.forget_password_get_verifycode);
                        break;
                    }
                    btnTryAgain.setText(secondleft+getResources().getString(R.string.get_after_seconds));
                    secondleft--;
                    break;
                case CLOSE:
                    // Opens the login screen and closes this one.
                    IntentUtils.getInstance().startActivity(NewForgetPswActivity.this, LoginActivity.class);
                    finish();
                    break;
                case CHANGE_SUCCESS:
                    dialog.cancel();
                    tvResult.setText(R.string.change_success);
                    rlResult.setVisibility(View.VISIBLE);
                    // Leaves the success panel visible for one second before CLOSE runs.
                    handler.sendEmptyMessageDelayed(handler_key.CLOSE.ordinal(), 1000);
                    break;
                case SEND_SUCCESS:
                    dialog.cancel();
                    // A fresh captcha replaces the saved token, id and image, so a later resend
                    // uses new values.
                    mCenter.cRequestCaptchaCode();
                    toogleUI(ui_statue.Step2);

                    break;
                case SHOW_IMAGE:
                    wvImage.loadUrl(imageURL);
                    break;
                case TOAST:
                    ToastUtils.showShort(NewForgetPswActivity.this, (String)msg.obj);
                    // For this one error text the countdown is stopped at once and the resend
                    // button is restored, so the user does not have to wait.
                    if (((String) msg.obj).equals("表单无效")){
                        timer.cancel();
                        btnTryAgain.setEnabled(true);
                        btnTryAgain.setText(R.string.forget_password_get_verifycode);

                    }
                    dialog.cancel();
                    break;
            }
        }

    };

    private enum handler_key {


        /**
         * Only the ordinals travel in Message.what, and handleMessage turns them back into these
         * keys.
         */
        CLOSE,TICK_TIME,CHANGE_SUCCESS,SEND_SUCCESS,TOAST,SHOW_IMAGE


    }

}
