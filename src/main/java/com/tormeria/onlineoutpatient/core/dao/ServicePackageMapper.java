/*
 * Service package data access: a listing for a doctor in an organization, plus id-based helpers
 * that delegate to BaseMapper.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.common.vo.ServicePackageInfo;
import com.tormeria.onlineoutpatient.common.model.ServicePackageEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ServicePackageMapper extends BaseMapper<ServicePackageEntity> {

    /**
     * 医生在机构下的服务包（packageId 为空时全部）
     */
    List<ServicePackageInfo> fetchPackageList(@Param("doctorId") String doctorId, @Param("organId") String organId,
                                              @Param("packageId") String packageId);

    /**
     * 按服务包 id 查询
     */
    default ServicePackageEntity selectOne(String packageId) {
        // Returns null when no package has this id.
        return selectById(packageId);
    }

    /**
     * 按主键修改
     */
    default int update(ServicePackageEntity entity) {
        // Uses updateById, so the entity's id must be set. With MyBatis-Plus defaults, null fields
        // are left unchanged.
        return updateById(entity);
    }

    /**
     * 按服务包 id 删除
     */
    default int delete(String packageId) {
        // Returns the deleted row count, which is 0 if no package has this id.
        return deleteById(packageId);
    }
}
