/*
 * Extends BaseMapper CRUD over InteractDoctors with one aggregate query over a list of doctor ids.
 */
package com.tormeria.health.management.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.health.management.server.entity.InteractDoctors;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * @ClassName InteractDoctorsMapper
 * @Description 医生接入分组表 Mapper 接口
 */
public interface InteractDoctorsMapper extends BaseMapper<InteractDoctors> {

    /**
     * The list is bound under the name doctorIds for the statement to iterate. An Integer comes
     * back null if no row is returned.
     */
    Integer selectDoctorsByDoctorIds(@Param("doctorIds") List<String> doctorIds);
}
