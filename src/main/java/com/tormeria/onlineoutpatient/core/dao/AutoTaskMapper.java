/*
 * Provides the queries the scheduled jobs run against orders and admissions. MyBatis binds each
 * one to the statement named after its method, and nothing is inherited. Many of them take a
 * nowTime and afterCreateTime pair. A read that pairs with an update, such as
 * listExpiredUnpaidOrderId with expiredUnpaidOrder, takes the same two parameters, so passing the
 * same Date values to both keeps the listed ids and the changed rows on one window. A list of ids
 * like the one queryAdmOfTimeOut returns can go straight to finishTimeOutAdmission, which sets
 * status and updateTime for all of them in one call.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.tormeria.onlineoutpatient.common.dto.RefundDataDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.AdmissionWithoutComment;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.vo.GetAdmissionVo;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * It does not extend BaseMapper, so only the declared statements exist; this mapper has no insert,
 * selectById or similar generic method.
 */
@Mapper
public interface AutoTaskMapper {

    /**
     * 获取过期的未支付订单
     */
    List<String> listExpiredUnpaidOrderId(@Param("nowTime") Date nowTime,
                                          @Param("afterCreateTime") Date afterCreateTime);

    /**
     * 将过期的未支付订单置为过期
     */
    void expiredUnpaidOrder(@Param("nowTime") Date nowTime,
                            @Param("afterCreateTime") Date afterCreateTime);

    /**
     * 查询过期未支付订单列表
     * @param nowTime
     * @param afterCreateTime
     */
    List<OrderEntity> listExpiredUnpaidOrder(@Param("nowTime") Date nowTime,
                                             @Param("afterCreateTime") Date afterCreateTime);


    /**
     * 获取过期的未支付问诊
     */
    List<GetAdmissionVo> listExpiredUnpaidAdmission(@Param("nowTime") Date nowTime,
                                                    @Param("afterCreateTime") Date afterCreateTime);


    /**
     * 获取接诊过期的问诊
     */
    List<GetAdmissionVo> netInquiryExpiredAdmission(@Param("nowTime") Date nowTime,
                                                    @Param("afterCreateTime") Date afterCreateTime);

    /**
     * 获取接诊过期的问诊数据
     */
    List<RefundDataDTO> getToReceivedAdmission(@Param("nowTime") Date nowTime,
                                               @Param("afterCreateTime") Date afterCreateTime);

    /**
     * 获取接诊超时的问诊id
     */
    List<String> queryAdmOfTimeOut(@Param("nowTime") Date nowTime,
                                   @Param("afterCreateTime") Date afterCreateTime);

    /**
     * 获取接诊超时的问诊id（不限创建时间）
     */
    default List<String> queryAdmOfTimeOut(Date nowTime) {
        // Forwards to the two-argument query and passes null as afterCreateTime, so the statement
        // alone decides how a null lower bound is treated.
        return queryAdmOfTimeOut(nowTime, null);
    }

    /**
     * 批量更改问诊状态
     */
    Integer finishTimeOutAdmission(@Param("list") List<String> list,
                                   @Param("status") Integer status,
                                   @Param("updateTime") Date nowTime);

    /**
     * 获取指定时间段内没有点评的问诊
     * @param queryStartTime
     * @param queryEndTime
     */
    List<AdmissionWithoutComment> queryAdmWithoutComment(@Param("beginTime") Date queryStartTime,
                                                         @Param("endTime") Date queryEndTime);

    /**
     * 某服务类型下创建时间在 afterCreateTime 之前、仍为 status（未支付）的过期订单
     */
    List<OrderEntity> getExpiredOrderList(@Param("status") Integer status,
                                          @Param("servType") Integer servType,
                                          @Param("nowTime") Date nowTime,
                                          @Param("afterCreateTime") Date afterCreateTime);

    /**
     * 取消复诊预约失败、需重试的订单（keep_order 为 status）
     */
    List<OrderEntity> getListKeepOrder(@Param("status") Integer status);

    /**
     * 咨询剩余约 3 分钟且医生未延时过的就诊 id
     */
    List<String> timeDelay();

    /**
     * 结束时间晚于 endTime、状态在 statusList 内的就诊 id（需重新登录 IM 的就诊）
     */
    List<String> queryNeedLoginAdm(@Param("endTime") Date endTime,
                                   @Param("statusList") List<Integer> statusList);
}
