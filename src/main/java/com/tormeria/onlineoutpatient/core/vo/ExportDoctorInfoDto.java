/*
 * Two easypoi columns for one exported row: a doctor's name and a merchant string.
 */
package com.tormeria.onlineoutpatient.core.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import lombok.Data;

@Data
public class ExportDoctorInfoDto {

    @Excel(name = "极速开方权限已开通医生")
    private String doctorName;

    @Excel(name = "药商")
    private String pharmStr;

}
