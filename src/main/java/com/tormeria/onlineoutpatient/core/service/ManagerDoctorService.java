/*
 * Declares the operations on a doctor's service-type configuration: adding, changing and reading
 * one doctor's settings, and setting a default configuration from a GetDocServiceConfigReq. Each
 * returns its outcome in a ResultData, which holds a String for the writes and a
 * DoctorServiceConfigRes for the query.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.onlineoutpatient.common.dto.manager.doctor.DoctorServiceConfigReq;
import com.tormeria.onlineoutpatient.common.dto.manager.doctor.DoctorServiceConfigRes;
import com.tormeria.onlineoutpatient.common.dto.workService.GetDocServiceConfigReq;
import com.tormeria.onlineoutpatient.common.util.ResultData;

public interface ManagerDoctorService {

    /**
     * 布置医生配置服务类型条件
     *
     * @param request
     * @return
     */
    ResultData<String> addDoctorServiceConfig(DoctorServiceConfigReq request);

    /**
     * 修改医生配置服务类型条件
     *
     * @param request
     * @return
     */
    ResultData<String> updateDoctorServiceConfig(DoctorServiceConfigReq request);

    /**
     * 查询医生配置服务类型条件
     *
     * @param request
     * @return
     */
    ResultData<DoctorServiceConfigRes> queryDoctorServiceConfig(GetDocServiceConfigReq request);

    /**
     * 设置默认服务配置服务类型条件
     *
     * @param request
     * @return
     */
    ResultData<String> addDefuleServiceConfig(GetDocServiceConfigReq request);
}
