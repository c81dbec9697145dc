/*
 * Provides POST endpoints under /imInform that each start one IM notification through
 * IMInformService, such as reception, appeal, expiry, refusal, payment and transfer. They return a
 * bare success unless the service throws. Two endpoints do more. sendImLogin selects admissions
 * through AutoTaskMapper and sends each one a login message through ImMqSendService.
 * doctorReviewSuccess checks a validated DoctorReviewVO before notifying.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.onlineoutpatient.common.dto.TeamTurnOverParams;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.DoctorReviewVO;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.dao.AutoTaskMapper;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.ImMqSendService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.vo.InitiateVideoReqVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/imInform")
@Api(tags = "im消息推送API")
public class ImInformTestController {

    /**
     * Handles every per-admission notification. The two beans below are used only by sendImLogin.
     */
    @Resource
    private IMInformService imInformService;
    @Autowired
    private ImMqSendService imMqSendService;

    @Resource
    private AutoTaskMapper autoTaskMapper;

    @PostMapping("/receive")
    @ApiOperation(value="接待", notes="接待")
    public ResultData<?> receive(@RequestBody String admissionId){
        imInformService.receive(admissionId);
        return new ResultData<>().success();
    }

    @PostMapping("/appeal")
    @ApiOperation(value="申诉", notes="申诉")
    public ResultData<?> appeal(@RequestBody String admissionId){
        imInformService.appeal(admissionId);
        return new ResultData<>().success();
    }

    @PostMapping("/expiredFinish")
    @ApiOperation(value="过期结束", notes="过期结束")
    public ResultData<?> expiredFinish(@RequestBody String admissionId){
        imInformService.expiredFinish(admissionId);
        return new ResultData<>().success();
    }

    @PostMapping("/initiativeFinish")
    @ApiOperation(value="主动结束", notes="主动结束")
    public ResultData<?> initiativeFinish(@RequestBody String admissionId){
        imInformService.initiativeFinish(admissionId);
        return new ResultData<>().success();
    }

    @PostMapping("/paySuccess")
    @ApiOperation(value="支付成功", notes="支付成功")
    public ResultData<?> paySuccess(@RequestBody String admissionId){
        imInformService.paySuccess(admissionId);
        return new ResultData<>().success();
    }

    /**
     * Always passes the fixed reason string shown and null for the third argument, so this
     * endpoint cannot carry a caller-supplied reason.
     */
    @PostMapping("/refuse")
    @ApiOperation(value="拒绝", notes="拒绝")
    public ResultData<?> refuse(@RequestBody String admissionId){
        imInformService.refuse(admissionId,"拒绝", null);
        return new ResultData<>().success();
    }

    @PostMapping("/review")
    @ApiOperation(value="评论", notes="评论")
    public ResultData<?> review(@RequestBody String admissionId){
        imInformService.review(admissionId);
        return new ResultData<>().success();
    }

    /**
     * Takes a full TeamTurnOverParams body despite the parameter name, and passes the whole object
     * to the service.
     */
    @PostMapping("/transfer")
    @ApiOperation(value="移交", notes="移交")
    public ResultData<?> transfer(@RequestBody TeamTurnOverParams admissionId){
        imInformService.transfer(admissionId);
        return new ResultData<>().success();
    }

    @PostMapping("/videoInterrogation")
    @ApiOperation(value="视频问诊", notes="视频问诊")
    public ResultData<?> videoInterrogation(@RequestBody InitiateVideoReqVo admissionId){
        imInformService.videoInterrogation(admissionId);
        return new ResultData<>().success();
    }

    @PostMapping("/appealSuccess")
    @ApiOperation(value="申诉成功", notes="申诉成功")
    public ResultData<?> appealSuccess(@RequestBody String admissionId){
        imInformService.appealSuccess(admissionId);
        return new ResultData<>().success();
    }

    /**
     * Takes no input. Each call re-queries and re-sends, so calling it twice sends duplicate login
     * messages to the same admissions.
     */
    @PostMapping("/sendImLogin")
    @ApiOperation(value="发送需要登录", notes="发送需要登录")
    public ResultData<?> sendImLogin(){
        // Builds a cutoff from the current time with DateUtils, using 7 for the day offset and
        // 0,0,0 for the time fields. The mapper query uses this cutoff.
        Date endTime = DateUtils.setPrecise(DateUtils.getDateBefore(new Date(),7),0,0,0);
        List<Integer> statusList = new ArrayList<>();
        // Only admissions in these three statuses are considered: in consultation, finish applied
        // and finish timed out.
        statusList.add(AdmissionStatusEnum.IN_CONSULTATION.getValue());
        statusList.add(AdmissionStatusEnum.FINISH_APPLY.getValue());
        statusList.add(AdmissionStatusEnum.FINISH_TIME_OUT.getValue());
        List<String> admIdList = autoTaskMapper.queryNeedLoginAdm(endTime, statusList);
        if (null != admIdList && !admIdList.isEmpty()){
            // Sends one message per id, in order. An exception from sendLogin stops the loop, so
            // the remaining ids go unsent and the caller gets an error instead of a count.
            for (String admId : admIdList){
                imMqSendService.sendLogin(admId);
            }
            // On success the data is the number of ids sent. For a null or empty result, the plain
            // success below carries no data.
            return new ResultData<>().success(admIdList.size());
        }
        return new ResultData<>().success();
    }

    /**
     * 诊间加号(复诊预约成功)
     */
    @PostMapping("/reviewSuccess")
    @ApiOperation(value="诊间加号(复诊预约成功)", notes="doctorService项目feign调用")
    public ResultData<String> doctorReviewSuccess(@RequestBody @Validated DoctorReviewVO req
            , BindingResult bindingResult){
        // On a constraint failure, returns the first field error's message as an error result and
        // never calls the service.
        if (bindingResult.hasErrors()){
            return new ResultData<String>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        imInformService.doctorReviewSuccess(req);
        return new ResultData<String>().success("推送成功");
    }

}
