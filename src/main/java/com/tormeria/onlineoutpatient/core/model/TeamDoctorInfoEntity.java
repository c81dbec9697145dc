/*
 * Maps a row of the team_doctor_info table through MyBatis-Plus, with an auto-increment key and
 * Lombok generating accessors; each row ties one consultation (admId) to a doctor's id, name,
 * title and portrait, plus the uesrId and teamName fields.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

@Data
@TableName("team_doctor_info")
public class TeamDoctorInfoEntity {
    private static final long serialVersionUID = 1L;

    /**
     * 主键id
     */
    @TableId(type = IdType.AUTO)
    private String xId;

    /**
     * 问诊id
     */
    private String admId;

    /**
     * 医生编号
     */
    private String doctorId;

    /**
     * 医生名字
     */
    private String doctorName;

    /**
     * 医生头衔
     */
    private String title;

    /**
     * 医生头像
     */
    private String portrait;

    private String uesrId;
    private String teamName;

}
