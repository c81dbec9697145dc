package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.DoctorBenchVo;

/**
 * 根据接单时间统计业务层
 */
public interface CountService {
	/**
	 * 查询医生工作台数据
	 *
	 * @param doctorId
	 * @return
	 */
	ResultData<DoctorBenchVo> doctorBench(String doctorId);

}
