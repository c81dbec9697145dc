package com.tormeria.onlineoutpatient.core.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.tormeria.onlineoutpatient.core.dao.UnifiedPayBillMapper;
import com.tormeria.onlineoutpatient.core.model.UnifiedPayBill;
import com.tormeria.onlineoutpatient.core.service.UnifiedPayBillService;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 统一支付账单表 服务实现类
 * </p>
 */
@Service
public class UnifiedPayBillServiceImpl extends ServiceImpl<UnifiedPayBillMapper, UnifiedPayBill> implements UnifiedPayBillService {

}
