/*
 * MyBatis-Plus mapper for followup order detail rows, adding a default method that rewrites the
 * send time of the rows matched by order id and plan detail id.
 */
package com.tormeria.health.management.server.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.health.management.server.entity.FollowupPlanOrderDetailEntity;

import org.apache.ibatis.annotations.Mapper;

/**
 * 随访订单明细 Mapper
 */
@Mapper
public interface FollowupPlanOrderDetailMapper extends BaseMapper<FollowupPlanOrderDetailEntity> {

    /**
     * 按随访订单id和随访计划明细id更新发送时间
     *
     * @return 更新的行数，0 表示没有匹配的明细
     */
    default int updateSendDateTime(FollowupPlanOrderDetailEntity detail) {
        // A fresh entity leaves every field but sendDateTime null, and MyBatis-Plus skips null
        // fields by default, so no other column changes.
        FollowupPlanOrderDetailEntity update = new FollowupPlanOrderDetailEntity();
        update.setSendDateTime(detail.getSendDateTime());
        // Updates every row matching both ids, not just one. A null id becomes a comparison with
        // NULL, which matches no row, so the method returns 0.
        return update(update, new QueryWrapper<FollowupPlanOrderDetailEntity>()
                .eq("followup_order_id", detail.getFollowupOrderId())
                .eq("followup_plan_detail_id", detail.getFollowupPlanDetailId()));
    }
}
