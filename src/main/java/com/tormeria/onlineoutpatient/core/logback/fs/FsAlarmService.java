/*
 * Contract for sending one alert text; FeiShuAlarm returns true once the send is queued.
 */
package com.tormeria.onlineoutpatient.core.logback.fs;

public interface FsAlarmService {

    /**
     * 报警
     */
    boolean alarm(String messageText);
}
