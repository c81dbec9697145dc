package com.tormeria.onlineoutpatient.common.vo;

import lombok.Data;

/**
 * 查询患者咨询记录接口
 */
@Data
public class PatAdvisoryRecordRes extends PatAdvisoryRecordVo {

    /**
     * 医生id
     */
    private String doctorId;
    /**
     * 医院id
     */
    private String organId;

}
