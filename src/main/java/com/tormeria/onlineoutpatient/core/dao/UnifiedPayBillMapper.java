package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.UnifiedPayBill;

/**
 * <p>
 * 付款单	 Mapper 接口
 * </p>
 *
 */
public interface UnifiedPayBillMapper extends BaseMapper<UnifiedPayBill> {

}
