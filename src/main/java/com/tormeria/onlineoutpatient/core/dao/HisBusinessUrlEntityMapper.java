package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.HisBusinessUrlEntity;

import org.springframework.stereotype.Repository;

/**
 * @ProjectName:onlineoutpatient
 * @Package:com.tormeria.onlineoutpatient.core.dao
 * @ClassName: HisBusinessUrlEntityMapper
 */
@Repository
public interface HisBusinessUrlEntityMapper extends BaseMapper<HisBusinessUrlEntity>
{

}
