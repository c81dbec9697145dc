package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.doctoruser.api.common.enums.DoctorTypeEnum;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.his.pojo.vo.base.FrontRequest;
import com.tormeria.his.pojo.vo.base.FrontResponse;
import com.tormeria.his.pojo.vo.fz.DoCancelRegisterReqVo;
import com.tormeria.imforward.client.vo.IMQueryTargetSdkAccountRspVO;
import com.tormeria.onlineoutpatient.common.dto.FollowUpCaseRecord;
import com.tormeria.onlineoutpatient.common.dto.admission.AdvisoryDetailDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.UpdateAdmissionDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.UpdateRefuseAdmDTO;
import com.tormeria.onlineoutpatient.common.dto.manager.QueryAppealOrderTypeDTO;
import com.tormeria.onlineoutpatient.common.vo.DocAdvisoryDetailVo;
import com.tormeria.onlineoutpatient.common.vo.TeamImAccount;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ChannelCodeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ReturnCodeEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.ICDMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalRecordMapper;
import com.tormeria.onlineoutpatient.core.dao.TeamDoctorInfoMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.model.PatientMedicalRecordEntity;
import com.tormeria.onlineoutpatient.core.model.TeamDoctorInfoEntity;
import com.tormeria.onlineoutpatient.core.sender.AliMedicalInformationSender;
import com.tormeria.onlineoutpatient.core.service.AdmissionService;
import com.tormeria.onlineoutpatient.core.service.AlipaySmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.ImAccountService;
import com.tormeria.onlineoutpatient.core.service.PayCallBackService;
import com.tormeria.onlineoutpatient.core.service.RedisTemplateService;
import com.tormeria.onlineoutpatient.core.service.SmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.UmAppPushService;
import com.tormeria.onlineoutpatient.core.service.nczk.ZkbgService;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.utils.IDCardUtil;
import com.tormeria.onlineoutpatient.core.utils.gateway.GateWayCommonUtil;
import com.tormeria.onlineoutpatient.core.vo.AdmissionInfoParam;
import com.tormeria.onlineoutpatient.core.vo.AdmissionInfoVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorMessageEventsVo;
import com.tormeria.onlineoutpatient.core.vo.RequestRefundVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgRefundVo;
import com.tormeria.sysinfocloudcommon.vo.medical.MedicalSortVo;
import com.tormeria.sysinfocloudcommon.vo.medical.PatientDynamicMedicalEntityVo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class AdmissionServiceImpl implements AdmissionService {


    private final static Logger log = LoggerFactory.getLogger(AdmissionServiceImpl.class);

    @Autowired
    private AdmissionMapper admissionMapper;

    @Autowired
    private OrderMapper orderMapper;

    @Resource
    private PatientMapper patientMapper;


    @Resource
    private PatientMedicalRecordMapper medicalRecordMapper;

    @Resource
    private ImAccountService imAccountService;

    @Resource
    private IMInformService iMInformService;

    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;

    @Autowired
    private PayCallBackService payCallBackService;

    @Autowired
    private SmallProgramPushService smallProgramPushService;

    @Autowired
    private AlipaySmallProgramPushService alipaySmallProgramPushService;

    @Autowired
    private UmAppPushService umAppPushService;

    @Autowired
    private ICDMapper icdMapper;

    @Autowired
    private ZkbgService zkbgService;

    private ExecutorService executor = Executors.newCachedThreadPool();

    @Autowired
    private TeamDoctorInfoMapper teamDoctorInfoMapper;

    @Autowired
    private RedisTemplateService redisTemplateService;

    @Autowired
    AliMedicalInformationSender aliMedicalInformationSender;

    private List<TeamImAccount> getTeamImAccounts(String admId, String imAppCode){
        List<TeamDoctorInfoEntity> list = teamDoctorInfoMapper.selectList(new QueryWrapper<TeamDoctorInfoEntity>().lambda().eq(TeamDoctorInfoEntity::getAdmId, admId));
        List<TeamImAccount> teamImAccounts = new ArrayList<>();
        if(!CollectionUtils.isEmpty(list)) {
            for (TeamDoctorInfoEntity teamDoctorInfoEntity : list) {
                TeamImAccount teamImAccount = new TeamImAccount();
                IMQueryTargetSdkAccountRspVO imAccountRes = imAccountService.queryImAccount(admId,
                        imAppCode, teamDoctorInfoEntity.getDoctorId());
                teamImAccount.setImAccount(imAccountRes.getSdkAccount());
                teamImAccount.setDoctorName(teamDoctorInfoEntity.getDoctorName());
                teamImAccount.setPortrait(teamDoctorInfoEntity.getPortrait());
                teamImAccount.setTitle(teamDoctorInfoEntity.getTitle());
                teamImAccounts.add(teamImAccount);
            }
        }
        return teamImAccounts;
    }

    @Override
    public AdmissionInfoVo findInfo(AdmissionInfoParam admissionInfoParam) {
        return admissionMapper.findInfo(admissionInfoParam);
    }

    @Override
    public BaseResponse<FollowUpCaseRecord> queryFollowUpCaseRecord(QueryAppealOrderTypeDTO param) {
        FollowUpCaseRecord followUpCaseRecord = new FollowUpCaseRecord();
        OrderEntity orderEntity = orderMapper.findByAdmId(param.getAdmissionId());
        if(null == orderEntity){
            return BaseResponse.error("查询订单失败");
        }
        PatientEntity patientEntity = patientMapper.findOneByPatientId(orderEntity.getPatientId());
        if(null == patientEntity){
            return BaseResponse.error("获取患者信息失败");
        }
        followUpCaseRecord.setPatientName(patientEntity.getPatientName());
        followUpCaseRecord.setDeptId(orderEntity.getDeptId().toString());
        followUpCaseRecord.setDeptName(orderEntity.getDeptName());
        followUpCaseRecord.setPatientGender(patientEntity.getGender());
        Integer age = IDCardUtil.getAge(patientEntity.getIdcard());
        followUpCaseRecord.setPatientAge(age);
        // simpleDateFormat 日期工具
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = simpleDateFormat.format(new Date());
        followUpCaseRecord.setPrescriptionDate(date);
        // 获取诊断信息
        PatientDynamicMedicalEntityVo entityVo = internetHospitalDetailInfoService.getMedicalInfoByAdmId(param.getAdmissionId());
        if(null != entityVo && StringUtils.isNotEmpty(entityVo.getPrimaryDiagno())){
            followUpCaseRecord.setIcdName(entityVo.getPrimaryDiagno());
            // 1.先把icdName 按照‘;’进行截取
            String[] names = entityVo.getPrimaryDiagno().split(";");
            List<String> namesList = Arrays.asList(names);
            log.info("namesList:{}",JSONObject.toJSONString(namesList));
            List<String> codeList = icdMapper.selctCodeByName(namesList);
            log.info("codeList:{}",JSONObject.toJSONString(codeList));
            String code = StringUtils.join(codeList, ";");
            followUpCaseRecord.setIcdCode(code);
        }
        return BaseResponse.success(followUpCaseRecord);
    }

    // 拒绝就诊
    @Override
    public BaseResponse<String> updateRefuseAdm(UpdateRefuseAdmDTO param) {

        AdmissionEntity admission = admissionMapper.findById(param.getAdmId());
        if (admission == null) {
            return BaseResponse.error("不存在的就诊记录");
        }

        if (!AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admission.getStatus())) {
            return BaseResponse.error("非可拒绝的就诊记录");
        }

        if (!refuseAdmissionFail(admission, param)) {
            return BaseResponse.error("取消就诊失败");
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    smallProgramPushService.onlineVisitsRefusalPush(admission.getPatientId(), admission.getDoctorName(), admission.getXId(), admission.getServType(), admission.getOrganId());
                    alipaySmallProgramPushService.onlineVisitsRefusalPush(admission.getPatientId(), admission.getDoctorName(), admission.getXId(), admission.getServType(), admission.getOrganId());
                    // 医生拒绝接诊友盟通知
                    umAppPushService.patientDoctorRefuseAppPush(admission.getXId());
                } catch (Exception e) {
                    log.error("调用异常" + e.toString());
                    e.printStackTrace();
                }
            }
        });
        //推送订单信息
        aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(admission.getOrderId()));
        return BaseResponse.success();
    }

    private boolean refuseAdmissionFail(AdmissionEntity admission, UpdateRefuseAdmDTO param) {

        OrderEntity orderEntity = getOrderById(admission.getOrderId());

        if (!refund(admission.getXId())) {
            return false;
        }

        admission.setStatus(AdmissionStatusEnum.REFUNDED_REFUSE.getValue());
        admission.setMessage(param.getMessage());
        admission.setEndTime(new Date());
        admission.setXRemark(param.getMessage());
        if (!updateAdmission(admission)) {
            return false;
        }

        if (StringUtils.isEmpty(param.getDoctorId())) {
            param.setDoctorId(admission.getDoctorId());
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    iMInformService.refuse(admission.getXId(), param.getMessage(), param.getDoctorId());
                    smallProgramPushService.onlineVisitsProgramRefundPush(orderEntity.getDoctorName(), orderEntity.getPatientId(), admission.getXId(), orderEntity.getServType());
                    alipaySmallProgramPushService.onlineVisitsProgramRefundPush(orderEntity.getDoctorName(), orderEntity.getPatientId(), admission.getXId(), orderEntity.getServType());
                } catch (Exception e) {
                    log.error("调用异常" + e.toString());
                    e.printStackTrace();
                }
            }
        });
        return true;
    }

    private boolean refund(String admId) {
        AdmissionEntity admission = admissionMapper.findById(admId);
        if (admission == null) {
            log.error("医生拒绝退款失败，就诊记录不存在，就诊记录ID：{}", admId);
            return false;
        }

        OrderEntity order = orderMapper.findById(admission.getOrderId());
        if ((order.getPayAmount().compareTo(BigDecimal.ZERO) == 0 || order.getPayMethod().equals(ChannelCodeEnum.NOPAY.getValue())) && StringUtils.isEmpty(order.getRegLeve())) {
            return true;
        }

        RequestRefundVo requestRefundVo = new RequestRefundVo();
        requestRefundVo.setOrderId(order.getXId());

        FrontRequest<DoCancelRegisterReqVo> hisParam = new FrontRequest<>();
        DoCancelRegisterReqVo doCancelRegisterReqVo = new DoCancelRegisterReqVo();
        doCancelRegisterReqVo.setIsRefund("0");
        doCancelRegisterReqVo.setPatientNumber(admission.getPatientNumber());
        hisParam.setBody(doCancelRegisterReqVo);
        FrontResponse<String> frontResponse = new GateWayCommonUtil<>().requestHis("/fzOutpatient/doCancelRegister",
                hisParam, String.class);
        if (frontResponse.getCode().equals("0")) {
            return false;
        }
        payCallBackService.refundCalls(requestRefundVo);
        return true;
    }

    private Boolean updateAdmission(AdmissionEntity entity) {
        if (admissionMapper.update(entity) != 1) {
            return false;
        }

        return true;
    }

    @Override
    public BaseResponse<UpdateAdmissionDTO> updateFinishAdm(UpdateAdmissionDTO param) {
        AdmissionEntity admission = admissionMapper.findById(param.getAdmId());
        OrderEntity orderEntity = orderMapper.findByAdmId(param.getAdmId());
        log.info("admission:"+ JSON.toJSONString(admission));
        if (!AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admission.getStatus())) {
            return BaseResponse.error("非可结束的就诊记录");
        }

        //3.接诊中的提前结束
        if(DoctorTypeEnum.TEAM.getValue().equals(admission.getDoctorType())){
            String redisKey = param.getAdmId() + "_YSJS";
            Boolean flag = redisTemplateService.addLockNew(redisKey, redisKey, 600L);
            if (flag) {//防并发重复结束问诊
                log.info("该订单已结束");
                return BaseResponse.error("该订单已结束");
            }
        }

        admission.setEndTime(new Date());
        //改为结束，待申请
        admission.setStatus(AdmissionStatusEnum.FINISH_APPLY.getValue());
        if(Objects.nonNull(orderEntity.getKeepOrder())){
            ZkbgRefundVo zkbgRefundVo = new ZkbgRefundVo();
            zkbgRefundVo.setAdmId(param.getAdmId());
            zkbgRefundVo.setStatus("2");
             // zkbg 存在 进行退款操作
            zkbgService.refund(zkbgRefundVo);
            return BaseResponse.success();
        }

        if (updateAdmission(admission)) {
            iMInformService.initiativeFinish(param.getAdmId());
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    OrderEntity orderEntity = getOrderById(admission.getOrderId());
                    smallProgramPushService.onlineVisitsProgramCompletionPush(orderEntity.getDoctorName(), orderEntity.getPatientId(), admission.getXId(), orderEntity.getServType());
                    alipaySmallProgramPushService.onlineVisitsProgramCompletionPush(orderEntity.getDoctorName(), orderEntity.getPatientId(), admission.getXId(), orderEntity.getServType());
                }
            });
            // 医生结束问诊友盟通知
            umAppPushService.onlineCompletionAppPush(admission.getXId());
            // 推送订单信息
            aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(admission.getOrderId()));
            return BaseResponse.success(param);
        }

        return BaseResponse.error(ReturnCodeEnum.FAILURE.getDisplay());
    }

    @Override
    public BaseResponse<DocAdvisoryDetailVo> queryDocAdvisoryDetail(AdvisoryDetailDTO param) {
        AdmissionEntity admission = admissionMapper.findById(param.getAdmId());
        if (admission == null) {
            return BaseResponse.error("未找到就诊记录");
        }

        DocAdvisoryDetailVo advisoryDetail = new DocAdvisoryDetailVo();

        setAdmissionInfo(advisoryDetail, admission);
        log.info("setAdmissionInfo:{}",JSON.toJSONString(advisoryDetail));

        setAdvisoryTime(advisoryDetail, admission);
        log.info("setAdvisoryTime:{}",JSON.toJSONString(advisoryDetail));

        setPatientInfo(advisoryDetail, admission.getPatientId());
        log.info("setPatientInfo:{}",JSON.toJSONString(advisoryDetail));

        setRecordInfo(advisoryDetail, admission.getMedicalRecordId());
        log.info("setRecordInfo:{}",JSON.toJSONString(advisoryDetail));
        //提问与引导问题列表
        PatientDynamicMedicalEntityVo patientDynamicMedicalEntityVo = internetHospitalDetailInfoService.getMedicalInfoById(admission.getMedicalRecordId());
        if (Objects.nonNull(patientDynamicMedicalEntityVo)) {
            List<MedicalSortVo> medicalSortVoList = internetHospitalDetailInfoService.getMedicalUserFills(patientDynamicMedicalEntityVo.getServType(), patientDynamicMedicalEntityVo.getMedicalDetail(),
                    patientDynamicMedicalEntityVo.getHospitalId(), patientDynamicMedicalEntityVo.getDeptId());
            if (!CollectionUtils.isEmpty(medicalSortVoList)) {
                medicalSortVoList.forEach(item->{
                    if ("historyMedication".equals(item.getKeywords())){
                        String value = item.getValue().toString();
                        log.info("========历史用药的value:{}",value);
                        JSONArray jsonArray = JSONObject.parseArray(value);
                        log.info("========历史用药的jsonArray:{}",jsonArray);
                        StringBuilder medications = new StringBuilder();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject medication = jsonArray.getJSONObject(i);
                            String commonName = medication.getString("commonName");
                            medications.append(commonName);
                            if (i < jsonArray.size() - 1) {
                                medications.append(", ");
                            }
                        }
                        item.setValue(medications);
                        item.setTitleType(40);
                    }
                });
                advisoryDetail.setMedicalUserFills(medicalSortVoList);
            }
        }
        OrderEntity orderEntity = getOrderById(admission.getOrderId());
        advisoryDetail.setOrganId(orderEntity.getOrganId());
        advisoryDetail.setOrderSeq(orderEntity.getOrderSeq());
        advisoryDetail.setDealSeq(orderEntity.getDealSeq());
        advisoryDetail.setPayTime(orderEntity.getPaymentTime());
        advisoryDetail.setPayMethod(orderEntity.getPayMethod());
        advisoryDetail.setPayAmount(orderEntity.getPayAmount());
        advisoryDetail.setCreateOrderTime(orderEntity.getXCreateTime());
        advisoryDetail.setScheduleDate(orderEntity.getScheduleDate());
        advisoryDetail.setScheduleRange(orderEntity.getScheduleRange());
        advisoryDetail.setScheduleStartTime(orderEntity.getScheduleStartTime());
        advisoryDetail.setScheduleEndTime(orderEntity.getScheduleEndTime());
        advisoryDetail.setServType(orderEntity.getServType());
        advisoryDetail.setDoctorId(orderEntity.getDoctorId());
        advisoryDetail.setKeepOrder(orderEntity.getKeepOrder());
        PatientMedicalRecordEntity patientMedicalRecordEntity = medicalRecordMapper.findById(admission.getMedicalRecordId());
        if (null!=patientMedicalRecordEntity){
            log.info("patientMedicalRecordEntity:{}",JSON.toJSONString(patientMedicalRecordEntity));
            advisoryDetail.setLastDeptName(patientMedicalRecordEntity.getDeptName());
            advisoryDetail.setLastDoctorName(patientMedicalRecordEntity.getDoctorName());
            advisoryDetail.setMedicalRecordNo(patientMedicalRecordEntity.getMedicalRecordNo());
        }

        //团队会诊相关
        this.getdoctorTeam(param,admission, advisoryDetail);

        setMedicalOrdersInfo(advisoryDetail, param.getAdmId());

        if(DoctorTypeEnum.TEAM.getValue().equals(admission.getDoctorType())){
            //如果是团队会诊
            advisoryDetail.setGroupId(this.getSessionGroupId(param.getAdmId()));
        }

        return BaseResponse.success(advisoryDetail);
    }
}
