/*
 * MyBatis-Plus mapper for IM session log rows. It adds a query by service type and an update
 * alias.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.common.model.ImSessionLogEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ImSessionLogMapper extends BaseMapper<ImSessionLogEntity> {

    /**
     * 某服务类型的 IM 会话日志
     */
    List<ImSessionLogEntity> queryImSessionLog(@Param("servType") Integer servType);

    /**
     * 按主键修改
     */
    default int update(ImSessionLogEntity entity) {
        // Delegates to BaseMapper.updateById. With MyBatis-Plus defaults, null fields are skipped,
        // and the affected-row count is returned.
        return updateById(entity);
    }
}
