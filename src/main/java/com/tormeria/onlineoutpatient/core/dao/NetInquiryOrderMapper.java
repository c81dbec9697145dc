/*
 * Gives MyBatis access to NetInquiryOrder rows using only the generic CRUD inherited from
 * BaseMapper.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.NetInquiryOrder;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface NetInquiryOrderMapper extends BaseMapper<NetInquiryOrder> {

}
