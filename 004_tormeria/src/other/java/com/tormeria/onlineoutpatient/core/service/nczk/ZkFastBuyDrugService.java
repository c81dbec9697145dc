package com.tormeria.onlineoutpatient.core.service.nczk;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestGetDoctorOfficeStatus;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestOnlineOrOfflineVo;
import com.tormeria.onlineoutpatient.core.model.DoctorPoolEntity;
import com.tormeria.onlineoutpatient.core.vo.ICDSearchVo.ICDSearchNameReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.FastCreateOrderReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.FastDoctorScheduleReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.MyPage;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.QueryPatOrderDetailResVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.QueryPatOrderListReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.QueryPatOrderListResVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.UpdatePreStatusReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZKfbImInfoResVo;

import java.util.List;

/**
 * @ClassName ZkFastBuyDrugService
 * @Description 快速购药
 **/

public interface ZkFastBuyDrugService {
    /**
     * 功能描述:  快速购药创建订单
     *
     * @param: [fastCreateOrderReqVo]
     * @return: com.tormeria.framework.response.BaseResponse<java.lang.String>
     */
    BaseResponse<String> creatOrderV1(FastCreateOrderReqVo fastCreateOrderReqVo);

    /**
     * 功能描述:根据会诊单号查询Im信息
     *
     * @param: [id]
     * @return: com.tormeria.framework.response.BaseResponse<com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZKfbImInfoResVo>
     */
    BaseResponse<ZKfbImInfoResVo> queryImInfo(String id);

    /**
     * 功能描述: 关键字查询ICD编码
     *
     * @param: [icdSearchNameReqVo]
     * @return: com.tormeria.framework.response.BaseResponse<java.util.List<java.lang.String>>
     */
    BaseResponse<List<String>> searchIcdName(ICDSearchNameReqVo icdSearchNameReqVo);

    /**
     * @return com.tormeria.framework.response.BaseResponse<java.lang.String>
     * @Description: 新建快速开处方订单-抢单模式
     * @Param [fastCreateOrderReqVo]
     */
    BaseResponse<String> createOrderV2(FastCreateOrderReqVo fastCreateOrderReqVo);

    /**
     * 功能描述:  审方结果修改
     *
     * @param: [updatePreStatusReqVo]
     * @return: com.tormeria.framework.response.BaseResponse<java.lang.String>
     */
    BaseResponse<String> updatePreStatus(UpdatePreStatusReqVo updatePreStatusReqVo);


    /**
     * 功能描述: 患者问诊单列表查询
     *
     * @param: [queryPatOrderListReqVo]
     * @return: com.tormeria.framework.response.BaseResponse<com.tormeria.onlineoutpatient.core.vo.nczk.vo.MyPage < com.tormeria.onlineoutpatient.core.vo.nczk.vo.QueryPatOrderListResVo>>
     */
    BaseResponse<MyPage<QueryPatOrderListResVo>> queryPatOrderList(QueryPatOrderListReqVo queryPatOrderListReqVo);

    /**
     * 功能描述: 患者问诊单详情
     *
     * @param: [admId]
     * @return: com.tormeria.framework.response.BaseResponse<com.tormeria.onlineoutpatient.core.vo.nczk.vo.QueryPatOrderDetailResVo>
     */
    BaseResponse<QueryPatOrderDetailResVo> queryPatOrderDetail(String admId);

    /**
     * 功能描述: 查询处方单信息
     *
     * @param: [orderId]
     * @return: com.tormeria.framework.response.BaseResponse<com.tormeria.onlineoutpatient.core.vo.nczk.vo.FastCreateOrderReqVo>
     */
    BaseResponse<FastCreateOrderReqVo> queryOrderRecord(String orderId);

    /**
     * 功能描述: 单独保存医生排班
     *
     * @param: [doctorPoolEntity]
     * @return: java.lang.String
     */
    String saveDoctorScheduleIndependently(DoctorPoolEntity doctorPoolEntity);
    
    /**
     * 删除医生排班(依据排班id或者 排班code)
     * @param doctorPoolEntity 排班实体
     * @return 成功标志
     */
    String deleteDoctorScheduleIndependently(DoctorPoolEntity doctorPoolEntity);

    /**
     * 功能描述: 获取医生排班
     *
     * @param: [fastDoctorScheduleReqVo]
     * @return: java.util.List<com.tormeria.onlineoutpatient.core.model.DoctorPoolEntity>
     */
    List<DoctorPoolEntity> getDoctorScheduleIndependently(FastDoctorScheduleReqVo fastDoctorScheduleReqVo);

    /**
     * 功能描述:保存上下线状态
     *
     * @param requestOnlineOrOfflineVo
     */
    RequestOnlineOrOfflineVo officeOnlineOrOffline(RequestOnlineOrOfflineVo requestOnlineOrOfflineVo);
    /**
     * 功能描述:根据医生idcode获取上下线状态
     *
     * @param requestGetDoctorOfficeStatus
     */
    RequestOnlineOrOfflineVo getDoctorOfficeStatus(RequestGetDoctorOfficeStatus requestGetDoctorOfficeStatus);

}
