/*
 * Maps a row of inquiry_patient_admission for MyBatis-Plus, with a database-assigned int key and a
 * single remark field that passes through a custom type handler.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.tormeria.onlineoutpatient.core.utils.dbutils.AESEncryptHandler;
import com.tormeria.onlineoutpatient.core.utils.dbutils.annotations.DesensitizationFiled;
import com.tormeria.onlineoutpatient.core.utils.dbutils.enums.DesensitionType;
import lombok.Data;

@Data
@TableName(value = "inquiry_patient_admission",autoResultMap = true)
public class PatientAdmission {

    @TableId(type = IdType.AUTO)
    private int id;

    /**
     * autoResultMap = true on the class makes MyBatis-Plus apply AESEncryptHandler when reading
     * rows back, not only on writes; DesensitizationFiled tags the value as a real name.
     */
    @DesensitizationFiled(type = DesensitionType.REAL_NAME)
    @TableField(typeHandler = AESEncryptHandler.class)
    private String remarkTest;
}
