/*
 * Triggers notifications for online consultations through IM messages, app push, WeChat and Alipay
 * mini-program messages and SMS. Validated endpoints check the body through BindingResult and, on
 * error, return only the first field error's message. videoInterrogation, seekMedicalAdvice and
 * doctorNoResponse submit their steps to one shared cached thread pool and return success at once,
 * so the caller learns only that the task was queued. Within one task the steps run in order
 * inside a single try, so an exception skips the steps after it. videoNoResponse, treatmentCard
 * and the two IM video status endpoints call the IM service on the request thread instead.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.admission.AdmNumberQueryDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.PatientNoResponseReqVo;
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

@RestController
@RequestMapping(value = "/inform")
@Api(tags = "消息通知API")
public class InformController {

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
	 * A cached pool starts new threads on demand and reuses idle ones. All three asynchronous
	 * endpoints of this controller share it.
	 */
	private ExecutorService executor = Executors.newCachedThreadPool();

	private final Logger logger = LoggerFactory.getLogger(this.getClass());
	/**
	 * 发起视频问诊消息通知<br>
	 *
	 * @methodName videoInterrogation
	 * @description 发起视频问诊消息通知：<br>
	 * 给大众端和微信端推送<br>
	 */
	@ApiOperation(value = "视频问诊消息通知", notes = "发起视频给大众端和微信端推送")
	@RequestMapping(value = "/videoInterrogation", method = RequestMethod.POST)
	public ResultData<Object> videoInterrogation(@RequestBody  @Validated InitiateVideoReqVo param, BindingResult bindingResult) {

		// When validation fails, nothing is submitted, and the response carries only the first
		// field error's message.
		if (bindingResult.hasErrors()){
			return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
		}
		// Pushes run after the response is sent, so a push failure never reaches the caller and is
		// logged inside this task.
		executor.submit(new Runnable() {
			@Override
			public void run() {
				// Every step shares this try, so a failing SMS send also skips the IM notice and
				// all three pushes after it.
				try {
				// A null type value sends no SMS. Type "1" sends the video-call SMS.
				if("1".equals(param.getType())){
					aliSmsPushService.onlineVideoCallAliSmsPush(param.getAdmId());
				}
				if("2".equals(param.getType())){
					// Type "2" sends the call SMS instead. Any other value sends no SMS and goes
					// straight on to the steps below.
					aliSmsPushService.onlineCallAliSmsPush(param.getAdmId());
				}
				// The IM notice and the three pushes run for every type, after any SMS.
				imInformService.videoInterrogation(param);
				//app推送
				umAppPushService.patientVideoInquiryAppPush(param.getAdmId());
				//微信小程序推送
				smallProgramPushService.onlineVisitsVideoRequestPush(param);
				//支付宝小程序推送
				alipaySmallProgramPushService.onlineVisitsVideoRequestPush(param);
				} catch (Exception e) {
					// The exception and its stack trace are logged through the class logger and
					// never reach the caller.
					log.error("调用异常", e);
				}
			}
		});
		// Success is returned before the pushes finish, even when they later fail.
		return new ResultData().success();
	}

	/**
	 * 发起视频未响应<br>
	 *
	 * @param param
	 * @methodName videoNoResponse
	 * @description 发起视频未响应：<br>
	 * 患者30s未接听自动挂断视频请求<br>
	 * 医生主动挂断视频请求<br>
	 * 患者主动挂断视频请求<br>
	 */
	@ApiOperation(value = "发起视频未响应", notes = "患者30s未接听\u2f83自动挂断视频请求、医\u2f63生主动挂断视频请求、患者主动挂断视频请求 im推送")
	@RequestMapping(value = "/videoNoResponse", method = RequestMethod.POST)
	public ResultData<Object> videoNoResponse(@RequestBody  @Validated InitiateVideoReqVo param ,BindingResult bindingResult) {
		// Same validation as videoInterrogation, but with no thread pool.
		if (bindingResult.hasErrors()){
			return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
		}
		// Runs on the request thread, so an exception here propagates to the caller instead of
		// being logged and swallowed.
		imInformService.patientMissedVideo(param);
		return new ResultData().success();
	}

	/**
	 * @methodName seekMedicalAdvice
	 * @description 微信小程序医生就诊提醒<br>
	 */
	@ApiOperation("微信小程序医生就诊提醒")
	@RequestMapping(value = "/seekMedicalAdvice", method = RequestMethod.GET)
	public ResultData<?> seekMedicalAdvice(@RequestParam String admissionId, @RequestParam String templateCode,@RequestParam String type) {
		// All three query parameters are required, so Spring rejects a request that lacks any of
		// them before this runs. Their values are not checked further.
		executor.submit(new Runnable() {
			@Override
			public void run() {
				try {
					smallProgramPushService.onlineVisitsSeekMedicalAdvicePush(admissionId, templateCode, type);
					alipaySmallProgramPushService.onlineVisitsSeekMedicalAdvicePush(admissionId,templateCode, type);
					//在线复诊申请后10分钟无医生响应的短信提醒
					if ("1".equals(type)) {
						aliSmsPushService.onlineVisitsApplicationNoResponseInTenMinutesAliSmsPush(admissionId);
					}
				} catch (Exception e) {
					// Unlike videoInterrogation, only the exception's string form goes to the log,
					// and the stack trace is printed to standard error.
					log.error("调用异常"+e.toString());
					e.printStackTrace();
				}
			}
		});
		// Returns success immediately, whatever type or template code was given.
		return new ResultData().success();
	}

	/**
	 * @methodName doctorNoResponse
	 * @description 医生10分钟或者2小时没有回复消息，IM推送，APP推送
	 */
	@ApiOperation(value = "推送给医生",notes = "医生10分钟或者2小时没有回复消息，IM推送，APP推送")
	@RequestMapping(value = "/doctorNoResponse", method = RequestMethod.POST)
	public ResultData<Object> doctorNoResponse(@RequestBody @Validated PatientNoResponseReqVo patientNoResponseReqVo , BindingResult bindingResult) {

		if (bindingResult.hasErrors()){
			return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
		}

		// Order matters: if the IM notice throws, the app push and the two-hour SMS are not sent.
		executor.submit(new Runnable() {
			@Override
			public void run() {
				try {
					imInformService.doctorNoResponse(patientNoResponseReqVo);
					umAppPushService.doctorOnlineVisitNoReplyAppPush(patientNoResponseReqVo);
					aliSmsPushService.onlineVisitsApplicationNoResponseInTwoHoursAliSmsPush(patientNoResponseReqVo);
				} catch (Exception e) {
					log.error("调用异常"+e.toString());
					e.printStackTrace();
				}
			}
		});
		return new ResultData().success();
	}

	/**
	 * @methodName treatmentCard
	 * @description im推送复诊卡片
	 */
	@ApiOperation(value = "推送复诊卡片", notes = "医生开具复诊病例推送小卡片")
	@RequestMapping(value = "/treatmentCard", method = RequestMethod.POST)
	public ResultData<Object> treatmentCard(@RequestBody @Validated AdmNumberQueryDTO param, BindingResult bindingResult) {
		if (bindingResult.hasErrors()){
			return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
		}
		// Only the admission id is passed on, and the IM service's result is returned directly.
		return imInformService.treatmentCard(param.getAdmId());
	}

	@ApiOperation(value = "更新IM视频状态", notes = "团队诊疗IM发起 关闭视频更新状态")
	@RequestMapping(value = "/updateImVideoStatus", method = RequestMethod.POST)
	public BaseResponse<?> updateImVideoStatus(@RequestBody UpdateImVideoStatusReq param) {
		// The body carries no @Validated, so it reaches the IM service unchecked.
		return imInformService.updateImVideoStatus(param);

	}

	@ApiOperation(value = "获取IM视频状态", notes = "团队诊疗IM发起获取状态")
	@RequestMapping(value = "/queryImVideoStatus", method = RequestMethod.POST)
	public BaseResponse<?> queryImVideoStatus(@RequestBody UpdateImVideoStatusReq param) {
		// Reuses the update request type as the query key, and returns the service's response
		// synchronously.
		return imInformService.queryImVideoStatus(param);
	}

}
