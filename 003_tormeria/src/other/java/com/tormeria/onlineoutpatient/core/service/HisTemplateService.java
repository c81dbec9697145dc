/*
 * Wraps hospital-system calls for online registration. These cover listing registration records,
 * pre-settlement, payment confirmation, saving and cancelling a registration, and the pos
 * hang-record, payment, card-check and confirm steps. The same contract also covers report lists,
 * the electronic record query and changing an appointment. Each method maps one request object to
 * one response object, except getRegisteredRecord, which takes eight Strings. preSettlement and
 * registeredSave share the PreSettlementReqVo request type.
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

/**
 * Results come back unwrapped, without the BaseResponse used by other services.
 * getRegisteredRecord takes its page number, page size and date range as Strings, so callers pass
 * them already formatted.
 */
public interface HisTemplateService {

    //查询在线问诊挂号记录
    List<RegisteredRecordResVo> getRegisteredRecord(String hospitalCode, String branchCode, String openId,
                                                           String pageNo, String pageSize,
                                                           String startDate, String endDate,
                                                           String userName);

    //挂号前预结算
    PreSettlementResVo preSettlement(PreSettlementReqVo req);

    //缴费挂号确认
    RegistrationConfirmResVo registrationConfirmation(RegistrationConfirmReqVo req);

    //退号
    UnregisterResVo unregister(UnregisterReqVo req);

    //挂号保存
    RegisteredSaveResVo registeredSave(PreSettlementReqVo req);

    /*
     * pos挂号
     * @param getHangRecordReqVo
     * @return
     */
    HangUpItemVo getHangRecord(GetHangRecordReqVo getHangRecordReqVo);

    /**
     * pos挂号缴费
     * @param getHangRecordDisposalReqVo
     * @return
     */
    GetHangRecordDisposalResVo getHangRecordDisposal(GetHangRecordDisposalReqVo getHangRecordDisposalReqVo);

    /**
     * pos挂号执行挂号结果校验
     * @param req
     * @return
     */
    CardVerificationAndInfoResVo getCardVerificationAndInfo(CardVerificationAndInfoReqVo req);

    /**
     * pos挂号机挂号确认
     * @param req
     * @return
     */
    AdmissionOrCancellationResVo admissionOrCancellation(AdmissionOrCancellationReqVo req);

    /**
     * 退号支付方式查询
     * @param req
     * @return
     */
    UnregisterPayMethodResVo unregisterPayMethod(UnregisterPayMethodReqVo req);

    /**
     * Returns ReportRes, the response model from the common vo package.
     */
    ReportRes getReportList(ReportReq req);

    /**
     * Takes the same ReportReq as getReportList but returns GetReportListsRes from the his.pojo
     * package. One request type therefore yields two different response models depending on the
     * method chosen.
     */
    GetReportListsRes YcGetReportList(ReportReq req);

    /**
     * 查询电子病历
     */
    GetPayRecordDetailRes getReportAndDragList(GetPayRecordDetailReq getPayRecordDetailReq);
    /**
     * 更改号源
     * @param req
     * @return
     */
    GetAppointMentResVO getAppointMent(GetAppointMentReqVO req);
}
