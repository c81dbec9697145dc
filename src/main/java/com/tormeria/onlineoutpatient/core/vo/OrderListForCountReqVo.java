/*
 * Carries the filter and sort parameters of an order-statistics request: an app code, hospital,
 * department and doctor filters, a date range, a service type, and chart granularity. Lombok @Data
 * generates the accessors, equals, hashCode and toString. The date bounds are plain strings, so no
 * format is checked here.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class OrderListForCountReqVo {

	/**
	 * appCode
	 */
	@NotBlank(message = "AppCode不能为空")
	private String appCode;
	/**
	 * 医院id
	 */
	private String hospitalId;

	/**
	 * 开始日期
	 */
	private String startTime;
	/**
	 * 结束日期
	 */
	private String endTime;

	/**
	 * 不传
	 */
	@ApiModelProperty(value = "不传")
	private List<Integer> statusList;

	/**
	 * 服务类型：2-在线咨询 3-在线复诊
	 */
	@ApiModelProperty(value = "2:在线咨询 3:在线复诊")
	private Integer servType;

	/**
	 * The annotation describes userId only as being used for download. No constraint is set here.
	 */
	@ApiModelProperty(value = "用于下载")
	private String userId;

	@ApiModelProperty(value = "科室Id")
	private String deptId;

	/**
	 * 医生姓名
	 */
	@ApiModelProperty(value = "医生姓名")
	private String docName;

	/**
	 * 排序类型 1:正序 2:倒序
	 */
	@ApiModelProperty(value = "排序类型 1:正序 2:倒序")
	private String sortType;

	@ApiModelProperty(value = "接单量")
	private String ordersReceived;

	@ApiModelProperty(value = "完成率")
	private String completionRate;

	@ApiModelProperty(value = "平均接诊时长")
	private String avgReceiveTime;

	/**
	 * The annotation says timeType takes 1 for day, 2 for week and 3 for month granularity. It is
	 * a String, so any other text passes through unchecked.
	 */
	@ApiModelProperty(value = "echars数据类型 1:日粒度 2:周粒度 3:月粒度")
	private String timeType;

	/**
	 * The annotation says dateType picks which date the range filters on: 1 for order-placed date,
	 * 2 for order-end date.
	 */
	@ApiModelProperty(value = "筛选时间类型 1:订单下单日期  2:订单结束日期")
	private String dateType;

	@ApiModelProperty(value = "新增订单量")
	private String newOrderCount;

	@ApiModelProperty(value = "接单率")
	private String ordersReceivedRate;


}
