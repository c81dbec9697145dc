/*
 * Serves the doctor workbench statistics endpoint. It reads the logged-in doctor's id from the
 * "tokenValues" map stored as a request attribute and passes that id to CountService, whose
 * ResultData becomes the response.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.DoctorBenchVo;
import com.tormeria.onlineoutpatient.core.config.annotation.DoctorAppTag;
import com.tormeria.onlineoutpatient.core.service.CountService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/count")
@Api(tags = "统计API")
public class CountController {

    @Autowired
    private CountService countService;

    @PostMapping(value = "/doctorBench")
    @ApiOperation(value = "医生工作台统计",notes = "医生端调用")
    @DoctorAppTag
    public ResultData<DoctorBenchVo> doctorBench(HttpServletRequest httpServletRequest) {
        // The doctor id comes from this request attribute, not from any parameter in the request
        // body.
        Map<String, String> values = (Map<String, String>) httpServletRequest.getAttribute("tokenValues");
        // A null, empty or whitespace-only doctorId ends the call with an error asking the user to
        // log in again, and the service is not called.
        if (StringUtils.isBlank(values.get("doctorId"))) {
            return new ResultData().error("登陆信息有误,请重新登陆");
        }
        return countService.doctorBench(values.get("doctorId"));
    }
}
