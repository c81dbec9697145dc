// Stand-in for the outside library com.tormeria.sysinfocloudcommon (sysinfo-cloud common jar): only the members this project calls.
package com.tormeria.sysinfocloudcommon.vo.medical;

import lombok.Data;

import java.io.Serializable;

/**
 * 插入疾病标签记录请求
 */
@Data
public class InsertMedicalTemplateTagsRecordReqVo implements Serializable {

    private static final long serialVersionUID = 1L;
}
