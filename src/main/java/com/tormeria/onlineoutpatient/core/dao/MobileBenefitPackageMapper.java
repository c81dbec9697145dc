/*
 * MyBatis mapper for mobile benefit package records, which are looked up by phone plus activation
 * order id, by order id, or as a list of patient ids for a phone. Each method runs the mapped
 * statement of the same name, and each @Param name is the placeholder that statement refers to.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.tormeria.onlineoutpatient.core.model.MobileBenefitPackageEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MobileBenefitPackageMapper {
    void insert(MobileBenefitPackageEntity mobileBenefitPackageEntity);

    MobileBenefitPackageEntity queryByPhone(@Param("mobile") String mobile,@Param("activateOrderId") String activateOrderId);

    void updateUsed(MobileBenefitPackageEntity mobileBenefitPackageEntity);

    MobileBenefitPackageEntity queryByOrderId(@Param("orderId") String orderId);

    void update(MobileBenefitPackageEntity mobileBenefitPackageEntity);

    List<String> getPatientIdsByPhoneAndOrderId(@Param("phone") String phone);
}
