/*
 * Provides admin endpoints to add, edit and delete invite codes, to page through them, and to list
 * them all for order filtering. The four POST endpoints declare JSON UTF-8 output, and each one
 * checks validation before calling the invite-code service. Add and edit catch
 * InviteCodeException, log its message and return that message as an error response. Delete and
 * both list calls catch nothing, so any failure escapes the controller. Add, edit, delete and the
 * paged list wrap the service result in BaseResponse.success, while getListInviteCode returns the
 * service's BaseResponse unchanged.
 */
package com.tormeria.onlineoutpatient.core.api.manager;

import com.alibaba.fastjson.JSON;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.model.InviteCodeEntity;
import com.tormeria.onlineoutpatient.core.exception.InviteCodeException;
import com.tormeria.onlineoutpatient.core.service.manager.ManagerInviteCodeService;
import com.tormeria.onlineoutpatient.core.vo.ManagerVo.AddMgrInviteCodeReqVo;
import com.tormeria.onlineoutpatient.core.vo.ManagerVo.GetPageMgrInviteCodeListReqVo;
import com.tormeria.onlineoutpatient.core.vo.ManagerVo.GetPageMgrInviteCodeListResVo;
import com.tormeria.onlineoutpatient.core.vo.ManagerVo.MgrInviteCodeIdReqVo;
import com.tormeria.onlineoutpatient.core.vo.ManagerVo.SaveMgrInviteCodeReqVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description:管理端邀请码api
 */
@RestController
@RequestMapping("/manager/inviteCode")
@Api(tags = "管理端邀请码API")
public class ManagerInviteCodeController {

    private static final Logger log = LoggerFactory.getLogger(ManagerInviteCodeController.class);

    @Autowired
    private ManagerInviteCodeService managerInviteCodeService;

    @ApiOperation(value = "新增邀请码")
    @RequestMapping(value = "/addInviteCode", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8")
    public BaseResponse<Long> addInviteCode(@RequestBody @Validated AddMgrInviteCodeReqVo addMgrInviteCodeReqVo,
                                            BindingResult bindingResult){
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Declared outside the try so it stays in scope for the success return. That return is
        // reached only after the service call has completed without an InviteCodeException.
        Long inviteId= null;
        try {
           inviteId = managerInviteCodeService.addInviteCode(addMgrInviteCodeReqVo);
        } catch (InviteCodeException e) {
            log.error("新增邀请码失败: " + e.getMessage());
            return BaseResponse.error(e.getMessage());
        }
        return BaseResponse.success(inviteId);
    }

    @ApiOperation(value = "修改邀请码记录")
    @RequestMapping(value = "/editInviteCode", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8")
    public BaseResponse<String> editInviteCode(@RequestBody @Validated SaveMgrInviteCodeReqVo saveMgrInviteCodeReqVo,
                                           BindingResult bindingResult){
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        try {
            managerInviteCodeService.saveInviteCode(saveMgrInviteCodeReqVo);
        } catch (InviteCodeException e) {
            log.error("保存失败: " + e.getMessage());
            return BaseResponse.error(e.getMessage());
        }
        return BaseResponse.success();
    }

    @ApiOperation(value = "删除邀请码")
    @RequestMapping(value = "/deleteInviteCodeById", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8")
    public BaseResponse deleteInviteCodeById(@RequestBody @Validated MgrInviteCodeIdReqVo mgrInviteCodeIdReqVo,
                                            BindingResult bindingResult){
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        managerInviteCodeService.deleteInviteCodeById(mgrInviteCodeIdReqVo);
        return BaseResponse.success();
    }

    @ApiOperation(value = "查询管理端邀请码列表")
    @RequestMapping(value = "/getPageMgrInviteCodeList", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8")
    public BaseResponse<PageResult<GetPageMgrInviteCodeListResVo>> getPageMgrInviteCodeList(@RequestBody @Validated GetPageMgrInviteCodeListReqVo getPageMgrInviteCodeListReqVo,
                                                                                            BindingResult bindingResult){
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        log.info("getPageMgrInviteCodeListReqVo==>{}", JSON.toJSONString(getPageMgrInviteCodeListReqVo));
        return BaseResponse.success(managerInviteCodeService.getPageMgrInviteCodeList(getPageMgrInviteCodeListReqVo));
    }

    @ApiOperation(value = "查询管理端邀请码列表,用作订单列表筛选",notes = "用作筛选")
    @RequestMapping(value = "/getListInviteCode", method = RequestMethod.GET )
    public BaseResponse<List<InviteCodeEntity>> getListInviteCode() {
        return managerInviteCodeService.getListInviteCode();
    }

}
