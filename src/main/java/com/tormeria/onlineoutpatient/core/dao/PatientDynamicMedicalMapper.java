/*
 * Generic BaseMapper CRUD typed on PatientMedicalTestVo, a view object rather than a model entity.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.vo.PatientMedicalTestVo;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface PatientDynamicMedicalMapper extends BaseMapper<PatientMedicalTestVo> {
}
