package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.common.model.OrganConfigEntity;

public interface OrganConfigMapper extends BaseMapper<OrganConfigEntity> {

    /**
     * 机构服务配置（取一条）
     */
    OrganConfigEntity queryServiceConfig();
}
