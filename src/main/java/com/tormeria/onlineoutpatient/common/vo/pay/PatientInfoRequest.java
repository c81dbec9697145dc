/*
 * Request to look up a person by visit credential type and number, with the organ code and the
 * person's name.
 */
package com.tormeria.onlineoutpatient.common.vo.pay;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class PatientInfoRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Snake_case fields sit beside camelCase organCode, so accessors read getMdtrt_cert_type next
     * to getOrganCode.
     */
    @ApiModelProperty("就诊凭证类型")
    private String mdtrt_cert_type;

    @ApiModelProperty("就诊凭证编号")
    private String mdtrt_cert_no;

    @ApiModelProperty("机构编码")
    private String organCode;

    @ApiModelProperty("人员姓名")
    private String psn_name;

}
