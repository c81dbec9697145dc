/*
 * Exposes the referral workflow under /referral, covering submitting a referral, listing referrals
 * page by page and reviewing one. Each handler passes the raw body to ReferralInfoServiceImpl and
 * returns its response. Request bodies are not validated here.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.model.ReferralInfoEntity;
import com.tormeria.onlineoutpatient.core.service.impl.ReferralInfoServiceImpl;
import com.tormeria.onlineoutpatient.core.vo.ReqPageReferralVo;
import com.tormeria.onlineoutpatient.core.vo.ReqReferralVerifyVo;
import com.tormeria.onlineoutpatient.core.vo.ReqReferralVo;
import com.github.pagehelper.PageInfo;

import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 转诊流程Controller层
 **/
@RestController
@RequestMapping(value = "/referral")
public class ReferralController {

    private static final Logger log = LoggerFactory.getLogger(ReferralController.class);

    /**
     * Depends on the concrete implementation class, not an interface.
     */
    @Resource
    private ReferralInfoServiceImpl referralInfoService;

    @RequestMapping(value = "/save", method = RequestMethod.POST)
    @ApiOperation(value = "医生提交转诊申请", notes = "医生提交转诊申请")
    public BaseResponse saveReferral(@RequestBody ReqReferralVo reqReferralVo) {
        return referralInfoService.saveReferral(reqReferralVo);
    }

    @RequestMapping("/pagelist")
    @ApiOperation(value = "医生转诊申请列表", notes = "医生转诊申请列表")
    public BaseResponse<PageInfo<ReferralInfoEntity>> pageList(@RequestBody ReqPageReferralVo reqPageReferralVo) {
        return referralInfoService.pageListReferral(reqPageReferralVo);
    }

    /**
     * Like /pagelist, this accepts any HTTP method, while /save is POST only.
     */
    @RequestMapping("/verify")
    @ApiOperation(value = "医生转诊申请审核", notes = "医生转诊申请审核")
    public BaseResponse verify(@RequestBody ReqReferralVerifyVo reqReferralVerifyVo) {
        return referralInfoService.verify(reqReferralVerifyVo);
    }
}
