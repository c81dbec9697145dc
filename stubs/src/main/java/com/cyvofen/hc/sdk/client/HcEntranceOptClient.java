// Stand-in for the outside library com.cyvofen.hc.sdk (health-card platform SDK jar): only the members this project calls.
package com.cyvofen.hc.sdk.client;

import com.cyvofen.hc.sdk.common.exception.HcBizException;
import com.cyvofen.hc.sdk.common.exception.HcSysException;
import com.cyvofen.hc.sdk.cond.ConsultAppointCond;
import com.cyvofen.hc.sdk.cond.DiseaseAppointCond;
import com.cyvofen.hc.sdk.cond.HcAppointmentDoctorIndexCond;
import com.cyvofen.hc.sdk.cond.HcAppointmentHospitalCond;
import com.cyvofen.hc.sdk.cond.HcAppointmentListCond;
import com.cyvofen.hc.sdk.cond.HcAppointmentQueueCond;
import com.cyvofen.hc.sdk.cond.HcDoctorDetailCond;
import com.cyvofen.hc.sdk.cond.HcFeverClinicCond;
import com.cyvofen.hc.sdk.cond.HcMedicalAddressCond;
import com.cyvofen.hc.sdk.cond.HcMedicalIndexCond;
import com.cyvofen.hc.sdk.cond.HcOnlineCommunicationCond;
import com.cyvofen.hc.sdk.cond.HcOnlineDoctorIndexCond;
import com.cyvofen.hc.sdk.cond.HcOnlineHospitalIndexCond;
import com.cyvofen.hc.sdk.cond.HcOnlineServiceRecordCond;
import com.cyvofen.hc.sdk.cond.PaymentFlowCond;
import com.cyvofen.hc.sdk.cond.PersonInfoCond;
import com.cyvofen.hc.sdk.cond.PushMessageCenterDto;
import com.cyvofen.hc.sdk.cond.WechatTemplateMessage;
import com.cyvofen.hc.sdk.dto.WealthPaymentFlow;

/**
 * 健康通平台入口操作客户端
 */
public interface HcEntranceOptClient {

    String getDoctorDetailUrl(HcDoctorDetailCond cond) throws HcSysException, HcBizException;

    String getOnlineServiceRecordUrl(HcOnlineServiceRecordCond cond) throws HcSysException, HcBizException;

    String getOnlineHospitalIndexUrl(HcOnlineHospitalIndexCond cond) throws HcSysException, HcBizException;

    String getOnlineCommunicationUrl(HcOnlineCommunicationCond cond) throws HcSysException, HcBizException;

    String getAppointmentHospitalIndexUrl(HcAppointmentHospitalCond cond) throws HcSysException, HcBizException;

    String getAppointmentListUrl(HcAppointmentListCond cond) throws HcSysException, HcBizException;

    String getAppointmentQueueUrl(HcAppointmentQueueCond cond) throws HcSysException, HcBizException;

    String getAppointmentDoctorIndexUrl(HcAppointmentDoctorIndexCond cond) throws HcSysException, HcBizException;

    String getOnlineDoctorIndexUrl(HcOnlineDoctorIndexCond cond) throws HcSysException, HcBizException;

    String getMedicineIndexUrl(HcMedicalIndexCond cond) throws HcSysException, HcBizException;

    String getMedicineAddressUrl(HcMedicalAddressCond cond) throws HcSysException, HcBizException;

    String getFeverClinicIndexUrl(HcFeverClinicCond cond) throws HcSysException, HcBizException;

    String getConsultAppointUrl(ConsultAppointCond cond) throws HcSysException, HcBizException;

    String getDiseaseAppointUrl(DiseaseAppointCond cond) throws HcSysException, HcBizException;

    /**
     * @param cond 第三方医院信息查询条件（JSON 文本或第三方机构编码）
     */
    String getHospitalInfoByThird(String cond) throws HcSysException, HcBizException;

    /**
     * @param proofNum 证件号（或含证件号的 JSON 文本）
     */
    String getPersonCodeByProofNum(String proofNum) throws HcSysException, HcBizException;

    /**
     * @param proofNum 证件号（或含证件号的 JSON 文本）
     */
    String getDoctorCodeByProofNum(String proofNum) throws HcSysException, HcBizException;

    /**
     * @param proofNum 证件号（或含证件号的 JSON 文本）
     */
    Boolean isRealNameCertifiedByProofNum(String proofNum) throws HcSysException, HcBizException;

    void savePerson(PersonInfoCond cond) throws HcSysException, HcBizException;

    WealthPaymentFlow queryPaymentFlow(PaymentFlowCond cond) throws HcSysException, HcBizException;

    void sendMessageCenter(PushMessageCenterDto cond) throws HcSysException, HcBizException;

    void sendWechatTemplateMessage(WechatTemplateMessage cond) throws HcSysException, HcBizException;
}
