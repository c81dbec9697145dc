/*
 * Looks up the IM account tied to a hospital, doctor and patient, returning the IM client's
 * account response.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.imforward.client.vo.IMQueryTargetSdkAccountRspVO;

public interface ImAccountService {

    /**
     * @Description: 获取im账号
     */
    IMQueryTargetSdkAccountRspVO queryImAccount(String hospitalId, String doctorId, String patientId);
}
