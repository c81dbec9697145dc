/*
 * MyBatis mapper for InquiryServiceConfigEntity rows that offers only the generic CRUD methods
 * inherited from MyBatis-Plus BaseMapper.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.InquiryServiceConfigEntity;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface InquiryServiceConfigMapper extends BaseMapper<InquiryServiceConfigEntity> {
}
