/*
 * Gives MyBatis access to inquiry service settings, adding one query to BaseMapper's inherited
 * CRUD.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.InquiryServiceConfigEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 问诊服务设置Mapper
 *
 */
@Mapper
public interface InquiryServiceConfigMapper extends BaseMapper<InquiryServiceConfigEntity> {

    List<String> selectDoctorId(@Param("hospitalId") String hospitalId, @Param("serviceCode") String serviceCode, @Param("isSchedule") Integer isSchedule);
}
