package com.tormeria.onlineoutpatient.core.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.tormeria.onlineoutpatient.core.model.UnifiedPayBill;

/**
 * <p>
 * 统一支付账单表 服务类
 * </p>
 */
public interface UnifiedPayBillService extends IService<UnifiedPayBill> {

}
