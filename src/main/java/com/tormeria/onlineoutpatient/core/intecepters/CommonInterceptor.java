/*
 * Spring MVC interceptor that times each request and lets only a caller with a valid accessToken
 * header reach handlers tagged for the doctor or patient app. preHandle records the start time and
 * picks a user type from the method's annotations. It then gets a user id through
 * getUserIdFromToken, builds a user-center query with getUserInfo and fetches the account through
 * queryDoctorInfo. Any failure writes a JSON error into the response and returns false; success
 * stores a map of ids under the request attribute "tokenValues". postHandle reads the start time
 * back to log how long the controller took.
 */
package com.tormeria.onlineoutpatient.core.intecepters;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tormeria.common.pojo.vo.GetUserInfoReqVO;
import com.tormeria.common.pojo.vo.UserInfoRespVO;
import com.tormeria.common.token.TokenBody;
import com.tormeria.common.token.TokenJson;
import com.tormeria.common.token.UserCenterTokenParseUtil;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.common.enums.EHErrorEnum;
import com.tormeria.onlineoutpatient.core.config.annotation.DoctorAppTag;
import com.tormeria.onlineoutpatient.core.config.annotation.PatientAppTag;
import com.tormeria.usercenter.client.UserClient;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

public class CommonInterceptor implements HandlerInterceptor {

	private final Logger logger = LoggerFactory.getLogger(CommonInterceptor.class) ;
	/**
	 * 计算接口执行时长的时间参数key
	 */
	private static final String START_TIME = "_start_time";
	@Resource
	private UserClient      userCenterClient;
	/**
	 * The same key is passed to both parsing and validation in getUserIdFromToken.
	 */
	private static final String TOKENKEY = "hxgy-ehospital";
	/**
	 * User type codes sent to the user center; the doctor code also decides whether a doctorId is
	 * added to tokenValues.
	 */
	private static final Short USER_TYPE_DOCTOR = 1;
	private static final Short USER_TYPE_PATIENT = 0;
	@Override
	public boolean preHandle(HttpServletRequest httpServletRequest,
							 HttpServletResponse httpServletResponse, Object handler)
			throws Exception {
		// Stored before any early return, and postHandle unboxes it as a long.
		httpServletRequest.setAttribute(START_TIME, System.currentTimeMillis());
		Short userType = null;
		// When the handler is not a HandlerMethod, userType stays null and the token check below
		// still runs.
		if (handler instanceof HandlerMethod) {

			Method method = ((HandlerMethod) handler).getMethod();
			//判断是不是患者版接口  先判断医生版
			DoctorAppTag doctorApp = method.getAnnotation(DoctorAppTag.class);
			PatientAppTag patientApp = method.getAnnotation(PatientAppTag.class);
			// The doctor tag is checked first, so a method with both tags is handled as a doctor
			// endpoint.
			if (doctorApp != null) {
				userType = USER_TYPE_DOCTOR;
			} else if (patientApp != null) {
				userType = USER_TYPE_PATIENT;
			} else {
				// Untagged controller methods skip the token check entirely.
				return true;
			}

		}
		//设置 响应头
		httpServletResponse.setContentType("text/html;charset=utf-8");

		//验证token
		String tokenSource = httpServletRequest.getHeader("accessToken");
		// A missing or empty header writes LOGIN_NO_PERMISSION, with null strings as empty, and
		// returning false stops the request here.
		if (StringUtils.isEmpty(tokenSource)) {
			httpServletResponse.getWriter().write(JSON.toJSONString(BaseResponse.error(EHErrorEnum.LOGIN_NO_PERMISSION),
					SerializerFeature.WriteNullStringAsEmpty));
			return false;
		} else {
			// Null covers a parse failure, a failed validation, missing token JSON and a blank
			// user id alike.
			String userId = getUserIdFromToken(tokenSource);
			if (StringUtils.isEmpty(userId)) {
				httpServletResponse.getWriter().write(JSON.toJSONString(BaseResponse.error(EHErrorEnum.LOGIN_NO_PERMISSION),
						SerializerFeature.WriteNullStringAsEmpty));
				return false;
			}
			//查询用户信息
			GetUserInfoReqVO getUserInfoReqVO = getUserInfo(userId, userType);


			// Null means no response, an unsuccessful response or no data; each gives
			// LOGIN_NO_DOCTOR_INFO, patient endpoints included.
			UserInfoRespVO userInfoRespVO = queryDoctorInfo(getUserInfoReqVO);
			if (userInfoRespVO == null) {
				httpServletResponse.getWriter().write(JSON.toJSONString(BaseResponse.error(EHErrorEnum.LOGIN_NO_DOCTOR_INFO),
						SerializerFeature.WriteNullStringAsEmpty));
				return false;
			}
			// A doctor gets three entries (userId, doctorId, accountCode); a patient gets two, as
			// doctorId is skipped.
			Map<String, String> valuesMap = new HashMap<>(3);
			valuesMap.put("userId", userId);
			if (USER_TYPE_DOCTOR.equals(userType)) {
				valuesMap.put("doctorId", userInfoRespVO.getDataId());
			}
			valuesMap.put("accountCode", userInfoRespVO.getAccountNo());
			httpServletRequest.setAttribute("tokenValues", valuesMap);
			// The text/html type set above is for the error replies written here; a request let
			// through has it cleared, as a preset type would keep its handler's JSON reply from being written.
			httpServletResponse.setContentType(null);
		}
		return true;
	}
	@Override
	public void postHandle(HttpServletRequest httpServletRequest,
						   HttpServletResponse httpServletResponse, Object o, ModelAndView modelAndView)
			 {
		// Elapsed milliseconds, e.g. a start of 1000 and an end of 1250 log 250ms. Spring skips
		// postHandle when preHandle returned false or the handler threw.
		long start = (long) httpServletRequest.getAttribute(START_TIME);
		long end = System.currentTimeMillis();
		long urlExecTime = end - start;
		logger.info("Controller执行 - {} - 执行时间:{}ms", httpServletRequest.getRequestURI(), urlExecTime);
	}
	@Override
	public void afterCompletion(HttpServletRequest httpServletRequest,
								HttpServletResponse httpServletResponse, Object o, Exception e)
			 {
	}

	/**
	 * 从token中获取userId
	 *
	 * @param accessToken token
	 * @return userId
	 */
	private String getUserIdFromToken(String accessToken) {
		TokenBody body;
		try {
			// Parsing runs before validation so the parsed body can be logged if validation fails;
			// any parse exception yields null.
			body = UserCenterTokenParseUtil.parse(accessToken, TOKENKEY);
		} catch (Exception e) {
			logger.error("Token参数解析失败");
			return null;
		}
		boolean validate = UserCenterTokenParseUtil.validateToken(accessToken, TOKENKEY);
		if (!validate) {
			logger.error("Token合法性失败，Token信息[{}]", body);
			return null;
		}
		TokenJson tokenJson = body.getTokenJson();
		if (tokenJson == null) {
			logger.error("Token合法性失败");
			return null;
		}
		String userId = tokenJson.getUserId();
		// An empty user id is returned as null, so the caller needs only one check.
		return StringUtils.isEmpty(userId) ? null : userId;
	}
	/**
	 * 从用户中心获取用户详细信息
	 *
	 * @param getUserInfoReqVO 查询参数
	 * @return 用户信息，获取失败时为null
	 */
	private UserInfoRespVO queryDoctorInfo(GetUserInfoReqVO getUserInfoReqVO) {
		// This is the only remote call; a null response, a failure flag or empty data each end in
		// null.
		BaseResponse<UserInfoRespVO>  baseResponse= userCenterClient.getUserInfo(getUserInfoReqVO);
		if (baseResponse == null)
		{
			return null;
		}
		if (!baseResponse.isSuccess())
		{
			return null;
		}
		UserInfoRespVO userInfoRespVO = baseResponse.getData();
		if (userInfoRespVO == null)
		{
			return null;
		}
		return userInfoRespVO;
	}
	/**
	 * Fills in fixed app and channel codes; the same channel code is sent for doctor and patient
	 * user types.
	 */
	private GetUserInfoReqVO getUserInfo(String userId, Short userType1) {
		GetUserInfoReqVO getUserInfoReqVO = new GetUserInfoReqVO();
		getUserInfoReqVO.setAppCode("BYCS");
		getUserInfoReqVO.setChannelCode("DOCTOR_NETINQUIRY");
		getUserInfoReqVO.setUserType(userType1);
		getUserInfoReqVO.setUserId(userId);

		return getUserInfoReqVO;
	}

}
