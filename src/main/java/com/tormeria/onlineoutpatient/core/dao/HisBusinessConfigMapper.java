package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.HisBusinessConfigEntity;

/**
 * @ProjectName:onlineoutpatient
 * @Package:com.tormeria.onlineoutpatient.core.dao
 * @ClassName: HisBusinessConfigMapper
 * @Description: HIS业务配置DAO接口类
 */

public interface HisBusinessConfigMapper extends BaseMapper<HisBusinessConfigEntity> {

}
