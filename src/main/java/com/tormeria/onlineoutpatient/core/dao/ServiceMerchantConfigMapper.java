/*
 * MyBatis-Plus mapper with only BaseMapper's generic CRUD for ServiceMerchantConfigEntity.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.ServiceMerchantConfigEntity;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ServiceMerchantConfigMapper extends BaseMapper<ServiceMerchantConfigEntity> {

}
