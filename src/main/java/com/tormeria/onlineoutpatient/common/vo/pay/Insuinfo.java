/*
 * One insurance enrolment entry in YbPatientInfoResponse: enrolment region, insurance type, person
 * category and balance.
 */
package com.tormeria.onlineoutpatient.common.vo.pay;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class Insuinfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("参保地医保区划")
    private String insuplc_admdvs;

    @ApiModelProperty("险种类型")
    private String insutype;

    @ApiModelProperty("人员类别")
    private String psn_type;

    /**
     * Balance is a Double, unlike the BigDecimal amounts in the order and package views.
     */
    @ApiModelProperty("余额")
    private Double balc;

}
