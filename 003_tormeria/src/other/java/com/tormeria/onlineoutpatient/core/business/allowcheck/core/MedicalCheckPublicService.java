/*
 * Blocks medicare-paid NOS purchases inside a late-night window by comparing the current time
 * against 23:50:00 and 24:00:00 through DateUtils. In every other case it returns null so the
 * caller's check chain continues.
 */
package com.tormeria.onlineoutpatient.core.business.allowcheck.core;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckReqVO;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckRespVO;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.WhetherEnum;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class MedicalCheckPublicService {
    private static final Logger log = LoggerFactory.getLogger(MedicalCheckPublicService.class);

    public BaseResponse<AllowBuyCheckRespVO> medicalCheck(AllowBuyCheckReqVO param) {
        AllowBuyCheckRespVO allowBuyCheckRespVO = new AllowBuyCheckRespVO();
        // Only requests whose service type is NOS and whose isMedicare flag equals ALLOW are
        // time-checked; every other request passes straight through.
        if(param.getServType().equals(ServiceTypeEnum.NOS.getValue()) && param.getIsMedicare().equals(WhetherEnum.ALLOW.getValue())){
            String t1 = "23:50:00";
            String t2 = DateUtils.getCurrentTime();
            String t3 = "24:00:00";
            Integer isUse = DateUtils.timeCompare(t1,t2,t3);
            // A flag other than ALLOW is copied into isUse and returned as a success response,
            // which stops the chain.
            if(!WhetherEnum.ALLOW.getValue().equals(isUse)) {
                allowBuyCheckRespVO.setIsUse(isUse);
                return BaseResponse.success(allowBuyCheckRespVO);
            }

        }
        return null;
    }

}
