/*
 * Serves follow-up endpoints under /api/v1/followupPlan: one lists follow-ups and one sends a
 * follow-up described in a JSON body. Both delegate straight to the follow service and return its
 * response. The two handlers share the Java name payRefund as overloads told apart by their
 * parameters, while their URL paths differ.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.service.FollowService;
import com.tormeria.onlineoutpatient.core.vo.FollowVo;

import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 随访接口
 */
@RestController
@RequestMapping(value = "/api/v1/followupPlan")
public class FollowController {

	private static final Logger log = LoggerFactory.getLogger(FollowController.class);
	
	@Autowired
	private FollowService followService;
	

	/**
	 * 随访列表
	 * @return
	 */
	@PostMapping(value = "v1/folloList")
	@ApiOperation("随访列表")
	public BaseResponse payRefund() {
		// Spring joins the class and method paths, so this is served at
		// /api/v1/followupPlan/v1/folloList and takes no body.
		return followService.folloList();
	}
	
	/**
	 * 发送随访
	 * @param follow
	 * @return
	 */
	@PostMapping(value = "v1/sendFollo")
	@ApiOperation("发送随访")
	public BaseResponse payRefund(@RequestBody FollowVo follow) {
		// The body is bound without validation and handed on as is.
		return followService.sendFollo(follow);
	}
}
