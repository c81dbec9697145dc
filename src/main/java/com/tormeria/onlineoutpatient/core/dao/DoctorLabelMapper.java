/*
 * Generic MyBatis-Plus CRUD for DoctorLabelEntity, all inherited from BaseMapper.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.DoctorLabelEntity;

public interface DoctorLabelMapper extends BaseMapper<DoctorLabelEntity> {

}
