/*
 * Runs a purchase-eligibility check by choosing an organ-specific AllowCheck from
 * AllowcheckFactory and calling its six checks in a fixed order. Each check returns null to pass
 * or a response to stop. The first non-null response is logged as JSON and returned. The caller
 * gets BaseResponse.success() only when all six return null.
 */
package com.tormeria.onlineoutpatient.core.business.allowcheck;

import com.alibaba.fastjson.JSON;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckReqVO;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckRespVO;
import com.tormeria.onlineoutpatient.core.business.allowcheck.service.AllowCheck;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AllowCheckManage {
    private static final Logger log = LoggerFactory.getLogger(AllowCheckManage.class);
    @Autowired
    private AllowcheckFactory allowcheckFactory;

    public  BaseResponse<AllowBuyCheckRespVO> checkProcess(AllowBuyCheckReqVO allowBuyCheckReqVO) {
        // The request's organ id alone picks the implementation, and the result is used with no
        // null check, so get must supply an instance for any organ id that reaches this method.
        AllowCheck allowCheck = allowcheckFactory.get(allowBuyCheckReqVO.getOrganId());

        log.info("allowCheck：{}", allowCheck);
        // A non-null result ends the method at once, so a later check runs only if every earlier
        // check returned null. Reordering these blocks changes which rejection a caller sees when
        // several checks would fail.
        BaseResponse<AllowBuyCheckRespVO> buyCheckRespVoBaseResponse=allowCheck.medicalCheck(allowBuyCheckReqVO);
        if (null!=buyCheckRespVoBaseResponse){
            log.info("medicalCheck:{}",JSON.toJSONString(buyCheckRespVoBaseResponse));
            return buyCheckRespVoBaseResponse;
        }

       buyCheckRespVoBaseResponse=allowCheck.orderCheck(allowBuyCheckReqVO);
        if (null!=buyCheckRespVoBaseResponse){
            log.info("orderCheck:{}",JSON.toJSONString(buyCheckRespVoBaseResponse));
            return buyCheckRespVoBaseResponse;
        }
      buyCheckRespVoBaseResponse=allowCheck.patientInfoCheck(allowBuyCheckReqVO);
        if (null!=buyCheckRespVoBaseResponse){
            log.info("patientInfoCheck:{}",JSON.toJSONString(buyCheckRespVoBaseResponse));
            return buyCheckRespVoBaseResponse;
        }
        buyCheckRespVoBaseResponse=allowCheck.doctorServiceCheck(allowBuyCheckReqVO);
        if (null!=buyCheckRespVoBaseResponse){
            log.info("doctorServiceCheck:{}",JSON.toJSONString(buyCheckRespVoBaseResponse));
            return buyCheckRespVoBaseResponse;
        }
        buyCheckRespVoBaseResponse=allowCheck.blackCheck(allowBuyCheckReqVO);
        if (null!=buyCheckRespVoBaseResponse){
            log.info("blackCheck:{}",JSON.toJSONString(buyCheckRespVoBaseResponse));
            return buyCheckRespVoBaseResponse;
        }
        buyCheckRespVoBaseResponse=allowCheck.hisCheck(allowBuyCheckReqVO);
        if (null!=buyCheckRespVoBaseResponse){
            log.info("hisCheck:{}",JSON.toJSONString(buyCheckRespVoBaseResponse));
            return buyCheckRespVoBaseResponse;
        }

        // Reached only when all six checks returned null, so the success response carries no data.
        return BaseResponse.success();
    }
}
