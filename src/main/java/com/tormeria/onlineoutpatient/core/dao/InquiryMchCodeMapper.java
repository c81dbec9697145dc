/*
 * Mapper for InquiryMchCodeEntity that adds to BaseMapper CRUD one list query filtered by appCode
 * and hospitalIds.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.InquiryMchCodeEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InquiryMchCodeMapper extends BaseMapper<InquiryMchCodeEntity> {

    List<InquiryMchCodeEntity> selectLists(@Param("appCode") String appCode, @Param("hospitalIds") String hospitalIds);

}
