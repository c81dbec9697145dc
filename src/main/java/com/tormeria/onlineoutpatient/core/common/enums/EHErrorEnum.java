/*
 * Holds login-related error codes together with the messages shown to users, and exposes both
 * through the framework's IError interface with getters and setters.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

import com.tormeria.framework.response.IError;

public enum EHErrorEnum implements IError {
    /**
     * 医生封号错误
     */
    LOGIN_PROHIBIT_ACCOUNT("1130003", "您的账户已被封号"),
    /**
     * 账号信息错误
     */
    LOGIN_NO_ACCOUNT("1130004", "账户或密码错误，请重新输入"),
    /**
     * 账号信息错误
     */
    LOGIN_NO_PERMISSION("1110001", "请重新登录"),
    /**
     * 医生信息错误
     */
    LOGIN_NO_DOCTOR_INFO("1110002", "没有查询到医生信息");


    /**
     * Error code kept as a string; for example, "1130004" pairs with the wrong account or password
     * message.
     */
    private String errCode;

    private String msg;

    EHErrorEnum(String errCode, String msg) {
        this.errCode = errCode;
        this.msg = msg;
    }

    @Override
    public String getErrCode() {
        return errCode;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    @Override
    public void setMsg(String errMsg) {
        this.msg = errMsg;
    }

}
