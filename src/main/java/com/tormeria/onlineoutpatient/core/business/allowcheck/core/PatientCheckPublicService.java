/*
 * Runs the patient-information check for an allow-buy request and turns a failed check into an
 * error response. The request VO is copied into a PatientCheckRequestBo and its service type is
 * set explicitly. When the request carries a card id, the card service is queried first so that
 * the card's phone number is on the BO before it is checked. The BO then goes to
 * PatientService.checkPatient. An unsuccessful result is replaced by one fixed error message.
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
 * Every AllowCheck implementation here routes patientInfoCheck to this single bean.
 */
@Component
public class PatientCheckPublicService {

    //日志对象
    private static final Logger log = LoggerFactory.getLogger(PatientCheckPublicService.class);

    /**
     * Performs the actual patient check on the assembled BO.
     */
    @Resource
    private PatientService patientService;

    /**
     * Remote card lookup, called only when the request has a non-empty card id.
     */
    @Autowired
    private CardServiceApi cardServiceApi;


    /**
     * 功能描述 患者信息查询
     *
     * @param allowBuyCheckReqVO
     * @return
     */
    public BaseResponse<AllowBuyCheckRespVO> patientCheck(AllowBuyCheckReqVO allowBuyCheckReqVO) {
        //请求参数转换
        PatientCheckRequestBo patientCheckRequestBo = new PatientCheckRequestBo();
        // Spring BeanUtils copies only properties whose names and types match on both classes;
        // anything else stays at its default.
        BeanUtils.copyProperties(allowBuyCheckReqVO, patientCheckRequestBo);
        //设置服务类型
        patientCheckRequestBo.setServType(allowBuyCheckReqVO.getServType());


        //有就诊卡时，从就诊卡服务获取手机号
        if (StringUtils.isNotEmpty(allowBuyCheckReqVO.getCardId())) {
            //设置查询就诊卡参数
            CardDetailsInfoReqVO cardDetailsInfoReqVO = new CardDetailsInfoReqVO();
            // Only the card id is sent. A null or empty card id skips this whole block, so the
            // phone stays as the property copy left it.
            cardDetailsInfoReqVO.setCardId(allowBuyCheckReqVO.getCardId());
            //调用就诊卡服务查询手机号
            BaseResponse<CardDetailsInfoRespVO> response = cardServiceApi.getCardDetail(cardDetailsInfoReqVO);
            log.info("查就诊卡手机号:{}", response);
            // A failed call, or a success with no data, leaves the user phone unchanged, and the
            // check still proceeds.
            if (response.isSuccess() && response.getData() != null) {
                // Overwrites any phone copied from the request with the one held on the card.
                patientCheckRequestBo.setUserPhone(response.getData().getTel());
            }
        }
        //患者核查
        BaseResponse<String> patientResult = patientService.checkPatient(patientCheckRequestBo);
        // Logged before the success test, so failed checks are recorded with their full detail.
        log.info("确认就诊卡后做资格确认patientResult: {}", JSON.toJSONString(patientResult));
        // Any failure from checkPatient collapses into one generic message, and the original
        // detail survives only in the log above.
        if (!patientResult.isSuccess()) {
            return BaseResponse.error("患者信息查询失败");
        }
        return null;
    }
}
