/*
 * MyBatis-Plus mapper for organizations, with one extra lookup by organization code that returns a
 * single row or null.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.common.model.OrganizationEntity;

import org.apache.ibatis.annotations.Param;

public interface OrganizationMapper extends BaseMapper<OrganizationEntity> {

    /**
     * 按机构编码查询
     */
    OrganizationEntity selectByCode(@Param("organCode") String organCode);
}
