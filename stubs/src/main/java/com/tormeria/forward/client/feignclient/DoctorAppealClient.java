// Stand-in for the outside library com.tormeria.forward (doctor forward client jar): only the members this project calls.
package com.tormeria.forward.client.feignclient;

import com.doctoruser.api.pojo.base.dto.AppealAllInfoDTO;
import com.doctoruser.api.pojo.base.dto.AppealDetailDTO;
import com.doctoruser.api.pojo.base.dto.manager.UpdateDealStatusDTO;
import com.doctoruser.api.pojo.base.entity.AppealEntity;
import com.doctoruser.api.pojo.base.vo.AppealDetailVO;
import com.tormeria.framework.response.BaseResponse;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

import java.util.Map;

/**
 * Feign client of the doctor service's appeal management API.
 */
@FeignClient(name = "doctoruser-service-api", contextId = "forwardDoctorAppealClient")
public interface DoctorAppealClient {

    /** 申诉列表(分页), data 为分页结果 */
    @PostMapping("/appeal/manager/appeal/queryAppealAllInfo")
    BaseResponse<Map> queryAppealAllInfo(@RequestBody AppealAllInfoDTO appealAllInfoDTO);

    /** 申诉详情 */
    @PostMapping("/appeal/manager/appeal/queryAppealDetail")
    BaseResponse<AppealDetailVO> queryAppealDetailInfo(@RequestBody AppealDetailDTO appealDetailDTO);

    /** 修改申诉处理状态 */
    @PostMapping("/appeal/manager/appeal/updateDealStatus")
    BaseResponse<AppealEntity> updateDealStatus(@RequestBody UpdateDealStatusDTO updateDealStatusDTO);
}
