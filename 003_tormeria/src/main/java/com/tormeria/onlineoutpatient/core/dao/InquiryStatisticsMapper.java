package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.common.model.InquiryStatisticsEntity;

import java.util.List;

public interface InquiryStatisticsMapper extends BaseMapper<InquiryStatisticsEntity> {

    /**
     * 全部医生的统计记录
     */
    List<InquiryStatisticsEntity> queryAllDoctor();
}
