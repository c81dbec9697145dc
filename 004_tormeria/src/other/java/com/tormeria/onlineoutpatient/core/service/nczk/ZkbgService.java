package com.tormeria.onlineoutpatient.core.service.nczk;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.model.MedicalAdmissionRefEntity;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgCreateOrderReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgFindMedicalRecordVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgMedicalRecordReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgQueryImInfoReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgQueryImInfoResVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgRefundVo;

import java.util.List;

/**
 * @ClassName ZkbgService
 **/

public interface ZkbgService {


    /**
     * 功能描述: 保存电子病历
     *
     * @param: [zkbgMedicalRecordReqVo]
     * @return: com.tormeria.framework.response.BaseResponse<java.lang.String>
     */
    BaseResponse<String> insertMedicalRecord(ZkbgMedicalRecordReqVo zkbgMedicalRecordReqVo);

    /**
     * 功能描述: 创建订单
     * @param: [zkbgCreateOrderReqVo]
     * @return: com.tormeria.framework.response.BaseResponse<java.lang.String>
     */
    BaseResponse<String> createOrder(ZkbgCreateOrderReqVo zkbgCreateOrderReqVo);

    /**
     * 功能描述: 查询IM信息详情
     * @param: [zkbgQueryImInfoReqVo]
     * @return: com.tormeria.framework.response.BaseResponse<com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgQueryImInfoResVo>
     */
    BaseResponse<ZkbgQueryImInfoResVo> queryImInfo(ZkbgQueryImInfoReqVo zkbgQueryImInfoReqVo);

    /**
     * 功能描述:查询病历（根据admId）
     * @param: [zkbgFindMedicalRecordVo]
     * @return: com.tormeria.framework.response.BaseResponse<com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgMedicalRecordReqVo>
     */
    BaseResponse<ZkbgMedicalRecordReqVo> findMedicalRecord(ZkbgFindMedicalRecordVo zkbgFindMedicalRecordVo);

    /**
     * 功能描述: 查询病历（根据admId集合）
     * @return: com.tormeria.framework.response.BaseResponse<java.util.List<com.tormeria.onlineoutpatient.core.model.MedicalAdmissionRefEntity>>
     */
    BaseResponse<List<MedicalAdmissionRefEntity>> findMedicalRecordList(List<String> admIds);
    /**
     * 功能描述: ic医生未匹配退款
     * @param: [zkbgRefundVo]
     * @return: com.tormeria.framework.response.BaseResponse<java.lang.String>
     */
    BaseResponse<String> refund(ZkbgRefundVo zkbgRefundVo);

    /**
     * 功能描述: 查询排班医生
     * @return: com.tormeria.framework.response.BaseResponse<java.lang.String>
     */
    BaseResponse<String> findScheduleDoctor(ZkbgCreateOrderReqVo zkbgCreateOrderReqVo);
}
