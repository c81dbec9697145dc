package com.tormeria.onlineoutpatient.core.business.allowcheck.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckReqVO;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckRespVO;

/**
 * Set of pre-purchase checks for online outpatient orders. Several Spring beans implement it, so
 * injecting AllowCheck by type alone matches more than one bean and a name or qualifier is needed
 * to pick one.
 */
public interface AllowCheck {

    /**
     * 功能描述 预约挂号购买前订单查询
     *
     * @param allowBuyCheckReqVO
     * @return
     */
    BaseResponse<AllowBuyCheckRespVO> orderCheck(
            AllowBuyCheckReqVO allowBuyCheckReqVO);

    /**
     * 功能描述 患者信息查询
     *
     * @param allowBuyCheckReqVO
     * @return
     */
    BaseResponse<AllowBuyCheckRespVO> patientInfoCheck(AllowBuyCheckReqVO allowBuyCheckReqVO);


    /**
     * 功能描述 医生是否开通线上服务查询
     *
     * @param allowBuyCheckReqVO
     * @return
     */
    BaseResponse<AllowBuyCheckRespVO> doctorServiceCheck(
            AllowBuyCheckReqVO allowBuyCheckReqVO);

    /**
     * 功能描述 黑名单查询
     *
     * @param allowBuyCheckReqVO
     * @return
     */
    BaseResponse<AllowBuyCheckRespVO> blackCheck(AllowBuyCheckReqVO allowBuyCheckReqVO);

    /**
     * 功能描述 his挂号查询
     *
     * @param allowBuyCheckReqVO
     * @return
     */
    BaseResponse<AllowBuyCheckRespVO> hisCheck(AllowBuyCheckReqVO allowBuyCheckReqVO);

    /**
     * 功能描述 病历上传查询
     *
     * @param allowBuyCheckReqVO
     * @return
     */
    BaseResponse<AllowBuyCheckRespVO> medicalCheck(AllowBuyCheckReqVO allowBuyCheckReqVO);

}
