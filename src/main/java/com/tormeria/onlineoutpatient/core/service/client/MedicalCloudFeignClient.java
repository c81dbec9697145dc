/*
 * Calls the classic-prescription endpoints of a remote medical cloud service over HTTP through
 * OpenFeign. Two POST operations send the same request DTO: one issues a prescription
 * automatically, and the other fetches the default configuration. A GET operation fetches one
 * prescription's details by its id. Every reply comes back wrapped in BaseResponse.
 */
package com.tormeria.onlineoutpatient.core.service.client;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.vo.yc.MosClassicConfigRes;
import com.tormeria.onlineoutpatient.core.vo.yc.MosClassicPrescriptionVo;
import com.tormeria.onlineoutpatient.core.vo.yc.ObtainClassicPresReqDto;

import io.swagger.annotations.ApiOperation;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The interface-level path is put in front of each method path. For example, autObtainPres is sent
 * to /api/classicPrescription/autObtainPres on the named service.
 */
@FeignClient(name = "BYH-MEDICALCLOUD-SERVICE")
@RequestMapping("/api/classicPrescription")
public interface MedicalCloudFeignClient {

    /**
     * The DTO goes as the JSON body, and the outcome arrives as a plain String payload inside the
     * wrapper.
     */
    @ApiOperation(value = "经典名方自动开具处方")
    @RequestMapping(value = "/autObtainPres", method = {RequestMethod.POST})
    @ResponseBody
    BaseResponse<String> autObtainPres(@RequestBody ObtainClassicPresReqDto reqDto);

    /**
     * This takes the same DTO type as autObtainPres, so one request object can be built and reused
     * for both calls.
     */
    @ApiOperation(value = "经典名方获取默认配置")
    @RequestMapping(value = "/getOneByAppCode", method = RequestMethod.POST)
    @ResponseBody
    BaseResponse<MosClassicConfigRes> getOneByAppCode(@RequestBody ObtainClassicPresReqDto reqDto);

    /**
     * prescriptionId travels in the query string, for example
     * /api/classicPrescription/classicPreDetail?prescriptionId=P1, rather than in a body.
     */
    @ApiOperation(value = "经典处方详情")
    @RequestMapping(value = "/classicPreDetail", method = RequestMethod.GET)
    @ResponseBody
    BaseResponse<MosClassicPrescriptionVo> classicPreDetail(@RequestParam String prescriptionId);
}
