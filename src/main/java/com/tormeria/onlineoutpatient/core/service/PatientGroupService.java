package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.onlineoutpatient.common.dto.EditPatientGroupDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;

import java.util.List;

/**
 * 患者分组
 */
public interface PatientGroupService {
	/**
	 * 给患者分组（多优先级
	 *
	 * @param editPatientGroupDTO
	 * @return
	 */
	ResultData<List<String>> assort(EditPatientGroupDTO editPatientGroupDTO);


	/**
	 * 默认分组兜底
	 *
	 * @param doctorId
	 * @param patientId
	 * @param groupId
	 * @return
	 */
	Integer moveToDefaultGroup(String doctorId, String patientId, Integer groupId);
}
