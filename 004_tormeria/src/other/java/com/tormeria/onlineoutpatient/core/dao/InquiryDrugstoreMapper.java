/*
 * MyBatis-Plus mapper for InquiryDrugstoreEntity, whose queries are all the generic CRUD methods
 * inherited from BaseMapper.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.InquiryDrugstoreEntity;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface InquiryDrugstoreMapper extends BaseMapper<InquiryDrugstoreEntity> {

}
