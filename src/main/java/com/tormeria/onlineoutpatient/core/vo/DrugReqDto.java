package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * Drug line of an order request; every field is a string, including price.
 */
@Data
public class DrugReqDto {

    //医嘱药品明细id
    private String drugItemId;
    //id
    private String id;

    //院内药品id
    private String hospitalDrugId;

    /**
     * Not commented in the source, unlike its neighbours.
     */
    private String medNumber;
    //药品单价
    private String price;

    //药品名称
    private String drugName;

    //保存的药品图片名
    private String drugPicture;

    //药品规格
    private String drugSpecs;

    //厂家
    private String manufacturer;

    //单位
    private String unitName;

    //药品拥有的商户
    private String drugMerchant;

    //药品拥有的店铺
    private String drugShop;

    //药企id
    private String pharmaceuticalCompanyId;

    //药企
    private String pharmaceuticalCompanyName;

    //仓库编码
    private String storeCode;

    //仓库名字
    private String storeName;

    //处方备注
    private String drugRemark;

}
