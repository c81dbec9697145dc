/*
 * MyBatis-Plus mapper for team member records. It has generic BaseMapper CRUD plus one statement
 * that returns id strings filtered by the order-query DTO's properties.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.common.dto.GetDoctorNetinquiryOrdersDTO;
import com.tormeria.onlineoutpatient.core.model.TeamDoctorInfoEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 小组成员信息 Mapper 接口
 * </p>
 */
@Mapper
public interface TeamDoctorInfoMapper extends BaseMapper<TeamDoctorInfoEntity> {

    List<String> queryAdmIds(GetDoctorNetinquiryOrdersDTO getDoctorNetinquiryOrdersDTO);
}
