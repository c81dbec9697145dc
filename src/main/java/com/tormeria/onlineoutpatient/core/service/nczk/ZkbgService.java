/*
 * Declares nine operations around a consultation order: writing and reading a medical record,
 * listing records for several ids, creating an order, querying IM information, refunding, finding
 * a scheduled doctor, and looking up drugstores. Every method returns its result inside the
 * framework's BaseResponse, and the signatures fix no order of calls.
 */
package com.tormeria.onlineoutpatient.core.service.nczk;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.model.InquiryDrugstoreEntity;
import com.tormeria.onlineoutpatient.core.model.MedicalAdmissionRefEntity;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.OnlinePharmaceOrStoreResVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgCreateOrderReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgFindMedicalRecordVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgMedicalRecordReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgQueryImInfoReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgQueryImInfoResVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgRefundVo;

import java.util.List;

/**
 * findMedicalRecord returns the same ZkbgMedicalRecordReqVo type that insertMedicalRecord accepts,
 * so a record is read back in the type it was submitted in. findScheduleDoctor takes createOrder's
 * ZkbgCreateOrderReqVo as its input. Both drugstore lookups take an OnlinePharmaceOrStoreResVo and
 * return lists of InquiryDrugstoreEntity.
 */
public interface ZkbgService {

    /**
     * 新增病历ToPay
     * @param obj
     * @return
     */
    public BaseResponse<String> insertMedicalRecord(ZkbgMedicalRecordReqVo obj) ;

    /**
     * 创建订单ToPay
     * @param obj
     * @return
     */
    public BaseResponse<String> createOrder(ZkbgCreateOrderReqVo obj) ;

    /**
     * 查询IM信息ToPay
     * @param obj
     * @return
     */
    public BaseResponse<ZkbgQueryImInfoResVo> queryImInfo(ZkbgQueryImInfoReqVo obj) ;

    /**
     * 查询病历ToPay
     * @param obj
     * @return
     */
    public BaseResponse<ZkbgMedicalRecordReqVo> findMedicalRecord(ZkbgFindMedicalRecordVo obj);

    /**
     * 查询病历list
     * @param ids admId
     * @return
     */
    public BaseResponse<List<MedicalAdmissionRefEntity>> findMedicalRecordList(List<String> ids);

    /**
     * 新增医生不开药退单ToPay
     * @param obj
     * @return
     */
    public BaseResponse<String> refund(ZkbgRefundVo obj) ;

    /**
     * 查询指定医生ToPay
     * @param obj
     * @return
     */
    public BaseResponse<String> findScheduleDoctor(ZkbgCreateOrderReqVo obj);

    /**
     * 查询指定在线药店或者配送ToPay
     * @param obj
     * @return
     */
    public BaseResponse<List<InquiryDrugstoreEntity>> getOnlinePharmaceInfo(OnlinePharmaceOrStoreResVo obj) ;

    /**
     * 查询指定就诊id在线药店或者配送信息
     * @param obj
     * @return
     */
    public BaseResponse<List<InquiryDrugstoreEntity>> getOnlineStoreInfo(OnlinePharmaceOrStoreResVo obj) ;
}
