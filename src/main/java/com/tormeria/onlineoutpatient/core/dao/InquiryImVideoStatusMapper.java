/*
 * MyBatis mapper for InquiryImVideoStatus records that offers only the generic CRUD methods
 * inherited from BaseMapper.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.InquiryImVideoStatus;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface InquiryImVideoStatusMapper extends BaseMapper<InquiryImVideoStatus> {


}
