/*
 * Statistics queries over visits and reviews. They cover per-doctor service counts, registration
 * counts and average satisfaction over a time range, and an in-place recalculation of a doctor's
 * statistics row. countRegistered and avgSatisfaction share the organId, time range and byOrgan
 * inputs, and both return RegisteredSatisticsVo rows: either one total row or one row per
 * organization. The status lists passed in by callers decide which visits count.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.common.model.InquiryStatisticsEntity;
import com.tormeria.onlineoutpatient.common.vo.RegisteredSatisticsVo;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface InquiryStatisticsMapper extends BaseMapper<InquiryStatisticsEntity> {

    /**
     * 全部医生的统计记录
     */
    List<InquiryStatisticsEntity> queryAllDoctor();

    /**
     * 医生服务次数：医生在给定就诊状态下的就诊记录数（appCode 为空时不限应用）
     */
    Integer countServTimes(@Param("doctorId") String doctorId, @Param("appCode") String appCode,
                           @Param("statusList") List<Integer> statusList);

    /**
     * 在线门诊挂号数：时间段内除 excludeStatus（未支付取消）以外的就诊记录数。
     * byOrgan 为 true 时按机构分组（每个机构一行，带 organId），否则只返回一行合计（organId 为空）
     */
    List<RegisteredSatisticsVo> countRegistered(@Param("organId") String organId,
                                                @Param("startTime") Date startTime,
                                                @Param("endTime") Date endTime,
                                                @Param("excludeStatus") Integer excludeStatus,
                                                @Param("byOrgan") boolean byOrgan);

    /**
     * 在线门诊评价满意度：时间段内医生评分的平均值（保留两位小数，无评价时为空）。
     * byOrgan 的含义同 countRegistered
     */
    List<RegisteredSatisticsVo> avgSatisfaction(@Param("organId") String organId,
                                                @Param("startTime") Date startTime,
                                                @Param("endTime") Date endTime,
                                                @Param("byOrgan") boolean byOrgan);

    /**
     * 按就诊记录和评价重新计算医生（doctorId + appCode）的统计行：服务次数与综评分，
     * 行上有 serv_type 时只统计该服务类型；没有评价时综评分取 defaultScore
     *
     * @return 更新的行数
     */
    int updateDoctorStatistics(@Param("doctorId") String doctorId, @Param("appCode") String appCode,
                               @Param("statusList") List<Integer> statusList,
                               @Param("defaultScore") BigDecimal defaultScore);
}
