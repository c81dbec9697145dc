/*
 * Mapper for PatientAdmission that adds to BaseMapper CRUD two lookups by a Long id: one returns
 * the whole record and the other returns its remark as a String.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.PatientAdmission;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface PatientAdmissionMapper extends BaseMapper<PatientAdmission> {

    PatientAdmission querybyid(@Param("id") Long id);

    String queryRemark(@Param("id") Long id);

}
