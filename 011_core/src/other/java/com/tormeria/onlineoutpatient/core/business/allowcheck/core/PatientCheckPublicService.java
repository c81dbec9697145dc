/*
 * Checks whether the patient in an allow-buy request passes the patient service's pre-check. The
 * request is copied into a patient check business object and, when a card id is given, the phone
 * number from the card service is added. The object is then sent to PatientService.checkPatient,
 * and only a failed check produces a response.
 */
package com.tormeria.onlineoutpatient.core.business.allowcheck.core;

import com.alibaba.fastjson.JSON;
import com.tormeria.card.common.CardServiceApi;
import com.tormeria.card.common.vo.CardDetailsInfoReqVO;
import com.tormeria.card.common.vo.CardDetailsInfoRespVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.bo.patient.PatientCheckRequestBo;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckReqVO;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckRespVO;
import com.tormeria.onlineoutpatient.core.service.PatientService;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @ className   : com.tormeria.onlineoutpatient.core.business.allowcheck.core.PatientCheckPublicService
 * @ description : 患者信息查询
 */
@Component
public class PatientCheckPublicService  {
    private static final Logger log = LoggerFactory.getLogger(PatientCheckPublicService.class);

    @Resource
    private PatientService patientService;

    @Autowired
    private CardServiceApi cardServiceApi;

  /**
   * Returns an error response only when checkPatient reports failure; when the check succeeds the
   * method returns null. The String data of the check result is logged but never inspected.
   */
  public  BaseResponse<AllowBuyCheckRespVO> patientCheck(AllowBuyCheckReqVO allowBuyCheckReqVO){
      PatientCheckRequestBo patientCheckRequestBo = new PatientCheckRequestBo();
      BeanUtils.copyProperties(allowBuyCheckReqVO,patientCheckRequestBo);
      patientCheckRequestBo.setServType(allowBuyCheckReqVO.getServType());
      //根据CardId调接口获取手机号
      if(StringUtils.isNotEmpty(allowBuyCheckReqVO.getCardId())){
          // The card lookup runs only for a non-empty card id; a null or empty id skips it, and
          // the request goes out without a phone number from the card.
          CardDetailsInfoReqVO cardDetailsInfoReqVO = new CardDetailsInfoReqVO();
          cardDetailsInfoReqVO.setCardId(allowBuyCheckReqVO.getCardId());
          BaseResponse<CardDetailsInfoRespVO> cardInfo = cardServiceApi.getCardDetail(cardDetailsInfoReqVO);
          log.info("查就诊卡手机号:{}",cardInfo);
          // A failed lookup or an empty payload leaves the phone number unchanged, and the patient
          // check still runs.
          if (cardInfo.isSuccess() && cardInfo.getData()!=null){
              patientCheckRequestBo.setUserPhone(cardInfo.getData().getTel());
          }
      }

      //查询患者预校验接口
      BaseResponse<String> patientResult = patientService.checkPatient(patientCheckRequestBo);
      log.info("确认就诊卡后做资格确认patientResult: {}", JSON.toJSONString(patientResult));
      if (!patientResult.isSuccess()) {
          return BaseResponse.error("患者信息查询失败");
      }
      return null;

  }
}
