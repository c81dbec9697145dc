/*
 * Department mapper that adds to BaseMapper CRUD a list of strings for a deptId and a single
 * entity looked up by hisDeptName.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.NcefyDeptEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface NcefyDeptMapper extends BaseMapper<NcefyDeptEntity> {
    List<String> queryHisDept(@Param("deptId") String deptId);

    NcefyDeptEntity queryHisDeptName(String hisDeptName);
}
