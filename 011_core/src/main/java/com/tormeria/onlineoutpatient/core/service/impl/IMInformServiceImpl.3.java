package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.doctoruser.api.common.enums.DoctorTypeEnum;
import com.tormeria.onlineoutpatient.common.dto.iminform.AdmissionInfo;
import com.tormeria.onlineoutpatient.common.dto.iminform.MessageInfo;
import com.tormeria.onlineoutpatient.common.dto.iminform.PersonImInformReq;
import com.tormeria.onlineoutpatient.common.dto.iminform.Text;
import com.tormeria.onlineoutpatient.core.common.constants.IMInformConstants;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryServiceConfigEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.vo.InitiateVideoReqVo;
import com.tormeria.onlineoutpatient.core.vo.InternetHospitalEntity;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * @description： 在线问诊医生端消息提醒类
 */
@Service
public class IMInformServiceImpl implements IMInformService {
    private static final Logger log = LoggerFactory.getLogger(IMInformServiceImpl.class);

    @Autowired
    private BaseInquiryServiceConfigServiceImpl baseService;

    @Autowired
    private AdmissionMapper admissionMapper;

    @Autowired
    private OrderMapper orderMapper;

    @Autowired
    private ProjProperties projProperties;

    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;


    // 医生拒绝回调

    /**
     * @param refuseCause 拒绝原因
     */
    @Override
    @Async
    public void refuse(String admissionId, String refuseCause, String doctorId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        OrderEntity orderEntity = orderMapper.findByAdmId(admissionId);
        Integer doctorType = admissionInfo.getDoctorType();
        // A missing doctor type ends the method silently, so nothing is pushed and nothing is
        // logged for this admission.
        if(doctorType == null){
            return;
        }
        // For a team admission the display name is replaced by the individual doctor passed in, so
        // the messages name the doctor who acted rather than the team.
        if(DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())){
            String doctorName = getDoctorName(doctorId);
            admissionInfo.setAimName(doctorName);
        }
        List<MessageInfo> messageInfos = new ArrayList<>();
        // The hospital's service phone is fetched before the service type is checked, so every
        // refusal costs one remote call even when no refund text needs it; orderEntity must exist
        // or this line throws.
        InternetHospitalEntity internetHospitalEntity = internetHospitalDetailInfoService.getInternetHospitalInfo(orderEntity.getHospitalId(), projProperties.getInternetHospitalUrl());
        String serveTelephone = internetHospitalEntity.getTelphone();
        // Only HOS and NOS service types produce messages; any other type falls through and the
        // method returns with nothing sent. getServiceType() must not be null or this line throws.
        if(admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())){
            messageInfos.add(getInformRefreshDocParam(admissionInfo, new Text(admissionInfo.getAimName() + "医生拒绝了患者" + admissionInfo.getPatientName() + "的咨询申请"), IMInformConstants.REFRESH));
            BigDecimal bigDecimal = admissionInfo.getPayAmount();
            // A null pay amount throws here; a zero amount (any scale, since compareTo ignores
            // scale) takes the no-refund wording, and any other amount promises a refund within
            // 1-3 working days.
            int res = bigDecimal .compareTo(BigDecimal.ZERO);
            if(res ==0){
                String refundMessage = admissionInfo.getAimName() + "医生因" + refuseCause + "拒绝了您的咨询";
                messageInfos.add(getInformRefreshPatientParam(admissionInfo, new Text(refundMessage), IMInformConstants.REFRESH));
            }else {
                String refundMessage ="1、"+ admissionInfo.getAimName() + "医生因" + refuseCause + "拒绝了您的咨询；\n2、"+"您的咨询费用将为您在1-3个工作日退还到您原有账户，\n"+"若有疑问请联系客服:"+serveTelephone;
                messageInfos.add(getInformRefreshPatientParam(admissionInfo, new Text(refundMessage), IMInformConstants.REFRESH));
            }
            // The request object is filled but never passed on; only messageInfos and
            // admissionInfo reach pushImInform, so busiCode and admissionId set here do not affect
            // what is sent.
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            // The message list holds the doctor message first, then the patient message, and that
            // order is what is pushed. A false result is not logged.
            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线咨询医生-拒绝IM推送成功，admissionId:{}", admissionId);
            }
        }else if(admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())){
            messageInfos.add(getInformRefreshDocParam(admissionInfo, new Text(admissionInfo.getAimName() + "医生拒绝了患者" + admissionInfo.getPatientName() + "的复诊申请"), IMInformConstants.REFRESH));
            BigDecimal bigDecimal = admissionInfo.getPayAmount();
            int res = bigDecimal .compareTo(BigDecimal.ZERO);
            if(res ==0){
                String refundMessage = admissionInfo.getAimName() + "医生因" + refuseCause + "拒绝了您的复诊";
                messageInfos.add(getInformRefreshPatientParam(admissionInfo, new Text(refundMessage), IMInformConstants.REFRESH));
            }else {
                String refundMessage ="1、"+ admissionInfo.getAimName() + "医生因" + refuseCause + "拒绝了您的复诊；\n2、"+"您的复诊费用将为您在1-3个工作日退还到您原有账户，\n"+"若有疑问请联系客服:"+serveTelephone;
                messageInfos.add(getInformRefreshPatientParam(admissionInfo, new Text(refundMessage), IMInformConstants.REFRESH));
            }
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线复诊医生-拒绝IM推送成功，admissionId:{}", admissionId);
            }
        }

    }

    // 视频/语音问诊发送邀请
    @Override
    public void videoInterrogation(InitiateVideoReqVo param) {
        AdmissionInfo admissionInfo = getAdmissionInfo(param.getAdmId());
        Integer doctorType = admissionInfo.getDoctorType();
        if(doctorType == null){
            return;
        }
        // When the caller gives no doctor, the admission's own doctor is used, so a team admission
        // without a doctorId looks up the team's doctor id.
        if(StringUtils.isEmpty(param.getDoctorId())){
            param.setDoctorId(admissionInfo.getDoctorId());
        }
        if(DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())){
            String doctorName = getDoctorName(param.getDoctorId());
            admissionInfo.setAimName(doctorName);
        }
        String type = "视频";
        // A null or "1" type means video and "2" means voice; any other value keeps the default
        // video wording.
        if (Objects.isNull(param.getType()) || Objects.equals("1", param.getType())) {
            type = "视频";
        }  else if (Objects.equals("2", param.getType())) {
            type = "语音";
        }
        List<MessageInfo> messageInfos = new ArrayList<>();
        // Only the patient is notified of the invitation; the doctor gets no message. Unlike the
        // other methods this one is not @Async, so the caller waits for the push.
        messageInfos.add(getInformPerPatientParam(admissionInfo, new Text(admissionInfo.getAimName()+ "医生向您发起了" + type +"问诊")));
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(param.getAdmId());
        parameter.setBusiCode("zxzx");
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 医生-视频问诊IM推送成功，admissionId:{}", param.getAdmId());
        }
    }

    // 申请退款提醒(退款成功)
    @Override
    @Async
    public void applyRefundSuccess(String admissionId, String doctorId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        Integer doctorType = admissionInfo.getDoctorType();
        if(doctorType == null){
            return;
        }
        if(DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())){
            String doctorName = getDoctorName(doctorId);
            admissionInfo.setAimName(doctorName);
        }
        List<MessageInfo> messageInfos = new ArrayList<>();
        messageInfos.add(getInformRefreshDocParam(admissionInfo, new Text("退款申请已处理成功，款项将原路退回"), IMInformConstants.REFRESH));
        messageInfos.add(getInformRefreshPatientParam(admissionInfo, new Text(admissionInfo.getAimName() + "医生发起的退款申请已处理成功，款项将原路退回。"), IMInformConstants.REFRESH));
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionId);
        parameter.setBusiCode("zxzx");
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 医生-申请退款成功IM推送成功，admissionId:{}", admissionId);
        }
    }

    // 超时未接诊，自动退款
    @Override
    @Async
    public void expireRefund(String admissionId) {
        // Unlike the other methods, the team doctor name is not substituted here, so a team
        // admission keeps its original aimName in the patient text.
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        Integer doctorType = admissionInfo.getDoctorType();
        if(doctorType == null){
            return;
        }
        log.info("传入的servType为：{}", JSON.toJSONString(admissionInfo.getServiceType()));
        // This returns null when no service config matches, and the next line then throws a
        // NullPointerException inside the async task, so no timeout message is sent.
        InquiryServiceConfigEntity inquiryServiceConfigEntity = buildInquiryServiceConfigEntity(admissionId); //查询医生的服务配置信息
        // getOrderTime() is unboxed into an int, so a null order time also throws here.
        int minute = inquiryServiceConfigEntity.getOrderTime(); //查询分钟数
        // The minutes become a day/hour/minute string for the doctor's message, for example 90
        // minutes rendered by DateUtils as one hour thirty minutes.
        String time = DateUtils.toDayHourMinuteString(minute);  //日时分字符串
        List<MessageInfo> messageInfos = new ArrayList<>();
        if(admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())){
            BigDecimal bigDecimal = admissionInfo.getPayAmount();
            int res = bigDecimal .compareTo(BigDecimal.ZERO);
            if(res == 0){
                log.info("0元超时咨询订单未接待");
                // MessageFormat substitutes the time string at {0}; the text has no single quotes,
                // so no escaping applies.
                messageInfos.add(getInformRefreshDocParam(admissionInfo, new Text(MessageFormat.format("在{0}内未处理患者的申请，已取消本次咨询。", time)), IMInformConstants.REFRESH));
                messageInfos.add(getInformRefreshPatientParam(admissionInfo, new Text("由于" + admissionInfo.getAimName() + "医生日常工作繁忙，未能及时处理您的申请，本次咨询已取消。"), IMInformConstants.REFRESH));
            }else {
                log.info("非0元超时咨询订单未接待");
                messageInfos.add(getInformRefreshDocParam(admissionInfo, new Text(MessageFormat.format("在{0}内未处理患者的申请，已对咨询做退款处理。", time)), IMInformConstants.REFRESH));
                messageInfos.add(getInformRefreshPatientParam(admissionInfo, new Text("由于" + admissionInfo.getAimName() + "医生日常工作繁忙，未能及时处理您的申请，为保障您的权益已为您退款，款项将原路返回。"), IMInformConstants.REFRESH));
            }
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线咨询医生-超时退款IM推送成功，admissionId:{}", admissionId);
            }
        }else if(admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())){
            BigDecimal bigDecimal = admissionInfo.getPayAmount();
            int res = bigDecimal .compareTo(BigDecimal.ZERO);
            if(res == 0){
                log.info("0元超时复诊订单未接待");
                messageInfos.add(getInformRefreshDocParam(admissionInfo, new Text(MessageFormat.format("在{0}内未处理患者的申请，已取消本次复诊。", time)), IMInformConstants.REFRESH));
                messageInfos.add(getInformRefreshPatientParam(admissionInfo, new Text("由于" + admissionInfo.getAimName() + "医生日常工作繁忙，未能及时处理您的申请，本次复诊已取消。"), IMInformConstants.REFRESH));
            }else {
                log.info("非0元超时复诊订单未接待");
                messageInfos.add(getInformRefreshDocParam(admissionInfo, new Text(MessageFormat.format("在{0}内未处理患者的申请，已对复诊做退款处理。", time)), IMInformConstants.REFRESH));
                messageInfos.add(getInformRefreshPatientParam(admissionInfo, new Text("由于" + admissionInfo.getAimName() + "医生日常工作繁忙，未能及时处理您的申请，为保障您的权益已为您退款，款项将原路返回。"), IMInformConstants.REFRESH));
            }
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线复诊医生-超时退款IM推送成功，admissionId:{}", admissionId);
            }
        }
    }


    /**
     * Looks up the doctor's service config by doctor, organ, department and a service code derived
     * from the admission's service type. Both the admission and the order must exist or this
     * throws. Returns null when nothing matches.
     */
    public InquiryServiceConfigEntity buildInquiryServiceConfigEntity(String admissionId) {
        AdmissionEntity admissionEntity = admissionMapper.findById(admissionId);
        OrderEntity orderEntity = orderMapper.findByAdmId(admissionId);
        QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();
        InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
        wrapperEntity.setDoctorId(admissionEntity.getDoctorId());
        wrapperEntity.setOrganId(admissionEntity.getOrganId());
        wrapperEntity.setDeptId(orderEntity.getDeptId());
        // A service type that is neither NOS nor HOS leaves serviceCode unset, so that field drops
        // out of the entity-based filter.
        if (ServiceTypeEnum.NOS.getValue().equals(admissionEntity.getServType())) {
            wrapperEntity.setServiceCode(ServiceTypeEnum.NOS.getCode());
        }
        if (ServiceTypeEnum.HOS.getValue().equals(admissionEntity.getServType())) {
            wrapperEntity.setServiceCode(ServiceTypeEnum.HOS.getCode());
        }
        queryWrapper.setEntity(wrapperEntity);
        // "limit 1" is appended raw to the SQL so getOne sees at most one row even if several
        // configs match, instead of failing on duplicates.
        queryWrapper.last("limit 1");
        InquiryServiceConfigEntity inquiryServiceConfigEntity = baseService.getOne(queryWrapper);
        if (null == inquiryServiceConfigEntity) {
            log.info("未查询到医生的服务信息");
            return null;
        }else {
            log.info("医生的服务信息{}", JSON.toJSONString(inquiryServiceConfigEntity));
        }
        return inquiryServiceConfigEntity;
    }

    // 延时
    @Override
    @Async
    public void delay(String admissionId, String doctorId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        Integer doctorType = admissionInfo.getDoctorType();
        if(doctorType == null){
            return;
        }
        if(DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())){
            String doctorName = getDoctorName(doctorId);
            admissionInfo.setAimName(doctorName);
        }
        List<MessageInfo> messageInfos = new ArrayList<>();
        // As in refuse, only HOS and NOS types send the delay notice; other types send nothing.
        if(admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())){
            // The doctor side and patient side each get their own wording, both marked REFRESH so
            // both clients reload the conversation.
            messageInfos.add(getInformRefreshDocParam(admissionInfo, new Text(admissionInfo.getAimName() + "医生已成功给咨询延时"), IMInformConstants.REFRESH));
            messageInfos.add(getInformRefreshPatientParam(admissionInfo, new Text(admissionInfo.getAimName() + "医生为您延长了咨询"), IMInformConstants.REFRESH));
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线咨询医生-延时问诊IM推送成功，admissionId:{}", admissionId);
            }
        }else if(admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())){
            messageInfos.add(getInformRefreshDocParam(admissionInfo, new Text(admissionInfo.getAimName() + "医生已成功给复诊延时"), IMInformConstants.REFRESH));
            messageInfos.add(getInformRefreshPatientParam(admissionInfo, new Text(admissionInfo.getAimName() + "医生为您延长了复诊"), IMInformConstants.REFRESH));
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线复诊医生-延时问诊IM推送成功，admissionId:{}", admissionId);
            }
        }
    }

}
