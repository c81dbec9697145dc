/*
 * Declares how a doctor's inquiry service items are configured: batch saves of service items,
 * switching an office's service online or offline and reading that status, and fetching and saving
 * a doctor's service info. It also covers editing the admission notice shown in the doctor app and
 * fetching a doctor's promotion schedule. Most results come wrapped in BaseResponse. The
 * service-info lookup returns ResultData instead, so callers unwrap two different envelope types
 * across this interface.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.DoctorScheduleDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.DoctorScheduleVo;
import com.tormeria.onlineoutpatient.common.vo.ServiceConfigVo;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestGetDoctorOfficeStatus;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestOnlineOrOfflineVo;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestServiceConfigListNewVo;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestServiceConfigListVo;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestServiceConfigVo;
import com.tormeria.onlineoutpatient.core.vo.workservice.GetDocServiceConfigReq;
import com.tormeria.onlineoutpatient.core.vo.workservice.UpdateNoticeVo;

/**
 * 接口说明
 * 开通问诊入口，问诊入口查看，问诊入口上下架
 * <p>
 * 开通服务入口，服务入口查看，服务入口上下架
 * <p>
 * 用户线上服务状态查询，用户线上服务状态更改
 * <p>
 */
public interface InquiryServiceConfigService {


    /**
     * @Description: 批量添加或更新医生问诊服务项
     * @Param: req
     * @return: BaseResponse<String>
     */
    BaseResponse<String> saveConfigInfoList(RequestServiceConfigListVo req);

    /**
     * @Description: 批量添加或更新医生问诊服务项，计算改了几次
     * @Param: req
     * @return: BaseResponse
     */
    BaseResponse saveConfigInfoListNew(RequestServiceConfigListNewVo req);

    /**
     * @Description: 问诊服务项开启关闭用到的
     * @Param: req
     * @return: BaseResponse<RequestOnlineOrOfflineVo>
     */
    BaseResponse<RequestOnlineOrOfflineVo> officeOnlineOrOffline(RequestOnlineOrOfflineVo req);


    /**
     * Returns ResultData rather than the BaseResponse used by the other methods here, so a caller
     * must read a different envelope to get the ServiceConfigVo.
     */
    ResultData<ServiceConfigVo> getDoctorServiceInfo(GetDocServiceConfigReq req);

    /**
     * Saves a single service configuration, unlike the list-based saves above; the response body
     * is typed Object, so callers get no compile-time type for what comes back.
     */
    BaseResponse<Object> saveServiceInfo(RequestServiceConfigVo serviceConfigVo);
    /**
     * 收治提示修改
     * @param updateNoticeVo
     * @return
     */
    BaseResponse<String> updateNoticeForDoctorApp(UpdateNoticeVo updateNoticeVo);

    /**
     * 医生端-获取医生服务项图文推广 新药
     * @param  reqDTO
     * @return
     */
    BaseResponse<DoctorScheduleVo> getDoctorSpread(DoctorScheduleDTO reqDTO);

    /**
     * status 0开通 1关闭 2未开通
     * @param req
     * @return
     */
    BaseResponse<RequestOnlineOrOfflineVo> getDoctorOfficeStatus(RequestGetDoctorOfficeStatus req);
}
