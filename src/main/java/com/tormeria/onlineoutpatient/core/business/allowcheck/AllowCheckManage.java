/*
 * Runs the purchase-eligibility checks for one request against the AllowCheck implementation
 * chosen for its organ id. Each check returns null to let the request through, or a response to
 * stop it. The first non-null response, error or success, is logged and returned unchanged. Only
 * when all six checks pass does the caller get a fresh success with type OK.
 */
package com.tormeria.onlineoutpatient.core.business.allowcheck;

import com.alibaba.fastjson.JSON;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckReqVO;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckRespVO;
import com.tormeria.onlineoutpatient.core.business.allowcheck.service.AllowCheck;
import com.tormeria.onlineoutpatient.core.common.enums.ImmediateConsultationVoTypeEnum;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AllowCheckManage {

    private static final Logger log = LoggerFactory.getLogger(AllowCheckManage.class);

    @Autowired
    private AllowcheckFactory allowcheckFactory;

    /**
     * 校验前置判断业务，按顺序执行各项校验，任一校验有返回结果即终止
     */
    public BaseResponse<AllowBuyCheckRespVO> checkProcess(AllowBuyCheckReqVO allowBuyCheckReqVO){
        // The implementation is resolved per organ id, so the six calls below run whichever rules
        // are bound to that organ id.
        AllowCheck allowCheck = allowcheckFactory.get(allowBuyCheckReqVO.getOrganId());
        log.info("allowCheck：{}",allowCheck);
        BaseResponse<AllowBuyCheckRespVO> buyCheckRespVoBaseResponse = null;
        //医保是否支持
        buyCheckRespVoBaseResponse = allowCheck.medicalCheck(allowBuyCheckReqVO);
        // Order matters: a blocked medicare window wins over a pending order, a pending order over
        // missing real-name info, and so on down to the HIS check, because each later check runs
        // only when all earlier ones returned null.
        if (null != buyCheckRespVoBaseResponse) {
            log.info("medicalCheck:{}", JSON.toJSONString(buyCheckRespVoBaseResponse));
            return buyCheckRespVoBaseResponse;
        }

        //是否有存在的订单，即待付款订单和进行中的就诊单
        buyCheckRespVoBaseResponse = allowCheck.orderCheck(allowBuyCheckReqVO);
        if (null != buyCheckRespVoBaseResponse) {
            log.info("orderCheck:{}", JSON.toJSONString(buyCheckRespVoBaseResponse));
            return buyCheckRespVoBaseResponse;
        }

        // 是否有实名认证
        buyCheckRespVoBaseResponse = allowCheck.patientInfoCheck(allowBuyCheckReqVO);
        if (null != buyCheckRespVoBaseResponse) {
            log.info("patientInfoCheck:{}", JSON.toJSONString(buyCheckRespVoBaseResponse));
            return buyCheckRespVoBaseResponse;
        }

        //医生是否配置服务
        buyCheckRespVoBaseResponse = allowCheck.doctorServiceCheck(allowBuyCheckReqVO);
        if (null != buyCheckRespVoBaseResponse) {
            log.info("doctorServiceCheck:{}", JSON.toJSONString(buyCheckRespVoBaseResponse));
            return buyCheckRespVoBaseResponse;
        }

        //患者是否黑名单
        buyCheckRespVoBaseResponse = allowCheck.blackCheck(allowBuyCheckReqVO);
        if (null != buyCheckRespVoBaseResponse) {
            log.info("blackCheck:{}", JSON.toJSONString(buyCheckRespVoBaseResponse));
            return buyCheckRespVoBaseResponse;
        }

        //his校验
        buyCheckRespVoBaseResponse = allowCheck.hisCheck(allowBuyCheckReqVO);
        if (null != buyCheckRespVoBaseResponse) {
            log.info("hisCheck:{}", JSON.toJSONString(buyCheckRespVoBaseResponse));

            return buyCheckRespVoBaseResponse;
        }

        // Reached only when every check returned null; the response then carries no order,
        // admission or HIS records, just type OK.
        AllowBuyCheckRespVO allowBuyCheckRespVO = new AllowBuyCheckRespVO();
        allowBuyCheckRespVO.setType(ImmediateConsultationVoTypeEnum.OK.getValue());
        return BaseResponse.success(allowBuyCheckRespVO);
    }


}
