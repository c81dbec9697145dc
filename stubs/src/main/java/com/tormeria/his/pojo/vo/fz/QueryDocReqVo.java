// Stand-in for the outside library com.tormeria.his (HIS front-end VO jar): only the members this project calls.
package com.tormeria.his.pojo.vo.fz;

import lombok.Data;

import java.io.Serializable;

/**
 * HIS医生查询条件
 */
@Data
public class QueryDocReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 医生工号 */
    private String doctorCode;

    /** 就诊方式 */
    private String consulMethod;

    /** 是否返回费用明细 */
    private String isCostDetail;
}
