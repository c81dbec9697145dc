/*
 * Implements AllowCheck, the purchase-eligibility interface, for this deployment. The order,
 * patient, doctor, blacklist and HIS checks each forward the request object unchanged to a
 * matching shared check service and return its BaseResponse directly. No check here adds rules of
 * its own or calls another check. Which checks run, and in what order, is decided by whoever calls
 * this AllowCheck.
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
public class NdsAllowCheckImpl implements AllowCheck {

    private static final Logger log = LoggerFactory.getLogger(NdsAllowCheckImpl.class);

    /**
     * Shared check services injected by Spring. Each public check method below maps to exactly one
     * of them.
     */
    @Autowired
    DoctorCheckPublicService doctorCheckPublicService;

    @Autowired
    HisCheckPublicService hisCheckPublicService;

    @Autowired
    OrderCheckPublicService orderCheckPublicService;

    @Autowired
    PatientCheckPublicService patientCheckPublicService;

    @Autowired
    MedicalCheckPublicService medicalCheckPublicService;

    @Autowired
    BlackCheckPublicService blackCheckPublicService;


    /**
     * The order check is delegated to OrderCheckPublicService.orderCheck.
     */
    @Override
    public BaseResponse<AllowBuyCheckRespVO> orderCheck(AllowBuyCheckReqVO allowBuyCheckReqVO) {
        return orderCheckPublicService.orderCheck(allowBuyCheckReqVO);
    }

    /**
     * The interface method is named patientInfoCheck, but the work is done by
     * PatientCheckPublicService.patientCheck.
     */
    @Override
    public BaseResponse<AllowBuyCheckRespVO> patientInfoCheck(AllowBuyCheckReqVO allowBuyCheckReqVO) {
        return patientCheckPublicService.patientCheck(allowBuyCheckReqVO);
    }

    /**
     * Doctor service availability is checked by DoctorCheckPublicService.doctorCheck. The response
     * carries that service's verdict.
     */
    @Override
    public BaseResponse<AllowBuyCheckRespVO> doctorServiceCheck(AllowBuyCheckReqVO allowBuyCheckReqVO) {
        return doctorCheckPublicService.doctorCheck(allowBuyCheckReqVO);
    }

    /**
     * Blacklist screening is delegated to BlackCheckPublicService. A blocked patient is signalled
     * through that service's response.
     */
    @Override
    public BaseResponse<AllowBuyCheckRespVO> blackCheck(AllowBuyCheckReqVO allowBuyCheckReqVO) {
        return blackCheckPublicService.blackCheck(allowBuyCheckReqVO);
    }

    /**
     * Checks against the hospital information system are delegated to
     * HisCheckPublicService.hisCheck.
     */
    @Override
    public BaseResponse<AllowBuyCheckRespVO> hisCheck(AllowBuyCheckReqVO allowBuyCheckReqVO) {
        return hisCheckPublicService.hisCheck(allowBuyCheckReqVO);
    }

    @Override
    public BaseResponse<AllowBuyCheckRespVO> medicalCheck(AllowBuyCheckReqVO allowBuyCheckReqVO) {
        return null;
    }
}
