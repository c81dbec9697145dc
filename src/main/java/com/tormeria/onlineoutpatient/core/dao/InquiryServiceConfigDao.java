/*
 * Generic BaseMapper CRUD over InquiryServiceConfigEntity; unlike InquiryServiceConfigMapper, it
 * carries no @Mapper annotation.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.InquiryServiceConfigEntity;

public interface InquiryServiceConfigDao extends BaseMapper<InquiryServiceConfigEntity> {
}
