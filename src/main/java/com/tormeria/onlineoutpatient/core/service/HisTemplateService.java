/*
 * Declares the hospital information system (HIS) calls this service makes. They cover registration
 * and appointment records, fee pre-settlement, confirming a registration after its fee is paid,
 * and cancelling a registration and refunding its payment. They also cover hang records and their
 * disposal, card verification, report lists and medical records. Results come back as plain
 * response objects or lists, not wrapped in a BaseResponse. A registration runs preSettlement
 * first to get the fees, then registrationConfirmation once payment completes. registeredSave
 * accepts the same PreSettlementReqVo, so one request object can serve both the fee query and the
 * save.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.his.pojo.vo.report.GetReportListsRes;
import com.tormeria.onlineoutpatient.common.vo.GetPayRecordDetailReq;
import com.tormeria.onlineoutpatient.common.vo.GetPayRecordDetailRes;
import com.tormeria.onlineoutpatient.common.vo.RegisteredRecordResVo;
import com.tormeria.onlineoutpatient.common.vo.ReportReq;
import com.tormeria.onlineoutpatient.common.vo.ReportRes;
import com.tormeria.onlineoutpatient.core.vo.AdmissionOrCancellationReqVo;
import com.tormeria.onlineoutpatient.core.vo.AdmissionOrCancellationResVo;
import com.tormeria.onlineoutpatient.core.vo.GetNewAppointRecordReqDTO;
import com.tormeria.onlineoutpatient.core.vo.GetNewAppointRecordResVO;
import com.tormeria.onlineoutpatient.core.vo.MedicalRecordReqVo;
import com.tormeria.onlineoutpatient.core.vo.MedicalRecordResVo;
import com.tormeria.onlineoutpatient.core.vo.UnregisterPayMethodReqVo;
import com.tormeria.onlineoutpatient.core.vo.UnregisterPayMethodResVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.CardVerificationAndInfoReqVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.CardVerificationAndInfoResVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.GetHangRecordDisposalReqVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.GetHangRecordDisposalResVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.GetHangRecordReqVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.HangUpItemVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.PreSettlementReqVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.PreSettlementResVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.RegisteredSaveResVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.RegistrationConfirmReqVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.RegistrationConfirmResVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.UnregisterReqVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.UnregisterResVo;
import com.tormeria.onlineoutpatient.core.vo.recommService.GetAppointMentReqVO;
import com.tormeria.onlineoutpatient.core.vo.recommService.GetAppointMentResVO;

import java.util.List;

public interface HisTemplateService {

    /**
     * 收费单查询
     * @param userId 用户id
     * @param cardType 来源/卡类型 :1.医保卡,2.多源码,3.健康卡,4.身份证,5.就诊卡,6.电子健康卡,7.医保码
     * @param idCard 证件号
     * @param startDateTime 开始时间 格式：yyyy-mm-dd hh24:mi:ss
     * @param endDateTime 结束时间
     * @param status 有效状态：0全部，1有效的，2退号的
     */
    List<RegisteredRecordResVo> getRegisteredRecord(String userId, String cardType, String idCard, String startDateTime,
                                           String endDateTime, String status, String pageIndex, String pageSize);


    /**
     * 获取预结算费用
     */
    PreSettlementResVo preSettlement(PreSettlementReqVo req);

    /**
     * 挂号费支付完成后确认挂号
     */
    RegistrationConfirmResVo registrationConfirmation(RegistrationConfirmReqVo req);

    /**
     * 退号
     */
    UnregisterResVo unregister(UnregisterReqVo req);

    RegisteredSaveResVo registeredSave(PreSettlementReqVo req);

    /**
     * Returns a single HangUpItemVo, while getHangRecordDisposal has its own request and response
     * pair.
     */
    HangUpItemVo getHangRecord(GetHangRecordReqVo req);

    GetHangRecordDisposalResVo getHangRecordDisposal(GetHangRecordDisposalReqVo req);

    CardVerificationAndInfoResVo getCardVerificationAndInfo(CardVerificationAndInfoReqVo req);

    AdmissionOrCancellationResVo admissionOrCancellation(AdmissionOrCancellationReqVo req);

    /**
     * 挂号退款
     */
    UnregisterPayMethodResVo unregisterPayMethod(UnregisterPayMethodReqVo req);

    //检查报告
    ReportRes getReportList(ReportReq requestData);

    /**
     * Takes the same ReportReq as getReportList but returns GetReportListsRes from the HIS pojo
     * package instead of ReportRes.
     */
    GetReportListsRes YcGetReportList(ReportReq req);

    GetPayRecordDetailRes getReportAndDragList(GetPayRecordDetailReq getPayRecordDetailReq);

    GetAppointMentResVO getAppointMent(GetAppointMentReqVO req);

    /**
     * The patient id is passed separately from the query object.
     */
    List<MedicalRecordResVo> getMedicalRecord(String patientId, MedicalRecordReqVo medicalRecordReqVo);

    /**
     * Not to be confused with getRegisteredRecord above: this one takes a single request DTO,
     * whereas getRegisteredRecord takes every filter, including page index and page size, as a
     * separate string.
     */
    List<GetNewAppointRecordResVO> getRegisterRecord(GetNewAppointRecordReqDTO getNewAppointRecordReqDTO);
}
