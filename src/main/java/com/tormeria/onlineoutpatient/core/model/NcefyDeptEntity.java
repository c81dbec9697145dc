/*
 * Maps one row of ncefy_dept, pairing a department ID and name with a HIS department ID and name.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

@Data
@TableName("ncefy_dept")
public class NcefyDeptEntity {
    private String deptId;
    private String deptName;
    private String hisDeptId;
    private String hisDeptName;
}
