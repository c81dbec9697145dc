/*
 * Handles create, update, delete and lookup of schedule time intervals under
 * /scheduletimeinterval. The write endpoints (save, update, delete) get a Boolean back from
 * ScheduleTimeIntervalService and turn it into a success or error response here. The read
 * endpoints add no not-found check: whatever entity or list the service returns, null included, is
 * wrapped in a success response. The controller holds no state other than the injected service.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.schedulerecord.RequestScheduleTimeIntervalVo;
import com.tormeria.onlineoutpatient.core.model.ScheduleTimeIntervalEntity;
import com.tormeria.onlineoutpatient.core.service.ScheduleTimeIntervalService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>概述  排班时段 Controller</p>
 *
 */
@RestController
@RequestMapping("/scheduletimeinterval")
@Api(tags = "排班时段")
public class ScheduleTimeIntervalController {

    @Autowired
    private ScheduleTimeIntervalService scheduleTimeIntervalService;

    /**
     * 新增排班时段
     */
    @ApiOperation("新增排班时段")
    @PostMapping("/save")
    public BaseResponse saveScheduleTimeInterval(@RequestBody RequestScheduleTimeIntervalVo timeIntervalVo) {
        // The if unboxes this Boolean, so the service has to return true or false here; any other
        // outcome only reaches the client through the service's own exceptions.
        Boolean result = scheduleTimeIntervalService.saveScheduleTimeInterval(timeIntervalVo);
        if (result) {
            // Unlike update and delete, which use the no-argument success, this one carries a text
            // message as the response data.
            return BaseResponse.success("添加成功");
        } else {
            return BaseResponse.error("新增排班时段出错");
        }
    }

    /**
     * 修改排班时段
     */
    @ApiOperation("修改排班时段")
    @PostMapping("/update")
    public BaseResponse updateScheduleTimeInterval(@RequestBody ScheduleTimeIntervalEntity entity) {
        // The client sends a whole ScheduleTimeIntervalEntity. What the entity must hold, such as
        // its id, is decided by the service.
        Boolean result = scheduleTimeIntervalService.updateScheduleTimeInterval(entity);
        if (result) {
            return BaseResponse.success();
        } else {
            return BaseResponse.error("修改排班时段出错");
        }
    }

    /**
     * 删除排班时段
     */
    @ApiOperation("删除排班时段")
    @GetMapping("/delete")
    public BaseResponse deleteScheduleTimeInterval(@RequestParam("id") Long id) {
        // Deletion runs over GET with the id as a query parameter, for example
        // /scheduletimeinterval/delete?id=5. A false result becomes an error response with a fixed
        // message.
        Boolean result = scheduleTimeIntervalService.deleteScheduleTimeInterval(id);
        if (result) {
            return BaseResponse.success();
        } else {
            return BaseResponse.error("删除排班出错");
        }
    }

    /**
     * 通过id查询时段信息
     */
    @ApiOperation("通过id获取排班时段")
    @GetMapping("/getbyid")
    public BaseResponse<ScheduleTimeIntervalEntity> getScheduleTimeIntervalById(@RequestParam("id") Long id) {
        // The entity is returned as success data without any check, so an id with no match still
        // gives a success response.
        ScheduleTimeIntervalEntity entity = scheduleTimeIntervalService.getScheduleTimeIntervalById(id);
         return BaseResponse.success(entity);
    }

    /**
     * 通过医院id时段类型获取时段信息
     */
    @ApiOperation("通过医院id时段类型获取时段信息")
    @GetMapping("/getbyhospitalidandschedulerange")
    public BaseResponse<ScheduleTimeIntervalEntity> getByHospitalIdAndScheduleRange(@RequestParam("hospitalId") Long hospitalId,
                                                                                    @RequestParam("shcheduleRange") Integer shcheduleRange) {
        // The query parameter must be spelled exactly shcheduleRange. A request that sends
        // scheduleRange fails binding, because the parameter is required by default.
        ScheduleTimeIntervalEntity entity = scheduleTimeIntervalService.getTimeIntervalByScheduleRangeAndHospitalId(hospitalId, shcheduleRange);
        return BaseResponse.success(entity);
    }

    /**
     * 获取该医院下所有时段信息
     */
    @ApiOperation("获取该医院下所有时段信息")
    @GetMapping("/getbyhospitalid")
    public BaseResponse<List<ScheduleTimeIntervalEntity>> getByhospitalId(@RequestParam("hospitalId") Long hospitalId) {
        // A hospital with no intervals gets back whatever the service returns for it, wrapped as
        // success.
        List<ScheduleTimeIntervalEntity> list = scheduleTimeIntervalService.getScheduleTimeIntervalByHospitalId(hospitalId);
        return BaseResponse.success(list);
    }
}
