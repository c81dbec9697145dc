/*
 * Serves two POST endpoints for inpatient data. Each calls the inpatient service and turns any
 * exception it throws into an error response, so service failures reach the client as a
 * BaseResponse rather than propagating. The admission-list endpoint validates its body with
 * @Valid, while the cost-list endpoint does not.
 */
package com.tormeria.health.management.server.api;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.service.InHospitalService;
import com.tormeria.health.management.server.vo.GetIhHospitalOrderItemsReqVo;
import com.tormeria.health.management.server.vo.GetIhHospitalOrderItemsResVo;
import com.tormeria.health.management.server.vo.GetInpAdmissionReqVO;
import com.tormeria.his.pojo.vo.hospitalization.items.GetInpAdmissionResItems;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "住院业务api")
@RequestMapping("/api/v1/inHospital")
public class InHospitalController {
    /**
     * 日志打印
     */
    private static final Logger log = LoggerFactory.getLogger(InHospitalController.class);
    /**
     * Package-private field set by Spring injection and used by both handlers.
     */
    @Autowired
    InHospitalService inHospitalService;

    @ApiOperation(value = "获取住院就诊记录", notes = "获取住院就诊记录")
    @PostMapping("getInpAdmissionList")
    public BaseResponse<List<GetInpAdmissionResItems>> getInpAdmissionList(@Valid @RequestBody GetInpAdmissionReqVO getInpAdmissionReqVO) {
        // Declared outside the try so that the result stays in scope for the success response
        // after the block.
        List<GetInpAdmissionResItems> InpAdmissionList = null;
        try{
            InpAdmissionList = inHospitalService.getInpAdmissionItems(getInpAdmissionReqVO);
        }catch (Exception e){
            // The message is the exception's toString(): its class name, followed by ": " and its
            // message when one is set.
            return BaseResponse.error(e.toString());
        }
        return BaseResponse.success(InpAdmissionList);
    }

    @ApiOperation(value = "获取住院费用清单", notes = "获取住院费用清单")
    @PostMapping("getHospitalOrderItems")
    public BaseResponse<GetIhHospitalOrderItemsResVo> getHospitalOrderItems(@RequestBody GetIhHospitalOrderItemsReqVo getHospitalOrderItemsReqVo) {
        GetIhHospitalOrderItemsResVo getIhHospitalOrderItemsResVo = null;
        try{
            // Any exception from the service, checked or unchecked, is caught below and reported
            // the same way.
            getIhHospitalOrderItemsResVo = inHospitalService.getIhHospitalOrderItems(getHospitalOrderItemsReqVo);
        }catch (Exception e){
            return BaseResponse.error(e.toString());
        }
        // Reached only when the service returned without throwing.
        return BaseResponse.success(getIhHospitalOrderItemsResVo);
    }
}
