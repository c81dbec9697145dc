package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.onlineoutpatient.common.dto.TeamTurnOverParams;
import com.tormeria.onlineoutpatient.common.vo.AppealPushInfo;

/**
 * Notifications sent on order, consultation, appeal, article and electronic prescription events;
 * each method is keyed by the id its event carries.
 */
public interface InformService {

    /**
     * 待支付超时
     *
     * @param orderId
     */
    void needPayExpired(String orderId);

    /**
     * 快要过期
     *
     * @param orderId
     */
    void beToExpire(String orderId);

    /**
     * 支付成功
     *
     * @param orderId
     */
    void paySuccessInform(String orderId);

    /**
     * 接诊自动转接时，自动发送通知给医生
     *
     * @param teamTurnOverParams
     */
    void teamTurnOver(TeamTurnOverParams teamTurnOverParams);

    /**
     * 拒绝接诊，小程序通知
     *
     * @param orderId
     */
    void refuse(String orderId);

    /**
     * 申请退号，小程序通知
     *
     * @param orderId
     */
    void applyRefund(String orderId);

    /**
     * 过期退款，小程序通知
     *
     * @param orderId
     */
    void expiredRefund(String orderId);

    /**
     * 申诉结果推送给医生
     */
    void appealPushToDoctor(AppealPushInfo info);

    /**
     * 新建文章推送
     *
     * @param id
     */
    boolean articlePushToAll(String id) ;

    /**
     * 新处方上线
     * @param id
     */
    void oeorder(String id ) ;

    /**
     * 调用 微信公众号 处方卡片推送 接口
     * @param admId
     */
    void proAdmCard(String admId) ;
    /**
     * 电子处方流转平台 医生认证通过
     *
     * @param doctorId
     * @param doctorCode
     */
    void drugCerAuth(String doctorId, String doctorCode);


    /**
     * Notification for a paid prescription order on the electronic prescription platform, keyed by
     * prescription number.
     */
    void drugPaySuccess(String prescriptionNo);

    /**
     * 电子处方流转平台 审核失败 患者查看， 处方单
     *
     * @param drugId
     * @return void
     */
    void verifyFailed(String drugId);
    /**
     * Keyed by drug id, like verifyFailed just above.
     */
    void deployBackFailed(String drugId);

    /**
     * 电子处方流转平台 订单状态变更 已发货
     * @param prescriptionNo
     * @return void
     */
    void sendGoods(String prescriptionNo, String expressInfo);

    /**
     *  订单状态变更 已签收
     * @param prescriptionNo
     * @return void
     */
    void drugSuccess(String prescriptionNo);

}
