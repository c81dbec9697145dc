/*
 * Two-column easypoi export row; no orderNum is set, so easypoi's default column ordering applies.
 */
package com.tormeria.onlineoutpatient.core.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class ExportPharmInfoDto {

    @Excel(name = "极速开方药商")
    private String pharmName;

    @Excel(name = "开通权限医生")
    private String doctorName;
}
