// Stand-in for the outside library com.tormeria.his (HIS front-end VO jar): only the members this project calls.
package com.tormeria.his.pojo.vo.fz;

import lombok.Data;

import java.io.Serializable;

/**
 * HIS退号请求
 */
@Data
public class DoCancelRegisterReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 是否退费 */
    private String isRefund;

    /** HIS就诊流水号 */
    private String patientNumber;
}
