/*
 * Exposes the /inform endpoints that send consultation notifications and read or set IM video
 * status, all through the injected push services. A video request, an unanswered visit request and
 * a doctor who has not replied each fan out to several channels: IM, app push, the two
 * mini-program push services and SMS. These three fan-outs run as tasks on one shared executor, so
 * the caller gets success at once and push failures never reach the response. A missed video, the
 * follow-up card and the IM video status calls run on the request thread and return the service
 * result or its exception.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.admission.AdmNumberQueryDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.PatientNoResponseReqVo;
import com.tormeria.onlineoutpatient.core.exception.AdmissionException;
import com.tormeria.onlineoutpatient.core.service.AliSmsPushService;
import com.tormeria.onlineoutpatient.core.service.AlipaySmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.SmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.UmAppPushService;
import com.tormeria.onlineoutpatient.core.vo.InitiateVideoReqVo;
import com.tormeria.onlineoutpatient.core.vo.UpdateImVideoStatusReq;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 消息通知服务
 */

@RestController
@RequestMapping(value = "/inform")
@Api(tags = "消息通知API")
public class InformController {

    /**
     * Used by the asynchronous tasks to record an AdmissionException before its stack trace is
     * printed.
     */
    private static final Logger log = LoggerFactory.getLogger(InformController.class);

    @Autowired
    private UmAppPushService umAppPushService;

    @Resource
    private IMInformService imInformService;

    @Autowired
    private SmallProgramPushService smallProgramPushService;

    @Autowired
    private AlipaySmallProgramPushService alipaySmallProgramPushService;


    @Autowired
    private AliSmsPushService aliSmsPushService;

    /**
     * Shared by every asynchronous endpoint here. A cached pool starts threads on demand and
     * reuses idle ones, so a submitted task does not wait for earlier tasks to finish.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     *
     * 1，视频问诊消息通知 发起视频给大众端和微信端推送
     */
    @ApiOperation(value = "视频问诊消息通知", notes = "发起视频给大众端和微信端推送")
    @RequestMapping(value = "/videoInterrogation", method = RequestMethod.POST)
    public ResultData<Object> videoInterrogation(@RequestBody @Validated InitiateVideoReqVo param, BindingResult bindingResult) {
        // Because a BindingResult parameter is present, validation failures arrive here instead of
        // raising an exception. The first field error's default message is returned as the error
        // result, and no push is queued.
        if (bindingResult.hasErrors()) {
            return new ResultData<>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The four pushes run in this fixed order inside one task. If any of them throws, the
        // later pushes in the task are skipped, and the exception stays in the ignored Future
        // rather than reaching the caller.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                imInformService.videoInterrogation(param);
                // The app push receives only the admission id, while the other three services
                // receive the whole request.
                umAppPushService.patientVideoInquiryAppPush(param.getAdmId());
                smallProgramPushService.onlineVisitsVideoRequestPush(param);
                alipaySmallProgramPushService.onlineVisitsVideoRequestPush(param);
            }
        });

        // Success here means only that the task was queued, not that any notification was
        // delivered.
        return new ResultData<>().success();
    }

    /**
     *
     * 2，视频挂断和视频超时未响应
     */
    @ApiOperation(value = "发起视频未响应", notes = "患者30s未接听⾃自动挂断视频请求、医⽣生主动挂断视频请求" +
            "、患者主动挂断视频请求 im推送")
    @RequestMapping(value = "/videoNoResponse", method = RequestMethod.POST)
    public ResultData<Object> videoNoResponse(@RequestBody @Validated InitiateVideoReqVo param, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return new ResultData<>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        // This call runs synchronously, so an exception from patientMissedVideo propagates out of
        // the request instead of being swallowed.
        imInformService.patientMissedVideo(param);
        return new ResultData<>().success();
    }

    /**
     *
     * 4.患者发起就诊申请无响应提醒
     */
    @ApiOperation("微信小程序医生就诊提醒")
    @RequestMapping(value = "/seekMedicalAdvice", method = RequestMethod.GET)
    public ResultData<?> seekMedicalAdvice(@RequestParam String admissionId, @RequestParam String templateCode, @RequestParam String type) {
        // There is no body validation here. All three query parameters are required by default, so
        // Spring rejects a request that lacks any of them before this method runs.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    smallProgramPushService.onlineVisitsSeekMedicalAdvicePush(admissionId, templateCode, type);
                    alipaySmallProgramPushService.onlineVisitsSeekMedicalAdvicePush(admissionId, templateCode, type);
                    // The SMS goes out only when type is "1". For example, type "2" sends just the
                    // two mini-program pushes.
                    if ("1".equals(type)) {
                        aliSmsPushService.onlineVisitsApplicationNoResponseInTenMinutesAliSmsPush(admissionId);
                    }
                } catch (AdmissionException e) {
                    // Only AdmissionException is caught and logged. If the first push throws it,
                    // the remaining pushes in this task are skipped.
                    log.error("调用异常" + e.toString());
                    e.printStackTrace();
                }
            }
        });
        return new ResultData().success();
    }

    /**
     * 推送给医生
     */
    @ApiOperation(value = "推送给医生", notes = "医生10分钟或者2小时没有回复消息，IM推送，APP推送")
    @RequestMapping(value = "/doctorNoResponse", method = RequestMethod.POST)
    public ResultData<Object> doctorNoResponse(@RequestBody @Validated PatientNoResponseReqVo patientNoResponseReqVo,
                                               BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return new ResultData<>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // The order matters on failure: an AdmissionException from the IM call skips both
                // the app push and the SMS.
                try {
                    imInformService.doctorNoResponse(patientNoResponseReqVo);
                    umAppPushService.doctorOnlineVisitNoReplyAppPush(patientNoResponseReqVo);
                    aliSmsPushService.onlineVisitsApplicationNoResponseInTwoHoursAliSmsPush(patientNoResponseReqVo);
                } catch (AdmissionException e) {
                    log.error("调用异常" + e.toString());
                    e.printStackTrace();
                }
            }
        });
        return new ResultData<>().success();
    }

    /**
     *
     * 6.推送复诊卡片
     */
    @ApiOperation(value = "推送复诊卡片", notes = "医生开具复诊病例推送小卡片")
    @RequestMapping(value = "/treatmentCard", method = RequestMethod.POST)
    public ResultData<Object> treatmentCard(@RequestBody @Validated AdmNumberQueryDTO param, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return new ResultData<>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The service's ResultData is returned unchanged and synchronously, using only the
        // admission id from the validated body.
        return imInformService.treatmentCard(param.getAdmId());
    }

    @ApiOperation(value = "更新IM视频状态", notes = "团队诊疗IM发起 关闭视频更新状态")
    @RequestMapping(value = "/updateImVideoStatus", method = RequestMethod.POST)
    public BaseResponse<?> updateImVideoStatus(@RequestBody UpdateImVideoStatusReq param) {
        return imInformService.updateImVideoStatus(param);
    }


    @ApiOperation(value = "获取IM视频状态", notes = "团队诊疗IM发起获取状态")
    @RequestMapping(value = "/queryImVideoStatus", method = RequestMethod.POST)
    public BaseResponse<?> queryImVideoStatus(@RequestBody UpdateImVideoStatusReq param) {
        // The status is read synchronously and the service's BaseResponse is returned as is.
        return imInformService.queryImVideoStatus(param);
    }

}
