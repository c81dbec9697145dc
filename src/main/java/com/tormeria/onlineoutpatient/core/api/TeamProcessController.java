/*
 * Lets a logged-in doctor hand a patient over within a team and lists past handovers, both through
 * InquiryTeamProcessService. transfer validates its body, takes the operating doctor from the
 * token rather than the request, then delegates; queryTeamTransferInfo passes its body straight
 * through with no validation or token check.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.onlineoutpatient.common.dto.team.TeamProcessReq;
import com.tormeria.onlineoutpatient.common.dto.team.TeamProcessRes;
import com.tormeria.onlineoutpatient.common.dto.team.TeamTransferReq;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.core.config.annotation.DoctorAppTag;
import com.tormeria.onlineoutpatient.core.service.InquiryTeamProcessService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;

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
 * @Description 移交医生接口
 **/
@RestController
@RequestMapping("/teamprocess")
@Api(tags = "团队咨询操作Api")
public class TeamProcessController{
    @Autowired
    private InquiryTeamProcessService teamProcessService;

    @ApiOperation(value = "医生移交病人", notes = "医生移交病人")
    @RequestMapping(value = "/transfer", method = RequestMethod.POST)
    @DoctorAppTag
    public ResultData<String> transfer(@RequestBody @Validated TeamTransferReq param, BindingResult bindingResult, HttpServletRequest httpServletRequest) {
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Unlike the quick-reply handlers this reads the key doctorId, and the cast needs the
        // attribute to be a HashMap: another Map type throws ClassCastException, and a missing
        // attribute makes valuesMap null so get throws NullPointerException.
        HashMap<String, String> valuesMap = (HashMap<String, String>) httpServletRequest.getAttribute("tokenValues");
        // 取登录医生id作为操作医生
        String doctorId = valuesMap.get("doctorId");
        if(StringUtils.isBlank(doctorId)){
            return new ResultData().error("登陆信息有误,请重新登陆");
        }
        // Setting the operator from the token after validation means the body cannot name another
        // doctor as the one performing the transfer.
        param.setOpreateDoctorid(doctorId);
        return teamProcessService.transferTeamProcess(param);
    }

    @ApiOperation(value = "移交医生列表查询移交记录", notes = "移交医生列表查询移交记录")
    @RequestMapping(value = "/queryTeamTransferInfo", method = RequestMethod.POST)
    public ResultData<TeamProcessRes> queryTeamTransferInfo(@RequestBody TeamProcessReq req) {
        // Neither @Validated nor @DoctorAppTag applies here, so the request reaches the service
        // exactly as deserialized.
        return teamProcessService.searchTeamProcess(req);
    }
}
