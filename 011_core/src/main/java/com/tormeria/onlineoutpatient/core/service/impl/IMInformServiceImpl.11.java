package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.doctoruser.api.common.enums.DoctorTypeEnum;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.iminform.AdmissionInfo;
import com.tormeria.onlineoutpatient.common.dto.iminform.MessageInfo;
import com.tormeria.onlineoutpatient.common.dto.iminform.PersonImInformReq;
import com.tormeria.onlineoutpatient.common.dto.iminform.TeamImInformReq;
import com.tormeria.onlineoutpatient.common.dto.iminform.Text;
import com.tormeria.onlineoutpatient.common.vo.DoctorReferralCard;
import com.tormeria.onlineoutpatient.core.common.constants.IMInformConstants;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryImVideoStatusMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryServiceConfigMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalRecordMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryImVideoStatus;
import com.tormeria.onlineoutpatient.core.model.InquiryServiceConfigEntity;
import com.tormeria.onlineoutpatient.core.model.MedicalAdmissionRefEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.model.PatientMedicalRecordEntity;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.RedisTemplateService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.vo.UpdateImVideoStatusReq;
import com.tormeria.onlineoutpatient.core.vo.recommService.RecommDoctorReqVO;
import com.tormeria.onlineoutpatient.core.vo.recommService.RecommServiceReqVO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Builds and pushes instant-message notices for admissions.
 */
@Service
public class IMInformServiceImpl implements IMInformService {

    private static final Logger log = LoggerFactory.getLogger(IMInformServiceImpl.class);
    @Autowired
    private AdmissionMapper admissionMapper;
    @Autowired
    private DoctorInfofeignClient doctorInfofeignClient;
    @Autowired
    private OrderMapper orderMapper;
    @Autowired
    private DoctorInfofeignClient doctorClient;
    @Autowired
    private InquiryServiceConfigMapper inquiryServiceConfigMapper;

    @Autowired
    private PatientMapper patientMapper;
    @Autowired
    private InquiryImVideoStatusMapper inquiryImVideoStatusMapper;
    @Autowired
    private RedisTemplateService redisTemplateService;
    @Autowired
    private PatientMedicalRecordMapper patientMedicalRecordMapper;

    @Override
    public void doctorImFurthering(String admissionId) {
        log.info("==========医生端IM推送--复诊进行中============");
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);

        QueryWrapper<InquiryServiceConfigEntity> queryImapper = new QueryWrapper();
        InquiryServiceConfigEntity inquiryServiceConfig = new InquiryServiceConfigEntity();
        inquiryServiceConfig.setDoctorId(admissionInfo.getDoctorId());
        inquiryServiceConfig.setServiceCode(ServiceTypeEnum.getCode(admissionInfo.getServiceType()));
        OrderEntity orderEntity = orderMapper.findByAdmId(admissionInfo.getAdmissionId());
        inquiryServiceConfig.setDeptId(orderEntity.getDeptId());
        queryImapper.setEntity(inquiryServiceConfig);
        // The config is matched on doctor id, service code and the order's department together. A
        // missing row is not checked before admissioned is used in the branches below.
        InquiryServiceConfigEntity admissioned = inquiryServiceConfigMapper.selectOne(queryImapper);
        Integer doctorType = admissionInfo.getDoctorType();
        // With no doctor type there is no push route, so the method returns before building any
        // messages. The service config and order lookups above have already run by this point.
        if (null == doctorType) {
            return;
        }
        log.info("传入的servType为：{}" + JSON.toJSONString(admissionInfo.getServiceType()));
        List<MessageInfo> messageInfos = new ArrayList<>();
        // Service types other than HOS and NOS send nothing. HOS text states both the time limit
        // and the message count from the config row, while NOS text states only the time limit.
        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {
            // The doctor message is added before the patient message, and both share the REFRESH
            // type. The service time is passed through DateUtils.formatTime as an int.
            messageInfos.add(getInformRefreshDocParam(admissionInfo, new Text("本次咨询您可与患者交流" + DateUtils.formatTime(admissioned.getServTime().intValue()) + "，患者可咨询您共" + admissioned.getNumLimit() + "条消息，时限到期/回复条数用完订单自动结束"), IMInformConstants.REFRESH));
            messageInfos.add(getInformRefreshPatientParam(admissionInfo, new Text("本次咨询您可与医生交流" + DateUtils.formatTime(admissioned.getServTime().intValue()) + "，您可咨询共" + admissioned.getNumLimit() + "条消息，时限到期/回复条数用完订单自动结束"), IMInformConstants.REFRESH));
            // This request object is built but never passed on. pushImInform builds its own
            // request from messageInfos and admissionInfo.
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 医生端/患者端IM推送--复诊/咨询进行中，admissionId:{}", admissionId);
            }
        } else if (admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())) {
            messageInfos.add(getInformRefreshDocParam(admissionInfo, new Text("本次复诊您可与患者交流" + DateUtils.formatTime(admissioned.getServTime().intValue()) + "，时限到期订单自动结束"), IMInformConstants.REFRESH));
            messageInfos.add(getInformRefreshPatientParam(admissionInfo, new Text("本次复诊您可与医生交流" + DateUtils.formatTime(admissioned.getServTime().intValue()) + "，时限到期订单自动结束"), IMInformConstants.REFRESH));
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 医生端/患者端IM推送--复诊/咨询进行中，admissionId:{}", admissionId);
            }
        }
    }


    @Override
    public void recommService(RecommServiceReqVO recommServiceReqVO) {
        String admissionId = recommServiceReqVO.getAdmId();
        log.info("admissionId:{}" + admissionId);
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        log.info("admissionInfo：{}" + admissionInfo.toString());
        // Only these four display names map to a service type id. Any other value leaves the id as
        // it came in.
        if ("在线咨询".equals(recommServiceReqVO.getServiceType())) {
            recommServiceReqVO.setServiceTypeId("zx");
        } else if ("在线复诊".equals(recommServiceReqVO.getServiceType())) {
            recommServiceReqVO.setServiceTypeId("fz");
        } else if ("远程会诊".equals(recommServiceReqVO.getServiceType())) {
            recommServiceReqVO.setServiceTypeId("hz");
        } else if ("预约挂号".equals(recommServiceReqVO.getServiceType())) {
            recommServiceReqVO.setServiceTypeId("gh");
        }
        QueryPersonnelInfoReq queryPersonnelInfo = new QueryPersonnelInfoReq();
        queryPersonnelInfo.setDoctorId(recommServiceReqVO.getDoctorId());
        // The portrait of the recommended doctor is set as the sender head image. The response
        // data is used without a success check.
        BaseResponse<PersonnelInfo> doctorDetailsVO = doctorClient.queryPersonnelInfo(queryPersonnelInfo);
        recommServiceReqVO.setFromAccountHeadurl(doctorDetailsVO.getData().getPortrait());
        List<MessageInfo> messageInfos = new ArrayList<>();
        messageInfos.add(getInformCustomPerPatientParam(admissionInfo, recommServiceReqVO, "recommService"));
        messageInfos.add(getMedicalOpinionCustomPersonDocParam(admissionInfo, recommServiceReqVO, "recommService"));
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionId);
        parameter.setBusiCode("zxzx");
        log.info("parameter：{}" + admissionInfo.toString());
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 患者端医生服务IM推送成功，admissionId:{}", admissionId);
        }
    }

    @Override
    public void recommDoctor(RecommDoctorReqVO recommDoctorReqVO) {
        OrderEntity orderEntity = orderMapper.findByAdmId(recommDoctorReqVO.getAdmId());
        DoctorReferralCard doctorReferralCard = new DoctorReferralCard();
        doctorReferralCard.setDeptName(recommDoctorReqVO.getDeptName());
        // The order's organ id is stored as a string and parsed to an int here. A non-numeric
        // value throws NumberFormatException before anything is sent.
        doctorReferralCard.setOrganId(Integer.parseInt(orderEntity.getOrganId()));
        doctorReferralCard.setOrganName(recommDoctorReqVO.getOrganName());
        doctorReferralCard.setAdmissonDoctorId(recommDoctorReqVO.getDoctorId());
        doctorReferralCard.setAdmissonDoctorName(recommDoctorReqVO.getDoctorName());
        doctorReferralCard.setPortrait(recommDoctorReqVO.getPortrait());
        doctorReferralCard.setTitle(recommDoctorReqVO.getTitleName());
        doctorReferralCard.setDoctorCardName("医生名片");
        String admissionId = recommDoctorReqVO.getAdmId();
        log.info("admissionId:{}" + admissionId);
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        log.info("admissionInfo：{}" + admissionInfo.toString());

        QueryPersonnelInfoReq queryPersonnelInfo = new QueryPersonnelInfoReq();
        queryPersonnelInfo.setDoctorId(admissionInfo.getDoctorId());
        // This query is for the admission's own doctor, not the recommended one. That portrait
        // fills the referral-doctor field on the card.
        BaseResponse<PersonnelInfo> doctorDetailsVO = doctorClient.queryPersonnelInfo(queryPersonnelInfo);
        doctorReferralCard.setReferralDoctorPortrait(doctorDetailsVO.getData().getPortrait());

        List<MessageInfo> messageInfos = new ArrayList<>();
        // The patient card is added first, then the doctor card, both with the "doctorCard" type.
        messageInfos.add(getInformCustomPerPatientParam(admissionInfo, doctorReferralCard, "doctorCard"));
        messageInfos.add(getMedicalOpinionCustomPersonDocParam(admissionInfo, doctorReferralCard, "doctorCard"));
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionId);
        parameter.setBusiCode("zxzx");
        log.info("parameter：{}" + admissionInfo.toString());
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 患者端医生卡片IM推送成功，admissionId:{}", admissionId);
        }
    }

    /**
     * The message route is picked by doctor type. Any type other than PERSONAL or TEAM sends
     * nothing and still returns true, so the caller logs completion.
     */
    private boolean pushImInform(List<MessageInfo> messageInfos, AdmissionInfo admissionInfo) {
        boolean flag = true;
        if (DoctorTypeEnum.PERSONAL.getValue().equals(admissionInfo.getDoctorType())) {
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionInfo.getAdmissionId());
            parameter.setBusiCode("zxzx");
            flag = personImInform(parameter);
        } else if (DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())) {
            TeamImInformReq parameter = new TeamImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionInfo.getAdmissionId());
            parameter.setBusiCode("zxzx");
            flag = teamImInform(parameter);
        }
        return flag;
    }


    //带操作类型的推送，个人医生走新接口
    private boolean pushImInformNew(List<MessageInfo> messageInfos, AdmissionInfo admissionInfo, String actionType) {
        boolean flag = true;
        if (DoctorTypeEnum.PERSONAL.getValue().equals(admissionInfo.getDoctorType())) {
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionInfo.getAdmissionId());
            parameter.setBusiCode("zxzx");
            parameter.setActionType(actionType);
            flag = personImInformNew(parameter);
        } else if (DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())) {
            TeamImInformReq parameter = new TeamImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionInfo.getAdmissionId());
            parameter.setBusiCode("zxzx");
            flag = teamImInform(parameter);
        }
        return flag;
    }

    @Override
    public BaseResponse<?> updateImVideoStatus(UpdateImVideoStatusReq param) {
        // 判断当前的就诊记录是否存在
        AdmissionEntity admissionEntity = admissionMapper.findByAdmId(param.getAdmId());
        // Nothing is written for an admission that cannot be found, so a status row always belongs
        // to an existing admission.
        if (admissionEntity == null) {
            return BaseResponse.error("未查到就诊记录");
        }
        // 当前是否有imvideo记录, 没有就新增一条记录
        InquiryImVideoStatus inquiryImVideoStatus = inquiryImVideoStatusMapper.selectOne(new QueryWrapper<InquiryImVideoStatus>().lambda().eq(InquiryImVideoStatus::getAdmId, param.getAdmId()));
        // Only one status row is expected per admission id, since selectOne is used. Insert when
        // none exists, otherwise overwrite the status in place.
        if (inquiryImVideoStatus == null) {
            InquiryImVideoStatus inquiryImVideoStatus1 = new InquiryImVideoStatus();
            inquiryImVideoStatus1.setAdmId(param.getAdmId());
            inquiryImVideoStatus1.setVideoStatus(param.getStatus());
            inquiryImVideoStatusMapper.insert(inquiryImVideoStatus1);
        } else {
            inquiryImVideoStatus.setVideoStatus(param.getStatus());
            inquiryImVideoStatusMapper.updateById(inquiryImVideoStatus);
        }
        return BaseResponse.success();
    }

    @Override
    public BaseResponse<InquiryImVideoStatus> queryImVideoStatus(UpdateImVideoStatusReq param) {
        // The cache key is the admission id followed by "IMVIDEO", so the lock is per admission.
        // For example, admission "A100" gives the key "A100IMVIDEO".
        String redisKey = param.getAdmId() + "IMVIDEO";
        InquiryImVideoStatus inquiryImVideoStatus = inquiryImVideoStatusMapper.selectOne(new QueryWrapper<InquiryImVideoStatus>().lambda().eq(InquiryImVideoStatus::getAdmId, param.getAdmId()));
        if (inquiryImVideoStatus == null) {
            InquiryImVideoStatus inquiryImVideoStatus1 = new InquiryImVideoStatus();
            inquiryImVideoStatus1.setAdmId(param.getAdmId());
            // A new record starts with video status "0". The stored status is only changed through
            // updateImVideoStatus.
            inquiryImVideoStatus1.setVideoStatus("0");
            // If the insert throws, for example because a concurrent call inserted the row for
            // this admission first, the caller gets the retry message instead of a second row.
            try {
                inquiryImVideoStatusMapper.insert(inquiryImVideoStatus1);
            } catch (Exception e) {
                return BaseResponse.error("患者正在通话中...请等待30秒重试");
            }
            // The lock is taken for 30 after the first insert. Its result is ignored here, so this
            // first caller always gets the new status back.
            redisTemplateService.addLockNew(redisKey, redisKey, 30L);
            return BaseResponse.success(inquiryImVideoStatus1);
        }
        // This runs only when a status row already exists. A true result means this call set the
        // lock, and the caller is still told to wait and retry. A false result, meaning another
        // holder already has the lock, returns the stored status.
        Boolean flag = redisTemplateService.addLockNew(redisKey, redisKey, 30L);
        if (flag) {
            return BaseResponse.error("患者正在通话中...请等待30秒重试");
        }
        return BaseResponse.success(inquiryImVideoStatus);
    }

    //查询医生名称
    private String getDoctorName(String doctorId) {
        // Returns an empty string when the call fails or returns no data, so callers never get
        // null from this method.
        String doctorName = "";
        QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(doctorId);
        BaseResponse<PersonnelInfo> response = doctorInfofeignClient.queryPersonnelInfo(queryPersonnelInfoReq);
        log.info("获取医生信息:{}", response);
        if (response.isSuccess() && response.getData() != null) {
            doctorName = response.getData().getDoctorName();
        }
        return doctorName;
    }

    //指向病例的卡片消息
    @Override
    public void zkbgIMpushCard(String admId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admId);
        List<MessageInfo> messageInfos = new ArrayList<>();
        // The case history is fetched twice, once for the doctor card and once for the patient
        // card, both of type "order".
        messageInfos.add(getInformCustomPersonDocParam(admissionInfo, getCaseHistory(admId), "order"));
        messageInfos.add(getInformCustomPerPatientParam(admissionInfo, getCaseHistory(admId), "order"));
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admId);
        parameter.setBusiCode("zxzx");
        log.info("=====messageInfos:{}=====" + JSON.toJSONString(parameter.getMessageInfos()));
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 保供推送患者卡片，admissionId:{}", admId);
        }
    }


    //自动发消息
    @Override
    public void zkbgIMpush(MedicalAdmissionRefEntity medicalAdmissionRefEntity) {

        String admId = medicalAdmissionRefEntity.getAdmissionId();
        medicalAdmissionRefEntity.getDrugs();
        PatientMedicalRecordEntity patientMedicalRecordEntity = patientMedicalRecordMapper.findById(medicalAdmissionRefEntity.getMedicalRecordId());
        PatientEntity patientEntity = patientMapper.selectById(patientMedicalRecordEntity.getPatientId());
        String visiteMsg = patientMedicalRecordEntity.getVisiteMsg();
        // visiteMsg is expected to be comma-separated with at least two fields. The first is the
        // offline-record flag and the second is the used-drug flag. For example, "1,0" gives
        // isOfflineRecord "1" and isUsedDrug "0". Fewer fields throw
        // ArrayIndexOutOfBoundsException.
        String[] split = visiteMsg.split(",");
        //1.问诊单
        AdmissionInfo admissionInfo = getAdmissionInfo(admId);
        //2.构造消息内容
        List<MessageInfo> messageInfos = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("isOfflineRecord", split[0]);
        map.put("isUsedDrug", split[1]);
        // 1-男，其余为女
        map.put("patientSex", Objects.equals(patientEntity.getGender(), 1) ? "男" : "女");
        // The same map is sent to both the doctor and the patient under the "bgRecordAndDrug"
        // type.
        messageInfos.add(getInformCustomPersonDocParam(admissionInfo, map, "bgRecordAndDrug"));
        messageInfos.add(getInformCustomPerPatientParam(admissionInfo, map, "bgRecordAndDrug"));
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admId);
        parameter.setBusiCode("zxzx");
        log.info("=====messageInfos:{}=====" + JSON.toJSONString(parameter.getMessageInfos()));
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 保供推送自动消息，admissionId:{}", admId);
        }
    }


}
