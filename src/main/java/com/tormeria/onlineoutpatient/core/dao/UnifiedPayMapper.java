/*
 * Adds an organ-id lookup to BaseMapper<UnifiedPay> CRUD. It carries no @Mapper annotation, so a
 * mapper scan or explicit configuration must register it.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.UnifiedPay;

/**
 * <p>
 *  Mapper 接口
 * </p>
 *
 */
public interface UnifiedPayMapper extends BaseMapper<UnifiedPay> {


    UnifiedPay getByOrganId(String organId);
}
