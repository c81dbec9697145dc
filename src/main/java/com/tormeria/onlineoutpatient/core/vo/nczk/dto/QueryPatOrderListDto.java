package com.tormeria.onlineoutpatient.core.vo.nczk.dto;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, so toString
 * also prints patientName and patientIdCard. The numeric fields are Integer, so a value never set
 * stays null rather than 0.
 */
@Data
public class QueryPatOrderListDto {

	/**
	 * 挂号流水号
	 */
	private String admId;
	/**
	 * 开立时间
	 */
	private String orderDate;

	/**
	 * 开立医生姓名
	 */
	private String doctorName;

	/**
	 * 开立医生工号
	 */
	private String doctorId;
	/**
	 * 患者姓名
	 */
	private String patientName;

	/**
	 * 患者身份证号
	 */
	private String patientIdCard;
	/**
	 * 诊断结果
	 */
	private String diagnosis;

	/**
	 * 处方药品名称
	 */
	private String drug;

	/**
	 * 处方状态
	 */
	private String preStatus;

	/**
	 * 支付系统用户id
	 */
	private String userId;
	/**
	 * HIS内部处方号
	 */
	private String mainId;

	/**
	 * 建议事项
	 */
	private String remark;

	/**
	 * 配送门店编码
	 */
	private String storeCode;

	/**
	 * 配送门店名称
	 */
	private String storeName;
	/**
	 * 生产厂商Id
	 */
	private String pharmaceuticalCompanyId;

	/**
	 * 生产厂商名称
	 */
	private String pharmaceuticalCompanyName;

	/**
	 * 药品类型
	 */
	private Integer drugType;

	/**
	 * 每次服药剂量
	 */
	private Integer dosage;

	/**
	 * 处方用法
	 */
	private String prescriptionUsage;

	/**
	 * 服药频率
	 */
	private String frequency;

	/**
	 * 服药方式
	 */
	private Integer useMethod;

	/**
	 * 是否主动配送
	 */
	private Integer isFixed;

	/**
	 * 默认配送门店id
	 */
	private String fixedId;

}
