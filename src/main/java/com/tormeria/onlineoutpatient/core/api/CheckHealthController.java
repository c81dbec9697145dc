/*
 * Answers GET /check_health by running one query through AdmissionMapper, so a failing database
 * raises an exception out of the handler instead of returning success.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "健康检查Controller")
public class CheckHealthController {

    @Autowired
    private AdmissionMapper admissionMapper;

    @ApiOperation(value = "健康检查接口", notes = "健康检查接口")
    @RequestMapping(value = "/check_health", method = RequestMethod.GET)
    public BaseResponse checkHealth() {
        // The returned rows are discarded; the call serves only to reach the database.
        admissionMapper.selectList(null);
        return BaseResponse.success();
    }

}
