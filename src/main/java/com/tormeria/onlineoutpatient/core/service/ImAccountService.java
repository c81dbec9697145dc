/*
 * Declares IM account lookups, each qualified by an app code: by target and user type, by a
 * historical account plus a client open id, or by admission. It also declares creation of an
 * admission's team group.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.imforward.client.vo.IMQueryTargetSdkAccountRspVO;

public interface ImAccountService {
    /**
     * Needs the target id, the app code and the user type together.
     */
    IMQueryTargetSdkAccountRspVO queryImAccount(String targetId, String appCode, String userType);

    /**
     * 查询历史的ImAccount
     * @param imAccount
     * @param appCode
     * @param clientOpenId
     * @return
     */
    IMQueryTargetSdkAccountRspVO queryHistoryImAccount(String imAccount, String appCode, String clientOpenId);

    /**
     * 按就诊id查询IM账号（医生取就诊的接诊医生）
     */
    IMQueryTargetSdkAccountRspVO queryImAccountByAdmId(String admId, String appCode);

    /**
     * 创建团队医生与患者的IM群组，记下就诊的群组(inquiry_im_group)
     */
    void creatGroup(String teamId, String patientId, String admId);
}
