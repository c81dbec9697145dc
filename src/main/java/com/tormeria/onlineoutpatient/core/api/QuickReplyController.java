/*
 * Serves the doctor-side create, delete, list and update actions for quick replies under
 * /quickReply/doctor, each a POST marked with @DoctorAppTag. Every handler reads the caller's user
 * id from the request attribute tokenValues rather than the body, rejects the call when that id is
 * blank, stamps it onto the request data and delegates to QuickReplyService, whose ResultData is
 * returned unchanged. Create, delete and update first check Spring's validation result, so a body
 * that fails its constraints never reaches the service.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.onlineoutpatient.common.dto.QuickReplyCreateDTO;
import com.tormeria.onlineoutpatient.common.dto.QuickReplyIdDeleteDTO;
import com.tormeria.onlineoutpatient.common.dto.QuickReplyIdUpdateDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.QuickReplyCreateVo;
import com.tormeria.onlineoutpatient.common.vo.QuickReplyQueryVo;
import com.tormeria.onlineoutpatient.core.common.constants.QuickReplyConstants;
import com.tormeria.onlineoutpatient.core.config.annotation.DoctorAppTag;
import com.tormeria.onlineoutpatient.core.service.QuickReplyService;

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
 * @Description 快捷回复
 **/
@RestController
@RequestMapping("/quickReply")
@Api(tags = "快捷回复API")
public class QuickReplyController {

    @Autowired
    private QuickReplyService quickReplyService;

    @ApiOperation(value = "新建快捷回复",notes ="新建快捷回复信息")
    @RequestMapping(value = "/doctor/create",method = RequestMethod.POST)
    @DoctorAppTag
    public ResultData<QuickReplyCreateVo> createQuickReply(@RequestBody @Validated QuickReplyCreateDTO quickReplyCreateDTO,
                                                           BindingResult bindingResult, HttpServletRequest httpServletRequest){
        // BindingResult must directly follow the @Validated parameter for Spring to hand errors
        // here instead of throwing; only the first field error's default message is reported.
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Assumes tokenValues was put on the request before this handler runs; if it is missing,
        // values is null and the get call throws NullPointerException.
        Map<String , String> values = (Map<String , String>) httpServletRequest.getAttribute("tokenValues");
        String userId = values.get("userId");
        // StringUtils.isBlank rejects null, empty and whitespace-only ids alike, so a token
        // without a userId entry ends here with the re-login message.
        if(StringUtils.isBlank(userId)){
            return new ResultData().error("登陆信息有误,请重新登陆");
        }
        // Any user id in the body is overwritten with the token's, so a reply is always created
        // for the logged-in user, and its owner type is fixed to the doctor key.
        quickReplyCreateDTO.setUserId(userId);
        quickReplyCreateDTO.setUserType(QuickReplyConstants.USER_TYPE_DOCTOR_KEY);
        return quickReplyService.createQuickReply(quickReplyCreateDTO);
    }

    @ApiOperation(value = "删除快捷回复",notes ="删除快捷回复信息")
    @RequestMapping(value = "/doctor/delete",method = RequestMethod.POST)
    @DoctorAppTag
    public ResultData<Integer> deleteQuickReply(@RequestBody @Validated QuickReplyIdDeleteDTO quickReplyIdDeleteDTO,
                                                BindingResult bindingResult, HttpServletRequest httpServletRequest){
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Same token lookup as in create; the id is read twice from the map rather than held in a
        // local.
        Map<String , String> values = (Map<String , String>) httpServletRequest.getAttribute("tokenValues");
        if(StringUtils.isBlank(values.get("userId"))){
            return new ResultData().error("登陆信息有误,请重新登陆");
        }
        // The token's user id replaces whatever the body held before the delete request is passed
        // on.
        quickReplyIdDeleteDTO.setUserId(values.get("userId"));
        return quickReplyService.deleteQuickReply(quickReplyIdDeleteDTO);
    }

    @ApiOperation(value = "查询快捷回复",notes ="查询快捷回复集合")
    @RequestMapping(value = "/doctor/query",method = RequestMethod.POST)
    @DoctorAppTag
    public ResultData<List<QuickReplyQueryVo>> quickReplyQueryVo(HttpServletRequest httpServletRequest){
        Map<String , String> values = (Map<String , String>) httpServletRequest.getAttribute("tokenValues");
        if(StringUtils.isBlank(values.get("userId"))){
            return new ResultData().error("登陆信息有误,请重新登陆");
        }
        // No body is read here: the list is looked up purely by the token's user id together with
        // the doctor user type.
        return quickReplyService.getBaseInfo(values.get("userId"),QuickReplyConstants.USER_TYPE_DOCTOR_KEY);
    }

    @ApiOperation(value = "修改快捷回复",notes ="修改快捷回复信息")
    @RequestMapping(value = "/doctor/update",method = RequestMethod.POST)
    @DoctorAppTag
    public ResultData<Integer> updateQuickReply(@RequestBody @Validated QuickReplyIdUpdateDTO quickReplyIdUpdateDTO,
                                                BindingResult bindingResult, HttpServletRequest httpServletRequest){
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        Map<String , String> values = (Map<String , String>) httpServletRequest.getAttribute("tokenValues");
        if(StringUtils.isBlank(values.get("userId"))){
            return new ResultData().error("登陆信息有误,请重新登陆");
        }
        // As with delete, the owner id sent to the service comes from the token, not from the
        // update body.
        quickReplyIdUpdateDTO.setUserId(values.get("userId"));
        return quickReplyService.updateQuickReply(quickReplyIdUpdateDTO);
    }



}
