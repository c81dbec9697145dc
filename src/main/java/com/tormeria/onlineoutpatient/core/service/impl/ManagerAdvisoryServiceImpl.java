/*
 * Processes a manager-initiated refund of an online consultation admission. It loads the admission
 * and its order. Zero-amount orders are only marked expired. For paid orders of service type 3, it
 * first unwinds the visit in the HIS through the gateway and then asks the payment service for the
 * refund. After that it updates the admission's status and remark, frees a schedule slot if the
 * order has a schedule id, notifies the IM service and sends the order information on. A HIS call
 * that answers with code "0" ends the method with an error result before the admission is touched.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.elrivia.basedata.api.DepartmentInfoApi;
import com.elrivia.basedata.api.vo.DepartmentDetailVo;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.his.pojo.vo.base.FrontRequest;
import com.tormeria.his.pojo.vo.base.FrontResponse;
import com.tormeria.his.pojo.vo.fz.DiagnosisInfoReqVo;
import com.tormeria.his.pojo.vo.fz.DoCancelRegisterReqVo;
import com.tormeria.his.pojo.vo.fz.PatientVisitReqVo;
import com.tormeria.his.pojo.vo.fz.body.DiagnosisData;
import com.tormeria.onlineoutpatient.common.dto.manager.MangerRefundReq;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.OrderStatusEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.ICDMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryMchCodeMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalRecordMapper;
import com.tormeria.onlineoutpatient.core.dao.ScheduleRecordMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.ICDEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryMchCodeEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.model.PatientMedicalRecordEntity;
import com.tormeria.onlineoutpatient.core.sender.AliMedicalInformationSender;
import com.tormeria.onlineoutpatient.core.service.HisTemplateService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.ManagerAdvisoryService;
import com.tormeria.onlineoutpatient.core.service.PayCallBackService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.utils.gateway.GateWayCommonUtil;
import com.tormeria.onlineoutpatient.core.vo.DoctorMessageEventsVo;
import com.tormeria.onlineoutpatient.core.vo.RequestRefundVo;
import com.tormeria.sysinfocloudcommon.vo.medical.PatientDynamicMedicalEntityVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ManagerAdvisoryServiceImpl implements  ManagerAdvisoryService {
    private static final Logger log = LoggerFactory.getLogger(ManagerAdvisoryServiceImpl.class);
    
    @Autowired
    private ICDMapper icdMapper;
    
    @Autowired
    private AdmissionMapper admissionMapper;
    
    @Autowired
    private OrderMapper orderMapper;
    
    @Autowired
    private PayCallBackService payCallBackService;
    
    @Autowired
    private IMInformService imInformService;

    @Autowired
    private InquiryMchCodeMapper inquiryMchCodeMapper;
    
    @Autowired
    private HisTemplateService hisTemplateService;

    @Autowired
    private ScheduleRecordMapper scheduleRecordMapper;

    @Autowired
    AliMedicalInformationSender aliMedicalInformationSender;

    @Autowired
    private PatientMapper patientMapper;

    @Autowired
    private PatientMedicalRecordMapper patientMedicalRecordMapper;

    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;
    
    @Autowired
    private DoctorInfofeignClient doctorCilent;

    @Autowired
    private DepartmentInfoApi departmentInfoApi;
    
    /**
     * Returns an error result only for a missing admission, a missing order or a HIS step
     * answering code "0". Every other path ends with "退款成功". The steps run in a fixed order: any
     * HIS unwinding, then the refund, then the local status update, the schedule release and the
     * notifications.
     */
    @Override
    public ResultData<Object> managerRefund(MangerRefundReq param) {
        ResultData<Object> result = new ResultData<>();
        // findById gives null for an unknown id, which ends the call with an error before anything
        // is changed.
        AdmissionEntity admissionEntity = admissionMapper.findById(param.getAdmissionId());
        if(admissionEntity == null){
            return result.error("就诊信息为空");
        }
        log.info("admissionEntity:{}"+JSON.toJSONString(admissionEntity));
        OrderEntity order = orderMapper.findById(admissionEntity.getOrderId());
        if(order == null){
            return result.error("订单不存在");
        }
        log.info("order:{}"+JSON.toJSONString(order));

        // Looks up the merchant configuration by app code and hospital id, matching the fields set
        // on the entity. A missing row is only logged and the refund continues. MyBatis-Plus
        // selectOne fails if more than one row matches.
        QueryWrapper wrapper = new QueryWrapper();
        InquiryMchCodeEntity inquiryMchCodeEntity = new InquiryMchCodeEntity();
        inquiryMchCodeEntity.setAppCode(order.getAppCode());
        inquiryMchCodeEntity.setHospitalId(order.getHospitalId());
        log.info("inquiryMchCodeEntity:{}"+inquiryMchCodeEntity.toString());
        wrapper.setEntity(inquiryMchCodeEntity);
        InquiryMchCodeEntity entity = (InquiryMchCodeEntity) inquiryMchCodeMapper.selectOne(wrapper);
        if (null == entity) {
            log.info("没有配置商户号或his");
        } 
        
        // compareTo ignores scale, so a stored 0.00 matches zero. For example, payAmount 0.00
        // gives 0 here, so the order is marked EXPIRED and no HIS or refund call is made.
        if(0 == order.getPayAmount().compareTo(new BigDecimal(0.00))){
            orderMapper.updateStatusById(admissionEntity.getOrderId(), OrderStatusEnum.EXPIRED.getValue());
        }else {
            //服务类型3先在HIS退号，再发起退款
            if(admissionEntity.getServType().intValue() == 3){
                // Only these four status codes lead to diagnosis deletion and the visit push.
                // Other type-3 admissions skip straight to the registration cancel below.
                List<Integer> statusList = Arrays.asList(2,7,8,9);
                // 使用Java 8 Stream来检查是否存在匹配项
                boolean canRefund = statusList.stream()
                                              .anyMatch(s -> s.equals(admissionEntity.getStatus()));
                if(canRefund){
                    PatientMedicalRecordEntity patientMedicalRecord = patientMedicalRecordMapper.findById(admissionEntity.getMedicalRecordId());
                    //如果已推送过诊断,先删除HIS中的诊断信息
                    if("已推送".equals(patientMedicalRecord.getXRemark())){
                        // The diagnoses to delete come from the remote medical record's
                        // primaryDiagno text rather than from the local record.
                        PatientDynamicMedicalEntityVo entityVo = internetHospitalDetailInfoService.getMedicalInfoByAdmId(admissionEntity.getXId());
                        String primaryDiagno = entityVo.getPrimaryDiagno();
                        // Splitting on ";" and putting the parts into a HashSet drops repeats. For
                        // example, "A;B;A" yields two diagnoses, and their order in the request
                        // follows set iteration, not the text.
                        String[] array = primaryDiagno.split(";");
                        Set<String> set = new HashSet<String>(Arrays.asList(array));
                        List<DiagnosisData> diagnosisList = new ArrayList<>();
                        for(String diagnosisName : set){
                            DiagnosisData diagnosisData = new DiagnosisData();
                            QueryWrapper queryWrapper = new QueryWrapper();
                            ICDEntity icdEntity = new ICDEntity();
                            icdEntity.setIcdName(diagnosisName);
                            queryWrapper.setEntity(icdEntity);
                            // Each diagnosis name is matched exactly against icdName to get the
                            // ICD code that the HIS delete request needs. Every entry is sent with
                            // diagnostic type "0".
                            ICDEntity icdEntity1 = (ICDEntity)icdMapper.selectOne(queryWrapper);
                            diagnosisData.setDiagnosisCode(icdEntity1.getIcdCode());
                            diagnosisData.setDiagnosticType("0");
                            diagnosisList.add(diagnosisData);
                        }
                        FrontRequest<DiagnosisInfoReqVo> diagnosisInfoReqVoFrontRequest = new FrontRequest<>();
                        DiagnosisInfoReqVo diagnosisInfoReqVo = new DiagnosisInfoReqVo();
                        diagnosisInfoReqVo.setPatientNumber(admissionEntity.getPatientNumber());
                        diagnosisInfoReqVo.setDiagnosisList(diagnosisList);
                        diagnosisInfoReqVoFrontRequest.setBody(diagnosisInfoReqVo);
                        FrontResponse<String> frontResponse = new GateWayCommonUtil<String>().requestHis("/fzOutpatient/deleteOutpatientDiagnosis", diagnosisInfoReqVoFrontRequest, String.class);
                        // The gateway answers code "0" on failure. The refund then stops before
                        // the visit push, the cancel or the payment refund.
                        if(frontResponse.getCode().equals("0")){
                            return new ResultData<>().error("删除诊断信息同步his失败");
                        }
                    }
                    //接诊信息推送
                    QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
                    queryPersonnelInfoReq.setDoctorId(admissionEntity.getDoctorId());
                    BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorCilent.queryPersonnelInfo(queryPersonnelInfoReq);
                    // Both stay empty strings if the doctor or department lookup fails.
                    String emplCode = "";
                    String deptCode = "";
                    if(personnelInfoBaseResponse.isSuccess() && null != personnelInfoBaseResponse.getData()){
                        emplCode = personnelInfoBaseResponse.getData().getEmplCode();
                        // The department id goes through toString and Long.parseLong, so it must
                        // hold a whole number. The department code is only looked up when the
                        // doctor lookup succeeded.
                        BaseResponse<DepartmentDetailVo> departmentDetail = departmentInfoApi.getDepartmentDetail(Long.parseLong(personnelInfoBaseResponse.getData().getDeptId().toString()));
                        if(departmentDetail.isSuccess() && null != departmentDetail.getData()){
                            deptCode = departmentDetail.getData().getDeptCode();
                        }
                    }
                    log.info("emplCode:{}",emplCode);
                    log.info("deptCode:{}",deptCode);

                    // The patient row supplies the name sent in the visit push; the patient number
                    // comes from the admission.
                    PatientEntity patient = patientMapper.selectById(admissionEntity.getPatientId());
                    FrontRequest<PatientVisitReqVo> frontRequest = new FrontRequest<>();
                    PatientVisitReqVo patientVisitReqVo = new PatientVisitReqVo();
                    patientVisitReqVo.setDoctorCode(emplCode);
                    patientVisitReqVo.setDeptCode(deptCode);
                    patientVisitReqVo.setStatus("1");
                    patientVisitReqVo.setPatientName(patient.getPatientName());
                    patientVisitReqVo.setPatientNumber(admissionEntity.getPatientNumber());
                    frontRequest.setBody(patientVisitReqVo);
                    FrontResponse<String> cancelFronResponse = new GateWayCommonUtil<String>().requestHis("/fzOutpatient/doOutpatientService",frontRequest,String.class);
                    log.info("接诊返回值 frontResponse{}", JSON.toJSONString(cancelFronResponse));
                    // A failed visit push whose message contains the "已经产生了就诊数据" text gets its own
                    // error. Any other failure gets the generic "退号失败".
                    if(cancelFronResponse.getCode().equals("0")){
                        if (cancelFronResponse.getMessage().contains("该患者已经产生了就诊数据")){
                            return new ResultData<>().error("退号失败,该患者已经产生了医嘱");
                        }
                        return new ResultData<>().error("退号失败");
                    }
                }
                
                // The registration cancel runs for every paid type-3 admission, whether or not the
                // status check above matched. It is sent with isRefund "0".
                FrontRequest<DoCancelRegisterReqVo> hisParam = new FrontRequest<>();
                DoCancelRegisterReqVo doCancelRegisterReqVo = new DoCancelRegisterReqVo();
                doCancelRegisterReqVo.setIsRefund("0");
                doCancelRegisterReqVo.setPatientNumber(admissionEntity.getPatientNumber());
                hisParam.setBody(doCancelRegisterReqVo);
                // HIS退号
                FrontResponse<String> frontResponse = new GateWayCommonUtil<String>().requestHis("/fzOutpatient/doCancelRegister", hisParam, String.class);
                if(frontResponse.getCode().equals("0")){
                    return result.error("退号信息同步his失败");
                }
            }

            // The refund request carries only the order id. It runs for every paid order once any
            // type-3 HIS steps have passed.
            RequestRefundVo requestRefundVo = new RequestRefundVo();
            requestRefundVo.setOrderId(order.getXId());
            payCallBackService.refundCalls(requestRefundVo);
        }
        
        // Both the zero-amount and the paid path reach this point. An admission still waiting for
        // consultation becomes ADMIN_REFUNDED_ADMISSION and any other status becomes
        // ADMIN_REFUNDED. The manager's reason overwrites the admission remark.
        if (Objects.equals(admissionEntity.getStatus(), AdmissionStatusEnum.WAIT_ADMISSION.getValue())) {
            admissionEntity.setStatus(AdmissionStatusEnum.ADMIN_REFUNDED_ADMISSION.getValue());
        } else {
            admissionEntity.setStatus(AdmissionStatusEnum.ADMIN_REFUNDED.getValue());
        }
        admissionEntity.setXRemark(param.getReason());
        admissionMapper.update(admissionEntity);

        // The schedule id is stored as a string and parsed to Long. A non-numeric value throws
        // NumberFormatException here, after the refund and the status update have already run.
        if(StringUtils.isNotEmpty(order.getScheduleId())){
            log.info("预约订单增加排班:{}",order.getScheduleId());
            scheduleRecordMapper.addAvailableCount(Long.parseLong(order.getScheduleId()));
        }
        
        //-------------------通知IM服务并推送订单信息------------------------
        if (null != param.getIsRefund() && param.getIsRefund().equals(1)) {
            log.info("管理端退款");
            imInformService.managerRefund(admissionEntity.getXId());
        } else {
            log.info("申诉退款");
            imInformService.doctorRefundAppeal(admissionEntity.getXId(), admissionEntity.getDoctorId());
        }
        // The order information is sent on both notification branches, keyed by the order id.
        aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(order.getXId()));
        return result.success("退款成功");
    }

    

    /**
     * Counts calendar days between two dates by comparing day-of-year values and ignores the time
     * of day, using the default time zone. Across years it adds 365 or 366 for each year from
     * startYear up to endYear. For example, 2023-12-31 (day 365) to 2024-01-01 (day 1) gives 365 +
     * (1 - 365) = 1. Within one year, 10 March to 5 March gives a negative result.
     */
    private int differentDays(Date startDate, Date endDate)  {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(startDate);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(endDate);
        int startDay = startCalendar.get(Calendar.DAY_OF_YEAR);
        int endDay = endCalendar.get(Calendar.DAY_OF_YEAR);
        int startYear = startCalendar.get(Calendar.YEAR);
        int endYear = endCalendar.get(Calendar.YEAR);
        if (startYear != endYear) {    // 不同年 
            int timeDistance = 0;
            for (int i = startYear; i < endYear; i++) {
                // 闰年 百年闰 四百年闰  
                if ((i % 4 == 0 && i % 100 != 0) || i % 400 == 0) {
                    timeDistance += 366;
                } else {    // 不是闰年 
                    timeDistance += 365;
                }
            }
            return timeDistance + (endDay - startDay);
        } else {    // 同年 
            return endDay - startDay;
        }
    }
    

}
