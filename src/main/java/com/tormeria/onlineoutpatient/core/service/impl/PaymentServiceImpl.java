/*
 * Handles a doctor's request to refund a whole online consultation, and lists internet-service
 * bills. A refund first verifies the doctor's password against a remote endpoint, loads the
 * admission and its order, and stops on zero-amount payments. For service type 3 it then calls the
 * HIS gateway to remove synced diagnoses, report the visit and cancel the registration. For
 * eligible in-consultation orders it also asks HIS to cancel the consultation. Any failure in
 * these steps returns an error before money or status change. Only then does it request the
 * refund, mark the admission as refund-applied and push patient notifications on a background
 * thread.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.elrivia.basedata.api.DepartmentInfoApi;
import com.elrivia.basedata.api.vo.DepartmentDetailVo;
import com.doctoruser.api.common.enums.DoctorTypeEnum;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.his.pojo.vo.base.FrontRequest;
import com.tormeria.his.pojo.vo.base.FrontResponse;
import com.tormeria.his.pojo.vo.fz.DiagnosisInfoReqVo;
import com.tormeria.his.pojo.vo.fz.DoCancelRegisterReqVo;
import com.tormeria.his.pojo.vo.fz.PatientVisitReqVo;
import com.tormeria.his.pojo.vo.fz.body.DiagnosisData;
import com.tormeria.onlineoutpatient.common.dto.DoctorRequestRefundDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.pay.PasswordVo;
import com.tormeria.onlineoutpatient.common.vo.pay.RequestBusinessBillVo;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.ICDMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryMchCodeMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalRecordMapper;
import com.tormeria.onlineoutpatient.core.dao.ServicePayBillMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.ICDEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryMchCodeEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.model.PatientMedicalRecordEntity;
import com.tormeria.onlineoutpatient.core.model.ServicePayBillEntity;
import com.tormeria.onlineoutpatient.core.service.AliSmsPushService;
import com.tormeria.onlineoutpatient.core.service.AlipaySmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.HisTemplateService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.PayCallBackService;
import com.tormeria.onlineoutpatient.core.service.PaymentService;
import com.tormeria.onlineoutpatient.core.service.RedisTemplateService;
import com.tormeria.onlineoutpatient.core.service.SmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.utils.gateway.GateWayCommonUtil;
import com.tormeria.onlineoutpatient.core.vo.AdmissionOrCancellationReqVo;
import com.tormeria.onlineoutpatient.core.vo.AdmissionOrCancellationResVo;
import com.tormeria.onlineoutpatient.core.vo.RequestRefundVo;
import com.tormeria.sysinfocloudcommon.vo.medical.PatientDynamicMedicalEntityVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PaymentServiceImpl implements PaymentService {

    private static final Logger log = LoggerFactory.getLogger(PaymentServiceImpl.class);

    @Autowired
    private ProjProperties projProperties;
    @Autowired
    private OrderMapper orderMapper;
    @Autowired
    private AdmissionMapper admissionMapper;

    @Autowired
    private IMInformService iMInformService;
    @Autowired
    private PayCallBackService payCallBackService;
    @Autowired
    private SmallProgramPushService smallProgramPushService;
    @Autowired
    private AlipaySmallProgramPushService alipaySmallProgramPushService;
    /**
     * Injected as the concrete order service class and used only by getOrderById to look up orders
     * through a query wrapper.
     */
    @Autowired
    private BaseInquiryOrderServiceImpl baseInquiryOrderService;
    @Autowired
    private HisTemplateService hisTemplateService;
    @Autowired
    private InquiryMchCodeMapper inquiryMchCodeMapper;
    @Autowired
    private ServicePayBillMapper servicePayBillMapper;
    @Autowired
    private AliSmsPushService aliSmsPushService;
    @Autowired
    private RedisTemplateService redisTemplateService;
    @Autowired
    private PatientMapper patientMapper;
    @Autowired
    private PatientMedicalRecordMapper patientMedicalRecordMapper;

    /**
     * Remote doctor lookup used to resolve the HIS employee code and department id when a type 3
     * visit is reported to HIS.
     */
    @Autowired
    private DoctorInfofeignClient doctorCilent;
    @Autowired
    private DepartmentInfoApi departmentInfoApi;

    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;

    /**
     * ICD table mapper through which each primary diagnosis name is resolved to its code before
     * the HIS deletion request.
     */
    @Autowired
    private ICDMapper icdMapper;

    /**
     * Runs the post-refund notifications off the request thread; a cached pool creates threads on
     * demand, reuses idle ones and has no upper bound on their number.
     */
    private ExecutorService executor= Executors.newCachedThreadPool();


    /**
     * 医生端全部退款
     *
     * @param param
     * @return
     */
    @Override
    public ResultData<String> doctorAllRefund(DoctorRequestRefundDTO param) {
        ResultData<String> result = new ResultData();

        //验证登录密码
        String msg = checkDoctorAccount(param);
        // A non-null message means verification failed; it becomes the error text and no record is
        // read or changed.
        if (msg != null) {
            return result.error(msg);
        }

        AdmissionEntity admission = admissionMapper.findById(param.getAdmissionId());
        // A missing admission or order ends with an error before any HIS call, refund or status
        // change.
        if (admission == null) {
            return result.error("就诊记录不存在");
        }

        OrderEntity order = orderMapper.findById(admission.getOrderId());
        if (order == null) {
            return result.error("订单不存在");
        }
        log.info("退款===", JSON.toJSONString(order));
        // compareTo ignores scale, so 0.00 counts as zero here where equals would not. Zero-amount
        // orders get a success result carrying the refusal text, and the admission is left
        // unchanged.
        if (0 == order.getPayAmount().compareTo(new BigDecimal(0))) {
            log.info("=========0元支付不支持退款===========");
            return result.success("0元支付不支持退款");
        }

        // Only service type 3 goes through the HIS register sync below; other types skip straight
        // to the merchant lookup.
        if (admission.getServType()!=7 &&
                admission.getServType().equals(3)) {
            List<Integer> statusList = Arrays.asList(2, 7, 8, 9);
            // For admissions whose status is one of these four codes, diagnoses and the visit are
            // synced to HIS first; for other type 3 statuses only the registration cancel below is
            // sent.
            boolean canRefund = statusList.contains(admission.getStatus());
            if(canRefund){
                /**
                 * 预问诊同步HIS
                 */
                // 1.根据就诊id 获取预问诊id
                PatientMedicalRecordEntity patientMedicalRecord = patientMedicalRecordMapper.findById(admission.getMedicalRecordId());
                // Diagnoses are deleted from HIS only when the pre-consultation record's remark
                // equals the pushed marker; otherwise this step is skipped.
                if("已推送".equals(patientMedicalRecord.getXRemark())){
                    PatientDynamicMedicalEntityVo entityVo = internetHospitalDetailInfoService.getMedicalInfoByAdmId(admission.getXId());
                    // 2.查看预问诊主要诊断，在icd表中获取诊断代码
                    String primaryDiagno = entityVo.getPrimaryDiagno();
                    //去掉主要诊断重复的主诊断
                    String[] array = primaryDiagno.split(";");
                    // Splitting on semicolons and collecting into a HashSet drops repeats, so
                    // "A;B;A" yields two lookups, A and B. The set does not keep the original
                    // order.
                    Set<String> set = new HashSet<>(Arrays.asList(array));
                    //创建诊断信息
                    List<DiagnosisData> diagnosisList=new ArrayList<>();
                    for (String fruit : set) {
                        // his诊断信息
                        DiagnosisData diagnosisData = new DiagnosisData();
                        // The entity set on the wrapper becomes equality conditions on its
                        // non-null fields, so this matches rows whose ICD name equals the
                        // diagnosis text exactly; selectOne expects at most one match.
                        QueryWrapper queryWrapper = new QueryWrapper();
                        ICDEntity icdEntity = new ICDEntity();
                        icdEntity.setIcdName(fruit);
                        queryWrapper.setEntity(icdEntity);
                        ICDEntity icdEntity1 = icdMapper.selectOne(queryWrapper);
                        diagnosisData.setDiagnosisCode(icdEntity1.getIcdCode());
                        diagnosisData.setDiagnosticType("0");
                        diagnosisList.add(diagnosisData);
                    }
                    // 掉his删除诊断接口
                    FrontRequest<DiagnosisInfoReqVo> diagnosisInfoReqVoFrontRequest = new FrontRequest<>();
                    DiagnosisInfoReqVo diagnosisInfoReqVo = new DiagnosisInfoReqVo();
                    diagnosisInfoReqVo.setPatientNumber(admission.getPatientNumber());
                    diagnosisInfoReqVo.setDiagnosisList(diagnosisList);
                    diagnosisInfoReqVoFrontRequest.setBody(diagnosisInfoReqVo);
                    FrontResponse<String> frontResponse = new GateWayCommonUtil<String>().requestHis("/fzOutpatient/deleteOutpatientDiagnosis", diagnosisInfoReqVoFrontRequest, String.class);
                    // A gateway code of "0" is treated as failure. Returning here leaves the order
                    // unrefunded and the admission unchanged.
                    if (frontResponse.getCode().equals("0")){
                        return  new ResultData().error("删除诊断信息同步his失败");
                    }
                }
//             根据docId servType调用his
                QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
                queryPersonnelInfoReq.setDoctorId(admission.getDoctorId());
                BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorCilent.queryPersonnelInfo(queryPersonnelInfoReq);
                // Both codes stay empty if either remote lookup fails or returns no data, and the
                // visit request below is still sent with them.
                String emplCode="";  String  deptCode="";
                if (personnelInfoBaseResponse.isSuccess() && null != personnelInfoBaseResponse.getData()) {
                    emplCode=personnelInfoBaseResponse.getData().getEmplCode();
                    // The department id is turned into a string and parsed, so it must render as a
                    // plain whole number for parseLong to succeed.
                    BaseResponse<DepartmentDetailVo> departmentDetail = departmentInfoApi.getDepartmentDetail(Long.parseLong(personnelInfoBaseResponse.getData().getDeptId().toString()));
                    if (departmentDetail.isSuccess() && null != departmentDetail.getData()) {
                        deptCode = departmentDetail.getData().getDeptCode();
                    }
                }

                log.info("emplCode:{}", emplCode);
                log.info("deptCode:{}", deptCode);

                PatientEntity patient = patientMapper.selectById(admission.getPatientId());
                FrontRequest<PatientVisitReqVo> frontRequest = new FrontRequest<>();
                PatientVisitReqVo patientVisitReqVo = new PatientVisitReqVo();
                patientVisitReqVo.setDoctorCode(emplCode);
                patientVisitReqVo.setDeptCode(deptCode);
                patientVisitReqVo.setStatus("1");
                patientVisitReqVo.setPatientName(patient.getPatientName());
                patientVisitReqVo.setPatientNumber(admission.getPatientNumber());

                frontRequest.setBody(patientVisitReqVo);
                // Reports the visit to HIS with the doctor, department and patient details; a
                // failure blocks the refund before any local change.
                FrontResponse<String> cancelFronResponse = new GateWayCommonUtil<String>().requestHis("/fzOutpatient/doOutpatientService", frontRequest,String.class);
                log.info("接诊返回值 frontResponse{}", JSON.toJSONString(cancelFronResponse));
                log.info("接诊返回值 frontResponse{}", JSON.toJSONString(cancelFronResponse));
                // 调用his接口同步失败
                if (cancelFronResponse.getCode().equals("0")) {
                    // A HIS message containing this phrase is mapped to an error saying orders
                    // already exist for the patient; any other failure gives the generic one.
                    if (cancelFronResponse.getMessage().contains("该患者已经产生了就诊数据")) {
                        return new ResultData().error("退号失败,该患者已经产生了医嘱");
                    }
                    return new ResultData().error("退号失败");
                }
            }
            // Runs for every type 3 admission regardless of status, after the optional syncs
            // above. Its failure also aborts before the refund.
            FrontRequest<DoCancelRegisterReqVo> hisParam = new FrontRequest<>();
            DoCancelRegisterReqVo doCancelRegisterReqVo = new DoCancelRegisterReqVo();
            doCancelRegisterReqVo.setIsRefund("0");
            doCancelRegisterReqVo.setPatientNumber(admission.getPatientNumber());
            hisParam.setBody(doCancelRegisterReqVo);
            FrontResponse<String> frontResponse = new GateWayCommonUtil<String>().requestHis("/fzOutpatient/doCancelRegister", hisParam, String.class);
            if (frontResponse.getCode().equals("0")) {
                return new ResultData().error("退号信息同步his失败");
            }
        }
        // Looks up the merchant configuration by app code and hospital id. A missing row is only
        // logged, and that absence then disables the HIS consultation cancel below.
        QueryWrapper wrapper = new QueryWrapper<InquiryMchCodeEntity>();
        InquiryMchCodeEntity inquiryMchCodeEntity=new InquiryMchCodeEntity();
        inquiryMchCodeEntity.setAppCode(order.getAppCode());
        inquiryMchCodeEntity.setHospitalId(order.getHospitalId());
        log.info("inquiryMchCodeEntity:{}"+inquiryMchCodeEntity.toString());
        wrapper.setEntity(inquiryMchCodeEntity);
        InquiryMchCodeEntity entity = inquiryMchCodeMapper.selectOne(wrapper);
        if (null == entity) {
            log.info("没有配置商户号或his");
        }
        // The HIS cancel runs only when four conditions all hold: the admission is in
        // consultation, the order's service type is NOS, a configuration row with a non-empty HIS
        // URL exists, and the app code is HYT.
        if (null != admission && //接诊中
                admission.getStatus().equals(AdmissionStatusEnum.IN_CONSULTATION.getValue()) &&
                // 互联网接诊
                order.getServType().equals(ServiceTypeEnum.NOS.getValue()) && null != entity &&
                StringUtils.isNotEmpty(entity.getHisUrl()) &&
                "HYT".equals(order.getAppCode())) {
            log.info("his开始取消接诊");
            // 请求his 取消接诊
            AdmissionOrCancellationReqVo admissionOrCancellationReqVo = new AdmissionOrCancellationReqVo();
            admissionOrCancellationReqVo.setClinicCode(order.getClinicCode());
            // 0:希望复诊 1：不希望复诊
            admissionOrCancellationReqVo.setYnSee("0");
            AdmissionOrCancellationResVo admissionOrCancellation = hisTemplateService.admissionOrCancellation(admissionOrCancellationReqVo);
            // A null reply from the HIS template call is treated as failure and aborts before the
            // refund is requested.
            if (null == admissionOrCancellation) {
                log.info("取消接诊失败");
                return result.error("取消接诊失败");
            }
        }
        RequestRefundVo requestRefundVo = new RequestRefundVo();
        requestRefundVo.setOrderId(order.getXId());
        // The refund call's outcome is not examined here; right after it, the admission is marked
        // refund-applied with the doctor's reason as its remark.
        payCallBackService.refundCalls(requestRefundVo);
        admission.setStatus(AdmissionStatusEnum.REFUNDED_APPLY.getValue());
        admission.setXRemark(param.getReason());
        admissionMapper.update(admission);
        // 医生团队处方服务的退款操作，需要验证是否正在处理中
        if(Objects.equals(DoctorTypeEnum.TEAM.getValue(), order.getDoctorType())){
            // For team doctors, a lock keyed by admission id plus "_YSTK" is requested for 600
            // seconds. This runs after the refund request and status update, so a true result only
            // skips the notifications and returns code -1 with an already-refunded message.
            String  redisKey=param.getAdmissionId()+"_YSTK";
            Boolean flag = redisTemplateService.addLockNew(redisKey, redisKey, 600L);
            if (flag) {
                log.info("该患者已退款");
                return new ResultData(true, "操作成功", "-1", "该患者已退款");
            }
        }
        // Notifications run asynchronously. Any exception inside them, including one from a
        // missing order, is logged and never reaches the caller, who gets the success result
        // regardless.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    //发送IM消息给用户
                    iMInformService.applyRefundSuccess(admission.getXId(), param.getDoctorId());
                    // The order is re-read by id here rather than reusing the instance loaded at
                    // the start of the refund.
                    OrderEntity orderEntity = getOrderById(admission.getOrderId());
                    smallProgramPushService.onlineVisitsProgramRefundPush(orderEntity.getDoctorName(),orderEntity.getPatientId(), admission.getXId(), admission.getServType());
                    //支付宝小程序服务消息推送
                    alipaySmallProgramPushService.onlineVisitsProgramRefundPush(orderEntity.getDoctorName(),orderEntity.getPatientId(), admission.getXId(), admission.getServType());
                } catch (Exception e) {
                    log.error("调用异常" + e.toString());
                    e.printStackTrace();
                }
            }
        });
        return result.success("申请退款成功");
    }

    /**
     * Copies same-named properties from the request into a PasswordVo, posts it as JSON to the
     * configured verify URL and parses the reply into a BaseResponse. Returns null on success and
     * the password error text otherwise. Success means only that the reply carries non-null data,
     * so network errors, unparsable replies and empty data all yield the error message.
     */
    private String checkDoctorAccount(DoctorRequestRefundDTO param) {
        PasswordVo passwordVo = new PasswordVo();
        BeanUtils.copyProperties(param, passwordVo);
        String url = projProperties.getVerifyAccount();
        BaseResponse response = null;
        try {
            String result = HttpKit.jsonPost(url, JSON.toJSONString(passwordVo));
            //对于返回的result进行转化
            JSONObject json = JSONObject.parseObject(result);
            response = JSONObject.toJavaObject(json, BaseResponse.class);
            log.info("response:{}" + JSON.toJSONString(response));
        } catch (Exception e) {
            log.error("调用验证接口失败" + e.getMessage());
        }

        if (response != null && response.getData() != null) {
            return null;
        }
        return "登录密码输入错误，请重新输入！";
    }

    /**
     * Fetches an order by its id through the order service and returns null when none matches.
     */
    private OrderEntity getOrderById(String id) {
        QueryWrapper<OrderEntity> queryWrapper = new QueryWrapper<>();
        OrderEntity wrapperEntity=new OrderEntity();
        wrapperEntity.setXId(id);
        queryWrapper.setEntity(wrapperEntity);
        OrderEntity orderEntity= baseInquiryOrderService.getOne(queryWrapper);
        if (null == orderEntity) {
            return null;
        }
        return orderEntity;
    }

    /**
     * 互联网账单列表
     *
     * @param param
     * @return
     */
    @Override
    public BaseResponse<List<ServicePayBillEntity>> getBusinessBill(RequestBusinessBillVo param) {
        // A non-empty work service code other than the HOS or NOS codes yields an empty list
        // without querying; a null or empty code goes on to the bill query.
        if (StringUtils.isNotEmpty(param.getWorkServiceCode()) && !ServiceTypeEnum.HOS.getCode().equals(param.getWorkServiceCode()) && !ServiceTypeEnum.NOS.getCode().equals(param.getWorkServiceCode())) {
            return BaseResponse.success(new ArrayList<>());
        }
        List<ServicePayBillEntity> servicePayBillEntities = servicePayBillMapper.selectBillList(param);
        log.info("servicePayBillEntities:{}" + JSON.toJSONString(servicePayBillEntities));
        return BaseResponse.success(servicePayBillEntities);
    }
}
