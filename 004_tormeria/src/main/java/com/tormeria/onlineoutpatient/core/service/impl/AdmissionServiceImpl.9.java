package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.QueryNewestOrderorAdmDTO;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckReqVO;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckRespVO;
import com.tormeria.onlineoutpatient.common.vo.ImAccountVo;
import com.tormeria.onlineoutpatient.common.vo.RegisteredRecordResVo;
import com.tormeria.onlineoutpatient.common.vo.TimeDelayQueryReqVO;
import com.tormeria.onlineoutpatient.common.vo.TimeDelayQueryRespVO;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ImmediateConsultationVoTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.OrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.WhetherEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryMchCodeEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryServiceConfigEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.service.AdmissionService;
import com.tormeria.onlineoutpatient.core.service.HisTemplateService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.vo.ResPatientInformationVo;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class AdmissionServiceImpl implements AdmissionService {

    private static final Logger log = LoggerFactory.getLogger(AdmissionServiceImpl.class);

    @Autowired
    private AdmissionMapper admissionMapper;

    @Autowired
    private OrderMapper orderMapper;

    @Resource
    private PatientMapper patientMapper;

    @Autowired
    private PatientServiceImpl patientService;

    @Autowired
    private BaseInquiryServiceConfigServiceImpl baseService;

    @Autowired
    private BaseInquiryOrderServiceImpl baseInquiryOrderService;

    @Autowired
    private HisTemplateService hisTemplateService;

    @Autowired
    private DoctorInfofeignClient doctorClient;

    @Override
    public BaseResponse<AllowBuyCheckRespVO> allowBuyCheck(AllowBuyCheckReqVO param) {
        QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();
        InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
        wrapperEntity.setDoctorId(param.getDoctorId());
        wrapperEntity.setOrganId(param.getOrganId());
        // The service code is set only for the HOS and NOS types. Any other type leaves it null,
        // and then the configuration lookup matches regardless of service code.
        if(ServiceTypeEnum.HOS.getValue().equals(param.getServType())){
            wrapperEntity.setServiceCode(ServiceTypeEnum.HOS.getCode());
        }
        if(ServiceTypeEnum.NOS.getValue().equals(param.getServType())){
            wrapperEntity.setServiceCode(ServiceTypeEnum.NOS.getCode());
        }
        wrapperEntity.setDeptId(param.getDeptId());
        queryWrapper.setEntity(wrapperEntity);
        // Only the first matching configuration row is used, so when several rows match, which one
        // decides purchasability is not defined by this query.
        queryWrapper.last("limit 1");
        InquiryServiceConfigEntity inquiryServiceConfigEntity = baseService.getOne(queryWrapper);
        if (null==inquiryServiceConfigEntity){
            return BaseResponse.error("医生服务不可购买");
        }
        QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(param.getDoctorId());
        //查询医生信息
        BaseResponse<PersonnelInfo> doctorDetailsVOBaseResponse = doctorClient.queryPersonnelInfo(queryPersonnelInfoReq);
        if(null!=doctorDetailsVOBaseResponse&&null!=doctorDetailsVOBaseResponse.getData()){
            AllowBuyCheckRespVO data = new AllowBuyCheckRespVO();
            PatientEntity patientEntity = patientMapper.selectById(param.getPatientId());
            if(null == patientEntity){
                return BaseResponse.error("患者不存在");
            }
            log.info("患者信息:"+patientEntity.toString());
            data.setFundType(patientEntity.getFundType());
            // Only a NOS purchase that comes from app code "HYT" and is flagged as
            // medicare-allowed has a time-window restriction. Every other combination is always
            // marked purchasable.
            if(param.getServType().equals(ServiceTypeEnum.NOS.getValue()) && "HYT".equals(param.getAppCode())&& param.getIsMedicare().equals(WhetherEnum.ALLOW.getValue())){
                String t1 = "23:50:00";
                String t2 = DateUtils.getCurrentTime();
                String t3 = "24:00:00";
                // The result of comparing the current time with the window from 23:50:00 to
                // 24:00:00 becomes the purchasable flag; that flag depends only on the time of
                // day.
                Integer isUse = DateUtils.timeCompare(t1,t2,t3);//在固定时间内复诊是可用的其他时间段是不可用的
                data.setIsUse(isUse);//是否可购买
            }else{
                data.setIsUse(WhetherEnum.ALLOW.getValue());//是否可购买
            }

            // The merchant settings come from the app code and organ of the matched service
            // configuration, not from the request. When none are found the check stops with an
            // error before any order lookup.
            InquiryMchCodeEntity entity = patientService.getInquiryMchCodeEntity(inquiryServiceConfigEntity.getAppCode(),inquiryServiceConfigEntity.getOrganId());
            if (null==entity){
                log.info("该医院的商户号未配置，请在数据库中配置商户号");
                return BaseResponse.error("请在数据库中配置改医院相关的mchCode和hisUrl");
            }
            log.info("entity:{}"+entity.toString());
            OrderEntity orderEntity = new OrderEntity();
            orderEntity.setHospitalId(param.getOrganId());
            orderEntity.setPatientId(param.getPatientId());
            orderEntity.setServType(param.getServType());
            QueryWrapper<OrderEntity> queryWrapperOrderEntity = new QueryWrapper<>(orderEntity);
            // Statuses -1 and 6 are left out of the search, so an order in either of those states
            // never counts as the patient's latest order for this hospital and service type.
            queryWrapperOrderEntity.notIn("status", -1, 6);
            queryWrapperOrderEntity.last("limit 1");
            // The newest order comes first because of the descending creation-time sort; "limit 1"
            // is attached as a raw suffix after the ORDER BY, so only that newest row is read.
            queryWrapperOrderEntity.orderByDesc("x_create_time");
            OrderEntity order = baseInquiryOrderService.getOne(queryWrapperOrderEntity);
            log.info("确认就诊卡后做资格确认order: {}", JSON.toJSONString(order));
            // The HIS record check runs only when a HIS address is configured and the service is
            // not HOS. A HOS purchase, or a hospital with no HIS address, falls through to the
            // order-only branch below.
            if(!StringUtils.isEmpty(entity.getHisUrl()) && !param.getServType().equals(ServiceTypeEnum.HOS.getValue())){
                String hisUrl = entity.getHisUrl();
                if(StringUtils.isNotEmpty(entity.getHisUrl()) && param.getServType().equals(ServiceTypeEnum.NOS.getValue())){
                    RegisteredRecordResVo his = new RegisteredRecordResVo();
                    List<RegisteredRecordResVo> registeredRecordResVos = new ArrayList<>();
                    ResPatientInformationVo resPatientInformationVo = patientMapper.getPatientById(param.getPatientId());
                    log.info("查询his就诊记录开始时间:{}"+System.currentTimeMillis());
                    // The HIS query needs the patient's id card and name from the local record,
                    // plus the doctor id returned by the doctor service rather than the one in the
                    // request.
                    List<RegisteredRecordResVo> registeredRecordList = hisTemplateService.getRegisteredRecord(resPatientInformationVo.getIdcard(), resPatientInformationVo.getPatientName(),param.getDeptName(),hisUrl,param.getDeptId().toString(), doctorDetailsVOBaseResponse.getData().getDoctorId(), param.getCardNo(),param.getAppCode());
                    log.info("查询his就诊记录结束时间:{}"+System.currentTimeMillis());
                    // With no HIS visit records the patient is reported as TYPE_RETURN, and no
                    // order or admission state is checked.
                    if (CollectionUtils.isEmpty(registeredRecordList)) {
                        data.setType(ImmediateConsultationVoTypeEnum.TYPE_RETURN.getValue());
                        return BaseResponse.success(data);
                    }


                    Iterator<RegisteredRecordResVo>  it=registeredRecordList.iterator();
                    while(it.hasNext()){
                        RegisteredRecordResVo registeredRecordResVo=it.next();
                        String regDateStr = registeredRecordResVo.getRegDate();
                        Date regDate = DateUtils.stringToFullDateUtil(regDateStr);
                        // Only visits registered fewer than 180 days ago are kept. A visit exactly
                        // 180 days old is dropped.
                        int betweenDayNumber = DateUtils.getBetweenDayNumber(regDate, new Date());
                        if(betweenDayNumber < 180){
                            registeredRecordResVos.add(registeredRecordResVo);
                        }
                    }


                    log.info("hisRecords:{}"+JSONObject.toJSONString(registeredRecordResVos));
                    if (CollectionUtils.isEmpty(registeredRecordResVos)) {
                        data.setType(ImmediateConsultationVoTypeEnum.TYPE_RETURN.getValue());
                        return BaseResponse.success(data);
                    }
                    // Sorting on the registration date string puts the newest record first only
                    // when every date string has the same zero-padded format that orders by text.
                    registeredRecordResVos.sort(Comparator.comparing(RegisteredRecordResVo::getRegDate).reversed());
                    his = registeredRecordResVos.get(0);

                    log.info("his:"+ JSON.toJSONString(his));

                    if(order ==null){


                        data.setRegDate(DateUtils.stringToFullDateUtil(his.getRegDate()));
                        data.setCardNo(his.getCardNo());
                        data.setDeptName(his.getDeptName());
                        data.setDoctorName(his.getDoctName());
                        data.setDiagnose(his.getDiagnose());
                        data.setRegisteredRecords(registeredRecordResVos);
                        data.setType(ImmediateConsultationVoTypeEnum.OK.getValue());
                        return BaseResponse.success(data);


                    }else{
                        // An unpaid order returns its id and payment sequence numbers so the same
                        // order can be paid, rather than allowing a new purchase.
                        if(OrderStatusEnum.TOPAY.getValue().equals(order.getStatus())){//待支付
                            data.setOrderId(order.getXId());
                            data.setType(ImmediateConsultationVoTypeEnum.TOPAY.getValue());
                            data.setDealSeq(order.getDealSeq());
                            data.setMerchantSeq(order.getMerchantId());
                            return BaseResponse.success(data);
                        }
                        // An order with no admission record is reported as purchasable, without
                        // the HIS visit details that the other purchasable paths return.
                        AdmissionEntity admission = getAdmissionByHospitalIdAndOrderId(order.getHospitalId(),order.getXId() );
                        if(null ==admission){
                            data.setType(ImmediateConsultationVoTypeEnum.OK.getValue());
                            return BaseResponse.success(data);
                        }
                        log.info("确认就诊卡后做资格确认admission: {}", JSON.toJSONString(admission));

                        boolean isWaitAdmission = AdmissionStatusEnum.WAIT_ADMISSION.getValue().equals(admission.getStatus());
                        boolean inConsult = AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admission.getStatus());
                        boolean toBeReceive = AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admission.getStatus());
                        if(admission==null){

                            data.setRegDate(DateUtils.stringToFullDateUtil(his.getRegDate()));
                            data.setCardNo(his.getCardNo());
                            data.setDeptName(his.getDeptName());
                            data.setDoctorName(his.getDoctName());
                            data.setDiagnose(his.getDiagnose());
                            data.setRegisteredRecords(registeredRecordResVos);
                            data.setType(ImmediateConsultationVoTypeEnum.OK.getValue());
                            return BaseResponse.success(data);

                        }
                        // An admission that is waiting, to be received, or in consultation is
                        // reported as ongoing, with the IM accounts needed to reopen the chat. Any
                        // other status allows a new purchase.
                        if(inConsult|| toBeReceive|| isWaitAdmission) {//待接诊或问诊中
                            data.setOrderId(order.getXId());
                            data.setType(ImmediateConsultationVoTypeEnum.IN_CONSULTATION.getValue());
                            data.setAdmId(admission.getXId());
                            // "EHOS_DOCTOR" selects the doctor-side account type when the IM
                            // accounts are looked up for this admission.
                            ImAccountVo imAccountVo = getImAccounts(admission.getXId(), "EHOS_DOCTOR", admission.getDoctorId());
                            data.setDocImAccount(imAccountVo.getDocImAccount());
                            data.setPatImAccount(imAccountVo.getPatImAccount());
                        }else{

                            data.setRegDate(DateUtils.stringToFullDateUtil(his.getRegDate()));
                            data.setCardNo(his.getCardNo());
                            data.setDeptName(his.getDeptName());
                            data.setDoctorName(his.getDoctName());
                            data.setDiagnose(his.getDiagnose());
                            data.setRegisteredRecords(registeredRecordResVos);
                            data.setType(ImmediateConsultationVoTypeEnum.OK.getValue());
                            return BaseResponse.success(data);
                        }
                    }
                    log.info("确认就诊卡后做资格确认data: {}", JSON.toJSONString(data));
                }
                return BaseResponse.success(data);
            } else {


                log.info("查询的复诊调用his的地址为空，检查数据库确认该医院是否对接his");
                if(order ==null){
                    data.setType(ImmediateConsultationVoTypeEnum.OK.getValue());
                    return BaseResponse.success(data);
                }else{
                    if(OrderStatusEnum.TOPAY.getValue().equals(order.getStatus())){//待支付
                        data.setOrderId(order.getXId());
                        data.setType(ImmediateConsultationVoTypeEnum.TOPAY.getValue());
                        data.setDealSeq(order.getDealSeq());
                        data.setMerchantSeq(order.getMerchantId());
                        return BaseResponse.success(data);
                    }
                    AdmissionEntity admission = getAdmissionByHospitalIdAndOrderId(order.getHospitalId(),order.getXId());
                    if(null ==admission){
                        data.setType(ImmediateConsultationVoTypeEnum.OK.getValue());
                        return BaseResponse.success(data);
                    }
                    log.info("确认就诊卡后做资格确认admission: {}", JSON.toJSONString(admission));
                    boolean isWaitAdmission = AdmissionStatusEnum.WAIT_ADMISSION.getValue().equals(admission.getStatus());
                    boolean inConsult = AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admission.getStatus());
                    boolean toBeReceive = AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admission.getStatus());
                    if(admission==null){
                        data.setType(ImmediateConsultationVoTypeEnum.OK.getValue());
                        return BaseResponse.success(data);
                    }
                    if(inConsult|| toBeReceive|| isWaitAdmission) {//待接诊或问诊中
                        data.setOrderId(order.getXId());
                        data.setType(ImmediateConsultationVoTypeEnum.IN_CONSULTATION.getValue());
                        data.setAdmId(admission.getXId());
                        ImAccountVo imAccountVo = getImAccounts(admission.getXId(), "EHOS_DOCTOR", admission.getDoctorId());
                        data.setDocImAccount(imAccountVo.getDocImAccount());
                        data.setPatImAccount(imAccountVo.getPatImAccount());
                    }else{
                        data.setType(ImmediateConsultationVoTypeEnum.OK.getValue());
                        return BaseResponse.success(data);
                    }
                }
                log.info("确认就诊卡后做资格确认data: {}", JSON.toJSONString(data));
                return BaseResponse.success(data);
            }
        }else{
            return BaseResponse.error("查询个人信息医生出错");
        }
    }

    @Override
    public BaseResponse<TimeDelayQueryRespVO> timeDelayQuery(TimeDelayQueryReqVO param) {
        AdmissionEntity admission = admissionMapper.findById(param.getAdmId());
        if (admission == null) {
            return BaseResponse.error("就诊记录不存在");
        }
        // The order is looked up by admission id. Its department id is needed when a NOS service
        // configuration is looked up.
        OrderEntity orderEntity = orderMapper.findByAdmId(param.getAdmId());
        if (orderEntity == null) {
            return BaseResponse.error("订单记录不存在");
        }

        QueryNewestOrderorAdmDTO queryDto = new QueryNewestOrderorAdmDTO();
        BeanUtils.copyProperties(admission, queryDto);


        if (admission == null) {
            return BaseResponse.error("就诊记录不存在");
        }
        // Only an admission that is in consultation gets extension data; any other status returns
        // success with no body.
        if (AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admission.getStatus())) {
            TimeDelayQueryRespVO data = new TimeDelayQueryRespVO();
            data.setAdmId(admission.getXId());

            data.setMsgCurrent(admission.getCurrentNum());
            data.setTimeDelayCurrent(admission.getExtendTimes()); //目前已延长的时间

            Integer maxTimeDelay = queryMaxTimeDelay(admission,orderEntity);
            // With no matching service configuration, no upper bound for extension is known, so
            // the request is refused.
            if(maxTimeDelay == null){
                return BaseResponse.error("查询该医院无服务配置信息");
            }
            // Whole minutes left in the session, truncated by long division: 150,000 ms left gives
            // 2; a session already past its end time gives zero or a negative count.
            long timeCurrent = (admission.getEndTime().getTime() - System.currentTimeMillis())/1000/60;

            // Unlike the value above, this is the raw remaining time in milliseconds with no
            // rounding, and it is negative once the end time has passed.
            data.setTimeCurrent(admission.getEndTime().getTime() - System.currentTimeMillis());//当前服务剩余时间

            data.setStatusDesc(AdmissionStatusEnum.IN_CONSULTATION.getDesc());

            // Messages still available is the total allowance minus the count already used, so 20
            // total and 5 used gives 15.
            data.setMsgMax(admission.getTotalNum() - admission.getCurrentNum());

            //向下取整
            if(timeCurrent == 0){
                data.setTimeMax(maxTimeDelay - (int) (timeCurrent));//还可追加的时间
            }else {
                data.setTimeMax(maxTimeDelay - (int) (timeCurrent)-1);//还可追加的时间
            }

            // The follow-up extension allowance is always the fixed value 2 here, whatever the
            // configuration says.
            data.setTimeDelayMax(2);//目前表示可以后续延时多久

            return BaseResponse.success(data);
        } else {
            return BaseResponse.success();
        }
    }

    //查询最大服务时长
    private Integer queryMaxTimeDelay(AdmissionEntity admission,OrderEntity orderEntity) {
        QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();
        InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
        wrapperEntity.setDoctorId(admission.getDoctorId());
        wrapperEntity.setOrganId(admission.getOrganId());
        if(ServiceTypeEnum.HOS.getValue().equals(admission.getServType())){
            wrapperEntity.setServiceCode(ServiceTypeEnum.HOS.getCode());
        }
        // Only NOS configurations are department-specific; a HOS lookup ignores the department.
        if(ServiceTypeEnum.NOS.getValue().equals(admission.getServType())){
            wrapperEntity.setDeptId(orderEntity.getDeptId());
            wrapperEntity.setServiceCode(ServiceTypeEnum.NOS.getCode());
        }
        log.info("wrapperEntity:{}"+ JSON.toJSONString(wrapperEntity));
        queryWrapper.setEntity(wrapperEntity);
        queryWrapper.last("limit 1");
        InquiryServiceConfigEntity inquiryServiceConfigEntity = baseService.getOne(queryWrapper);
        if(null==inquiryServiceConfigEntity){
            return null;
        }
        log.info("inquiryServiceConfigEntity:{}"+inquiryServiceConfigEntity.toString());
        return inquiryServiceConfigEntity.getServTime();
    }

}
