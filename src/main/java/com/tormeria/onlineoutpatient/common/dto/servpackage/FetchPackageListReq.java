/*
 * Request bean for listing a doctor's service packages within an organisation; the manager
 * subpackage has a class of the same name with the same fields.
 */
package com.tormeria.onlineoutpatient.common.dto.servpackage;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 服务包列表查询
 */
@Data
public class FetchPackageListReq implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("机构id")
    private String organId;
}
