/*
 * Concrete alarm appender that sends the formatted text to a webhook. When wxOrFsType is fs it
 * uses FeiShuAlarm, and for any other value, null included, WechatAlarm. Logback sets both fields
 * through the setters from the appender's configuration.
 */
package com.tormeria.onlineoutpatient.core.logback;

import com.tormeria.onlineoutpatient.core.logback.fs.FeiShuAlarm;
import com.tormeria.onlineoutpatient.core.logback.fs.FsAlarmService;
import com.tormeria.onlineoutpatient.core.logback.wx.WechatAlarm;
import com.tormeria.onlineoutpatient.core.logback.wx.WxAlarmService;

/**
 * @Description 自定义appender 出现error时消息发送到飞书或微信
 */
public class AlarmAppender extends AbstractAlarmAppender {

    private String webHookUrl;

    private String wxOrFsType;



    private WxAlarmService alarmService;

    private FsAlarmService fsAlarmService;

    /**
     * 通过logback.xml中的webHookUrl标签配置,由框架自动进行依赖注入
     *
     * @param webHookUrl
     */
    public void setWebHookUrl(String webHookUrl) {
        this.webHookUrl = webHookUrl;
    }

    public void setWxOrFsType(String wxOrFsType) {
        this.wxOrFsType = wxOrFsType;
    }

    @Override
    protected void monitor(String messageText) {
        // Each client is built on the first alert with the webHookUrl current then, inside a lock
        // on this appender. A later setWebHookUrl call does not reach a client that already
        // exists.
        if("fs".equals(wxOrFsType)){
            synchronized (this) {
                if (null == fsAlarmService) {
                    fsAlarmService = new FeiShuAlarm(webHookUrl);
                }
            }
            fsAlarmService.alarm(messageText);
        }else {
            synchronized (this) {
                if (null == alarmService) {
                    alarmService = new WechatAlarm(webHookUrl);
                }
            }

            alarmService.alarm(messageText);
        }
    }
}
