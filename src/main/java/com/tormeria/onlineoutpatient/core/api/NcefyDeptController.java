/*
 * Single GET endpoint at /ncefyDept/searchDept. It forwards a system department id to
 * NcefyDeptService.serachDept and returns the matching department names as a list of strings,
 * wrapped in the service's BaseResponse.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.service.NcefyDeptService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 南大二科室映射
 */
@RestController
@RequestMapping("/ncefyDept")
@Api(tags = "南大二科室映射")
public class NcefyDeptController {
    @Autowired
    private NcefyDeptService ncefyDeptService;

    /**
     * 搜索科室
     * @param deptId
     * @return
     */
    @RequestMapping(value = "/searchDept",method = RequestMethod.GET)
    @ApiOperation(value = "搜索科室",notes = "根据系统科室搜索his科室")
    public BaseResponse<List<String>> searchDept(@RequestParam(value = "deptid") String deptId){
        // The query parameter is named "deptid" in lowercase. It is required by default with no
        // fallback, so a request without it fails with 400 before the service is called.
        return ncefyDeptService.serachDept(deptId);
    }

}
