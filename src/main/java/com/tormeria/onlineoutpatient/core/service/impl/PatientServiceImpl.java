/*
 * Implements the patient service for online outpatient visits: confirming a patient's card and
 * eligibility, and lookups by patient id, card number or user id. checkPatient fetches the account
 * from the remote card service, derives birth date and sex from the request's ID number, and loads
 * the merchant/HIS configuration. For the NOS service type with an HYT HIS setup, it verifies the
 * card with the HIS. It then inserts a new local patient row or partly updates the existing one.
 * The call-status queries resolve patients first and then count their admissions in the three
 * in-progress states.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.card.client.PatientServiceClient;
import com.tormeria.card.common.vo.PatientInfoReqVO;
import com.tormeria.card.common.vo.PatientInfoRespVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.bo.patient.PatientCheckRequestBo;
import com.tormeria.onlineoutpatient.common.dto.patient.FindOneByPatientIdDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.core.common.constants.CommonConstants;
import com.tormeria.onlineoutpatient.core.common.enums.CardTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.GenderEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.WhetherEnum;
import com.tormeria.onlineoutpatient.core.dao.InquiryMchCodeMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.model.InquiryMchCodeEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.service.HisTemplateService;
import com.tormeria.onlineoutpatient.core.service.PatientService;
import com.tormeria.onlineoutpatient.core.utils.IDCardUtil;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.CardVerificationAndInfoReqVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.CardVerificationAndInfoResVo;

import java.util.Date;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PatientServiceImpl implements PatientService {

  private static final Logger log = LoggerFactory.getLogger(PatientServiceImpl.class);

  @Resource
  private PatientMapper patientMapper;

  @Resource
  private PatientServiceClient patientServiceFeignClient;

  @Autowired
  private HisTemplateService hisTemplateService;

  @Autowired
  private InquiryMchCodeMapper inquiryMchCodeMapper;


  /*
   * @Description: 获取生日信息和性别
   */
  private IdCardValue getIdCardValue(String idCardNo) {
    if (StringUtils.isBlank(idCardNo)) {
      return null;
    }
    //生日和性别
    String birthday = null;
    Integer gender = null;
    //数字验证
    char[] number = idCardNo.toCharArray();
    boolean flag = true;
    int oldLength = 15;
    int newLength = 18;
    if (number.length == oldLength) {
      for (int x = 0; x < number.length; x++) {
        if (!flag) {
          return null;
        }
        // The flag set here is tested at the top of the next pass. A non-digit in the last checked
        // position therefore ends the loop without an early return, and the branches below are
        // skipped.
        flag = Character.isDigit(number[x]);
      }
    } else if (number.length == newLength) {
      for (int x = 0; x < number.length - 1; x++) {
        if (!flag) {
          return null;
        }
        flag = Character.isDigit(number[x]);
      }
    }
    if (flag && idCardNo.length() == oldLength) {
      //15位身份证号码
      birthday = "19" + idCardNo.substring(6, 8) + "-" + idCardNo.substring(8, 10) + "-" + idCardNo
          .substring(10, 12);
      // An even value in the last three digits maps to female and an odd one to male; e.g. "124"
      // gives female.
      gender = (Integer.parseInt(idCardNo.substring(idCardNo.length() - 3, idCardNo.length())) % 2
          == 0) ?
          GenderEnum.FEMALE.getValue() : GenderEnum.MALE.getValue();
    } else if (flag && idCardNo.length() == newLength) {
      //18位身份证号码
      birthday = idCardNo.substring(6, 10) + "-" + idCardNo.substring(10, 12) + "-" + idCardNo
          .substring(12, 14);
      // Takes the three digits before the check character; their parity is the parity of the 17th
      // character.
      gender = (Integer.parseInt(idCardNo.substring(idCardNo.length() - 4, idCardNo.length() - 1))
          % 2 == 0) ?
          GenderEnum.FEMALE.getValue() : GenderEnum.MALE.getValue();
    }

    return new IdCardValue(birthday, gender);
  }

  /**
   * Inner (non-static) holder for the birthday string and gender code produced by getIdCardValue.
   */
  class IdCardValue {

    private String birthday;
    private Integer gender;

    IdCardValue(String birthday, Integer gender) {
      this.birthday = birthday;
      this.gender = gender;
    }

    String getBirthday() {
      return birthday;
    }

    public void setBirthday(String birthday) {
      this.birthday = birthday;
    }

    public Integer getGender() {
      return gender;
    }

    public void setGender(Integer gender) {
      this.gender = gender;
    }
  }


  /*
   * @Description: 确认就诊卡后做资格确认
   */
  @Override
  public BaseResponse<String> checkPatient(PatientCheckRequestBo patientCheckRequestBo) {
    //获取患者帐号信息
    BaseResponse<PatientInfoRespVO> response = getPatientInfo(patientCheckRequestBo);
    // Stops before any local write if the remote account lookup fails, so no row is inserted or
    // updated.
    if (!response.isSuccess()) {
      return BaseResponse.error("获取患者帐号失败");
    }
    //定义患者帐号信息
    PatientInfoRespVO patientInfoRespVO = response.getData();
    PatientEntity patientEntity = this.patientMapper.findOneByPatientId(patientCheckRequestBo.getPatientId());
    log.info("确认就诊卡后做资格确认patientEntity: {}", JSON.toJSONString(patientEntity));

    //从身份证获取出生日期和性别信息
    String bitrh = IDCardUtil.getBirthByIdCard(patientCheckRequestBo.getIdCard());
    // Birth date and sex come from the ID number in the request, not from the remote account. They
    // feed the HIS card check, and the birth date is stored on insert and on update.
    String gender = IDCardUtil.getGender(patientCheckRequestBo.getIdCard());
    log.info("生日:" + bitrh + ",性别:" + gender);

    //获取商户号和his基本信息
    InquiryMchCodeEntity entity = this.getInquiryMchCodeEntity(patientCheckRequestBo.getAppCode(),
        patientCheckRequestBo.getOrganId());
    // A missing configuration is only logged; the flow continues without the HIS card check.
    if (null==entity){
      log.info("没有配置商户号或his");
    }
    //卡校验
    CardVerificationAndInfoResVo medicareCardInfo = null;

    // Card verification runs only for the NOS service type with a configured HIS URL and the HYT
    // app code on the stored configuration. getServType must be non-null here, since equals is
    // called on it.
    if (patientCheckRequestBo.getServType().equals(ServiceTypeEnum.NOS.getValue()) && null != entity
        && StringUtils.isNotEmpty(entity.getHisUrl()) && "HYT".equals(entity.getAppCode())) {
      medicareCardInfo = this.HYTMedicareCardInfo(patientCheckRequestBo, bitrh, gender, entity,
          medicareCardInfo);
    }

    //判断患者数据库是否存在该患者
    if (null == patientEntity) {
      // New patients are built from the remote account, the request and any card result. The user
      // id and birth date are set again after building, the birth date being absent from
      // patientInfo.
      patientEntity = patientInfo(patientCheckRequestBo, medicareCardInfo, patientInfoRespVO);
      patientEntity.setUserId(patientCheckRequestBo.getUserId());
      patientEntity.setBirthDates(bitrh);
      log.info("确认就诊卡后做资格确认patientEntity添加入参: {}", JSON.toJSONString(patientEntity));
      patientMapper.insert(patientEntity);
    } else {
      // Update uses a fresh entity holding only the fields to change, keyed by the patient id.
      // Name, gender and patient type from the stored row are not rewritten.
      PatientEntity patient = new PatientEntity();
      patient.setXId(patientCheckRequestBo.getPatientId());
      patient.setAccountPhone(patientCheckRequestBo.getUserPhone());
      patient.setCardNo(patientCheckRequestBo.getCardNo());
      patient.setTelphone(patientInfoRespVO.getContactMobile());
      patient.setCredTypeCode(patientInfoRespVO.getCredTypeCode());
      patient.setIdcard(patientInfoRespVO.getCredNo());
      patient.setXUpdateTime(new Date());
      patient.setIsMedicare(patientCheckRequestBo.getIsMedicare());
      patient.setBirthDates(bitrh);
      patient.setUserId(patientCheckRequestBo.getUserId());
      // Defaults the fund type to "0" when the stored row has none. Here the HYT check reads the
      // request's app code, whereas the check above reads the configuration's.
      if (patientCheckRequestBo.getServType().equals(ServiceTypeEnum.NOS.getValue()) && null != entity
          && StringUtils.isNotEmpty(entity.getHisUrl())
          && StringUtils.isEmpty(patientEntity.getFundType())
          && "HYT".equals(patientCheckRequestBo.getAppCode())) {
        patient.setFundType("0");
      }
      // Runs after the "0" default, so a card result's fund type replaces it.
      if (null != medicareCardInfo) {
        log.info("==============存在进入================");
        patient.setMedicalNO(medicareCardInfo.getCardNO());
        patient.setFundType(medicareCardInfo.getFundType());
        patient.setPactCode(medicareCardInfo.getPactCode());
        patient.setPactName(medicareCardInfo.getPactName());
        patient.setAddress(medicareCardInfo.getAddress());
      }
      log.info("更新入参:" + patient.toString());
      //更新数据库
      patientMapper.update(patient);
      log.info("更新出参:" + patient.toString());
    }
    return BaseResponse.success();
  }

  /**
   * Builds a new patient row with version 0 and equal create and update times. getGender on the
   * remote account must be non-null, as it is unboxed through shortValue. The HIS card fields are
   * copied only when a card result exists.
   */
  private PatientEntity patientInfo(PatientCheckRequestBo patientCheckRequestBO,
      CardVerificationAndInfoResVo medicareCardInfo, PatientInfoRespVO patientInfoRespVO) {
    //患者信息
    PatientEntity patientEntity = new PatientEntity();
    patientEntity.setXId(patientCheckRequestBO.getPatientId());
    //手机号
    patientEntity.setAccountPhone(patientCheckRequestBO.getUserPhone());
    //账户类型
    patientEntity.setPatientType(CommonConstants.PATIENT_TYPE);
    patientEntity.setUserId(patientCheckRequestBO.getUserId());
    patientEntity.setIdcard(patientInfoRespVO.getCredNo());
    //就诊卡号
    patientEntity.setCardNo(patientCheckRequestBO.getCardNo());
    //电话
    patientEntity.setTelphone(patientInfoRespVO.getContactMobile());
    //性别
    patientEntity.setGender((int) patientInfoRespVO.getGender().shortValue());
    patientEntity.setPatientName(patientInfoRespVO.getName());
    patientEntity.setCredTypeCode(patientInfoRespVO.getCredTypeCode());
    patientEntity.setXCreateTime(new Date());
    patientEntity.setXUpdateTime(new Date());
    patientEntity.setXVersion(0L);
    patientEntity.setIsMedicare(patientCheckRequestBO.getIsMedicare());
    if (null != medicareCardInfo) {
      log.info("=============不存在进入==================");
      log.info("medicareCardInfo:" + JSON.toJSONString(medicareCardInfo));
      patientEntity.setMedicalNO(medicareCardInfo.getCardNO());
      patientEntity.setFundType(medicareCardInfo.getFundType());
      patientEntity.setPactCode(medicareCardInfo.getPactCode());
      patientEntity.setPactName(medicareCardInfo.getPactName());
      patientEntity.setAddress(medicareCardInfo.getAddress());
    }
    return patientEntity;
  }


  /*
   * @Description: 获取患者信息
   */
  private BaseResponse<PatientInfoRespVO> getPatientInfo(
      PatientCheckRequestBo patientCheckRequestBO) {
    //feign的远程调用
    PatientInfoReqVO patientInfoReqVO = new PatientInfoReqVO();
    patientInfoReqVO.setPatientId(patientCheckRequestBO.getPatientId());
    patientInfoReqVO.setHospitalId(patientCheckRequestBO.getOrganId());
    patientInfoReqVO.setAppCode("BYCS");
    patientInfoReqVO.setChannelCode("DOCTOR_NETINQUIRY");
    BaseResponse<PatientInfoRespVO> response = patientServiceFeignClient
        .getPatientInfo(patientInfoReqVO);
    log.info("确认就诊卡后做资格确认response: {}", JSON.toJSONString(response));
    return response;
  }
  /*
   * @Description: 获取 商户号 机构id,his地址等信息
   */
  public InquiryMchCodeEntity getInquiryMchCodeEntity(String appCode, String hospitalId) {
    QueryWrapper wrapper = new QueryWrapper();
    InquiryMchCodeEntity inquiryMchCodeEntity = new InquiryMchCodeEntity();
    inquiryMchCodeEntity.setAppCode(appCode);
    inquiryMchCodeEntity.setHospitalId(hospitalId);
    log.info("inquiryMchCodeEntity:{}" + inquiryMchCodeEntity.toString());
    wrapper.setEntity(inquiryMchCodeEntity);
    InquiryMchCodeEntity entity = (InquiryMchCodeEntity) inquiryMchCodeMapper.selectOne(wrapper);
    return entity;
  }


  /*
   * @Description: HYT渠道卡校验和卡详情查询
   */
  public CardVerificationAndInfoResVo HYTMedicareCardInfo(
      PatientCheckRequestBo patientCheckRequestBO, String bitrh, String gender,
      InquiryMchCodeEntity entity, CardVerificationAndInfoResVo medicareCardInfo) {
    log.info("entity:" + entity.toString());
    CardVerificationAndInfoReqVo cardInfoReqVo = new CardVerificationAndInfoReqVo();
    cardInfoReqVo.setMarkNO(patientCheckRequestBO.getCardNo());
    cardInfoReqVo.setIdCard(patientCheckRequestBO.getIdCard());
    cardInfoReqVo.setName(patientCheckRequestBO.getPatientName());
    cardInfoReqVo.setSex(gender);
    cardInfoReqVo.setBirthday(bitrh);
    //普通卡类型
    if (patientCheckRequestBO.getIsMedicare().equals(WhetherEnum.FORBID.getValue())) {
      // Not-medicare requests are checked as an outpatient card, others below as a medicare card;
      // only the mark type differs between the two requests.
      cardInfoReqVo.setMarkType(CardTypeEnum.OUTPATIENT_CARD.getValue());
      medicareCardInfo = this.getMedicareCardInfo(cardInfoReqVo);
    }
    //医保卡类型
    if (patientCheckRequestBO.getIsMedicare().equals(WhetherEnum.ALLOW.getValue())) {
      cardInfoReqVo.setMarkType(CardTypeEnum.MEDICARE_CARD.getValue());
      medicareCardInfo = this.getMedicareCardInfo(cardInfoReqVo);
    }
    return medicareCardInfo;
  }


  /**
   * 获取院内就诊卡信息
   */
  public CardVerificationAndInfoResVo getMedicareCardInfo(
      CardVerificationAndInfoReqVo cardVerificationAndInfoReqVo) {
    log.info("卡校验his开始时间:{}" + System.currentTimeMillis());
    CardVerificationAndInfoResVo cardVerificationAndInfo = hisTemplateService
        .getCardVerificationAndInfo(cardVerificationAndInfoReqVo);
    if (null == cardVerificationAndInfo || StringUtils
        .isEmpty(cardVerificationAndInfo.getFundType())) {
      log.info("============卡详情查询失败===============");
    }
    log.info("卡校验his结束时间:{}" + System.currentTimeMillis());
    return cardVerificationAndInfo;
  }

  @Override
  public ResultData<PatientEntity> findOneByPatientId(FindOneByPatientIdDTO dto) {
    ResultData<PatientEntity> resultData = new ResultData<>();
    // Returns success with the row when found, otherwise an error result.
    PatientEntity entity = patientMapper.findOneByPatientId(dto.getPatientId());
    if (entity != null) {
      return resultData.success(entity);
    }
    return resultData.error("未查询到病人信息");
  }

  @Autowired
  private com.tormeria.onlineoutpatient.core.dao.AdmissionMapper admissionMapper;

  /** 进行中的就诊状态：待接诊、进行中、待候诊 */
  private static final java.util.List<Integer> CALLING_STATUS = java.util.Arrays.asList(
      com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum.TO_BE_RECEIVED.getValue(),
      com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum.IN_CONSULTATION.getValue(),
      com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum.WAIT_ADMISSION.getValue());

  @Override
  public ResultData<com.tormeria.onlineoutpatient.common.vo.PatientBaseInfoVo> getBaseInfo(com.tormeria.onlineoutpatient.common.dto.QueryPatientDetailsDTO dto) {
    // Age is stored on the view object; when it is absent and an ID number exists, it is computed
    // from the ID number before returning.
    com.tormeria.onlineoutpatient.common.vo.PatientBaseInfoVo vo = patientMapper.findOneByPatientIdAndOrganId(dto.getPatientId());
    if (vo == null) {
      return new ResultData<com.tormeria.onlineoutpatient.common.vo.PatientBaseInfoVo>().error("未查询到患者信息");
    }
    if (vo.getAge() == null && org.apache.commons.lang3.StringUtils.isNotBlank(vo.getIdcard())) {
      vo.setAge(com.tormeria.framework.utils.IdCardUtil.getAgeByIdCard(vo.getIdcard()));
    }
    return new ResultData<com.tormeria.onlineoutpatient.common.vo.PatientBaseInfoVo>().success(vo);
  }

  /**
   * Selects patients by a probe entity; callers pass null for whichever of card number and user id
   * they don't filter on.
   */
  private java.util.List<PatientEntity> patientsBy(String cardNo, String userId) {
    PatientEntity pojo = new PatientEntity();
    pojo.setCardNo(cardNo);
    pojo.setUserId(userId);
    return patientMapper.select(pojo);
  }

  /**
   * True when any of the patients has an admission in one of the CALLING_STATUS states. An empty
   * patient list returns false without querying.
   */
  private boolean hasCallingAdmission(java.util.List<PatientEntity> patients) {
    java.util.List<String> ids = patients.stream().map(PatientEntity::getxId).collect(java.util.stream.Collectors.toList());
    return !ids.isEmpty() && admissionMapper.selectCount(new QueryWrapper<com.tormeria.onlineoutpatient.core.model.AdmissionEntity>()
        .in("patient_id", ids).in("status", CALLING_STATUS)) > 0;
  }

  @Override
  public ResultData<Boolean> isCalling(com.tormeria.onlineoutpatient.common.dto.patient.CardNoDto req) {
    // Looks up patients by card number only and reports whether any of them has an ongoing visit.
    return new ResultData<Boolean>().success(hasCallingAdmission(patientsBy(req.getCardNo(), null)));
  }

  @Override
  public ResultData<Boolean> queryNeedLogin(Long userId) {
    // A null user id gives false without a query; otherwise the id is matched as a string against
    // the patient's user id.
    return new ResultData<Boolean>().success(userId != null && hasCallingAdmission(patientsBy(null, String.valueOf(userId))));
  }

  @Override
  public ResultData<String> queryPatientIdByCardNo(String cardNo) {
    // A blank card number gives the not-found error without a query. With several matches, the id
    // of the first row returned is used.
    java.util.List<PatientEntity> patients = org.apache.commons.lang3.StringUtils.isBlank(cardNo) ? java.util.Collections.emptyList() : patientsBy(cardNo, null);
    return patients.isEmpty() ? new ResultData<String>().error("未查询到患者信息") : new ResultData<String>().success(patients.get(0).getxId());
  }

  @Override
  public ResultData<java.util.List<String>> queryPatientIdListByCardNo(java.util.List<String> cardNoList) {
    // A null list gives an empty success. Blank card numbers are skipped, each remaining card
    // number is queried separately, and ids are de-duplicated in first-seen order; e.g. cards A
    // and B both matching patient P yield [P].
    java.util.List<String> ids = cardNoList == null ? java.util.Collections.emptyList() : cardNoList.stream()
        .filter(org.apache.commons.lang3.StringUtils::isNotBlank).flatMap(c -> patientsBy(c, null).stream())
        .map(PatientEntity::getxId).distinct().collect(java.util.stream.Collectors.toList());
    return new ResultData<java.util.List<String>>().success(ids);
  }

  @Override
  public ResultData<java.util.Map<String, String>> queryCardNoByIds(java.util.List<String> patientIds) {
    // Keys keep the order in which ids first appear in the request. Ids with no row are left out,
    // and duplicate ids are looked up once.
    java.util.Map<String, String> cardNos = new java.util.LinkedHashMap<>();
    if (patientIds != null) {
      patientIds.stream().distinct().map(patientMapper::selectById).filter(java.util.Objects::nonNull)
          .forEach(p -> cardNos.put(p.getxId(), p.getCardNo()));
    }
    return new ResultData<java.util.Map<String, String>>().success(cardNos);
  }
}
