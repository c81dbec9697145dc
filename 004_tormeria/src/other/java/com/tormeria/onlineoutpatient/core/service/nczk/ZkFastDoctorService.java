/*
 * Declares the doctor-side operations for fast drug purchase consultations: listing a doctor's IM
 * consultations a page at a time, reading one consultation's detail, and refunding an order the
 * doctor took but did not match. As an interface it fixes only the signatures, so the implementing
 * class decides all behaviour.
 */
package com.tormeria.onlineoutpatient.core.service.nczk;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.FbImInfoDetailDocReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.FbImInfoDetailDocResVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkDoctorRefundReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkFbImInfoListDocReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkFbImInfoListResVo;

/**
 * Every method wraps its result in BaseResponse. The list query returns a PageUtil page, while
 * doctorRefund returns a raw BaseResponse, so callers get no compile-time type for its payload.
 */
public interface ZkFastDoctorService {

    /**
     * 功能描述: 查询医生im会诊单列表
     *
     * @param zkFbImInfoListReqVo
     * @return com.tormeria.framework.response.BaseResponse<com.tormeria.onlineoutpatient.core.utils.PageUtil < com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkFbImInfoListResVo>>
     */
    BaseResponse<PageUtil<ZkFbImInfoListResVo>> queryImInfoList(ZkFbImInfoListDocReqVo zkFbImInfoListReqVo);

    /**
     * 功能描述: 医生接单未匹配退款（快速购药）
     *
     * @param zkDoctorRefundReqVo
     * @return com.tormeria.framework.response.BaseResponse
     */
    BaseResponse doctorRefund(ZkDoctorRefundReqVo zkDoctorRefundReqVo);

    /**
     * @return com.tormeria.framework.response.BaseResponse<com.tormeria.onlineoutpatient.core.vo.nczk.vo.FbImInfoDetailDocResVo>
     * @Description:医生查询im会诊信息
     * @Param [fbImInfoDetailDocReqVo]
     **/
    BaseResponse<FbImInfoDetailDocResVo> queryImInfoDetail(FbImInfoDetailDocReqVo fbImInfoDetailDocReqVo);

}
