// Stand-in for the outside library com.tormeria.common (user-center common jar): only the members this project calls.
package com.tormeria.common.pojo.vo.card;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户的就诊人(就诊卡)列表项
 */
@Data
public class UserPatientListRespVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 就诊人id */
    private String patientId;
}
