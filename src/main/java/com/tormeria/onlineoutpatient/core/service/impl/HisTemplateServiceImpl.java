/*
 * Wraps calls to the HIS system's HTTP endpoints for registration, settlement, hang-up records,
 * card checks, reports and appointment slots. Each method takes the endpoint URL from
 * ProjProperties (or a URL passed in, or a fixed path on the pay-centre base URL), posts the
 * request as JSON through HttpKit, and maps the reply into a response object. Most wrap the
 * request in a FrontRequest envelope, read the reply as a raw FrontResponse, then turn its body
 * into the target type by serializing and re-parsing it. Failures are logged and reported as null,
 * so callers must null-check every result. getRegisteredRecord alone also calls
 * InternetHospitalDetailInfoService to translate department and doctor ids into HIS codes before
 * querying.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.framework.utils.UUIDUtils;
import com.tormeria.his.pojo.vo.base.FrontRequest;
import com.tormeria.his.pojo.vo.base.FrontResponse;
import com.tormeria.his.pojo.vo.report.GetReportListsRes;
import com.tormeria.onlineoutpatient.common.vo.GetPayRecordDetailReq;
import com.tormeria.onlineoutpatient.common.vo.GetPayRecordDetailRes;
import com.tormeria.onlineoutpatient.common.vo.RegisteredRecordResVo;
import com.tormeria.onlineoutpatient.common.vo.ReportReq;
import com.tormeria.onlineoutpatient.common.vo.ReportRes;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.service.HisTemplateService;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.vo.AdmissionOrCancellationReqVo;
import com.tormeria.onlineoutpatient.core.vo.AdmissionOrCancellationResVo;
import com.tormeria.onlineoutpatient.core.vo.GetNewAppointRecordReqDTO;
import com.tormeria.onlineoutpatient.core.vo.GetNewAppointRecordResVO;
import com.tormeria.onlineoutpatient.core.vo.HisDeptAndDocCodeVo;
import com.tormeria.onlineoutpatient.core.vo.MedicalRecordReqVo;
import com.tormeria.onlineoutpatient.core.vo.MedicalRecordResVo;
import com.tormeria.onlineoutpatient.core.vo.QueryRegisterReqVo;
import com.tormeria.onlineoutpatient.core.vo.QueryRegisterResVo;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 调用His提供接口实现类
 *
 */
@Service
public class HisTemplateServiceImpl implements HisTemplateService {

    private static final Logger log = LoggerFactory.getLogger(HisTemplateServiceImpl.class);
    /**
     * Source of every endpoint URL used below except the one passed into getRegisteredRecord; each
     * method reads its own property, so each HIS operation can point to a different address.
     */
    @Autowired
    private ProjProperties projProperties;
    /**
     * Used only by getRegisteredRecord, to map the platform's department and doctor ids to the
     * codes HIS expects.
     */
    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;

    /**
     * 获取HIS挂号记录
     */
    @Override
    public List<RegisteredRecordResVo> getRegisteredRecord(String patientIdCard, String patientName
            , String deptName, String url, String deptId, String doctorId, String cardNo
            , String appCode) {
        // Queries HIS for a patient's recent registrations with the mapped doctor, then keeps only
        // records that pass the per-record time and status check. It returns an empty list when
        // the doctor lookup fails, and null when HIS reports code "0", returns no records, or
        // anything throws. Callers must treat both results as "no record".
        log.info("his请求url:" + url);
        // Both query bounds are formatted as dates only, so HIS filters by whole days. The exact
        // hour-level cut happens later in the loop.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String edTime = format.format(new Date());
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // Going back 72 hours lands on the same clock time three days earlier. Formatted as a
        // date, a call on day D gives startDate D-3 and endDate D, so HIS may return up to four
        // calendar days of records.
        c.add(Calendar.HOUR, -72);
        //72小时内的挂号记录，时间格式为yyyy-MM-dd
        Date m3 = c.getTime();
        String bgDate = format.format(m3);
        //获取his科室和医生code
        HisDeptAndDocCodeVo hisDeptAndDocCode = internetHospitalDetailInfoService
                .getHisDeptAndDocCode(deptId, doctorId);
        // An empty list, not null, is returned here, unlike the HIS failure paths below. Code that
        // tells the two apart will see a difference between a failed mapping and a failed HIS
        // call.
        if(null == hisDeptAndDocCode){
            log.info("医生服务调用失败");
            return new ArrayList<>();
        }
        log.info("hisDeptAndDocCode:{}", JSON.toJSONString(hisDeptAndDocCode));
        QueryRegisterReqVo queryRegisterReqVo = new QueryRegisterReqVo();
        // The envelope carries the query body and a transaction id. Of the methods here, only this
        // one sets a transaction id.
        FrontRequest<QueryRegisterReqVo> frontRequest = new FrontRequest();
        queryRegisterReqVo.setEndDate(edTime);
        queryRegisterReqVo.setStartDate(bgDate);
        // The HIS patient id is filled from cardNo, so the card number is the key that selects the
        // patient's records.
        queryRegisterReqVo.setPatientId(cardNo);
        queryRegisterReqVo.setRegisterWay("1");
        // Only the doctor code from the mapping is sent; the mapped department code is not used in
        // the query.
        queryRegisterReqVo.setDoctorCode(hisDeptAndDocCode.getDoctorCode());
        frontRequest.setBody(queryRegisterReqVo);
        // A new UUID per call, so two calls never share a transaction id.
        frontRequest.setTransactionId(UUIDUtils.getUUID());
        try {
            String result = HttpKit.jsonPost(url, JSON.toJSONString(frontRequest));
            // The raw FrontResponse.class loses the generic type, so the body comes back as
            // fastjson's generic JSON structure, not as QueryRegister objects. That is why the
            // body is re-serialized and parsed again two lines down.
            FrontResponse<List<QueryRegisterResVo.QueryRegister>> frontResponse = JSONObject
                    .toJavaObject(JSONObject.parseObject(result), FrontResponse.class);
            log.info("his返回frontResponse:{}", JSON.toJSONString(frontResponse));
            // A null envelope or a response code of "0" ends the call with null before the body is
            // read.
            if (null == frontResponse || "0".equals(frontResponse.getCode())) {
                return null;
            }
            // Round-trips the body through a JSON string so that parseArray can bind each element
            // to QueryRegister.
            List<QueryRegisterResVo.QueryRegister> queryRegisterList = JSON
                    .parseArray(JSON.toJSONString(frontResponse.getBody()), QueryRegisterResVo.QueryRegister.class);
            log.info("registeredRecordList:{}", JSON.toJSONString(queryRegisterList));
            // An empty record list gives null, not an empty list.
            if (queryRegisterList.size() < 1 || CollectionUtils.isEmpty(queryRegisterList)) {
                return null;
            }
            List<RegisteredRecordResVo> registeredRecordList = new ArrayList<>();
            //将his返回的对象，转换为业务层需要的类型
            for (QueryRegisterResVo.QueryRegister queryRegister : queryRegisterList) {
                //只取挂号时间在72小时之内、就诊状态为1的记录
                if (DateUtils.hoursDifference72(queryRegister.getTreatmentTime()) && queryRegister.getTreatmentStatus() == 1) {
                    // Reached only for records that DateUtils.hoursDifference72 accepts for their
                    // treatment time and whose treatment status is 1. Records failing either test
                    // are dropped silently.
                    RegisteredRecordResVo registeredRecordResVo = new RegisteredRecordResVo();
                    // The card number is copied from the caller's argument, not from the HIS
                    // record.
                    registeredRecordResVo.setCardNo(cardNo);
                    registeredRecordResVo.setDeptCode(queryRegister.getDepartmentsCode());
                    registeredRecordResVo.setDoctCode(queryRegister.getReceiveDoctorCode());
                    registeredRecordResVo.setDocName(queryRegister.getReceiveDoctorName());
                    registeredRecordResVo.setDeptName(queryRegister.getDepartmentsName());
                    // The treatment time is kept both as the raw HIS string here and as a Date
                    // parsed by DateUtils on the next line.
                    registeredRecordResVo.setRegDate(queryRegister.getTreatmentTime());
                    //挂号时间，Date类型
                    registeredRecordResVo.setRegToDate(DateUtils.stringToFullDate(queryRegister.getTreatmentTime()));
                    registeredRecordResVo.setAge(queryRegister.getAge());
                    registeredRecordResVo.setPactName(queryRegister.getName());
                    //之前挂号的门诊号
                    registeredRecordResVo.setClinicNO(queryRegister.getPatientNumber());
                    registeredRecordList.add(registeredRecordResVo);
                }
            }
            log.info("his查看患者是否复诊出参返回值:{}", JSON.toJSONString(registeredRecordList));
            // May be empty when HIS returned records but none passed the time and status filter.
            return registeredRecordList;
        } catch (Exception e) {
            // Only the exception message is logged, not the stack trace. The caller gets null just
            // as for a code "0" response.
            log.error("his查看患者是否复诊" + e.getMessage());
            return null;
        }
    }

    /**
     * his预结算
     *
     * @param preSettlementReqVo his预结算请求入参
     * @return his预结算返回值
     */
    @Override
    public PreSettlementResVo preSettlement(PreSettlementReqVo preSettlementReqVo) {
        // Pre-settlement is a pass-through: the caller's request object becomes the envelope body
        // unchanged, and no transaction id is set.
        String url = projProperties.getPreSettlement();
        //his预结算请求参数
        FrontRequest<PreSettlementReqVo> preSettlementReqFrontRequest = new FrontRequest<>();
        //his预结算请求参数body
        preSettlementReqFrontRequest.setBody(preSettlementReqVo);
        try {
            // Any exception from posting, parsing or reading the body lands in the catch below,
            // and the method then returns null.
            String result = HttpKit.jsonPost(url, JSON.toJSONString(preSettlementReqFrontRequest));
            // No response code is checked here, so a reply with any code is still mapped from its
            // body.
            FrontResponse<PreSettlementResVo> frontResponse = JSONObject
                    .toJavaObject(JSONObject.parseObject(result), FrontResponse.class);

            log.info("his预结算返回值:{}" + com.alibaba.fastjson.JSONObject.toJSONString(frontResponse));

            // Same re-parse step as elsewhere: the generic body from the raw FrontResponse is
            // turned into a PreSettlementResVo by writing it back to JSON and reading it with the
            // concrete class.
            PreSettlementResVo preSettlementRes = JSON
                    .parseObject(JSON.toJSONString(frontResponse.getBody()), PreSettlementResVo.class);

            log.info("his预结算出参:{}" + com.alibaba.fastjson.JSONObject
                    .toJSONString(preSettlementRes));
            return preSettlementRes;
        }catch (Exception e) {
            log.error("his预结算失败" + e.getMessage());
        }

        // Reached only after an exception, because the try block always returns.
        return null;
    }

    /**
     * his确认挂号
     *
     * @param registrationConfirmResVo his确认挂号入参
     * @return his确认挂号返回值
     */
    @Override
    public RegistrationConfirmResVo registrationConfirmation(RegistrationConfirmReqVo registrationConfirmResVo) {
        // Follows the same envelope, post and re-parse steps as preSettlement, against the
        // registration-confirmation URL. Despite its name, the parameter is the request object.
        String url = projProperties.getRegistrationConfirmation();
        //his确认挂号请求参数
        FrontRequest<RegistrationConfirmReqVo> registrationConfirmFrontRequest = new FrontRequest<>();
        //his确认挂号请求参数body
        registrationConfirmFrontRequest.setBody(registrationConfirmResVo);
        try {
            String result = HttpKit.jsonPost(url, JSON.toJSONString(registrationConfirmFrontRequest));
            // The body is read without checking the response code, so a confirmation the other
            // side reports as failed still comes back as a mapped object if the body parses.
            FrontResponse<RegistrationConfirmResVo> frontResponse = JSONObject
                    .toJavaObject(JSONObject.parseObject(result), FrontResponse.class);

            log.info("his确认挂号返回值:{}" + com.alibaba.fastjson.JSONObject.toJSONString(frontResponse));

            RegistrationConfirmResVo registrationConfirmRes = JSON
                    .parseObject(JSON.toJSONString(frontResponse.getBody()), RegistrationConfirmResVo.class);

            log.info("his确认挂号出参:{}" + com.alibaba.fastjson.JSONObject
                    .toJSONString(registrationConfirmRes));
            return registrationConfirmRes;
        }catch (Exception e) {
            log.error("his确认挂号失败" + e.getMessage());
        }

        return null;
    }

    /**
     * his退号
     *
     * @param unregisterReqVo his退号入参
     * @return his退号返回值
     */
    @Override
    public UnregisterResVo unregister(UnregisterReqVo unregisterReqVo) {
        // Sends the cancel-registration request through the same envelope, post and re-parse
        // steps, against the unregister URL.
        String url = projProperties.getUnregister();
        //his退号请求参数
        FrontRequest<UnregisterReqVo> unregisterReqRequest = new FrontRequest<>();
        //his退号请求参数body
        unregisterReqRequest.setBody(unregisterReqVo);
        try {
            String result = HttpKit.jsonPost(url, JSON.toJSONString(unregisterReqRequest));
            FrontResponse<UnregisterResVo> frontResponse = JSONObject
                    .toJavaObject(JSONObject.parseObject(result), FrontResponse.class);

            log.info("his退号返回值:{}" + com.alibaba.fastjson.JSONObject.toJSONString(frontResponse));

            // Null is returned only when an exception occurs. A reply whose body is empty or
            // missing is handled by fastjson's parseObject, not by an explicit check here.
            UnregisterResVo unregisterResVo = JSON
                    .parseObject(JSON.toJSONString(frontResponse.getBody()), UnregisterResVo.class);

            log.info("his退号出参:{}" + com.alibaba.fastjson.JSONObject
                    .toJSONString(unregisterResVo));
            return unregisterResVo;
        }catch (Exception e) {
            log.error("his退号失败" + e.getMessage());
        }

        return null;
    }

    /**
     * his挂号保存
     *
     * @param registeredSaveReqVo his挂号保存入参
     * @return his挂号保存返回值
     */
    @Override
    public RegisteredSaveResVo registeredSave(PreSettlementReqVo registeredSaveReqVo) {
        // Uses the same request type as preSettlement, so one PreSettlementReqVo can go to both
        // endpoints. Only the URL read from the properties differs.
        String url = projProperties.getRegisteredSave();
        //his挂号保存请求参数
        FrontRequest<PreSettlementReqVo> preSettlementRequest = new FrontRequest<>();
        //his挂号保存请求参数body
        preSettlementRequest.setBody(registeredSaveReqVo);
        try {
            String result = HttpKit.jsonPost(url, JSON.toJSONString(preSettlementRequest));
            // The body is mapped to RegisteredSaveResVo; the response code itself is never passed
            // back to the caller.
            FrontResponse<RegisteredSaveResVo> frontResponse = JSONObject
                    .toJavaObject(JSONObject.parseObject(result), FrontResponse.class);

            log.info("his挂号保存返回值:{}" + com.alibaba.fastjson.JSONObject.toJSONString(frontResponse));

            RegisteredSaveResVo registeredSaveResVo = JSON
                    .parseObject(JSON.toJSONString(frontResponse.getBody()), RegisteredSaveResVo.class);

            log.info("his挂号保存出参:{}" + com.alibaba.fastjson.JSONObject
                    .toJSONString(registeredSaveResVo));

            return registeredSaveResVo;
        }catch (Exception e) {
            log.error("his挂号保存失败" + e.getMessage());
        }

        return null;

    }

    /**
     * his挂起查询
     *
     * @param hangRecordReqVo his挂起查询入参
     * @return his挂起查询返回值
     */
    @Override
    public HangUpItemVo getHangRecord(GetHangRecordReqVo hangRecordReqVo) {
        // Looks up hang-up records with the same envelope, post and re-parse steps. The reply body
        // is mapped to a single HangUpItemVo, not to a list.
        String url = projProperties.getHangRecord();
        //his挂起查询请求参数
        FrontRequest<GetHangRecordReqVo> hangRecordRequest = new FrontRequest<>();
        hangRecordRequest.setBody(hangRecordReqVo);
        try {
            String result = HttpKit.jsonPost(url, JSON.toJSONString(hangRecordRequest));
            FrontResponse<HangUpItemVo> frontResponse = JSONObject
                    .toJavaObject(JSONObject.parseObject(result), FrontResponse.class);

            log.info("his挂起查询返回值:{}" + com.alibaba.fastjson.JSONObject.toJSONString(frontResponse));

            // If the body is a JSON array, it will not bind to a single object, and the resulting
            // exception is caught below, giving null.
            HangUpItemVo hangUpItemResVo = JSON
                    .parseObject(JSON.toJSONString(frontResponse.getBody()), HangUpItemVo.class);

            log.info("his挂起查询出参:{}" + com.alibaba.fastjson.JSONObject
                    .toJSONString(hangUpItemResVo));

            return hangUpItemResVo;
        }catch (Exception e) {
            log.error("his挂起查询失败" + e.getMessage());
        }

        return null;

    }

    /**
     * his挂起处置
     *
     * @param hangRecordDisposalReqVo his挂起处置入参
     * @return his挂起处置返回值
     */
    @Override
    public GetHangRecordDisposalResVo getHangRecordDisposal(GetHangRecordDisposalReqVo hangRecordDisposalReqVo) {
        // Sends the hang-up disposal request and maps the reply to GetHangRecordDisposalResVo,
        // using the same steps as the other pass-through calls.
        String url = projProperties.getHangRecordDisposal();
        //his挂起处置请求参数
        FrontRequest<GetHangRecordDisposalReqVo> hangRecordDisposalRequest = new FrontRequest<>();
        hangRecordDisposalRequest.setBody(hangRecordDisposalReqVo);
        try {
            String result = HttpKit.jsonPost(url, JSON.toJSONString(hangRecordDisposalRequest));
            FrontResponse<GetHangRecordDisposalResVo> frontResponse = JSONObject
                    .toJavaObject(JSONObject.parseObject(result), FrontResponse.class);

            log.info("his挂起处置返回值:{}" + com.alibaba.fastjson.JSONObject.toJSONString(frontResponse));

            GetHangRecordDisposalResVo hangRecordDisposalResVo = JSON
                    .parseObject(JSON.toJSONString(frontResponse.getBody()),
                            GetHangRecordDisposalResVo.class);

            log.info("his挂起处置出参:{}" + com.alibaba.fastjson.JSONObject
                    .toJSONString(hangRecordDisposalResVo));

            return hangRecordDisposalResVo;
        }catch (Exception e) {
            log.error("his挂起处置失败" + e.getMessage());
        }

        return null;

    }

    /**
     * his卡详情和校验
     *
     * @param cardVerificationAndInfoReqVo his卡详情和校验入参
     * @return his卡详情和校验返回值
     */
    @Override
    public CardVerificationAndInfoResVo getCardVerificationAndInfo(CardVerificationAndInfoReqVo cardVerificationAndInfoReqVo) {
        // Card verification and details, using the same pass-through steps.
        String url = projProperties.getCardVerificationAndInfo();
        //his卡详情和校验请求参数
        FrontRequest<CardVerificationAndInfoReqVo> cardVerificationAndInfoRequest = new FrontRequest<>();
        cardVerificationAndInfoRequest.setBody(cardVerificationAndInfoReqVo);
        try {
            String result = HttpKit.jsonPost(url, JSON.toJSONString(cardVerificationAndInfoRequest));
            // The type argument on this local has no effect on the result, because the body is
            // converted by the parseObject call below using CardVerificationAndInfoResVo.
            FrontResponse<UnregisterPayMethodResVo> frontResponse = JSONObject
                    .toJavaObject(JSONObject.parseObject(result), FrontResponse.class);

            log.info("his卡详情和校验返回值:{}" + com.alibaba.fastjson.JSONObject.toJSONString(frontResponse));

            CardVerificationAndInfoResVo cardVerificationAndInfoResVo = JSON
                    .parseObject(JSON.toJSONString(frontResponse.getBody()), CardVerificationAndInfoResVo.class);

            log.info("his卡详情和校验出参:{}" + com.alibaba.fastjson.JSONObject
                    .toJSONString(cardVerificationAndInfoResVo));

            return cardVerificationAndInfoResVo;
        }catch (Exception e) {
            log.error("his卡详情和校验失败" + e.getMessage());
        }

        return null;
    }

    /**
     * his接诊/取消接诊
     *
     * @param admissionOrCancelRequest his接诊/取消接诊入参
     * @return his接诊/取消接诊返回值
     */
    @Override
    public AdmissionOrCancellationResVo admissionOrCancellation(AdmissionOrCancellationReqVo admissionOrCancelRequest) {
        // One endpoint serves both admission and cancellation. Which one happens is decided by the
        // contents of the request, which is forwarded as-is.
        String url = projProperties.getAdmissionOrCancellation();
        //his接诊/取消接诊请求参数
        FrontRequest<AdmissionOrCancellationReqVo> admissionOrCancellationReqVoFrontRequest = new FrontRequest<>();
        admissionOrCancellationReqVoFrontRequest.setBody(admissionOrCancelRequest);
        try {
            String result = HttpKit.jsonPost(url, JSON.toJSONString(admissionOrCancellationReqVoFrontRequest));
            FrontResponse<AdmissionOrCancellationResVo> frontResponse = JSONObject
                    .toJavaObject(JSONObject.parseObject(result), FrontResponse.class);

            log.info("his接诊/取消接诊返回值:{}" + com.alibaba.fastjson.JSONObject.toJSONString(frontResponse));

            AdmissionOrCancellationResVo admissionOrCancellationResVo = JSON
                    .parseObject(JSON.toJSONString(frontResponse.getBody()), AdmissionOrCancellationResVo.class);

            log.info("his接诊/取消接诊出参:{}" + com.alibaba.fastjson.JSONObject
                    .toJSONString(admissionOrCancellationResVo));

            return admissionOrCancellationResVo;
        }catch (Exception e) {
            log.error("his接诊/取消接诊失败" + e.getMessage());
        }

        return null;
    }

    /**
     * his退号回写支付方式
     *
     * @param unregisterPayMethodRequest his退号回写支付方式入参
     * @return his退号回写支付方式返回值
     */
    @Override
    public UnregisterPayMethodResVo unregisterPayMethod(UnregisterPayMethodReqVo unregisterPayMethodRequest) {
        // Sends the payment method for a cancelled registration back to HIS. The logs use their
        // own prefix, so search for that prefix when tracing this call.
        String url = projProperties.getUnregisterPayMethod();
        //his退号回写支付方式请求参数
        FrontRequest<UnregisterPayMethodReqVo> unregisterPayMethod = new FrontRequest<>();
        unregisterPayMethod.setBody(unregisterPayMethodRequest);
        try {
            String result = HttpKit.jsonPost(url, JSON.toJSONString(unregisterPayMethod));
            FrontResponse<UnregisterPayMethodResVo> frontResponse = JSONObject
                    .toJavaObject(JSONObject.parseObject(result), FrontResponse.class);

            log.info("退号回写支付方式返回值:{}" + com.alibaba.fastjson.JSONObject.toJSONString(frontResponse));

            UnregisterPayMethodResVo unregisterPayMethodResVo = JSON
                    .parseObject(JSON.toJSONString(frontResponse.getBody()), UnregisterPayMethodResVo.class);

            log.info("退号回写支付方式出参:{}" + com.alibaba.fastjson.JSONObject
                    .toJSONString(unregisterPayMethodResVo));

            return unregisterPayMethodResVo;
        }catch (Exception e) {
            log.error("退号回写支付方式失败" + e.getMessage());
        }

        return null;
    }


   @Override
    public ReportRes getReportList(ReportReq reportReq){
        // Combined lab and imaging report list. The URL property is shared with YcGetReportList;
        // the two methods differ only in the class the body is mapped to.
        String url = projProperties.getLisAndPacsReport();
        //检验检查合并报告列表请求参数
        FrontRequest<ReportReq> reportReqFrontRequest = new FrontRequest<>();
        reportReqFrontRequest.setBody(reportReq);
        try {
            String result = HttpKit.jsonPost(url, JSON.toJSONString(reportReqFrontRequest));
            FrontResponse<ReportRes> frontResponse = JSONObject
                    .toJavaObject(JSONObject.parseObject(result), FrontResponse.class);

            log.info("检验检查合并报告列表返回值:{}" + com.alibaba.fastjson.JSONObject.toJSONString(frontResponse));

            // The body is mapped to ReportRes here. The same reply read through YcGetReportList is
            // mapped to GetReportListsRes instead.
            ReportRes reportRes = JSON
                    .parseObject(JSON.toJSONString(frontResponse.getBody()), ReportRes.class);

            log.info("检验检查合并报告列表出参:{}" + com.alibaba.fastjson.JSONObject
                    .toJSONString(reportRes));

            return reportRes;
        }catch (Exception e) {
            log.error("检验检查合并报告列表失败" + e.getMessage());
        }

        return null;
    }



    /**
     * 宜春检验检查合并报告列表
     * @param reportReq
     * @return
     */
    @Override
    public GetReportListsRes YcGetReportList(ReportReq reportReq) {
        // Posts the same ReportReq to the same URL as getReportList but maps the body to the
        // shared HIS report type GetReportListsRes. Choose between the two methods by the result
        // type needed.
        String url = projProperties.getLisAndPacsReport();
        //检验检查合并报告列表
        FrontRequest<ReportReq> reportReqFrontRequest = new FrontRequest<>();
        reportReqFrontRequest.setBody(reportReq);
        try {
            String result = HttpKit.jsonPost(url, JSON.toJSONString(reportReqFrontRequest));
            FrontResponse<GetReportListsRes> frontResponse = JSONObject
                    .toJavaObject(JSONObject.parseObject(result), FrontResponse.class);

            log.info("宜春检验检查合并报告列表返回值:{}" + com.alibaba.fastjson.JSONObject.toJSONString(frontResponse));

            GetReportListsRes reportRes = JSON
                    .parseObject(JSON.toJSONString(frontResponse.getBody()), GetReportListsRes.class);

            log.info("宜春检验检查合并报告列表出参:{}" + com.alibaba.fastjson.JSONObject
                    .toJSONString(reportRes));

            return reportRes;
        }catch (Exception e) {
            log.error("宜春检验检查合并报告列表失败" + e.getMessage());
        }
        return null;
    }

    /**
     * @Desc 药品和检验检查
     */
    @Override
    public GetPayRecordDetailRes getReportAndDragList(GetPayRecordDetailReq getPayRecordDetailReq){
        // Fetches drug and lab/imaging detail for a payment record, using the same envelope, post
        // and re-parse steps, from its own configured URL.
        String url = projProperties.getReportAndDragList();
        //药品和检验检查请求参数
        FrontRequest<GetPayRecordDetailReq> reportReqFrontRequest = new FrontRequest<>();
        reportReqFrontRequest.setBody(getPayRecordDetailReq);
        try {
            String result = HttpKit.jsonPost(url, JSON.toJSONString(reportReqFrontRequest));
            FrontResponse<GetPayRecordDetailRes> frontResponse = JSONObject
                    .toJavaObject(JSONObject.parseObject(result), FrontResponse.class);

            log.info("药品和检验检查返回值:{}" + com.alibaba.fastjson.JSONObject.toJSONString(frontResponse));

            GetPayRecordDetailRes payRecordDetailRes = JSON
                    .parseObject(JSON.toJSONString(frontResponse.getBody()), GetPayRecordDetailRes.class);

            log.info("药品和检验检查出参:{}" + com.alibaba.fastjson.JSONObject
                    .toJSONString(payRecordDetailRes));

            return payRecordDetailRes;
        }catch (Exception e) {
            log.error("药品和检验检查失败" + e.getMessage());
        }

        return null;
    }

    /**
     * 查询预约挂号号源实时查询
     *
     * @param getAppointMentReqVO 预约挂号参数
     * @return 预约挂号返回值
     */
    @Override
    public GetAppointMentResVO getAppointMent(GetAppointMentReqVO getAppointMentReqVO) {
        // Live query of appointment slots. Unlike the methods above, it has no intermediate typed
        // response, only the raw envelope.
        String url = projProperties.getAppointment();

        FrontRequest<GetAppointMentReqVO> request = new FrontRequest<>();
        request.setBody(getAppointMentReqVO);

        try {
            String result = HttpKit.jsonPost(url, JSON.toJSONString(request));

            // Declared as a raw FrontResponse, so getBody is just Object until the re-parse below
            // converts it to GetAppointMentResVO.
            FrontResponse frontResponse = JSONObject
                    .toJavaObject(JSONObject.parseObject(result), FrontResponse.class);
            log.info("查预约挂号号源返回值:{}" + com.alibaba.fastjson.JSONObject.toJSONString(frontResponse));

            GetAppointMentResVO getAppointMentResVO = JSON.parseObject(JSON.toJSONString(frontResponse.getBody()), GetAppointMentResVO.class);
            // Both log lines share the same prefix; the first shows the whole envelope, the second
            // the mapped body.
            log.info("查预约挂号号源返回值:{}" + com.alibaba.fastjson.JSONObject.toJSONString(getAppointMentResVO));
            return getAppointMentResVO;

        } catch (Exception e) {
            log.error("查号源失败" + e.getMessage());
        }

        return null;
    }

    /**
     * 查询患者在HIS的病历记录（按就诊卡号与起止日期）
     */
    @Override
    public List<MedicalRecordResVo> getMedicalRecord(String patientId, MedicalRecordReqVo medicalRecordReqVo) {
        // The URL is the pay-centre base from the properties with a fixed path appended, so the
        // base value must not end with a slash or the path will contain a double slash.
        String url = projProperties.getSdyPayCenter() + "/patientCase/medical/records";
        FrontRequest<MedicalRecordReqVo> request = new FrontRequest<>();
        request.setBody(medicalRecordReqVo);
        try {
            // patientId appears only in this log line; it is not placed in the request, so the
            // body alone must identify the patient.
            log.info("查询患者{}的HIS病历入参:{}", patientId, JSON.toJSONString(request));
            String result = HttpKit.jsonPost(url, JSON.toJSONString(request));
            // Parsed straight into FrontResponse with no intermediate JSONObject step. The body
            // still arrives as generic JSON and is converted below.
            FrontResponse frontResponse = JSON.parseObject(result, FrontResponse.class);
            // An empty list is returned for a missing envelope or body. The response code is not
            // checked, so a non-null body is parsed whatever the code is.
            if (frontResponse == null || frontResponse.getBody() == null) {
                return new ArrayList<>();
            }
            // Each element of the body array is bound to MedicalRecordResVo. A body that is not an
            // array throws, and the catch then returns null.
            return JSON.parseArray(JSON.toJSONString(frontResponse.getBody()), MedicalRecordResVo.class);
        } catch (Exception e) {
            log.error("查询HIS病历失败" + e.getMessage());
        }
        // Null here means an exception occurred. An empty list above means the call worked but
        // carried no body.
        return null;
    }

    /**
     * 查询HIS最近的挂号记录
     */
    @Override
    public List<GetNewAppointRecordResVO> getRegisterRecord(GetNewAppointRecordReqDTO getNewAppointRecordReqDTO) {
        // Another fixed path on the pay-centre base URL.
        String url = projProperties.getSdyPayCenter() + "/appoint/newBack/record";
        try {
            log.info("查询HIS挂号记录入参:{}", JSON.toJSONString(getNewAppointRecordReqDTO));
            // The DTO is posted as-is, without the FrontRequest envelope used elsewhere, so this
            // endpoint gets the bare fields at the top level of the JSON.
            String result = HttpKit.jsonPost(url, JSON.toJSONString(getNewAppointRecordReqDTO));
            // The raw reply string is logged before parsing, so a reply that fails to parse can
            // still be seen in the log.
            log.info("查询HIS挂号记录出参:{}", result);
            FrontResponse frontResponse = JSON.parseObject(result, FrontResponse.class);
            // Code "0" gives null, which callers cannot tell apart from the exception path. A
            // missing body with any other code gives an empty list.
            if (frontResponse == null || "0".equals(frontResponse.getCode())) {
                return null;
            }
            if (frontResponse.getBody() == null) {
                return new ArrayList<>();
            }
            // Converts the generic body array into GetNewAppointRecordResVO elements by
            // serializing it and parsing again.
            return JSON.parseArray(JSON.toJSONString(frontResponse.getBody()), GetNewAppointRecordResVO.class);
        } catch (Exception e) {
            log.error("查询HIS挂号记录失败" + e.getMessage());
        }
        return null;
    }

}
