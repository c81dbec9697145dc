/*
 * Exposes the /inform endpoints that send video-consultation, visit-reminder and follow-up-card
 * notifications through IM, app, WeChat and Alipay mini-program and SMS push services. Validated
 * endpoints first check the BindingResult and, on failure, answer with an error ResultData
 * carrying the first field error's default message. The video request and visit-reminder pushes
 * are handed to one shared cached thread pool and the endpoint answers success at once, so the
 * caller never sees whether a channel failed. The other endpoints call their service on the
 * request thread and return its result or a plain success.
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
 * @Description: 通知推送
 */
@RestController
@RequestMapping("/inform")
@Api(tags = "消息通知API")
public class InformController{

    @Autowired
    private UmAppPushService umAppPushService;

    private static final Logger log = LoggerFactory.getLogger(InformController.class);

    @Resource
    private IMInformService imInformService;

    @Autowired
    private SmallProgramPushService smallProgramPushService;

    @Autowired
    private AlipaySmallProgramPushService alipaySmallProgramPushService;

    @Autowired
    private AliSmsPushService aliSmsPushService;

    /**
     * 多线程
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * log
     */
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    @ApiOperation(value = "视频问诊消息通知", notes = "发起视频给大众端和微信端推送")
    @RequestMapping(value = "/videoInterrogation", method = RequestMethod.POST)
    public ResultData<Object> videoInterrogation(@RequestBody @Validated final InitiateVideoReqVo param, BindingResult bindingResult) {
        //返回错误提示
        if (bindingResult.hasErrors()) {
            // Only the first field error's message is sent back, so a request with several invalid
            // fields reports one of them.
            return new ResultData<>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The pushes run on a pool thread, and the success below is returned without waiting for
        // them; `param` is final so the anonymous Runnable can capture it.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Each channel has its own try block, so a RuntimeException in one push is logged
                // and the later channels still run, in the order IM, app, WeChat, Alipay.
                try {
                    imInformService.videoInterrogation(param);
                } catch (RuntimeException e) {
                    log.error("调用异常", e);
                }
                try {
                    // The app push receives only the admission id, not the whole request.
                    umAppPushService.patientVideoInquiryAppPush(param.getAdmId());//患者收到视频问诊请求启动服务推送
                } catch (RuntimeException e) {
                    log.error("调用异常", e);
                }
                try {
                    smallProgramPushService.onlineVisitsVideoRequestPush(param);//微信小程序视频通知
                } catch (RuntimeException e) {
                    log.error("调用异常", e);
                }
                try {
                    alipaySmallProgramPushService.onlineVisitsVideoRequestPush(param);//支付宝小程序视频通知
                } catch (RuntimeException e) {
                    log.error("调用异常", e);
                }
            }
        });

        // Success here only means the task was queued, not that any notification was delivered.
        return new ResultData<>().success();
    }

    @ApiOperation(value = "发起视频未响应", notes = "患者30s未接听⾃自动挂断视频请求、医⽣生主动挂断视频请求、患者主动挂断视频请求 im推送")
    @RequestMapping(value = "/videoNoResponse", method = RequestMethod.POST)
    public ResultData<Object> videoNoResponse(@RequestBody @Validated final InitiateVideoReqVo param, BindingResult bindingResult) {
        //返回错误提示
        if (bindingResult.hasErrors()) {
            return new ResultData<>().error(bindingResult.getFieldError().getDefaultMessage());
        }

        // Runs synchronously, so any exception from the IM service propagates to the caller
        // instead of being logged here.
        imInformService.patientMissedVideo(param);
        return new ResultData<>().success();
    }

    @ApiOperation(value = "微信小程序医生就诊提醒")
    @RequestMapping(value = "/seekMedicalAdvice", method = RequestMethod.GET)
    public ResultData<?> seekMedicalAdvice(@RequestParam String admissionId,@RequestParam String templateCode,@RequestParam String type) {
        // Unlike the video push, all channels share one try block: an AdmissionException from the
        // WeChat push skips the Alipay push and the SMS. Other exceptions are not caught by this
        // block.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    smallProgramPushService.onlineVisitsSeekMedicalAdvicePush(admissionId,templateCode,type);//微信小程序-就诊提醒
                    alipaySmallProgramPushService.onlineVisitsSeekMedicalAdvicePush(admissionId,templateCode,type);//支付宝小程序
                    // The SMS goes out only when type is exactly "1". For example, type "2" sends
                    // the two mini-program reminders but no SMS.
                    if ("1".equals(type)){
                        aliSmsPushService.onlineVisitsApplicationNoResponseInTenMinutesAliSmsPush(admissionId);//短信-医生十分钟未响应
                    }
                } catch (AdmissionException e) {
                    log.error("调用异常" + e.toString());
                    e.printStackTrace();
                }
            }
        });
        return new ResultData<>().success();
    }

    @ApiOperation(value = "推送给医生", notes = "医生10分钟或者2小时没有回复消息，IM推送，APP推送")
    @RequestMapping(value = "/doctorNoResponse", method = RequestMethod.POST)
    public ResultData<Object> doctorNoResponse(@RequestBody @Validated PatientNoResponseReqVo patientNoResponseReqVo, BindingResult bindingResult) {
        //返回错误提示
        if (bindingResult.hasErrors()) {
            return new ResultData<>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return new ResultData<>().success();
    }


    @ApiOperation(value = "推送复诊卡片", notes = "医生开具复诊病例推送小卡片")
    @RequestMapping(value = "/treatmentCard", method = RequestMethod.POST)
    public ResultData<Object> treatmentCard(@RequestBody @Validated AdmNumberQueryDTO param, BindingResult bindingResult) {
        //返回错误提示
        if (bindingResult.hasErrors()) {
            return new ResultData<>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Only admId from the DTO is used, and the service's ResultData is returned as is.
        return imInformService.treatmentCard(param.getAdmId());
    }


    @ApiOperation(value = "更新IM视频状态", notes = "团队诊疗IM发起 关闭视频更新状态")
    @RequestMapping(value = "/updateImVideoStatus", method = RequestMethod.POST)
    public BaseResponse<?> updateImVideoStatus(@RequestBody UpdateImVideoStatusReq param) {
        // The body carries no @Validated, so it reaches the service unchecked.
        return imInformService.updateImVideoStatus(param);
    }

    @ApiOperation(value = "获取IM视频状态", notes = "团队诊疗IM发起获取状态")
    @RequestMapping(value = "/queryImVideoStatus", method = RequestMethod.POST)
    public BaseResponse<?> queryImVideoStatus(@RequestBody UpdateImVideoStatusReq param) {
        return imInformService.queryImVideoStatus(param);
    }

}
