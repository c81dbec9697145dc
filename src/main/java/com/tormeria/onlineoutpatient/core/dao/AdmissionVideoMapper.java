package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionVideoEntity;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 视频问诊表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface AdmissionVideoMapper extends BaseMapper<AdmissionVideoEntity> {

}
