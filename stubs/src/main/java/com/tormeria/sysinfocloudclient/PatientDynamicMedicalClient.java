// Stand-in for the outside library com.tormeria.sysinfocloudclient (sysinfo-cloud client jar): only the members this project calls.
package com.tormeria.sysinfocloudclient;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.sysinfocloudcommon.vo.medical.SavePatientDynamicMedicalReqVo;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * sysinfo-cloud patient dynamic medical record API (paths below .../patientDynamicMedical); the
 * project's Feign client extends it.
 */
public interface PatientDynamicMedicalClient {

    /** 新增云端病历, data 为新病历id */
    @PostMapping("/insertMedical")
    BaseResponse<String> insertMedical(@RequestBody SavePatientDynamicMedicalReqVo reqVo);
}
