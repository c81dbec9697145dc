package com.tormeria.onlineoutpatient.core.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.model.DoctorLabelEntity;
import com.tormeria.onlineoutpatient.core.vo.DoctorLabelReqVo;
import com.tormeria.onlineoutpatient.core.vo.InsertDoctorLabelReqVo;
import com.tormeria.onlineoutpatient.core.vo.QueryDoctorLabelReqVo;

/**
 * @Description 医生标签模块
 */
public interface DoctorLabelService {

    /**
     * 删除医生标签
     *
     * @param doctorLabelReqVo 删除医生标签配置的参数
     * @return 编辑结果
     */
    BaseResponse<Integer> deleteDoctorLabel(DoctorLabelReqVo doctorLabelReqVo);

    /**
     * 插入医生标签
     *
     * @param insertDoctorLabelReqVo 插入医生标签配置的参数
     * @return 编辑结果
     */
    BaseResponse<String> insertDoctorLabel(InsertDoctorLabelReqVo insertDoctorLabelReqVo);

    /**
     * 医生标签列表
     *
     * @param queryDoctorLabelReqVo
     * @return
     */
    IPage<DoctorLabelEntity> queryDoctorLabel(QueryDoctorLabelReqVo queryDoctorLabelReqVo);
}
