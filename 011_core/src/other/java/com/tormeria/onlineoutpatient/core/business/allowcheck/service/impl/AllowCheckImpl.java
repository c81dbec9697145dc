/*
 * Implements the allow-buy check interface as a thin facade. Five of its six check methods forward
 * the request to one injected check component and return that component's response unchanged. The
 * class keeps no state and adds no logic of its own.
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

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AllowCheckImpl implements AllowCheck {

    @Autowired
    DoctorCheckPublicService doctorCheckPublicService;

    @Autowired
    HisCheckPublicService hisCheckPublicService;

    @Autowired
    OrderCheckPublicService orderCheckPublicService;

    @Autowired
    PatientCheckPublicService patientCheckPublicService;

    @Autowired
    BlackCheckPublicService blackCheckPublicService;

    @Autowired
    MedicalCheckPublicService medicalCheckPublicService;

    @Override
    public BaseResponse<AllowBuyCheckRespVO> orderCheck(AllowBuyCheckReqVO param) {
        // The order check result comes straight from OrderCheckPublicService, with no null or
        // error handling added here.
        return orderCheckPublicService.orderCheck(param);
    }

    @Override
    public BaseResponse<AllowBuyCheckRespVO> patientInfoCheck(AllowBuyCheckReqVO param) {
        // Passes through the patient check's result, which is null when the patient check succeeds
        // and an error response when it fails.
        return patientCheckPublicService.patientCheck(param);
    }

    @Override
    public BaseResponse<AllowBuyCheckRespVO> doctorServiceCheck(AllowBuyCheckReqVO param) {
        return doctorCheckPublicService.doctorCheck(param);
    }

    @Override
    public BaseResponse<AllowBuyCheckRespVO> blackCheck(AllowBuyCheckReqVO param) {
        return blackCheckPublicService.blackCheck(param);
    }

    @Override
    public BaseResponse<AllowBuyCheckRespVO> hisCheck(AllowBuyCheckReqVO param) {
        // The HIS check is routed to medicalCheckPublicService.medicalHisCheck, and its response
        // is returned unchanged.
        return medicalCheckPublicService.medicalHisCheck(param);

    }

    @Override
    public BaseResponse<AllowBuyCheckRespVO> medicalCheck(AllowBuyCheckReqVO param) {
        return null;
    }
}
