package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.QueryServTimesDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.QuerySatisticsVo;
import com.tormeria.onlineoutpatient.common.vo.RegisteredSatisticsVo;
import com.tormeria.onlineoutpatient.common.dto.proirity.UpdateStatisticsReq;

import java.util.List;

/**
 * 医生服务统计（服务次数、评价满意度）
 */
public interface InquiryStatisticsService {

    /**
     * 医生服务次数
     */
    ResultData<Integer> getServTimes(QueryServTimesDTO reqVo);

    /**
     * 在线门诊评价统计列表
     */
    BaseResponse<List<RegisteredSatisticsVo>> getSatisfactions(QuerySatisticsVo satisticsVo);

    /**
     * 单个医生的在线门诊评价统计
     */
    BaseResponse<RegisteredSatisticsVo> getBySatisfactions(QuerySatisticsVo satisticsVo);

    /**
     * 重新计算并更新一个医生的统计信息
     *
     * @return 更新的行数
     */
    int updateDoctorStatistics(UpdateStatisticsReq req);
}
