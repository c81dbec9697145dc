package com.tormeria.onlineoutpatient.core.common.constants;

/**
 * 用于统计的常量
 */
public class StatisticsConstants {
	/**
	 * 职称因子
	 */
	public static final String TITLE_PROIRITY_PROPORTION = "0.28";

	/**
	 * 销售量因子
	 */
	public static final String SALES_PROIRITY_PROPORTION="0.20";

	/**
	 * 好评率因子
	 */
	public static final String APPLAUSE_RATE_PROIRITY_PROPORTION = "0.20";

	/**
	 * 退款率因子
	 */
	public static final String REFUND_RATE_PROIRITY_PROPORTION = "0.38";





}
