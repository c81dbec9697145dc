/*
 * Exposes allow-to-buy checks on a shared request object, handing the order, patient, doctor,
 * blacklist and HIS checks to their injected public services and returning each service's
 * BaseResponse unchanged. The class keeps no state of its own beyond the injected Spring beans, so
 * the checks may be called in any order and each call is independent of the others.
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

@Component
public class  FcAllowCheckImpl implements AllowCheck {

    private static final Logger log = LoggerFactory.getLogger(FcAllowCheckImpl.class);
    /**
     * Spring fills these fields by field injection. If the class is built with new outside the
     * container they stay null, and any delegating call then throws NullPointerException.
     */
    @Autowired
    DoctorCheckPublicService doctorCheckPublicService;
    @Autowired
    HisCheckPublicService hisCheckPublicService;
    @Autowired
    OrderCheckPublicService  orderCheckPublicService;
    @Autowired
    PatientCheckPublicService patientCheckPublicService ;
    @Autowired
    MedicalCheckPublicService medicalCheckPublicService;
    @Autowired
    BlackCheckPublicService blackCheckPublicService;
    @Override
    public BaseResponse<AllowBuyCheckRespVO> orderCheck(AllowBuyCheckReqVO param) {
        return orderCheckPublicService.orderCheck(param);
    }

    @Override
    public BaseResponse<AllowBuyCheckRespVO> patientInfoCheck(AllowBuyCheckReqVO param) {
        // The interface method patientInfoCheck maps to the service's patientCheck method, and its
        // result is returned as is.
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
        return hisCheckPublicService.hisCheck(param);
    }

    @Override
    public BaseResponse<AllowBuyCheckRespVO> medicalCheck(AllowBuyCheckReqVO param) {
        return null;
    }
}
