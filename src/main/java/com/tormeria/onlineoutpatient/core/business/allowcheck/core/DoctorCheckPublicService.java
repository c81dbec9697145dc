/*
 * Checks that a doctor offers the requested service at the requested organ. It builds a
 * MyBatis-Plus query from an entity whose non-null fields become equality conditions: doctor id,
 * organ id, and a service code. It asks for at most one matching config row. If no row is found it
 * returns an error; otherwise it returns null, meaning the check passed.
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
import org.springframework.util.StringUtils;

/**
 * @Description: 校验医生是否符合购买条件
 */
@Component
public class DoctorCheckPublicService {


    private static final Logger log = LoggerFactory.getLogger(DoctorCheckPublicService.class);
    @Autowired
    private BaseInquiryServiceConfigServiceImpl baseService;

    /**
     * 校验医生是否发布该服务
     */
    public BaseResponse<AllowBuyCheckRespVO> doctorCheck(AllowBuyCheckReqVO param){
        // The raw QueryWrapper type is inferred from the declared generic type.
        QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper();

        // With setEntity, only fields set to non-null values become conditions. A null doctorId or
        // organId therefore drops that filter.
        InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
        wrapperEntity.setDoctorId(param.getDoctorId());
        wrapperEntity.setOrganId(param.getOrganId());
        // The service code is chosen in order: HOS or NOS from servType, then overridden by any
        // non-empty explicit serviceCode. For example, servType NOS with serviceCode "X" queries
        // with "X". A servType matching neither, with no serviceCode, leaves the code unfiltered.
        if (ServiceTypeEnum.HOS.getValue().equals(param.getServType())){
            wrapperEntity.setServiceCode(ServiceTypeEnum.HOS.getCode());
        }
        if (ServiceTypeEnum.NOS.getValue().equals(param.getServType())){
            wrapperEntity.setServiceCode(ServiceTypeEnum.NOS.getCode());
        }
        if (!StringUtils.isEmpty(param.getServiceCode())){
            wrapperEntity.setServiceCode(param.getServiceCode());
        }
        queryWrapper.setEntity(wrapperEntity);
        // Appends a raw "limit 1", so getOne sees at most one row even when several configs match.
        queryWrapper.last("limit 1");
        InquiryServiceConfigEntity inquiryServiceConfigEntity = baseService.getOne(queryWrapper);
        if (null == inquiryServiceConfigEntity){
            return BaseResponse.error("医生服务不可购买");
        }
        // Null tells the caller this check passed.
        return null;
    }



}
