package com.tormeria.health.management.server.service;

import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.vo.ChronicAlarmReqVO;
import com.tormeria.health.management.server.vo.ChronicDoctorReqVO;
import com.tormeria.health.management.server.vo.ChronicDoctorRsqVO;
import com.tormeria.health.management.server.vo.ChronicReqVO;
import com.tormeria.health.management.server.vo.PatientResVO;

import java.util.List;

/**
 * 慢病医生端数据
 *
 *
 */
public interface ChronicDoctorDataService {
    /**
     * 获取等待医生审核的慢病数据
     * @param chronicDoctorReqVO
     * @return
     */
    BaseResponse<PageResult<ChronicDoctorRsqVO>>getPatientDataList(ChronicDoctorReqVO chronicDoctorReqVO);

    /**
     * 处理慢病数据状态
     * @param chronicReqVO
     * @return
     */
    BaseResponse setStatus(ChronicReqVO chronicReqVO);

    /**
     * 查询指定机构的所有患者
     * @param chronicDoctorReqVO
     * @return
     */
    BaseResponse<List<PatientResVO>> selectPatient(ChronicDoctorReqVO chronicDoctorReqVO);

    /**
     * 将筛选记录保存数据库
     * @param docVo
     * @return
     */
    BaseResponse<List<String>> getSelectLog(ChronicDoctorReqVO docVo);

    /**
     * 慢病数据预警查询
     * @param chronicReqVO
     * @return
     */
    BaseResponse<PageResult<ChronicAlarmReqVO>> listAlarmData(ChronicDoctorReqVO chronicReqVO);

}
