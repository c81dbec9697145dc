/*
 * Provides a GET endpoint at /test1 that calls SaticScheduleTask.configureTasks directly, so the
 * task runs whenever the endpoint is requested.
 */
package com.tormeria.health.management.server.api;

import com.tormeria.health.management.server.listener.SaticScheduleTask;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "测试接口")
@RestController("healthTestController")
public class TestController {

    private static final Logger log = LoggerFactory.getLogger(TestController.class);

    @Autowired
    private SaticScheduleTask saticScheduleTask;

    @GetMapping("/test1")
    @ApiOperation(value = "测试接口")
    public void test(){
        // Runs on the request thread; the method returns void, so the caller gets an empty body
        // and any exception propagates.
        saticScheduleTask.configureTasks();
    }

}
