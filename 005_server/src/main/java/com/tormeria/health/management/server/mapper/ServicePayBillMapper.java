package com.tormeria.health.management.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.health.management.server.entity.ServicePayBillEntity;
import org.apache.ibatis.annotations.Mapper;

/**
 * 服务包支付对账单 Mapper
 */
@Mapper
public interface ServicePayBillMapper extends BaseMapper<ServicePayBillEntity> {
}
