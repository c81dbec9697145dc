/*
 * Holds one department's data for export, pairing its local name, code, hospital id, description
 * and status with national-standard first- and second-level department ids and names and a
 * separate regulatory code and name.
 */
package com.tormeria.onlineoutpatient.core.vo.exportXml;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString, so the fields are reached only
 * through those accessors.
 */
@Data
public class DeptRegulatoryBJVO {

    private Long id;

    /**
     * 科室名称
     */
    private String deptName;

    /**
     * 科室对应英文名称
     */
    private String englishName;

    /**
     * 科室编码
     */
    private String deptCode;
    /**
     * 医院ID院区标志
     */
    private Long organId;

    /**
     * 科室简介
     */
    private String description;

    /**
     * 国标一级科室ID
     */
    private Long stdFirstDeptId;

    /**
     * 国标一级科室名称
     */
    private String stdFirstDeptName;

    /**
     * 国标二级科室ID
     */
    private Long stdSecondDeptId;

    /**
     * 国标二级科室名称
     */
    private String stdSecondDeptName;

    /**
     * 科室状态
     */
    private Integer status;

    /**
     * 监查科室编码
     */
    private String deptRegulatoryCode;

    /**
     * 监查科室名称
     */
    private String deptRegulatoryName;

}
