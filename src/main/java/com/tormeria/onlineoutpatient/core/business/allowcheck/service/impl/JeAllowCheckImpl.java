/*
 * Implements AllowCheck by delegating five checks to the shared core services: order, patient,
 * doctor, blacklist and HIS registration. Each delegating method forwards the request object
 * unchanged and returns the core service's response untouched, so any rule change belongs in those
 * services. No per-request state is held, only injected beans. The checks do not depend on one
 * another, so the caller fixes their order.
 */
package com.tormeria.onlineoutpatient.core.business.allowcheck.service.impl;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckReqVO;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckRespVO;
import com.tormeria.onlineoutpatient.core.business.allowcheck.core.BlackCheckPublicService;
import com.tormeria.onlineoutpatient.core.business.allowcheck.core.DoctorCheckPublicService;
import com.tormeria.onlineoutpatient.core.business.allowcheck.core.HisCheckPublicService;
import com.tormeria.onlineoutpatient.core.business.allowcheck.core.MedicalCheckPublicService;
import com.tormeria.onlineoutpatient.core.business.allowcheck.core.OrderCheckPublicService;
import com.tormeria.onlineoutpatient.core.business.allowcheck.core.PatientCheckPublicService;
import com.tormeria.onlineoutpatient.core.business.allowcheck.service.AllowCheck;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Registered as a component under its default class-derived bean name, which distinguishes it from
 * the other AllowCheck beans.
 */
@Component
public class JeAllowCheckImpl implements AllowCheck {

    private static final Logger log = LoggerFactory.getLogger(JeAllowCheckImpl.class);
    /**
     * Backs doctorServiceCheck.
     */
    @Autowired
    DoctorCheckPublicService doctorCheckPublicService;

    /**
     * Backs hisCheck.
     */
    @Autowired
    HisCheckPublicService hisCheckPublicService;

    /**
     * Backs orderCheck.
     */
    @Autowired
    OrderCheckPublicService orderCheckPublicService;

    /**
     * Backs patientInfoCheck and is the same bean the other implementations use.
     */
    @Autowired
    PatientCheckPublicService patientCheckPublicService;

    @Autowired
    MedicalCheckPublicService medicalCheckPublicService;

    /**
     * Backs blackCheck.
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
        // The order check response is returned without any change.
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
        // The shared patient check may call the card service before checking the patient.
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
        // Whether online service is enabled for the doctor is decided by the core doctor check.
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
        // The blacklist decision comes entirely from the core blacklist service.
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
        // The HIS registration lookup runs in the core HIS service on the unchanged request.
        return hisCheckPublicService.hisCheck(allowBuyCheckReqVO);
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
