package com.tormeria.health.management.server.service;

import com.tormeria.health.management.server.vo.GetIhHospitalOrderItemsReqVo;
import com.tormeria.health.management.server.vo.GetIhHospitalOrderItemsResVo;
import com.tormeria.health.management.server.vo.GetInpAdmissionReqVO;
import com.tormeria.his.pojo.vo.hospitalization.items.GetInpAdmissionResItems;

import java.util.List;

/**
 * <p>
 * 住院预缴金充值 服务类
 * </p>
 */
public interface InHospitalService {

    /**
     * 获取住院费用条目
     * @param reqVO
     * @return
     */
    List<GetInpAdmissionResItems> getInpAdmissionItems(GetInpAdmissionReqVO reqVO);

    /**
     * 获取住院（模拟交易号用）
     * @param ReqVo
     * @return
     */
    GetIhHospitalOrderItemsResVo getIhHospitalOrderItems(GetIhHospitalOrderItemsReqVo ReqVo) throws Exception;
}
