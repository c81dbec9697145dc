package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.onlineoutpatient.common.dto.FindDoctorPriceDTO;

import java.math.BigDecimal;

/**
 * @Description:医生网络问诊价格服务接口
 */
public interface NetinquiryPriceService {
    /**
     * 根据医生id、科室id、问诊类型查询医生网络问诊定价数据
     * 1、根据两个枚举类转换为code调用接口获取医生价格数据
     * 2、返回问诊类型相对应的价格
     *
     * @param findDoctorPriceDto
     * @return java.math.BigDecimal
     */
    BigDecimal docPriceOfNetinquiry(FindDoctorPriceDTO findDoctorPriceDto);

}
