/*
 * Looks up the patient's id card, then asks the blacklist client whether that card is blacklisted
 * for the business code derived from the request's service type. A hit becomes a success response
 * of type BLACK carrying the entry's expiry time. A missing patient becomes an error, and anything
 * else returns null so the caller continues.
 */
package com.tormeria.onlineoutpatient.core.business.allowcheck.core;

import com.alibaba.fastjson.JSONObject;
import com.tormeria.card.client.PatientBlacklistClient;
import com.tormeria.card.common.vo.PatientBlacklistRespVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckReqVO;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckRespVO;
import com.tormeria.onlineoutpatient.core.common.enums.ImmediateConsultationVoTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BlackCheckPublicService {
    private static final Logger log = LoggerFactory.getLogger(BlackCheckPublicService.class);

    @Autowired
    private PatientBlacklistClient patientBlacklistClient;

    @Autowired
    private PatientMapper patientMapper;

    public BaseResponse<AllowBuyCheckRespVO> blackCheck(AllowBuyCheckReqVO param){
        // 患者黑名单
        String businessCode = "";
        if (ServiceTypeEnum.HOS.getValue().equals(param.getServType())) {
            businessCode = ServiceTypeEnum.HOS.getCode();
        }
        if (ServiceTypeEnum.NOS.getValue().equals(param.getServType())) {
            businessCode = ServiceTypeEnum.NOS.getCode();
        }
        // The patient must exist locally because the blacklist is queried by id card, not by
        // patient id.
        PatientEntity patientEntity = patientMapper.findOneByPatientId(param.getPatientId());
        if (patientEntity == null) {
            return BaseResponse.error("查询患者信息为空");
        }
        log.info("patientEntity:{}", JSONObject.toJSONString(patientEntity));
        log.info("businessCode:{}", businessCode);
        BaseResponse<PatientBlacklistRespVO> response = patientBlacklistClient.getByPatientCardNoAndBusinessCode(patientEntity.getIdcard(), businessCode);
        log.info("response:{}", JSONObject.toJSONString(response));
        // A failed call and an empty data payload both count as not blacklisted and pass the
        // check.
        if (response.isSuccess() && response.getData() != null) {
            AllowBuyCheckRespVO allowBuyCheckRespVO = new AllowBuyCheckRespVO();
            allowBuyCheckRespVO.setType(ImmediateConsultationVoTypeEnum.BLACK.getValue());
            allowBuyCheckRespVO.setExpireTime(response.getData().getExpireTime());
            return BaseResponse.success(allowBuyCheckRespVO);
        }
        return null;
    }
}
