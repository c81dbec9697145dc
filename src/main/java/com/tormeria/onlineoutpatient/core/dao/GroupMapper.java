/*
 * MyBatis-Plus mapper for GroupEntity. Besides BaseMapper's CRUD it declares one query that
 * filters by the doctor and type given in QueryGroupsDTO.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.common.dto.QueryGroupsDTO;
import com.tormeria.onlineoutpatient.common.model.GroupEntity;

import java.util.List;

public interface GroupMapper extends BaseMapper<GroupEntity> {

    /**
     * 医生某类型的分组
     */
    List<GroupEntity> listByDoctorIdAndType(QueryGroupsDTO queryGroupsDTO);
}
