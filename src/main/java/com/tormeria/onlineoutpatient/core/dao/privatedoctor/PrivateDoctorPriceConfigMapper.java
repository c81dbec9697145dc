/*
 * MyBatis-Plus mapper for organisation price configuration rows.
 */
package com.tormeria.onlineoutpatient.core.dao.privatedoctor;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.privatedoctor.PrivateDoctorPriceConfigEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface PrivateDoctorPriceConfigMapper extends BaseMapper<PrivateDoctorPriceConfigEntity> {

    /**
     * Returns only rows for the given organisation whose is_del is 0, or an empty list when none
     * match. The single parameter binds to #{organId}.
     */
    @Select("select * from private_doctor_price_config where organ_id = #{organId} and is_del = 0")
    List<PrivateDoctorPriceConfigEntity> selectListByOrganId(Long organId);

}
