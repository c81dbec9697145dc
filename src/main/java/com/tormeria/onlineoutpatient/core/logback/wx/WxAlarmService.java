/*
 * Contract for sending one alert text; WechatAlarm queues it and returns true.
 */
package com.tormeria.onlineoutpatient.core.logback.wx;

public interface WxAlarmService {

	/**
	 * 报警
	 */
	boolean alarm(String msg);

}
