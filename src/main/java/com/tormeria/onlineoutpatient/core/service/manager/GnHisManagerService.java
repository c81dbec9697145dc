package com.tormeria.onlineoutpatient.core.service.manager;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.InsertPatientMedicalRecordVO;
import com.tormeria.onlineoutpatient.common.vo.pay.ResponseNotifyRestVo;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.vo.gn.GetScheduleResVO;
import com.tormeria.onlineoutpatient.core.vo.gn.ReturnRegisterRes;

/**
 * HIS operations for MDT orders, from schedule lookup and number locking through registration,
 * record saving and cancellation; admId is the HIS registration number.
 */
public interface GnHisManagerService {


    /**
     * 查询his医生排班信息
     * @param order
     * @return
     */
    BaseResponse<GetScheduleResVO> gnQueryHisNumberSource(OrderEntity order);


    /**
     * MDT锁号
     * @param order
     * @return
     */
    BaseResponse<InsertPatientMedicalRecordVO> gnLockOrder(OrderEntity order);


    /**
     * MDT平台支付成功 保存到HIS
     * @param order
     * @param responseNotifyRest
     * @param admId
     * @return
     */
    BaseResponse<String> gnRegistrationToHis(OrderEntity order, ResponseNotifyRestVo responseNotifyRest, String admId);



    /**
     * 获取门诊接诊状态（admId是挂号单号）
     * @param admId
     * @return code 0: 未接诊1: 已接诊5: 已退号6: 失约
     */
    BaseResponse<Integer> gnGetAdmStatus(String admId);



    /**
     * MDT保存病历
     * @param admId 是admId
     * @return
     */
    ResultData<Object> gnSaveMedicalRecordToHis(final OrderEntity order, String admId);


    /**
     * MDT取消订单
     * @param order
     * @return
     */
    BaseResponse<ReturnRegisterRes> gnCancelOrder(OrderEntity order);


    /**
     * MDT联合用药取消订单
     * @param order
     * @param cancelOrderType
     */
    void gnCancelOrderToHis(OrderEntity order, Integer cancelOrderType);

}
