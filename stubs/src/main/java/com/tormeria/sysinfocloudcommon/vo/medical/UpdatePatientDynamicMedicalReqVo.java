// Stand-in for the outside library com.tormeria.sysinfocloudcommon (sysinfo-cloud common jar): only the members this project calls.
package com.tormeria.sysinfocloudcommon.vo.medical;

import lombok.Data;

import java.io.Serializable;

/**
 * 修改云端病历请求
 */
@Data
public class UpdatePatientDynamicMedicalReqVo implements Serializable {

    private static final long serialVersionUID = 1L;
}
