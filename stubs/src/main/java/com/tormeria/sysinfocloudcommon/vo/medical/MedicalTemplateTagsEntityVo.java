// Stand-in for the outside library com.tormeria.sysinfocloudcommon (sysinfo-cloud common jar): only the members this project calls.
package com.tormeria.sysinfocloudcommon.vo.medical;

import lombok.Data;

import java.io.Serializable;

/**
 * 疾病标签
 */
@Data
public class MedicalTemplateTagsEntityVo implements Serializable {

    private static final long serialVersionUID = 1L;
}
