package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.onlineoutpatient.common.bo.iminform.Message;
import com.tormeria.onlineoutpatient.common.dto.iminform.AdmissionInfo;
import com.tormeria.onlineoutpatient.common.dto.iminform.MessageInfo;
import com.tormeria.onlineoutpatient.common.dto.iminform.PersonImInformReq;
import com.tormeria.onlineoutpatient.common.dto.iminform.Text;
import com.tormeria.onlineoutpatient.core.common.constants.IMInformConstants;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.DoctorTeamMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.DoctorTeamEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.ReferralInfoEntity;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Sends the fixed IM notices for referral, missed appointments and check-in. Each method builds a
 * list of MessageInfo and hands it to pushImInform. A failed push only skips the success log.
 * Nothing here retries or throws on a false result.
 */
@Service
public class IMInformServiceImpl implements IMInformService {

    private static final Logger log = LoggerFactory.getLogger(IMInformServiceImpl.class);

    @Autowired
    private AdmissionMapper admissionMapper;
    @Autowired
    private OrderMapper orderMapper;
    @Autowired
    private DoctorTeamMapper doctorTeamMapper;


    @Override
    public void referralToDoctor(String referralId){
        QueryWrapper queryWrapper = new QueryWrapper();
        DoctorTeamEntity doctorTeamEntity1 = new DoctorTeamEntity();
        doctorTeamEntity1.setXId(referralId);
        queryWrapper.setEntity(doctorTeamEntity1);
        // The lookup matches on the given id only, so at most one team record is expected.
        // selectOne is not guarded against several matches.
        DoctorTeamEntity doctorTeamEntity = (DoctorTeamEntity) doctorTeamMapper.selectOne(queryWrapper);
        // With no matching team record, no notice is sent at all.
        if (null == doctorTeamEntity){
            return;
        }
        log.info("doctorTeamEntity:{}"+doctorTeamEntity.toString());
        //根据就诊id查询就诊信息
        AdmissionInfo admissionInfo = getAdmissionInfo(doctorTeamEntity.getAdmissionId());
        // If the service type is neither HOS nor NOS, the list stays empty and nothing is pushed.
        // getAdmissionInfo must return an object with a service type, or the comparison below
        // throws.
        List<MessageInfo> messageInfos = new ArrayList<>();
        //判断是否问诊或者复诊
        if(admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())){
            //推问诊消息
            messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text("管理员已将该咨询转让给"+doctorTeamEntity.getReferralDoctorName()+"医生," +
                    "您的咨询已结束。")));
            // The request object is only used to produce the log line. The push itself takes
            // messageInfos and admissionInfo directly, so changing busiCode or admissionId here
            // does not change what is sent.
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(doctorTeamEntity.getAdmissionId());
            parameter.setBusiCode("zxzx");
            log.info("管理端转诊后推送给转出医生：{}"+ JSON.toJSONString(parameter.getMessageInfos()));
            //根据boolean值判读是否推送成功并打印对应的日志
            if (pushImInform(messageInfos, admissionInfo)){
                log.info("IM INFORM COMPLETE 咨询管理端转诊后推送给转出医生推送成功，admissionId:{}", doctorTeamEntity.getAdmissionId());
            }
        }else if(admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())){
            //推复诊消息
            messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text("管理员已将该复诊转让给"+doctorTeamEntity.getAdmissionDoctorName()+"医生," +
                    "您的复诊已结束。")));
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(doctorTeamEntity.getAdmissionId());
            parameter.setBusiCode("zxzx");
            log.info("管理端转诊后推送给转出医生：{}"+ JSON.toJSONString(parameter.getMessageInfos()));
            //根据boolean值判读是否推送成功并打印对应的日志
            if (pushImInform(messageInfos, admissionInfo)){
                log.info("IM INFORM COMPLETE 复诊管理端转诊后推送给转出医生推送成功，admissionId:{}", doctorTeamEntity.getAdmissionId());
            }
        }

    }

    @Override
    public void referralToNewDoctor(String admissionId){
        //根据就诊id查询就诊信息
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        // This method mirrors referralToDoctor, but it is keyed directly by admission id and uses
        // text aimed at the receiving doctor.
        List<MessageInfo> messageInfos = new ArrayList<>();
        //判断时问诊或者复诊
        if(admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())){
            //推问诊消息
            messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text("管理员已将该咨询转让给您，请尽快处理。")));
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            log.info("管理端转诊后推送给转入医生：{}"+ JSON.toJSONString(parameter.getMessageInfos()));
            //根据boolean值判读是否推送成功并打印对应的日志
            if (pushImInform(messageInfos, admissionInfo)){
                log.info("IM INFORM COMPLETE 咨询管理端转诊后推送给转入医生推送成功，admissionId:{}", admissionId);
            }
        }else if(admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())){
            //推复诊消息
            messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text("管理员已将该复诊转让给您，请尽快处理。")));
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            log.info("管理端转诊后推送给转入医生：{}"+ JSON.toJSONString(parameter.getMessageInfos()));
            //根据boolean值判读是否推送成功并打印对应的日志
            if (pushImInform(messageInfos, admissionInfo)){
                log.info("IM INFORM COMPLETE 复诊管理端转诊后推送给转入医生推送成功，admissionId:{}", admissionId);
            }
        }

    }

    @Override
    public void toReferralDoctor(String admissionId){
        //根据就诊id查询就诊信息
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        List<MessageInfo> messageInfos = new ArrayList<>();
        // This uses the custom doctor message with type "referralCopy" rather than plain text, so
        // it is sent as that custom kind, not as a Text message.
        messageInfos.add(getInformCustomPersonDocParam(admissionInfo, "您好，可以直接在诊疗页进行咨询!", "referralCopy"));
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionId);
        parameter.setBusiCode("zxzx");
        log.info("管理端转诊后推送给转入医生文案1：{}"+ JSON.toJSONString(parameter.getMessageInfos()));
        //根据boolean值判读是否推送成功并打印对应的日志
        if (pushImInform(messageInfos, admissionInfo)){
            log.info("IM INFORM COMPLETE 咨询管理端转诊后推送给转入医生文案1推送成功，admissionId:{}", admissionId);
        }
    }

    @Override
    public void toReferralDoctorTwo(AdmissionEntity admissionEntity,AdmissionEntity admissionEntityNew,ReferralInfoEntity doctorTeamEntity){
        //根据就诊id查询就诊信息
        //判断时问诊还是复诊
        String servType = null;
        // Anything that is not NOS, including HOS and unknown types, is labelled 咨询 in the text.
        if(ServiceTypeEnum.NOS.getValue().equals(admissionEntity.getServType())){
            servType = "复诊";
        }else {
            servType = "咨询";
        }
        String cs = "您好,我因";
        // Java string concatenation writes a null reason or doctor name as the word "null". For a
        // NOS admission, the text reads 您好,我因<reason>,已将您的复诊申请转诊给<name>医生。
        cs += doctorTeamEntity.getReason() + ",已将您的" + servType + "申请转诊给" + admissionEntityNew.getDoctorName() + "医生。";
        String content = cs;
        List<MessageInfo> messageInfos = new ArrayList<>();
        // The notice goes to the old admission's conversation. The new admission only contributes
        // the doctor name.
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionEntity.getXId());
        messageInfos.add(getInformCustomPersonDocParam(admissionInfo, content, "referralCopy"));
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionEntity.getXId());
        parameter.setBusiCode("zxzx");
        log.info("管理端转诊后推送给转入医生文案2：{}"+ JSON.toJSONString(parameter.getMessageInfos()));
        //根据boolean值判读是否推送成功并打印对应的日志
        if (pushImInform(messageInfos, admissionInfo)){
            log.info("IM INFORM COMPLETE 咨询管理端转诊后推送给转入医生文案2推送成功，admissionId:{}", admissionEntity.getXId());
        }
    }



    @Override
    public void toReferralPatient(String admissionId,String admissionNewId){
        //根据就诊id查询就诊信息
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        // admissionEntityNew must exist, or reading its service type below throws before anything
        // is pushed.
        AdmissionEntity admissionEntityNew = admissionMapper.findById(admissionNewId);
        List<MessageInfo> messageInfos = new ArrayList<>();
        messageInfos.add(getInformCustomPerPatientParam(admissionInfo, "您好,可以直接在诊疗页进行咨询!", "referralCopy"));
        // Only one message was added, so index 0 is the one just built. It is edited in place
        // after creation.
        MessageInfo messageInfo = messageInfos.get(0);
        Message message = messageInfo.getMessage();
        // The message points at the new admission id and its service type. The request and the
        // push still use the old admission, so the notice appears in the old conversation but
        // refers to the new one.
        message.setAdmId(admissionNewId);
        message.setServType(admissionEntityNew.getServType());

        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionId);
        parameter.setBusiCode("zxzx");
        log.info("管理端转诊后推送给转入医生文案1：{}"+ JSON.toJSONString(parameter.getMessageInfos()));
        //根据boolean值判读是否推送成功并打印对应的日志
        if (pushImInform(messageInfos, admissionInfo)){
            log.info("IM INFORM COMPLETE 咨询管理端转诊后推送给转入医生文案1推送成功，admissionId:{}", admissionId);
        }
    }

    @Override
    public void toReferralPatientTwo(AdmissionEntity admissionEntity,AdmissionEntity admissionEntityNew,DoctorTeamEntity doctorTeamEntity){
        //根据就诊id查询就诊信息
        //判断时问诊还是复诊
        String servType = null;
        // This uses the same 复诊/咨询 rule as toReferralDoctorTwo. The reason comes from
        // DoctorTeamEntity.getReferralReason instead of ReferralInfoEntity.getReason.
        if(ServiceTypeEnum.NOS.getValue().equals(admissionEntity.getServType())){
            servType = "复诊";
        }else {
            servType = "咨询";
        }
        String cs = "您好,我因";
        cs += doctorTeamEntity.getReferralReason() + ",已将您的" + servType + "申请转诊给" + admissionEntityNew.getDoctorName() + "医生。";
        String content = cs;
        List<MessageInfo> messageInfos = new ArrayList<>();
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionEntity.getXId());
        messageInfos.add(getInformCustomPerPatientParam(admissionInfo, content, "referralCopy"));
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionEntity.getXId());
        parameter.setBusiCode("zxzx");
        log.info("管理端转诊后推送给转入医生文案2：{}"+ JSON.toJSONString(parameter.getMessageInfos()));
        //根据boolean值判读是否推送成功并打印对应的日志
        if (pushImInform(messageInfos, admissionInfo)){
            log.info("IM INFORM COMPLETE 咨询管理端转诊后推送给转入医生文案2推送成功，admissionId:{}", admissionEntity.getXId());
        }

    }



    /**
     * 过号超过就诊预约时间 患者
     */
    @Override
    public void passNumOutTimeToPat(String admId) {
        log.info("==========过号超过就诊预约时间 患者============");
        // The text tells the patient a refund will happen. This method only sends the notice and
        // starts no refund itself.
        String content = "因当前时间已超过就诊预约时间，订单已自动失效，系统将自动为您退款";
        List<MessageInfo> messageInfos = new ArrayList<>();
        AdmissionInfo admissionInfo = getAdmissionInfo(admId);

        messageInfos.add(getInformPerPatientParam(admissionInfo, new Text(content)));

        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admId);
        parameter.setBusiCode("zxzx");
        log.info("医生过号预约结束时间到患者未重新候诊推给患者：{}"+ JSON.toJSONString(parameter.getMessageInfos()));
        //根据boolean值判读是否推送成功并打印对应的日志
        if (pushImInform(messageInfos, admissionInfo)){
            log.info("IM INFORM COMPLETE 医生过号预约结束时间到患者未重新候诊推给患者，admissionId:{}", admId);
        }
    }

    /**
     * 过号超过就诊预约时间 医生
     */
    @Override
    public void passNumOutTimeToDoc(AdmissionEntity admissionEntity) {
        log.info("==========过号超过就诊预约时间 医生============");
        String content = "因当前时间已超过就诊预约时间，订单已自动失效，系统将自动为患者退款";
        List<MessageInfo> messageInfos = new ArrayList<>();
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionEntity.getXId());

        // The doctor-side message carries IMInformConstants.REFRESH along with the text, unlike
        // the patient notice, which is plain text.
        messageInfos.add(getInformRefreshDocParam(admissionInfo, new Text(content), IMInformConstants.REFRESH));

        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionEntity.getXId());
        parameter.setBusiCode("zxzx");
        log.info("医生过号预约结束时间到患者未重新候诊推给医生：{}"+ JSON.toJSONString(parameter.getMessageInfos()));
        //根据boolean值判读是否推送成功并打印对应的日志
        if (pushImInform(messageInfos, admissionInfo)){
            log.info("IM INFORM COMPLETE 医生过号预约结束时间到患者未重新候诊推给医生，admissionId:{}", admissionEntity.getXId());
        }

    }

    /**
     * 候诊报道
     */
    @Override
    public void makeAnAppiontment(String admissionId) {
        log.info("==========候诊报道============");

        QueryWrapper<AdmissionEntity> queryWrapper = new QueryWrapper();
        AdmissionEntity admission = new AdmissionEntity();
        admission.setXId(admissionId);
        queryWrapper.setEntity(admission);
        // The admission and its order must both exist. A null from either selectOne throws before
        // any message is built.
        AdmissionEntity admissioned = admissionMapper.selectOne(queryWrapper);

        QueryWrapper<OrderEntity> queryWrappered = new QueryWrapper();
        OrderEntity order = new OrderEntity();
        order.setXId(admissioned.getOrderId());
        queryWrappered.setEntity(order);
        OrderEntity ordery = orderMapper.selectOne(queryWrappered);

        // A new SimpleDateFormat is made on each call. The class is not thread-safe, so it is kept
        // local rather than shared by this singleton service.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = simpleDateFormat.format(new Date());
        // The schedule date is formatted as yyyy年MM月dd日 and the start and end times are appended
        // as stored, joined by "-". A null schedule date or time depends on DateUtils and on
        // concatenation, which prints "null".
        String content = "就诊时间" + DateUtils.dateToString(ordery.getScheduleDate(), "yyyy年MM月dd日") + ordery.getScheduleStartTime() + "-"
                + ordery.getScheduleEndTime() + "，请您安排好时间在本平台准时就诊，便于医生及时接入为您诊疗";
        List<MessageInfo> messageInfos = new ArrayList<>();
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);

        // The order of these three matters: first the current-time text, then the custom "order"
        // card with the case history, then the schedule reminder. They are pushed in list order.
        messageInfos.add(getPatientParam(admissionInfo, new Text(time)));
        messageInfos.add(getInformCustomPerPatientParam(admissionInfo, getCaseHistory(admissionId), "order"));
        messageInfos.add(getInformPerPatientParam(admissionInfo, new Text(content)));

        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionId);
        parameter.setBusiCode("zxzx");
        log.info("候诊报道：{}"+ JSON.toJSONString(parameter.getMessageInfos()));
        //根据boolean值判读是否推送成功并打印对应的日志
        if (pushImInform(messageInfos, admissionInfo)){
            log.info("候诊报道，admissionId:{}", admissionId);
        }

    }

}
