/*
 * Maps one row of the inquiry_doctor_label table, a coloured label attached to a doctor within a
 * hospital tenant, department and campus, with status and audit fields; Lombok @Data supplies the
 * accessors, equals, hashCode and toString that MyBatis-Plus and callers use.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

@Data
@TableName("inquiry_doctor_label")
public class DoctorLabelEntity {

    /**
     * With IdType.ID_WORKER, MyBatis-Plus fills this key from its own id generator when an entity
     * is inserted with it unset, so callers need not assign it.
     */
    @TableId(type= IdType.ID_WORKER)
    private String xId;// 主键 唯一性标识
    private Date xCreateTime;// 创建时间
    private Date xUpdateTime;// 修改时间
    private Long xVersion;// 版本号
    private String xRemark;// 备注
    private String appCode;// 应用编码
    private String hospitalId;// 租户id
    private String hospitalName;// 租户名称
    private String doctorId;// 顾问id
    private String doctorName;  // 顾问姓名
    private Integer deptId;     // 科室id
    private String deptName;  // 科室
    private Integer hospitalDeptId;     // 院区
    private String hospitalDeptName;  // 院区
    private String labelName;   // 标签名
    private String labelColor;  // 标签颜色
    private Integer status; // 状态
}
