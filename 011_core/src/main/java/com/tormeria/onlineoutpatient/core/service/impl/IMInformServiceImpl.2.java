package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.iminform.AdmissionInfo;
import com.tormeria.onlineoutpatient.common.dto.iminform.MessageInfo;
import com.tormeria.onlineoutpatient.common.dto.iminform.PersonImInformReq;
import com.tormeria.onlineoutpatient.common.dto.iminform.Text;
import com.tormeria.onlineoutpatient.common.vo.DoctorReferralCard;
import com.tormeria.onlineoutpatient.core.common.constants.IMInformConstants;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.ReferralInfoMapper;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.ReferralInfoEntity;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import java.util.ArrayList;
import java.util.List;
import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * Sends the system messages shown in an admission's IM chat when a doctor accepts it, ends it,
 * ends it by referral, or lets it time out. Each event sends one message to the doctor and one to
 * the patient, with wording chosen by whether the service is a consultation (HOS) or a follow-up
 * visit (NOS).
 */
@Service
@Slf4j
public class IMInformServiceImpl implements IMInformService {

    @Autowired
    private OrderMapper orderMapper;

    @Autowired
    private ReferralInfoMapper referralInfoMapper;

    @Autowired
    private DoctorInfofeignClient doctorClient;

    private DoctorReferralCard getDoctorReferralCard(String referralId){
        // selectById can return null for an unknown referralId; the next line then throws before
        // any remote call is made.
        ReferralInfoEntity referralInfoEntity = referralInfoMapper.selectById(referralId);
        DoctorReferralCard doctorReferralCard = new DoctorReferralCard();
        doctorReferralCard.setAdmissonDoctorId(referralInfoEntity.getReferralDoctorId());
        doctorReferralCard.setAdmissonDoctorName(referralInfoEntity.getReferralDoctorName());
        QueryPersonnelInfoReq queryPersonnelInfoReq=new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(referralInfoEntity.getReferralDoctorId());
        BaseResponse<PersonnelInfo> doctorDetailsVOBaseResponse = doctorClient.queryPersonnelInfo(queryPersonnelInfoReq);

        // Each lookup only fills its half of the card. If the first call returns no data, the
        // second lookup is skipped, and the card goes back with just the admission doctor's id and
        // name. If only the second call is empty, the card keeps the admission-side department,
        // organisation, portrait and title but has no referral fields and no card name.
        if(null!=doctorDetailsVOBaseResponse&&null!=doctorDetailsVOBaseResponse.getData()){
            // The message is joined to the pattern with "+", so the literal "{}" stays in the log
            // text and the value follows it rather than replacing it.
            log.info("doctorDetailsVOBaseResponse:{}"+ JSON.toJSONString(doctorDetailsVOBaseResponse.getData()));
            PersonnelInfo personnelInfo = doctorDetailsVOBaseResponse.getData();
            log.info("personnelInfo:{}"+JSON.toJSONString(personnelInfo));
            doctorReferralCard.setDeptId(personnelInfo.getDeptId());
            doctorReferralCard.setDeptName(personnelInfo.getDeptName());
            doctorReferralCard.setOrganId(personnelInfo.getOrganId());
            doctorReferralCard.setOrganName(personnelInfo.getOrganName());
            doctorReferralCard.setPortrait(personnelInfo.getPortrait());
            doctorReferralCard.setTitle(personnelInfo.getTitle());

            QueryPersonnelInfoReq queryPersonnelInfo=new QueryPersonnelInfoReq();
            // The entity's getDoctorId fills the card's referral-doctor fields, while the entity's
            // getReferralDoctorId fills the admission-doctor fields; the two roles are crossed
            // between entity and card, so swapping either lookup changes what the card shows.
            queryPersonnelInfo.setDoctorId(referralInfoEntity.getDoctorId());
            BaseResponse<PersonnelInfo> doctorDetailsVO = doctorClient.queryPersonnelInfo(queryPersonnelInfo);

            if(null!=doctorDetailsVO&&null!=doctorDetailsVO.getData()){
                log.info("doctorDetailsVO:{}"+JSON.toJSONString(doctorDetailsVO.getData()));
                PersonnelInfo personnelInfo1 = doctorDetailsVO.getData();
                log.info("personnelInfo1:{}"+JSON.toJSONString(personnelInfo1));
                doctorReferralCard.setReferralDoctorId(personnelInfo1.getDoctorId());
                doctorReferralCard.setReferralDoctorName(personnelInfo1.getDoctorName());
                doctorReferralCard.setReferralDeptId(personnelInfo1.getDeptId());
                doctorReferralCard.setReferralDeptName(personnelInfo1.getDeptName());
                doctorReferralCard.setReferralDoctorPortrait(personnelInfo1.getPortrait());
                doctorReferralCard.setReferralDoctorTitle(personnelInfo1.getTitle());
                // The card name is only set when both lookups succeed, so callers can tell a
                // complete card apart from a partial one by this field.
                doctorReferralCard.setDoctorCardName("医生名片");
                log.info("doctorReferralCard:{}"+doctorReferralCard.toString());
                return doctorReferralCard;
            }else {
                log.info("查询医生服务失败,返回的数据为空");
                return doctorReferralCard;
            }

        }else {
            log.info("查询医生服务失败,返回的数据为空");
            return doctorReferralCard;
        }
    }

    @Override
    @Async
    public void receive(String admissionId) {
        // 查问诊信息
        AdmissionInfo admissionInfo = this.getAdmissionInfo(admissionId);
        OrderEntity orderEntity = orderMapper.findByAdmId(admissionId);

        // An admission with no doctorType gets no messages. Any other value is enough to go on;
        // the value itself is not checked here.
        Integer doctorType = admissionInfo.getDoctorType();
        if (doctorType == null){
            return;
        }

        // IM推送
        List<MessageInfo> messageInfos = new ArrayList<>();
        log.info("传入的servType为：{}"+ JSON.toJSONString(orderEntity.getServType()));
        // orderEntity is dereferenced without a null check, so an admission with no order row
        // throws a NullPointerException here; because the method is @Async, that exception never
        // reaches the caller. The order's servType picks the message set; the later
        // end-of-admission methods read serviceType from the admission record instead.
        if (orderEntity.getServType().equals(ServiceTypeEnum.HOS.getValue())) {
            // 接诊告知医生
            MessageInfo contentInformRefreshDoc = this.getInformRefreshDocParam(admissionInfo,
                    new Text(" 咨询过程中若需退款或有疑问，可点击\"退款\"按钮进⾏退款或申诉操作。"),
                    IMInformConstants.REFRESH);
            // The doctor's message is added before the patient's, and that list order is the order
            // pushImInform receives them.
            messageInfos.add(contentInformRefreshDoc);

            // 接诊告知患者
            MessageInfo contentInformRefresh = this.getInformRefreshPatientParam(admissionInfo,
                    new Text(" 医生已接诊，因线上咨询无法客观全面了解您的病情，医生的建议仅供参考。"),
                    IMInformConstants.REFRESH);
            messageInfos.add(contentInformRefresh);

            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            // The PersonImInformReq built just above is never passed on; only messageInfos and
            // admissionInfo reach pushImInform. Editing the busiCode or admissionId on the request
            // therefore changes nothing sent.
            if (pushImInform(messageInfos, admissionInfo)){
                log.info("IM INFORM COMPLETE 在线咨询医生-接单IM推送成功，admissionId:{}", admissionId);
            }
        } else if (orderEntity.getServType().equals(ServiceTypeEnum.NOS.getValue())) {
            // 接诊告知医生
            MessageInfo contentInformRefreshDoc1 = this.getInformRefreshDocParam(admissionInfo,
                    new Text(" 复诊过程中若需退款或有疑问，可点击\"退款\"按钮进⾏退款或申诉操作，" +
                            "为了验证该医保患者真实信息，建议您采用视频方式与患者沟通。"),
                    IMInformConstants.REFRESH);
            messageInfos.add(contentInformRefreshDoc1);

            // 接诊告知患者
            MessageInfo contentInformRefresh1 = this.getInformRefreshPatientParam(admissionInfo,
                    new Text(" 医生已接诊，因线上复诊无法客观全面了解您的病情，医生的建议仅供参考。"),
                    IMInformConstants.REFRESH);
            messageInfos.add(contentInformRefresh1);
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线复诊医生-接单IM推送成功，admissionId:{}", admissionId);
            }
        }
    }

    /**
     * Sent when the doctor ends the admission. The patient's text names the doctor through
     * getAimName, so a null name is printed literally as "null" in the message.
     */
    @Override
    @Async
    public void initiativeFinish(String admissionId) {
        // 查问诊信息
        AdmissionInfo admissionInfo = this.getAdmissionInfo(admissionId);

        Integer doctorType = admissionInfo.getDoctorType();
        if (doctorType == null){
            return;
        }
        log.info("传入的servType为：{}"+ JSON.toJSONString(admissionInfo.getServiceType()));
        // IM推送
        List<MessageInfo> messageInfos = new ArrayList<>();
        // getServiceType is compared by calling equals on it, so a null service type throws a
        // NullPointerException here, after the doctorType check has already passed.
        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {
            // 问诊结束告知医生
            MessageInfo contentInformRefreshDoc = this.getInformRefreshDocParam(admissionInfo,
                    new Text("本次咨询已结束"),
                    IMInformConstants.REFRESH);
            messageInfos.add(contentInformRefreshDoc);

            // 问诊结束告知患者
            MessageInfo contentInformRefresh = this.getInformRefreshPatientParam(admissionInfo,
                    new Text("您的在线咨询已结束，您可对" + admissionInfo.getAimName() + "医生进行评价"),
                    IMInformConstants.REFRESH);
            messageInfos.add(contentInformRefresh);

            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            if (this.pushImInform(messageInfos, admissionInfo)){
                log.info("IM INFORM COMPLETE 在线咨询医生-主动结束IM推送成功，admissionId:{}", admissionId);
            }
        } else if (admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())) {
            // 问诊结束告知医生
            MessageInfo contentInformRefreshDoc = this.getInformRefreshDocParam(admissionInfo,
                    new Text("本次复诊已结束"),
                    IMInformConstants.REFRESH);
            messageInfos.add(contentInformRefreshDoc);

            // 问诊结束告知患者
            MessageInfo contentInformRefresh = this.getInformRefreshPatientParam(admissionInfo,
                    new Text("您的在线复诊已结束，您可对" + admissionInfo.getAimName() + "医生进行评价"),
                    IMInformConstants.REFRESH);
            messageInfos.add(contentInformRefresh);

            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            if (this.pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线复诊医生-主动结束IM推送成功，admissionId:{}", admissionId);
            }
        }
    }

    /**
     * Sent when an admission ends because of a referral. The texts match initiativeFinish except
     * that the patient is not invited to rate the doctor.
     */
    @Override
    @Async
    public void referralFinish(String admissionId) {
        // 查问诊信息
        AdmissionInfo admissionInfo = this.getAdmissionInfo(admissionId);

        Integer doctorType = admissionInfo.getDoctorType();
        if (doctorType == null){
            return;
        }
        log.info("传入的servType为：{}"+ JSON.toJSONString(admissionInfo.getServiceType()));
        // IM推送
        List<MessageInfo> messageInfos = new ArrayList<>();
        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {
            // 问诊结束告知医生
            MessageInfo contentInformRefreshDoc = this.getInformRefreshDocParam(admissionInfo,
                    new Text("本次咨询已结束"),
                    IMInformConstants.REFRESH);
            messageInfos.add(contentInformRefreshDoc);

            // 问诊结束告知患者
            MessageInfo contentInformRefresh = this.getInformRefreshPatientParam(admissionInfo,
                    new Text("您的在线咨询已结束。"),
                    IMInformConstants.REFRESH);
            messageInfos.add(contentInformRefresh);

            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            if (this.pushImInform(messageInfos, admissionInfo)){
                log.info("IM INFORM COMPLETE 在线咨询医生-主动结束IM推送成功，admissionId:{}", admissionId);
            }
        } else if (admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())) {
            // 问诊结束告知医生
            MessageInfo contentInformRefreshDoc = this.getInformRefreshDocParam(admissionInfo,
                    new Text("本次复诊已结束"),
                    IMInformConstants.REFRESH);
            messageInfos.add(contentInformRefreshDoc);

            // 问诊结束告知患者
            MessageInfo contentInformRefresh = this.getInformRefreshPatientParam(admissionInfo,
                    new Text("您的在线复诊已结束。"),
                    IMInformConstants.REFRESH);
            messageInfos.add(contentInformRefresh);

            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            if (this.pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线复诊医生-主动结束IM推送成功，admissionId:{}", admissionId);
            }
        }
    }

    /**
     * Sent when the admission time runs out. The patient is told to apply again if they want to
     * keep consulting.
     */
    @Override
    @Async
    public void expiredFinish(String admissionId){
        // 查问诊信息
        AdmissionInfo admissionInfo = this.getAdmissionInfo(admissionId);

        // This null check guards only doctorType; a null admissionInfo from getAdmissionInfo would
        // already have thrown on the line before.
        Integer doctorType = admissionInfo.getDoctorType();
        if (doctorType == null){
            return;
        }
        log.info("传入的servType为：{}"+ JSON.toJSONString(admissionInfo.getServiceType()));
        // IM推送
        List<MessageInfo> messageInfos = new ArrayList<>();
        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {
            // 问诊结束告知医生
            MessageInfo contentInformRefreshDoc = this.getInformRefreshDocParam(admissionInfo,
                    new Text("本次咨询已结束"),
                    IMInformConstants.REFRESH);
            messageInfos.add(contentInformRefreshDoc);

            // 问诊结束告知患者
            MessageInfo contentInformRefresh = this.getInformRefreshPatientParam(admissionInfo,
                    new Text("您的咨询时间已结束，您可对" + admissionInfo.getAimName() + "医生做出评价，若需继续问诊请重新申请"),
                    IMInformConstants.REFRESH);
            messageInfos.add(contentInformRefresh);

            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            if (this.pushImInform(messageInfos, admissionInfo)){
                log.info("IM INFORM COMPLETE 在线咨询医生-超时结束IM推送成功，admissionId:{}", admissionId);
            }
        } else if (admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())) {
            // 问诊结束告知医生
            MessageInfo contentInformRefreshDoc = this.getInformRefreshDocParam(admissionInfo,
                    new Text("本次复诊已结束"),
                    IMInformConstants.REFRESH);
            messageInfos.add(contentInformRefreshDoc);

            // 问诊结束告知患者
            MessageInfo contentInformRefresh = this.getInformRefreshPatientParam(admissionInfo,
                    new Text("您的复诊时间已结束，您可对" + admissionInfo.getAimName() + "医生做出评价，若需继续问诊请重新申请"),
                    IMInformConstants.REFRESH);
            messageInfos.add(contentInformRefresh);

            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            if (this.pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线复诊医生-超时结束IM推送成功，admissionId:{}", admissionId);
            }
        }
    }

}
