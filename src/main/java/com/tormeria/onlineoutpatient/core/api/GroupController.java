/*
 * Exposes POST endpoints for a doctor's patient groups: create, list all, list custom, page
 * through a group's patients, delete and rename. Each handler that validates a body first returns
 * the first validation error, if there is one. Doctor-app endpoints that act on the doctor's own
 * data then write the doctorId from the "tokenValues" request attribute onto the request before
 * delegating to GroupService. The feign insert endpoint instead takes doctorId from the body and
 * only checks that it is not blank. On success, every response is the ResultData produced by
 * GroupService.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.onlineoutpatient.common.dto.DeleteGroupIdDTO;
import com.tormeria.onlineoutpatient.common.dto.DoctorIdDTO;
import com.tormeria.onlineoutpatient.common.dto.EditGroupNameDTO;
import com.tormeria.onlineoutpatient.common.dto.GroupDetailsDTO;
import com.tormeria.onlineoutpatient.common.dto.InsertGroupDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.GroupBaseInfoVo;
import com.tormeria.onlineoutpatient.common.vo.GroupListInfoVo;
import com.tormeria.onlineoutpatient.common.vo.PatientListInfoVo;
import com.tormeria.onlineoutpatient.core.config.annotation.DoctorAppTag;
import com.tormeria.onlineoutpatient.core.service.GroupService;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description 分组API
 */
@RestController
@RequestMapping("/group")
@Api(tags = "分组API")
public class GroupController {

    /**
     * Every handler delegates its actual work to this service.
     */
    @Autowired
    private GroupService groupService;

    /**
     * This is the service-to-service route. Unlike /insert, it carries no DoctorAppTag and reads
     * no token, so the caller must put doctorId in the body.
     */
    @ApiOperation(value = "添加新分组", notes = "医生服务feign调用")
    @RequestMapping(value = "/feign/insert",method = RequestMethod.POST)
    public ResultData<GroupBaseInfoVo> insertGroupAPP(@RequestBody @Validated InsertGroupDTO insertGroupDTO,BindingResult bindingResult) {
        // Only the first field error's default message is returned, so a body with several invalid
        // fields reports one problem per call.
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }

        // A blank doctorId, for example "" or "  ", is rejected with a "doctor id cannot be empty"
        // error before the service sees the DTO.
        if (StringUtils.isBlank(insertGroupDTO.getDoctorId())) {
            return new ResultData().error("医生Id不能为空");
        }
        return groupService.insertGroup(insertGroupDTO);

    }

    @ApiOperation(value = "添加新分组", notes = "医生端APP调用")
    @RequestMapping(value = "/insert",method = RequestMethod.POST)
    @DoctorAppTag
    public ResultData<GroupBaseInfoVo> insertGroup(@RequestBody @Validated InsertGroupDTO insertGroupDTO,
                                                   BindingResult bindingResult,
                                                   HttpServletRequest httpServletRequest) {
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        // On DoctorAppTag endpoints, the doctorId in this attribute map identifies the logged-in
        // doctor.
        Map<String, String> values = (Map<String, String>) httpServletRequest.getAttribute("tokenValues");
        if (StringUtils.isBlank(values.get("doctorId"))) {
            return new ResultData().error("登陆信息有误,请重新登陆");
        }
        // This overwrites any doctorId sent in the body, so the group is created for the doctor
        // named in the token.
        insertGroupDTO.setDoctorId(values.get("doctorId"));
        return groupService.insertGroup(insertGroupDTO);
    }


    @ApiOperation(value = "获取分组列表", notes = "医生端APP调用")
    @RequestMapping(value = "/list",method = RequestMethod.POST)
    @DoctorAppTag
    public ResultData<List<GroupListInfoVo>> listGroup(HttpServletRequest httpServletRequest) {
        Map<String, String> values = (Map<String, String>) httpServletRequest.getAttribute("tokenValues");
        if (StringUtils.isBlank(values.get("doctorId"))) {
            return new ResultData().error("登陆信息有误,请重新登陆");
        }
        // The list endpoint takes no body, so the DTO is built here and holds only the token's
        // doctor id.
        DoctorIdDTO doctorIdQueryDTO = new DoctorIdDTO();
        doctorIdQueryDTO.setDoctorId(values.get("doctorId"));
        return groupService.listGroup(doctorIdQueryDTO);
    }

    @ApiOperation(value = "获取医生自定义的分组列表", notes = "医生端APP调用")
    @RequestMapping(value = "/listCustom",method = RequestMethod.POST)
    @DoctorAppTag
    public ResultData<List<GroupBaseInfoVo>> listCustomGroup(HttpServletRequest httpServletRequest) {
        Map<String, String> values = (Map<String, String>) httpServletRequest.getAttribute("tokenValues");
        if (StringUtils.isBlank(values.get("doctorId"))) {
            return new ResultData().error("登陆信息有误,请重新登陆");
        }
        // Unlike /list, this endpoint passes the bare id string to the service rather than a DTO.
        return groupService.listCustomGroup(values.get("doctorId"));
    }

    @ApiOperation(value = "获取分组列表详情", notes = "获取分组列表详情")
    @RequestMapping(value = "/details",method = RequestMethod.POST)
    @DoctorAppTag
    public ResultData<PageUtil<PatientListInfoVo>> groupDetails(@Validated @RequestBody GroupDetailsDTO groupDetailsDTO, BindingResult bindingResult) {
        // No token is read here; the validated DTO goes to the service as received, so the group
        // and paging values come only from the body.
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return groupService.groupDetails(groupDetailsDTO);
    }

    @ApiOperation(value = "删除分组", notes = "删除分组")
    @RequestMapping(value = "/delete",method = RequestMethod.POST)
    @DoctorAppTag
    public ResultData<Boolean> deleteGroup(@RequestBody @Validated DeleteGroupIdDTO deleteGroupIdDTO, BindingResult bindingResult, HttpServletRequest httpServletRequest) {
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        Map<String, String> values = (Map<String, String>) httpServletRequest.getAttribute("tokenValues");
        if (StringUtils.isBlank(values.get("doctorId"))) {
            return new ResultData().error("登陆信息有误,请重新登陆");
        }
        // The doctorId is set after validation, so the service receives the group id from the body
        // and the doctor id from the token.
        deleteGroupIdDTO.setDoctorId(values.get("doctorId"));
        return groupService.deleteGroup(deleteGroupIdDTO);
    }

    @ApiOperation(value = "编辑分组", notes = "编辑分组")
    @RequestMapping(value = "/update",method = RequestMethod.POST)
    @DoctorAppTag
    public ResultData<String> updateGroupName(@Validated @RequestBody EditGroupNameDTO req,
                                             BindingResult bindingResult,
                                             HttpServletRequest httpServletRequest) {
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        Map<String, String> values = (Map<String, String>) httpServletRequest.getAttribute("tokenValues");
        if (StringUtils.isBlank(values.get("doctorId"))) {
            return new ResultData().error("登陆信息有误,请重新登陆");
        }
        // As with delete, the token's doctor id replaces any doctorId in the body before the
        // rename is passed on.
        req.setDoctorId(values.get("doctorId"));
        return groupService.updateGroup(req);
    }
}
