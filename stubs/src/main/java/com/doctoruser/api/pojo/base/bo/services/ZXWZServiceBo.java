// Stand-in for the outside library com.doctoruser.api (doctor-user service API jar): only the members this project calls.
package com.doctoruser.api.pojo.base.bo.services;

import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ZXWZServiceBo extends BaseServiceBo implements Serializable {

    private static final long serialVersionUID = 1L;

    private BigDecimal servicePrice;

    private Integer numLimit;

    private Integer replyLimit;

    private Integer effectiveTime;

}
