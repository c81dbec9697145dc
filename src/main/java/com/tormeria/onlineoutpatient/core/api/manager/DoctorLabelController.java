/*
 * Serves the management endpoints under /doctorLabel for deleting, adding and listing doctor
 * labels, each passing its request to the injected DoctorLabelService. Insert and query are
 * checked with @Validated, and when binding reports errors the first field error's default message
 * is returned as an error response before the service is called. Delete has no validation, and
 * both delete and insert return the service's BaseResponse unchanged.
 */
package com.tormeria.onlineoutpatient.core.api.manager;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.model.DoctorLabelEntity;
import com.tormeria.onlineoutpatient.core.service.DoctorLabelService;
import com.tormeria.onlineoutpatient.core.vo.DoctorLabelReqVo;
import com.tormeria.onlineoutpatient.core.vo.InsertDoctorLabelReqVo;
import com.tormeria.onlineoutpatient.core.vo.QueryDoctorLabelReqVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/doctorLabel")
@Api(tags = "医院管理医生标签")
public class DoctorLabelController {

    @Autowired
    private DoctorLabelService doctorLabelService;

    @ApiOperation(value = "删除医生标签")
    @PostMapping(value = "/deleteDoctorLabel")
    public BaseResponse<Integer> deleteDoctorLabel(@RequestBody DoctorLabelReqVo doctorLabelReqVo) {
        // No validation runs on the delete request; whatever the service returns, success or
        // error, goes back as it is.
        return doctorLabelService.deleteDoctorLabel(doctorLabelReqVo);
    }

    @ApiOperation(value = "添加医生标签")
    @PostMapping(value = "/insertDoctorLabel")
    public BaseResponse<String> insertDoctorLabel(@RequestBody @Validated InsertDoctorLabelReqVo insertDoctorLabelReqVo,
                                                  BindingResult bindingResult) {
        // hasErrors counts both field and object errors, while the message is taken from the first
        // field error.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return doctorLabelService.insertDoctorLabel(insertDoctorLabelReqVo);
    }

    /**
     * A GET handler, so the query object is bound from request parameters; the MyBatis-Plus IPage
     * from the service is wrapped in a success response.
     */
    @ApiOperation(value = "查询医生标签")
    @GetMapping(value = "/queryDoctorLabel")
    public BaseResponse<IPage<DoctorLabelEntity>> queryDoctorLabel(@Validated QueryDoctorLabelReqVo queryDoctorLabelReqVo,
                                                                   BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return BaseResponse.success(doctorLabelService.queryDoctorLabel(queryDoctorLabelReqVo));
    }

}
