/*
 * Declares a Spring Cloud OpenFeign client for doctor appeals in the doctor-user service. It
 * checks whether an appeal may be filed, finds one by service-record key, lists and details
 * appeals for back-office management, updates how one is handled, and adds a new one. Unlike the
 * neighbouring clients, it declares its own HTTP mappings instead of extending a shared API
 * interface.
 */
package com.tormeria.onlineoutpatient.core.service.client;

import com.doctoruser.api.pojo.base.dto.AppealAllInfoDTO;
import com.doctoruser.api.pojo.base.dto.AppealDTO;
import com.doctoruser.api.pojo.base.dto.AppealDetailDTO;
import com.doctoruser.api.pojo.base.dto.CheckAppealDTO;
import com.doctoruser.api.pojo.base.dto.manager.UpdateDealStatusDTO;
import com.doctoruser.api.pojo.base.entity.AppealEntity;
import com.doctoruser.api.pojo.base.vo.AppealDetailVO;
import com.tormeria.framework.response.BaseResponse;

import io.swagger.annotations.ApiOperation;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "doctoruser-service-api", url = "${cloudDoctorUrl}")
public interface DoctorAppealFeignClient{

    /**
     * 查询是否可以申诉
     */
    @ApiOperation(value = "查询是否可以申诉", notes = "查询是否可以申诉(feign)")
    @RequestMapping(value = "/appeal/checkAppeal", method = RequestMethod.POST)
    BaseResponse<String> checkAppeal(@RequestBody @Validated CheckAppealDTO checkAppealDTO);

    /**
     * 根据服务记录主键查询医生申诉信息
     */
    @ApiOperation("查询服务申诉信息是否存在")
    @GetMapping("/appeal/getByServLogId")
    BaseResponse<AppealEntity> getAppealByServLogId(@RequestParam("servLogId") String servLogId);

    /**
     * 后台申诉列表
     */
    @ApiOperation(value = "申诉列表", notes = "后台管理")
    @PostMapping("/appeal/manager/appeal/queryAppealAllInfo")
    BaseResponse<Map> queryAppealAllInfo(@RequestBody @Validated AppealAllInfoDTO appealAllInfoDTO);

    /**
     * 申诉详情
     */
    @PostMapping("/appeal/manager/appeal/queryAppealDetail")
    BaseResponse<AppealDetailVO> queryAppealDetailInfo(@RequestBody AppealDetailDTO appealDetailDTO);
    /**
     * 处理申诉
     */
    @PostMapping("/appeal/manager/appeal/updateDealStatus")
    BaseResponse<AppealEntity> updateDealStatus(@RequestBody UpdateDealStatusDTO updateDealStatusDTO);

    /**
     * 新增申诉内容
     */
    @ApiOperation(value = "新增医生申诉", notes = "新增医生申诉")
    @RequestMapping(value = "/appeal/add", method = RequestMethod.POST)
    BaseResponse<String> insertAppLog(@RequestBody AppealDTO appealDTO);

}
