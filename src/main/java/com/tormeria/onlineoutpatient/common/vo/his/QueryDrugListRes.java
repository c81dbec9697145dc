package com.tormeria.onlineoutpatient.common.vo.his;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import java.util.List;

/**
 * Response body of a drug list query; Lombok generates getters, setters, equals, hashCode and
 * toString for it.
 */
@Data
public class QueryDrugListRes {

    /**
     * One entry per drug; no ordering or uniqueness is enforced here.
     */
    private List<DrugInfo> drugInfo;

    /**
     * When serialized, fields that are null or empty strings are left out of the output entirely,
     * so consumers must treat an absent key as empty.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @Data
    public static class DrugInfo {
        /**
         * Every field is a String, including codes, counts and price, so numeric values must be
         * parsed by callers.
         */
        private String drugName;
        //本地产品编码
        private String productCode;
        //国际品名
        private String commonName;
        //国际代码
        private String commonCode;
		//整包装(小单位)
		private String wholePackingUnit;
        //最小单位拆分小单位个数
        private String minBillPackingUnitNum;
        //最小拆分时单位(小单位)
        private String minBillPackingUnit;
        //最小单位
        private String measureUnit;
        //最小单位包装数量
        private String measureNum;
		//生产厂家
		private String manufacturer;
        //规格
        private String drugSpec;
        //药品分类
        /**
         * 3：中成药；
         * 4：草药；
         * 6：中草药制剂；
         * 5：民族药；
         * 2：中草药；
         * 1：西药；
         * 0:其他；
         */
        private String drugType;
        //剂型 1：片剂；2：注射剂；3：胶囊；4：贴剂；5：口服液；6：混悬剂；7：乳膏；8：散剂；9：颗粒；10：其他；
        private String dosageForm;
        //医保编码
        private String socialSecurityClass;
        //保存条件
        private String storageConditions;
        //别名
        private String drugAlias;
        //价格
        //下单必传的价格，使用此价格时，零售价，批发价都传这个价格
        private String price;
        //用法
        //西药    1：静滴；2：静推；3：口服；4：外用；5：含服；6：饮片；7：冲服；8：针剂；9：口含；
        //中药    10.汤剂,11.冲服，12.口服，13.涂抹；
        private String usage;
        //状态   1：可用 0: 不可用
        private String status;
        //单天用量
        //医生代煎单、门诊代煎单、冲服剂配送必传，取上一单返回的“单天用量”参数
        private String qyt;
        //批准文号
        private String drugAppprovalNumber;
        //药品属性
        private String drugProperty;
        //是否本地基药，1：是，0：不是
        private String isBaseDrug;
        //是否抗菌药物，1：是，0：不是
        private String isAntibiotics;
        //注册药品编码
        private String medDrugCode;
        //注册药品名称
        private String medDrugName;
        //注册药品规格
        private String medDrugSpec;
        //药房名称
        private String storeName;
        //药房Id
        private String storeCode;
    }
}
