/*
 * Declares the referral contract: saving a referral from a ReqReferralVo, paging
 * ReferralInfoEntity records into a PageHelper PageInfo from a ReqPageReferralVo, and verifying
 * one from a ReqReferralVerifyVo.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.model.ReferralInfoEntity;
import com.tormeria.onlineoutpatient.core.vo.ReqPageReferralVo;
import com.tormeria.onlineoutpatient.core.vo.ReqReferralVerifyVo;
import com.tormeria.onlineoutpatient.core.vo.ReqReferralVo;
import com.github.pagehelper.PageInfo;

public interface ReferralInfoService {
    BaseResponse saveReferral(ReqReferralVo reqReferralVo);

    BaseResponse<PageInfo<ReferralInfoEntity>> pageListReferral(ReqPageReferralVo reqVo);

    BaseResponse verify(ReqReferralVerifyVo reqVo);
}
