package com.tormeria.onlineoutpatient.core.vo.mobile;

import java.util.List;

import lombok.Data;

/**
 * @Description: 处方药品推送实体
 */
@Data
public class NotifyPushPurchasingDrugsOrderVo {

    /**
     * 手机号
     */
    private String phoneNo;

    /**
     * 咨询订单号
     */
    private String consultOrderNo;

    /**
     * 订单状态
     */
    private String status;

    /**
     * 处方单号
     */
    private String prescriptionId;

    /**
     * 支付金额
     */
    private Double payAmount;

    /**
     * 订单金额
     */
    private Double orderAmount;

    /**
     * 处方链接
     */
    private String prescriptionUrl;

    /**
     * 药品详情
     */
    private List<ProductDetail> productDetail;


}
