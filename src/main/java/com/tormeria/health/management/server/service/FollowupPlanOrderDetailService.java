/*
 * Declares the operations on the content items of a followup plan order. These cover reading an
 * order's items and content sections, writing answer values for questions, indicators, medications
 * and text, finding the parent order from a detail id, and pushing a message to the doctor side.
 */
package com.tormeria.health.management.server.service;

import com.tormeria.health.management.server.entity.FollowupPlanOrderDetailEntity;
import com.tormeria.health.management.server.entity.FollowupPlanOrderEntity;
import com.tormeria.health.management.server.vo.GetFollowupContentReqVo;
import com.tormeria.health.management.server.vo.GetFollowupPlanOrderDetailResVo;
import com.tormeria.health.management.server.vo.UpdateContentValueReqVo;

import java.util.List;

/**
 * <p>
 * 任务订单随访计划详情表 服务类
 * </p>
 */
public interface FollowupPlanOrderDetailService {

    /**
     * Takes a followup plan order id and returns a response object, whereas
     * getOrderListFollowupDetail returns the raw list of detail entities.
     */
    GetFollowupPlanOrderDetailResVo getFollowupPlanOrderListDetail(String followupPlanOrderId);

    /**
     * 获取指定订单所有内容项
     * @param planOrderId
     * @return
     */
    List<FollowupPlanOrderDetailEntity> getOrderListFollowupDetail(String planOrderId);

    /**
     * 修改内容项指定问题、指标、用药、文本的答案值
     * @param reqVo
     */
    void updateContentValue(UpdateContentValueReqVo reqVo);

    /**
     * 根据明细表id，获取内容章节【包括明细、文本、指标】数据
     * @param voList
     * @return
     */
    FollowupPlanOrderDetailEntity getFollowupContent(GetFollowupContentReqVo voList);

    /**
     * 通过详情表Id获取随访计划订单对象
     * @param followupPlanOrderId 详情表ID
     * @return 随访计划订单表实体类
     */
    FollowupPlanOrderEntity getFollowupPlanOrderByDetailId(String followupPlanOrderId);

    /**
     * 给医生端推消息
     * @param ids
     */
    void  testPush(String ids);

}
