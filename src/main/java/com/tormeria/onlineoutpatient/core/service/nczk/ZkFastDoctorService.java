/*
 * Declares the doctor-side operations: a paged list of users, one user's detail, refunding an
 * order, and adding or removing a drug. Each result comes back inside the framework's
 * BaseResponse. The interface holds no state, and its signatures fix no order of calls.
 */
package com.tormeria.onlineoutpatient.core.service.nczk;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.DoctorAddDrugReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.DoctorDelDrugReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.FbImInfoDetailDocReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.FbImInfoDetailDocResVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkDoctorRefundReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkFbImInfoListDocReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkFbImInfoListResVo;

/**
 * Only queryImInfoList returns a typed page (PageUtil of ZkFbImInfoListResVo). doctorRefund
 * declares BaseResponse with no type argument, and the two drug methods return
 * BaseResponse<Object>, so callers of those three must cast any payload they read.
 */
public interface ZkFastDoctorService {

    /**
     * 查询用户列表
     * @param imInfoListReqVo
     * @return PageUtil<ZkFbImInfoListResVo>
     */
    BaseResponse<PageUtil<ZkFbImInfoListResVo>> queryImInfoList(ZkFbImInfoListDocReqVo imInfoListReqVo);

    /**
     * 退单接口
     * @param obj
     * @return
     */
    BaseResponse doctorRefund(ZkDoctorRefundReqVo obj) ;

    /**
     * 查询用户详情
     * @param fbImInfoDetailDocReqVo
     * @return
     */
    BaseResponse<FbImInfoDetailDocResVo> queryImInfoDetail(FbImInfoDetailDocReqVo fbImInfoDetailDocReqVo) ;

    /**
     * 新增商品
     * @param drugReqVo
     * @return
     */
    BaseResponse<Object> doctorAddDrug(DoctorAddDrugReqVo drugReqVo) ;

    /**
     * 删除商品
     * @param delDrugReqVo
     * @return
     */
    BaseResponse<Object> doctorDelDrug(DoctorDelDrugReqVo delDrugReqVo);

}
