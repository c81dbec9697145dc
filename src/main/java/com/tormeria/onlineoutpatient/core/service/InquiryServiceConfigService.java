/*
 * Declares the doctor-side service configuration operations: reading and saving a doctor's service
 * settings, app notices, the promotion schedule, batch config lists, office online or offline
 * status, and two exports. Reads and saves answer in BaseResponse, except getDoctorServiceInfo,
 * which uses ResultData. The export methods return nothing because their output goes into the
 * HttpServletResponse passed in.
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

import javax.servlet.http.HttpServletResponse;

public interface InquiryServiceConfigService {

    /**
     * 医生获取自己的服务信息
     * @return
     */
    ResultData<ServiceConfigVo> getDoctorServiceInfo(GetDocServiceConfigReq docServiceConfigReq);

    /**
     * 医生保存服务信息
     *
     * @param requestServiceConfigVo
     * @return
     */
    BaseResponse<Object> saveServiceInfo(RequestServiceConfigVo requestServiceConfigVo);

    /**
     * 保存医生app通知信息
     * @param requestUpdateNotice
     * @return
     */
    public BaseResponse<String> updateNoticeForDoctorApp(UpdateNoticeVo requestUpdateNotice);


    /**
     * 推广信息
     * @param doctorScheduleDTO
     * @return
     */
    BaseResponse<DoctorScheduleVo> getDoctorSpread(DoctorScheduleDTO doctorScheduleDTO);

    /**
     * 保存配置信息
     * @param configInfo
     * @return
     */
    BaseResponse<String> saveConfigInfoList(RequestServiceConfigListVo configInfo);
    /**
     * 医生手术方式
     * @return
     */
    BaseResponse<RequestOnlineOrOfflineVo> officeOnlineOrOffline(RequestOnlineOrOfflineVo requestOnlineOrOfflineVo);
    /**
     * 查询手术方式
     * @return
     */
    BaseResponse<RequestOnlineOrOfflineVo> getDoctorOfficeStatus(RequestGetDoctorOfficeStatus requestOnlineOrOfflineVo);


    /**
     * Newer batch save that takes RequestServiceConfigListNewVo. Unlike saveConfigInfoList, whose
     * BaseResponse carries a String, it returns a raw BaseResponse. The payload type is therefore
     * unchecked, and callers must cast it themselves.
     */
    BaseResponse saveConfigInfoListNew(RequestServiceConfigListNewVo requestConfigInfoListNewVo);

    /**
     * 导出镜像科服务配置
     * @param doctorId
     * @param response
     */
    void exportJSKFConfig(String doctorId, HttpServletResponse response);
    /**
     * 导出住院服务配置
     * @param doctorId
     * @param response
     */
    void exportJSKFZYConfig(String doctorId, HttpServletResponse response);

}
