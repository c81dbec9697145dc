/*
 * Relays outpatient requests to a hospital information system (HIS) as JSON over HTTP and turns
 * each reply into the caller's value object. Every method puts its input into the body of a
 * FrontRequest and posts it with HttpKit.jsonPost. It then reads the reply into a FrontResponse
 * and converts that body into its own result type. Each method catches any exception, logs it and
 * returns null. All but one take their endpoint from ProjProperties. getRegisteredRecord differs:
 * it receives the URL, builds a date window, looks up HIS department and doctor codes first, and
 * rewrites each returned record. The only fields are the two injected beans, so calls share no
 * per-request state and need no set order.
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
import com.tormeria.onlineoutpatient.core.utils.IDCardUtil;
import com.tormeria.onlineoutpatient.core.vo.AdmissionOrCancellationReqVo;
import com.tormeria.onlineoutpatient.core.vo.AdmissionOrCancellationResVo;
import com.tormeria.onlineoutpatient.core.vo.HisDeptAndDocCodeVo;
import com.tormeria.onlineoutpatient.core.vo.RegisteredRecordReqVo;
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

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Each method builds its own request and response objects on every call; the class keeps nothing
 * between calls.
 */
@Service
public class HisTemplateServiceImpl implements HisTemplateService {

    private static final Logger log = LoggerFactory.getLogger(HisTemplateServiceImpl.class);

    /**
     * Gives the endpoint URL for every call except getRegisteredRecord. getReportList and
     * YcGetReportList both read the same getLisAndPacsReport value.
     */
    @Autowired
    private ProjProperties projProperties;

    /**
     * Used only by getRegisteredRecord, to turn the internal department and doctor ids into the
     * codes, and the doctor name, that the HIS expects.
     */
    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;


    /**
     * Queries a patient's visit records for a window that ends today. Callers must handle two
     * empty outcomes: an empty list when the code lookup returns null, and null in several other
     * cases. Those cases are a missing reply, a reply code of "0", and any exception during the
     * call or the per-record rewriting.
     */
    @Override
    public List<RegisteredRecordResVo> getRegisteredRecord(String patientIdCard, String patientName, String deptName,
                                                           String hisUrl, String deptId,String doctorId,String cardNo,String appCode) {
        log.info("his请求url:"+hisUrl+"");
        // A new formatter is made on each call; SimpleDateFormat is not thread-safe, so a shared
        // instance would be shared across concurrent requests.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // 获取当前时间
        String edTime = format.format(new Date());
        // A second Date is built here, so edTime and the start date come from two separate clock
        // reads. Both are formatted to day precision, so they differ only when the call straddles
        // midnight.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        //起始时间：MZJH往前两个月，其余往前六个月
        if("MZJH".equals(appCode)) {
            c.add(Calendar.MONTH, -2);
        }else{
            c.add(Calendar.MONTH, -6);
        }
        Date m3 = c.getTime();
        // 起始日期
        String bgDate = format.format(m3);
        // Runs before any HTTP call. A null lookup result stops the method early with an empty
        // list, so the HIS is never contacted.
        HisDeptAndDocCodeVo hisDeptAndDocCode=internetHospitalDetailInfoService.getHisDeptAndDocCode(deptId,doctorId);
        if(null==hisDeptAndDocCode){
            log.info("医生服务调用失败");
            return new ArrayList<>();
        }
        log.info("hisDeptAndDocCode:"+ JSON.toJSONString(hisDeptAndDocCode));
        RegisteredRecordReqVo registeredRecordReqVo=new RegisteredRecordReqVo();
        registeredRecordReqVo.setDeptName(deptName);
        registeredRecordReqVo.setPatientIdCard(patientIdCard);
        registeredRecordReqVo.setPatientName(patientName);
        // The department and doctor codes and the doctor name come from the lookup, not from the
        // arguments. Only deptName, the patient fields and cardNo are taken from the caller.
        registeredRecordReqVo.setDoctorCode(hisDeptAndDocCode.getDoctorCode());
        registeredRecordReqVo.setDeptCode(hisDeptAndDocCode.getDeptCode());
        registeredRecordReqVo.setBgDate(bgDate);
        registeredRecordReqVo.setEdDate(edTime);
        registeredRecordReqVo.setCardNo(cardNo);
        registeredRecordReqVo.setDoctorName(hisDeptAndDocCode.getDoctorName());
        log.info("his查看患者是否复诊入参{}:"+registeredRecordReqVo.toString());
        FrontRequest<RegisteredRecordReqVo> checkReqVoFrontRequest = new FrontRequest<>();
        checkReqVoFrontRequest.setBody(registeredRecordReqVo);
        // A fresh random transaction id is attached here; none of the other methods set one on
        // their FrontRequest.
        checkReqVoFrontRequest.setTransactionId(UUIDUtils.getUUID());
        try {
            // Network or parse failures from this point on all fall into the catch block below and
            // give null, not an empty list.
            String result = HttpKit.jsonPost(hisUrl, JSON.toJSONString(checkReqVoFrontRequest));
            // FrontResponse is read as a raw class, so its body is a generic JSON structure until
            // it is re-read as records below.
            FrontResponse frontResponse = JSONObject.toJavaObject(JSONObject.parseObject(result), FrontResponse.class);
            log.info("his返回fontResponse:{}", JSON.toJSONString(frontResponse));
            // A reply that parses to nothing returns null before the body is touched.
            if (null == frontResponse) {
                return null;
            }
            // A reply code of "0" is taken as "no usable records" and returns null. Every other
            // code, including a missing one, goes on to read the body.
            if("0".equals(frontResponse.getCode())){
                return null;
            }
            // The untyped body is written back to JSON text and read again as a list of
            // RegisteredRecordResVo, which is the simplest way to bind generic JSON to the element
            // type.
            List<RegisteredRecordResVo> registeredRecordList = JSON.parseArray(JSON.toJSONString(frontResponse.getBody()), RegisteredRecordResVo.class);
            log.info("registeredRecordList:{}", JSON.toJSONString(registeredRecordList));
            // Each record is changed in place; the same list objects are returned.
            for(RegisteredRecordResVo r :registeredRecordList){
                log.info("---------regDate为空,admDate不为空--------");
                // When the HIS fills admDate instead of regDate, or docName instead of doctName,
                // the other field is copied across, so later steps and callers can read a single
                // field for each.
                if(StringUtils.isEmpty(r.getRegDate())&&StringUtils.isNotEmpty(r.getAdmDate())){
                    log.info("---------regDate赋值为admDate--------");
                    r.setRegDate(r.getAdmDate());
                }
                if(StringUtils.isEmpty(r.getDoctName())&&StringUtils.isNotEmpty(r.getDocName())){
                    log.info("---------doctName赋值为docName--------");
                    r.setDoctName(r.getDocName());
                }
                // From here regDate must be non-null. A record with neither regDate nor admDate
                // throws, and the whole call then returns null through the catch. The format check
                // must use the original value, so this parse of regToDate happens before the slash
                // rewrite below changes regDate.
                if(r.getRegDate().contains("/")){
                    // Values with slashes go to stringToFullDateUtil; anything else goes to
                    // stringToFullDateUtil1. Each parser expects its own separator style.
                    r.setRegToDate(DateUtils.stringToFullDateUtil(r.getRegDate()));
                }else{
                    r.setRegToDate(DateUtils.stringToFullDateUtil1(r.getRegDate()));
                }
                if(r.getRegDate().contains("/")) {
                    // Only slash-style dates are normalized. A value shaped like "yyyy/M/d"
                    // becomes "yyyy-M-d" and is then reformatted by DateUtils.getDate. Dash-style
                    // values keep their HIS form.
                    String date = r.getRegDate().replaceAll("/", "-");
                    log.info("date:" + date);
                    String dateTemp = DateUtils.getDate(date);
                    log.info("dateTemp:" + dateTemp);
                    r.setRegDate(dateTemp);
                }
                // Gender and age come from the caller's ID card number, not from the HIS record,
                // so every record gets the same values. They are recomputed on each pass of the
                // loop.
                String gender= IDCardUtil.getGender(patientIdCard);
                // "男" maps to "1"; any other returned value maps to "2".
                gender = gender.equals("男")?"1":"2";
                // The name on each record is overwritten with the patientName argument, whatever
                // the HIS sent back.
                r.setName(patientName);
                r.setAge(IDCardUtil.getAge(patientIdCard).toString());
                r.setSex(gender);
            }
            log.info("his查看患者是否复诊出参返回值:{}", JSON.toJSONString(registeredRecordList));
            return registeredRecordList;
        } catch (Exception e) {
            log.error("his查看患者是否复诊" + e.getMessage());

        }
        return null;
    }

    /**
     * Posts the pre-settlement request unchanged. Unlike getRegisteredRecord, it does not check
     * the reply code: whatever body comes back is converted and returned. An empty reply makes
     * getBody fail inside the try, which yields null.
     */
    @Override
    public PreSettlementResVo preSettlement(PreSettlementReqVo preSettlementReqVo) {
        String url=projProperties.getPreSettlement();
        FrontRequest<PreSettlementReqVo> preSettlementReqFrontRequest = new FrontRequest<>();
        preSettlementReqFrontRequest.setBody(preSettlementReqVo);
        try {
            String result = HttpKit.jsonPost(url, JSON.toJSONString(preSettlementReqFrontRequest));
            // The declared type argument is not applied by the parse, since only the raw class is
            // passed. The body arrives as generic JSON, which is why it is converted again on the
            // next step.
            FrontResponse<PreSettlementResVo> frontResponse = JSONObject.toJavaObject(JSONObject.parseObject(result),
                    FrontResponse.class);
            log.info("his预结算返回值:{}"+JSONObject.toJSONString(frontResponse));
            //类型装换，将返回对象中的body解析成T类型
            PreSettlementResVo preSettlementRes = JSON.parseObject(JSON.toJSONString(frontResponse.getBody()), PreSettlementResVo.class);
            log.info("his预结算出参:{}"+JSONObject.toJSONString(preSettlementRes));
            return preSettlementRes;
        } catch (Exception e) {
            log.error("his预结算失败"+e.getMessage());
            return null;
        }
    }

    /**
     * Same wrapper-post-convert sequence as preSettlement, against the registration-confirmation
     * URL. A missing reply or a failed conversion gives null.
     */
    @Override
    public RegistrationConfirmResVo registrationConfirmation(RegistrationConfirmReqVo registrationConfirmResVo) {
        String url=projProperties.getRegistrationConfirmation();
        FrontRequest<RegistrationConfirmReqVo> registrationConfirmFrontRequest = new FrontRequest<>();
        registrationConfirmFrontRequest.setBody(registrationConfirmResVo);
        try {
            String result = HttpKit.jsonPost(url, JSON.toJSONString(registrationConfirmFrontRequest));
            FrontResponse<RegistrationConfirmResVo> frontResponse = JSONObject.toJavaObject(JSONObject.parseObject(result),
                    FrontResponse.class);
            log.info("his确认挂号返回值:{}"+JSONObject.toJSONString(frontResponse));
            //类型装换，将返回对象中的body解析成T类型
            RegistrationConfirmResVo registrationConfirmRes = JSON.parseObject(JSON.toJSONString(frontResponse.getBody()), RegistrationConfirmResVo.class);
            log.info("his确认挂号出参:{}"+JSONObject.toJSONString(registrationConfirmRes));
            return registrationConfirmRes;
        } catch (Exception e) {
            log.error("his确认挂号失败"+e.getMessage());
            return null;
        }
    }

    /**
     * Cancels a registration by posting the request to the unregister URL. The converted body, or
     * null on any failure, goes back to the caller.
     */
    @Override
    public UnregisterResVo unregister(UnregisterReqVo unregisterReqVo) {
        String url=projProperties.getUnregister();
        FrontRequest<UnregisterReqVo> unregisterReqRequest = new FrontRequest<>();
        unregisterReqRequest.setBody(unregisterReqVo);
        try {
            String result = HttpKit.jsonPost(url, JSON.toJSONString(unregisterReqRequest));
            FrontResponse<UnregisterResVo> frontResponse = JSONObject.toJavaObject(JSONObject.parseObject(result),
                    FrontResponse.class);
            log.info("his退号返回值:{}"+JSONObject.toJSONString(frontResponse));
            //类型装换，将返回对象中的body解析成T类型
            UnregisterResVo unregisterResVo = JSON.parseObject(JSON.toJSONString(frontResponse.getBody()), UnregisterResVo.class);
            log.info("his退号出参:{}"+JSONObject.toJSONString(unregisterResVo));
            return unregisterResVo;
        } catch (Exception e) {
            log.error("his退号失败"+e.getMessage());
            return null;
        }
    }

    /**
     * Takes the same request type as preSettlement but posts it to the registered-save URL. The
     * two calls can therefore share a single request object, and only the result type differs.
     */
    @Override
    public RegisteredSaveResVo registeredSave(PreSettlementReqVo registeredSaveReqVo) {
        String url=projProperties.getRegisteredSave();
        FrontRequest<PreSettlementReqVo> preSettlementRequest = new FrontRequest<>();
        preSettlementRequest.setBody(registeredSaveReqVo);
        try {
            String result = HttpKit.jsonPost(url, JSON.toJSONString(preSettlementRequest));
            FrontResponse<RegisteredSaveResVo> frontResponse = JSONObject.toJavaObject(JSONObject.parseObject(result),
                    FrontResponse.class);
            log.info("his挂号保存返回值:{}"+JSONObject.toJSONString(frontResponse));
            //类型装换，将返回对象中的body解析成T类型
            RegisteredSaveResVo registeredSaveResVo = JSON.parseObject(JSON.toJSONString(frontResponse.getBody()), RegisteredSaveResVo.class);
            log.info("his挂号保存出参:{}"+JSONObject.toJSONString(registeredSaveResVo));
            return registeredSaveResVo;
        } catch (Exception e) {
            log.error("his挂号保存失败"+e.getMessage());
            return null;
        }
    }

    /**
     * Looks up hung-up (pending) items. The whole body is converted into one HangUpItemVo, so the
     * reply body must be a single JSON object, not an array.
     */
    @Override
    public HangUpItemVo getHangRecord(GetHangRecordReqVo hangRecordReqVo) {
        String url=projProperties.getHangRecord();
        FrontRequest<GetHangRecordReqVo> hangRecordRequest = new FrontRequest<>();
        hangRecordRequest.setBody(hangRecordReqVo);
        try {
            String result = HttpKit.jsonPost(url, JSON.toJSONString(hangRecordRequest));
            FrontResponse<HangUpItemVo> frontResponse = JSONObject.toJavaObject(JSONObject.parseObject(result),
                    FrontResponse.class);
            log.info("his挂起查询返回值:{}"+JSONObject.toJSONString(frontResponse));
            //类型装换，将返回对象中的body解析成T类型
            HangUpItemVo hangUpItemResVo = JSON.parseObject(JSON.toJSONString(frontResponse.getBody()), HangUpItemVo.class);
            log.info("his挂起查询出参:{}"+JSONObject.toJSONString(hangUpItemResVo));
            return hangUpItemResVo;
        } catch (Exception e) {
            log.error("his挂起查询失败"+e.getMessage());
            return null;
        }
    }

    /**
     * Handles the disposal step for hung-up records. It posts to its own URL and converts the body
     * into GetHangRecordDisposalResVo.
     */
    @Override
    public GetHangRecordDisposalResVo getHangRecordDisposal(GetHangRecordDisposalReqVo hangRecordDisposalReqVo) {
        String url=projProperties.getHangRecordDisposal();
        FrontRequest<GetHangRecordDisposalReqVo> hangRecordDisposalRequest = new FrontRequest<>();
        hangRecordDisposalRequest.setBody(hangRecordDisposalReqVo);
        try {
            String result = HttpKit.jsonPost(url, JSON.toJSONString(hangRecordDisposalRequest));
            FrontResponse<GetHangRecordDisposalResVo> frontResponse = JSONObject.toJavaObject(JSONObject.parseObject(result),
                    FrontResponse.class);
            log.info("his挂起处置返回值:{}"+JSONObject.toJSONString(frontResponse));
            //类型装换，将返回对象中的body解析成T类型
            GetHangRecordDisposalResVo hangRecordDisposalResVo = JSON.parseObject(JSON.toJSONString(frontResponse.getBody()), GetHangRecordDisposalResVo.class);
            log.info("his挂起处置出参:{}"+JSONObject.toJSONString(hangRecordDisposalResVo));
            return hangRecordDisposalResVo;
        } catch (Exception e) {
            log.error("his挂起处置失败"+e.getMessage());
            return null;
        }
    }

    /**
     * Posts a card check and info request and converts the body into CardVerificationAndInfoResVo.
     */
    @Override
    public CardVerificationAndInfoResVo getCardVerificationAndInfo(CardVerificationAndInfoReqVo cardVerificationAndInfoReqVo) {
        String url=projProperties.getCardVerificationAndInfo();
        FrontRequest<CardVerificationAndInfoReqVo> cardVerificationAndInfoRequest = new FrontRequest<>();
        cardVerificationAndInfoRequest.setBody(cardVerificationAndInfoReqVo);
        try {
            String result = HttpKit.jsonPost(url, JSON.toJSONString(cardVerificationAndInfoRequest));
            // The UnregisterPayMethodResVo type argument has no effect at run time. The body is
            // still read as CardVerificationAndInfoResVo two steps later.
            FrontResponse<UnregisterPayMethodResVo> frontResponse = JSONObject.toJavaObject(JSONObject.parseObject(result),
                    FrontResponse.class);
            log.info("his卡详情和校验返回值:{}"+JSONObject.toJSONString(frontResponse));
            //类型装换，将返回对象中的body解析成T类型
            CardVerificationAndInfoResVo cardVerificationAndInfoResVo = JSON.parseObject(JSON.toJSONString(frontResponse.getBody()), CardVerificationAndInfoResVo.class);
            log.info("his卡详情和校验出参:{}"+JSONObject.toJSONString(cardVerificationAndInfoResVo));
            return cardVerificationAndInfoResVo;
        } catch (Exception e) {
            log.error("his卡详情和校验失败"+e.getMessage());
            return null;
        }
    }

    /**
     * One endpoint serves both accepting a visit and cancelling one. The request object carries
     * which action is meant; this method passes it through unchanged.
     */
    @Override
    public AdmissionOrCancellationResVo admissionOrCancellation(AdmissionOrCancellationReqVo admissionOrCancelRequest) {
        String url=projProperties.getAdmissionOrCancellation();
        FrontRequest<AdmissionOrCancellationReqVo> admissionOrCancellationReqVoFrontRequest = new FrontRequest<>();
        admissionOrCancellationReqVoFrontRequest.setBody(admissionOrCancelRequest);
        try {
            String result = HttpKit.jsonPost(url, JSON.toJSONString(admissionOrCancellationReqVoFrontRequest));
            FrontResponse<AdmissionOrCancellationResVo> frontResponse = JSONObject.toJavaObject(JSONObject.parseObject(result),
                    FrontResponse.class);
            log.info("his接诊/取消接诊返回值:{}"+JSONObject.toJSONString(frontResponse));
            //类型装换，将返回对象中的body解析成T类型
            AdmissionOrCancellationResVo admissionOrCancellationResVo = JSON.parseObject(JSON.toJSONString(frontResponse.getBody()), AdmissionOrCancellationResVo.class);
            log.info("his接诊/取消接诊出参:{}"+JSONObject.toJSONString(admissionOrCancellationResVo));
            return admissionOrCancellationResVo;
        } catch (Exception e) {
            log.error("his接诊/取消接诊失败"+e.getMessage());
            return null;
        }
    }

    /**
     * Posts the payment method to record after a registration is cancelled. It returns the
     * converted body, or null on any failure.
     */
    @Override
    public UnregisterPayMethodResVo unregisterPayMethod(UnregisterPayMethodReqVo unregisterPayMethodRequest) {
        String url=projProperties.getUnregisterPayMethod();
        FrontRequest<UnregisterPayMethodReqVo> unregisterPayMethod = new FrontRequest<>();
        unregisterPayMethod.setBody(unregisterPayMethodRequest);
        try {
            String result = HttpKit.jsonPost(url, JSON.toJSONString(unregisterPayMethod));
            FrontResponse<UnregisterPayMethodResVo> frontResponse = JSONObject.toJavaObject(JSONObject.parseObject(result),
                    FrontResponse.class);
            log.info("退号回写支付方式返回值:{}"+JSONObject.toJSONString(frontResponse));
            //类型装换，将返回对象中的body解析成T类型
            UnregisterPayMethodResVo unregisterPayMethodResVo = JSON.parseObject(JSON.toJSONString(frontResponse.getBody()), UnregisterPayMethodResVo.class);
            log.info("退号回写支付方式出参:{}"+JSONObject.toJSONString(unregisterPayMethodResVo));
            return unregisterPayMethodResVo;
        } catch (Exception e) {
            log.error("退号回写支付方式失败"+e.getMessage());
            return null;
        }
    }

    /**
     * Reads the combined lab and imaging report list into ReportRes. It shares its URL with
     * YcGetReportList; the two differ only in the type the body is bound to and in their log text.
     */
    @Override
    public ReportRes getReportList(ReportReq reportReq) {
        String url=projProperties.getLisAndPacsReport();
        FrontRequest<ReportReq> ReportReqFrontRequest = new FrontRequest<>();
        ReportReqFrontRequest.setBody(reportReq);
        try {
            String result = HttpKit.jsonPost(url, JSON.toJSONString(ReportReqFrontRequest));
            FrontResponse<ReportRes> frontResponse = JSONObject.toJavaObject(JSONObject.parseObject(result),
                    FrontResponse.class);
            log.info("检验检查合并报告列表返回值:{}"+JSONObject.toJSONString(frontResponse));
            //类型装换，将返回对象中的body解析成T类型
            ReportRes reportRes = JSON.parseObject(JSON.toJSONString(frontResponse.getBody()), ReportRes.class);
            log.info("检验检查合并报告列表出参:{}"+JSONObject.toJSONString(reportRes));
            return reportRes;
        } catch (Exception e) {
            log.error("检验检查合并报告列表失败"+e.getMessage());
            return null;
        }
    }

    /**
     * Same request and same URL as getReportList, but the body is bound to GetReportListsRes. The
     * same reply can therefore fill a different field layout depending on which method is called.
     */
    @Override
    public GetReportListsRes YcGetReportList(ReportReq reportReq) {
        String url=projProperties.getLisAndPacsReport();
        FrontRequest<ReportReq> ReportReqFrontRequest = new FrontRequest<>();
        ReportReqFrontRequest.setBody(reportReq);
        try {
            String result = HttpKit.jsonPost(url, JSON.toJSONString(ReportReqFrontRequest));
            FrontResponse<GetReportListsRes> frontResponse = JSONObject.toJavaObject(JSONObject.parseObject(result),
                    FrontResponse.class);
            log.info("宜春检验检查合并报告列表返回值:{}"+JSONObject.toJSONString(frontResponse));
            //类型装换，将返回对象中的body解析成T类型
            GetReportListsRes reportRes = JSON.parseObject(JSON.toJSONString(frontResponse.getBody()), GetReportListsRes.class);
            log.info("宜春检验检查合并报告列表出参:{}"+JSONObject.toJSONString(reportRes));
            return reportRes;
        } catch (Exception e) {
            log.error("宜春检验检查合并报告列表失败"+e.getMessage());
            return null;
        }
    }

    /**
     * Posts a GetPayRecordDetailReq to the report-and-drug list URL and binds the body into
     * GetPayRecordDetailRes.
     */
    @Override
    public GetPayRecordDetailRes getReportAndDragList(GetPayRecordDetailReq getPayRecordDetailReq) {
        String url=projProperties.getReportAndDragList();
        FrontRequest<GetPayRecordDetailReq> ReportReqFrontRequest = new FrontRequest<>();
        ReportReqFrontRequest.setBody(getPayRecordDetailReq);
        try {
            String result = HttpKit.jsonPost(url, JSON.toJSONString(ReportReqFrontRequest));
            FrontResponse<GetPayRecordDetailRes> frontResponse = JSONObject.toJavaObject(JSONObject.parseObject(result),
                    FrontResponse.class);
            log.info("药品和检验检查返回值:{}"+JSONObject.toJSONString(frontResponse));
            //类型装换，将返回对象中的body解析成T类型
            GetPayRecordDetailRes payRecordDetailRes = JSON.parseObject(JSON.toJSONString(frontResponse.getBody()), GetPayRecordDetailRes.class);
            log.info("药品和检验检查出参:{}"+JSONObject.toJSONString(payRecordDetailRes));
            return payRecordDetailRes;
        } catch (Exception e) {
            log.error("药品和检验检查失败"+e.getMessage());
            return null;
        }
    }

    /**
     * Queries available appointment slots. The response is held as a raw FrontResponse, and its
     * body is bound into GetAppointMentResVO the same way as in the other calls.
     */
    @Override
    public GetAppointMentResVO getAppointMent(GetAppointMentReqVO getAppointMentReqVO) {
        String url=projProperties.getAppointment();
        FrontRequest<GetAppointMentReqVO> request = new FrontRequest<>();
        request.setBody(getAppointMentReqVO);
        try {
            String result = HttpKit.jsonPost(url, JSON.toJSONString(request));
            FrontResponse frontResponse = JSONObject.toJavaObject(JSONObject.parseObject(result),
                    FrontResponse.class);
            log.info("查预约挂号号源返回值:{}"+JSONObject.toJSONString(frontResponse));
            //类型装换，将返回对象中的body解析成T类型
            GetAppointMentResVO getAppointMentResVO = JSON.parseObject(JSON.toJSONString(frontResponse.getBody()), GetAppointMentResVO.class);
            log.info("查预约挂号号源返回值:{}"+JSONObject.toJSONString(getAppointMentResVO));
            return getAppointMentResVO;
        } catch (Exception e) {
            // Any failure, including an empty reply that leaves frontResponse null, ends here and
            // returns null.
            log.error("查号源失败"+e.getMessage());
            return null;
        }
    }
}
