// Stand-in for the outside library com.tormeria.his (HIS front-end VO jar): only the members this project calls.
package com.tormeria.his.pojo.vo.appoint;

import lombok.Data;

import java.io.Serializable;

/**
 * HIS挂号缴费结果
 */
@Data
public class PayRegistrationRes implements Serializable {

    private static final long serialVersionUID = 1L;

    /** HIS就诊号 */
    private String admId;
}
