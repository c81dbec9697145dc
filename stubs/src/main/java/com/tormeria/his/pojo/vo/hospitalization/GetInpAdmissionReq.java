// Stand-in for the outside library com.tormeria.his (HIS front-end VO jar): only the members this project calls.
package com.tormeria.his.pojo.vo.hospitalization;

import lombok.Data;

import java.io.Serializable;

/**
 * HIS住院就诊记录查询条件
 */
@Data
public class GetInpAdmissionReq implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 卡号 */
    private String cardNo;
}
