/*
 * Basic person details nested in YbPatientInfoResponse: person number, name, certificate type and
 * number, gender and birth date, all strings.
 */
package com.tormeria.onlineoutpatient.common.vo.pay;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class BaseinfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Snake_case field names give Lombok accessors such as getPsn_no, so renaming a field changes
     * any name-based mapping.
     */
    @ApiModelProperty("人员编号")
    private String psn_no;

    @ApiModelProperty("人员姓名")
    private String psn_name;

    @ApiModelProperty("证件类型")
    private String psn_cert_type;

    @ApiModelProperty("证件号码")
    private String certno;

    @ApiModelProperty("性别")
    private String gend;

    @ApiModelProperty("出生日期")
    private String brdy;

}
