/*
 * Declares one void call that saves an IM session log for an admission.
 */
package com.tormeria.onlineoutpatient.core.service;



/**
 * 统一（IM 会话日志等）服务
 */
public interface UniformService {

    void saveImSessionLog(String param, String admId, Integer doctorType);
}
