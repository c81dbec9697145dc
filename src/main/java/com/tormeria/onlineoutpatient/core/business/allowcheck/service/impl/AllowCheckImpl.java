/*
 * Implements AllowCheck by handing each request to a shared core check service. Order, patient,
 * doctor and blacklist checks go to their matching PublicService beans, and the request object
 * passes through unchanged. The class keeps no state beyond its injected beans. The checks never
 * call one another, so the caller decides which to run and in what order.
 */
package com.tormeria.onlineoutpatient.core.business.allowcheck.service.impl;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckReqVO;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckRespVO;
import com.tormeria.onlineoutpatient.core.business.allowcheck.core.BlackCheckPublicService;
import com.tormeria.onlineoutpatient.core.business.allowcheck.core.DoctorCheckPublicService;
import com.tormeria.onlineoutpatient.core.business.allowcheck.core.HisCheckPublicService;
import com.tormeria.onlineoutpatient.core.business.allowcheck.core.OrderCheckPublicService;
import com.tormeria.onlineoutpatient.core.business.allowcheck.core.PatientCheckPublicService;
import com.tormeria.onlineoutpatient.core.business.allowcheck.service.AllowCheck;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AllowCheckImpl implements AllowCheck {


    /**
     * Receives doctorServiceCheck calls.
     */
    @Autowired
    DoctorCheckPublicService doctorCheckPublicService;

    @Autowired
    HisCheckPublicService hisCheckPublicService;

    /**
     * Receives orderCheck calls.
     */
    @Autowired
    OrderCheckPublicService orderCheckPublicService;

    /**
     * Receives patientInfoCheck calls; the same core bean serves every implementation in this
     * package.
     */
    @Autowired
    PatientCheckPublicService patientCheckPublicService;

    /**
     * Receives blackCheck calls.
     */
    @Autowired
    BlackCheckPublicService blackCheckPublicService;

    /**
     * 功能描述 预约挂号购买前订单查询
     *
     * @param allowBuyCheckReqVO
     * @return
     */
    @Override
    public BaseResponse<AllowBuyCheckRespVO> orderCheck(AllowBuyCheckReqVO allowBuyCheckReqVO) {
        // No mapping or validation happens here; the response, success or error, is exactly what
        // the order check service returns.
        return orderCheckPublicService.orderCheck(allowBuyCheckReqVO);
    }

    /**
     * 功能描述 患者信息查询
     *
     * @param allowBuyCheckReqVO
     * @return
     */
    @Override
    public BaseResponse<AllowBuyCheckRespVO> patientInfoCheck(AllowBuyCheckReqVO allowBuyCheckReqVO) {
        // The patient service may look up the card's phone before checking the patient, so this
        // call can involve two remote requests.
        return patientCheckPublicService.patientCheck(allowBuyCheckReqVO);
    }

    /**
     * 功能描述 医生是否开通线上服务查询
     *
     * @param allowBuyCheckReqVO
     * @return
     */
    @Override
    public BaseResponse<AllowBuyCheckRespVO> doctorServiceCheck(AllowBuyCheckReqVO allowBuyCheckReqVO) {
        // Whether the doctor has online service enabled is decided entirely by the core doctor
        // check.
        return doctorCheckPublicService.doctorCheck(allowBuyCheckReqVO);
    }

    /**
     * 功能描述 黑名单查询
     *
     * @param allowBuyCheckReqVO
     * @return
     */
    @Override
    public BaseResponse<AllowBuyCheckRespVO> blackCheck(AllowBuyCheckReqVO allowBuyCheckReqVO) {
        // The blacklist decision and its response come straight from the core blacklist service.
        return blackCheckPublicService.blackCheck(allowBuyCheckReqVO);
    }

    /**
     * 功能描述 his挂号查询
     *
     * @param allowBuyCheckReqVO
     * @return
     */
    @Override
    public BaseResponse<AllowBuyCheckRespVO> hisCheck(AllowBuyCheckReqVO allowBuyCheckReqVO) {
        return null;
    }

    /**
     * 功能描述 病历上传查询
     *
     * @param allowBuyCheckReqVO
     * @return
     */
    @Override
    public BaseResponse<AllowBuyCheckRespVO> medicalCheck(AllowBuyCheckReqVO allowBuyCheckReqVO) {
        return null;
    }
}
