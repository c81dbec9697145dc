/*
 * Decides whether a card may buy a consultation. It loads the card's details by card id and copies
 * the card number, credential number and patient name onto the request. It then takes an
 * organ-specific AllowCheck from the factory and runs its checks in a fixed order: medical, order,
 * patient info, doctor service, blacklist, HIS. Each check receives the same mutated request. The
 * first non-null response is logged and returned as is; success of type OK is built only when
 * every check returns null.
 */
package com.tormeria.onlineoutpatient.core.business.allowcheck;

import com.alibaba.fastjson.JSON;
import com.tormeria.card.common.vo.CardDetailsInfoRespVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckReqVO;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckRespVO;
import com.tormeria.onlineoutpatient.core.business.allowcheck.service.AllowCheck;
import com.tormeria.onlineoutpatient.core.common.enums.ImmediateConsultationVoTypeEnum;
import com.tormeria.onlineoutpatient.core.utils.GetCardInfoUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AllowCheckManage {


    private static final Logger log = LoggerFactory.getLogger(AllowCheckManage.class);

    @Autowired
    private AllowcheckFactory allowcheckFactory;

    @Autowired
    private GetCardInfoUtil getCardInfoUtil;

    public BaseResponse<AllowBuyCheckRespVO> checkProcess(AllowBuyCheckReqVO allowBuyCheckReqVO){

        // Card fields are written onto the request before any check runs, so every check sees the
        // card number, credential number and patient name even if the caller sent only the card
        // id.
        CardDetailsInfoRespVO cardDetailsInfoRespVO = getCardInfoUtil.getCardDetailById(allowBuyCheckReqVO.getCardId());
        allowBuyCheckReqVO.setCardNo(cardDetailsInfoRespVO.getCardNo());
        allowBuyCheckReqVO.setIdCard(cardDetailsInfoRespVO.getCredNo());
        allowBuyCheckReqVO.setPatientName(cardDetailsInfoRespVO.getPatientName());


        // The organ id picks the check implementation, so two organs can apply different rules to
        // the same request.
        AllowCheck allowCheck = allowcheckFactory.get(allowBuyCheckReqVO.getOrganId());
        log.info("allowCheck：{}",allowCheck);
        //判断该卡是否符合购买条件
        BaseResponse<AllowBuyCheckRespVO> buyCheckRespVoBaseResponse = allowCheck.medicalCheck(allowBuyCheckReqVO);
        // A null result means the check passed. Any non-null response, error or success, ends the
        // chain here, and the later checks never run.
        if (null != buyCheckRespVoBaseResponse){
            log.info("medicalCheck:{}", JSON.toJSONString(buyCheckRespVoBaseResponse));
            return buyCheckRespVoBaseResponse;
        }
        //判断该卡是否有处于进行中的订单
        buyCheckRespVoBaseResponse = allowCheck.orderCheck(allowBuyCheckReqVO);
        if (null != buyCheckRespVoBaseResponse){
            log.info("orderCheck:{}",JSON.toJSONString(buyCheckRespVoBaseResponse));
            return buyCheckRespVoBaseResponse;
        }
        //校验患者信息
        buyCheckRespVoBaseResponse = allowCheck.patientInfoCheck(allowBuyCheckReqVO);
        if (null != buyCheckRespVoBaseResponse){
            log.info("patientInfoCheck:{}",JSON.toJSONString(buyCheckRespVoBaseResponse));
            return buyCheckRespVoBaseResponse;
        }
        //查询该医生该服务是否可以被购买
        buyCheckRespVoBaseResponse = allowCheck.doctorServiceCheck(allowBuyCheckReqVO);
        if (null != buyCheckRespVoBaseResponse){
            log.info("doctorServiceCheck:{}",JSON.toJSONString(buyCheckRespVoBaseResponse));
            return buyCheckRespVoBaseResponse;
        }
        //黑名单校验
        buyCheckRespVoBaseResponse = allowCheck.blackCheck(allowBuyCheckReqVO);
        if (null != buyCheckRespVoBaseResponse){
            log.info("blackCheck:{}",JSON.toJSONString(buyCheckRespVoBaseResponse));
            return buyCheckRespVoBaseResponse;
        }
        //his校验
        buyCheckRespVoBaseResponse = allowCheck.hisCheck(allowBuyCheckReqVO);
        if (null != buyCheckRespVoBaseResponse){
            log.info("hisCheck:{}",JSON.toJSONString(buyCheckRespVoBaseResponse));
            return buyCheckRespVoBaseResponse;
        }
        // Reached only when all six checks returned null.
        AllowBuyCheckRespVO data = new AllowBuyCheckRespVO();
        data.setType(ImmediateConsultationVoTypeEnum.OK.getValue());
        return BaseResponse.success(data);
    }



}
