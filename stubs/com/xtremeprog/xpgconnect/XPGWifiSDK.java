/*
 * Stand-in, not the real SDK: an in-memory cloud that holds accounts (phone and password),
 * image captchas, SMS codes and bound devices. Each call answers the listener that was set when
 * the call was made, on the main thread, as the cloud would answer over the network.
 */
package com.xtremeprog.xpgconnect;

import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class XPGWifiSDK {
    public static final int SUCCESS = 0;
    public static final int USER_NOT_EXIST = 101;
    public static final int PASSWORD_WRONG = 102;
    public static final int FORM_INVALID = 103;
    public static final int SMS_CODE_WRONG = 104;
    public static final int TOKEN_INVALID = 105;
    public static final int DEVICE_NOT_FOUND = 106;
    public static final int PASSCODE_WRONG = 107;

    private static XPGWifiSDK instance;
    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }
    private final SecureRandom random = new SecureRandom();

    private final Map<String, String[]> accounts = new HashMap<String, String[]>(); // phone -> uid, password
    private final Map<String, String> tokens = new HashMap<String, String>(); // token -> uid
    private final Map<String, String[]> captchas = new HashMap<String, String[]>(); // id -> token, code
    private final Map<String, String> smsCodes = new HashMap<String, String>(); // phone -> code
    private final List<XPGWifiDevice> devices = new ArrayList<XPGWifiDevice>();
    private XPGWifiSDKListener listener;

    public static synchronized XPGWifiSDK sharedInstance() {
        if (instance == null) {
            instance = new XPGWifiSDK();
        }
        return instance;
    }

    /** Empties the cloud. */
    public static synchronized void reset() {
        instance = null;
    }

    public void setListener(XPGWifiSDKListener listener) {
        this.listener = listener;
    }

    /** Registers an account and gives its uid. */
    public synchronized String registerUser(String phone, String password) {
        String uid = UUID.randomUUID().toString().replace("-", "");
        accounts.put(phone, new String[] { uid, password });
        return uid;
    }

    /** Puts a device in the cloud, bound to the given users. */
    public synchronized void addDevice(XPGWifiDevice device, String... uids) {
        devices.add(device);
        for (String uid : uids) {
            device.bind(uid);
        }
    }

    /** The SMS code last sent to the phone, as the phone's owner would read it; null when none. */
    public synchronized String sentSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized String uidOfToken(String token) {
        return tokens.get(token);
    }

    public synchronized XPGWifiDevice findDevice(String did) {
        for (XPGWifiDevice device : devices) {
            if (device.getDid().equals(did)) {
                return device;
            }
        }
        return null;
    }

    public synchronized void userLoginWithUserName(String phone, String password) {
        String[] account = accounts.get(phone);
        if (account == null) {
            answerLogin(USER_NOT_EXIST, null, null);
        } else if (!account[1].equals(password)) {
            answerLogin(PASSWORD_WRONG, null, null);
        } else {
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, account[0]);
            answerLogin(SUCCESS, account[0], token);
        }
    }

    private void answerLogin(final int error, final String uid, final String token) {
        final XPGWifiSDKListener l = listener;
        main().post(new Runnable() {
            public void run() {
                l.didUserLogin(error, message(error), uid, token);
            }
        });
    }

    /** Hands out a captcha; its URL is a page that shows the code. */
    public synchronized void getCaptchaCode() {
        final String id = UUID.randomUUID().toString();
        final String token = UUID.randomUUID().toString();
        String code = digits(4);
        captchas.put(id, new String[] { token, code });
        final String url = "data:text/html,<h1>" + code + "</h1>";
        final XPGWifiSDKListener l = listener;
        main().post(new Runnable() {
            public void run() {
                l.didGetCaptchaCode(SUCCESS, message(SUCCESS), token, id, url);
            }
        });
    }

    /** Checks the captcha (used once) and the phone, then "sends" an SMS code to the phone. */
    public synchronized void requestSendPhoneSMSCode(String token, String captchaId, String captchaCode, String phone) {
        String[] captcha = captchas.remove(captchaId);
        int error;
        if (captcha == null || !captcha[0].equals(token) || !captcha[1].equalsIgnoreCase(captchaCode)) {
            error = FORM_INVALID;
        } else if (!accounts.containsKey(phone)) {
            error = USER_NOT_EXIST;
        } else {
            smsCodes.put(phone, digits(6));
            error = SUCCESS;
        }
        final int e = error;
        final XPGWifiSDKListener l = listener;
        main().post(new Runnable() {
            public void run() {
                l.didRequestSendPhoneSMSCode(e, message(e));
            }
        });
    }

    public synchronized void changeUserPasswordByCode(String phone, String code, String newPassword) {
        int error = SMS_CODE_WRONG;
        if (code.equals(smsCodes.get(phone)) && accounts.containsKey(phone)) {
            accounts.get(phone)[1] = newPassword;
            smsCodes.remove(phone);
            error = SUCCESS;
        }
        final int e = error;
        final XPGWifiSDKListener l = listener;
        main().post(new Runnable() {
            public void run() {
                l.didChangeUserPassword(e, message(e));
            }
        });
    }

    public synchronized void getBoundDevices(String uid, String token) {
        final List<XPGWifiDevice> bound = new ArrayList<XPGWifiDevice>();
        final int error = uid.equals(tokens.get(token)) ? SUCCESS : TOKEN_INVALID;
        if (error == SUCCESS) {
            for (XPGWifiDevice device : devices) {
                if (device.isBind(uid)) {
                    bound.add(device);
                }
            }
        }
        final XPGWifiSDKListener l = listener;
        main().post(new Runnable() {
            public void run() {
                l.didDiscovered(error, bound);
            }
        });
    }

    /** Binds the device to the user under the given remark. */
    public synchronized void bindDevice(String uid, String token, final String did, String passcode, String remark) {
        final int error = check(uid, token, did, passcode);
        if (error == SUCCESS) {
            findDevice(did).bind(uid);
            findDevice(did).setRemark(remark);
        }
        final XPGWifiSDKListener l = listener;
        main().post(new Runnable() {
            public void run() {
                l.didBindDevice(error, message(error), did);
            }
        });
    }

    public synchronized void unbindDevice(String uid, String token, final String did, String passcode) {
        final int error = check(uid, token, did, passcode);
        if (error == SUCCESS) {
            findDevice(did).unbind(uid);
        }
        final XPGWifiSDKListener l = listener;
        main().post(new Runnable() {
            public void run() {
                l.didUnbindDevice(error, message(error), did);
            }
        });
    }

    private int check(String uid, String token, String did, String passcode) {
        if (!uid.equals(tokens.get(token))) {
            return TOKEN_INVALID;
        }
        XPGWifiDevice device = findDevice(did);
        if (device == null) {
            return DEVICE_NOT_FOUND;
        }
        return device.getPasscode().equals(passcode) ? SUCCESS : PASSCODE_WRONG;
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private static String message(int error) {
        return error == SUCCESS ? "ok" : "error " + error;
    }
}
