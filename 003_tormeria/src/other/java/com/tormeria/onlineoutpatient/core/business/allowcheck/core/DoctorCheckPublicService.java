/*
 * Checks that the requested doctor has a service configuration row for the request's organ and
 * service type. It returns an error response when no row exists and null otherwise, and null is
 * the pass signal that lets a chain of such checks move on.
 */
package com.tormeria.onlineoutpatient.core.business.allowcheck.core;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckReqVO;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckRespVO;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.model.InquiryServiceConfigEntity;
import com.tormeria.onlineoutpatient.core.service.impl.BaseInquiryServiceConfigServiceImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DoctorCheckPublicService {

    private static final Logger log = LoggerFactory.getLogger(DoctorCheckPublicService.class);

    @Autowired
    private BaseInquiryServiceConfigServiceImpl baseService;

    public BaseResponse<AllowBuyCheckRespVO> doctorCheck(AllowBuyCheckReqVO param){
        //医生是否配置服务
        QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper();
        // Conditions come from the probe entity's set fields. Under MyBatis-Plus's default field
        // strategy, null fields are left out, so a servType matching neither HOS nor NOS filters
        // by doctor and organ only.
        InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
        wrapperEntity.setDoctorId(param.getDoctorId());
        wrapperEntity.setOrganId(param.getOrganId());
        if (ServiceTypeEnum.HOS.getValue().equals(param.getServType())) {
            wrapperEntity.setServiceCode(ServiceTypeEnum.HOS.getCode());
        }
        if (ServiceTypeEnum.NOS.getValue().equals(param.getServType())) {
            wrapperEntity.setServiceCode(ServiceTypeEnum.NOS.getCode());
        }
        queryWrapper.setEntity(wrapperEntity);
        // Caps the result at one row so getOne does not fail when a doctor has several matching
        // rows.
        queryWrapper.last("limit 1");
        InquiryServiceConfigEntity inquiryServiceConfigEntity = baseService.getOne(queryWrapper);
        if (null == inquiryServiceConfigEntity) {
            // The message says the doctor's service cannot be bought; a non-null error stops the
            // caller's chain.
            return BaseResponse.error("医生服务不可购买");
        }
        return null;
    }
}
