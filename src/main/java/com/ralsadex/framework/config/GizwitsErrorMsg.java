package com.ralsadex.framework.config;

/**
 * Error codes that the cloud answers, with the text shown to the user.
 */
public enum GizwitsErrorMsg {
    SUCCESS(0, "成功"),
    USER_NOT_EXIST(101, "用户不存在"),
    PASSWORD_WRONG(102, "用户名或密码错误"),
    FORM_INVALID(103, "表单无效"),
    SMS_CODE_WRONG(104, "短信验证码错误"),
    TOKEN_INVALID(105, "登录已失效，请重新登录"),
    DEVICE_NOT_FOUND(106, "设备不存在"),
    PASSCODE_WRONG(107, "设备验证码错误"),
    UNKNOWN_ERROR(-1, "未知错误");

    private final int code;
    private final String descript;

    GizwitsErrorMsg(int code, String descript) {
        this.code = code;
        this.descript = descript;
    }

    public String getDescript() {
        return descript;
    }

    /**
     * The constant of this code, or UNKNOWN_ERROR.
     */
    public static GizwitsErrorMsg getEqual(int code) {
        for (GizwitsErrorMsg msg : values()) {
            if (msg.code == code) {
                return msg;
            }
        }
        return UNKNOWN_ERROR;
    }
}
