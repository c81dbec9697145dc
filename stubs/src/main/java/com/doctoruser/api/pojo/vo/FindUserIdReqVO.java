// Stand-in for the outside library com.doctoruser.api (doctor-user service API jar): only the members this project calls.
package com.doctoruser.api.pojo.vo;

import java.io.Serializable;
import lombok.Data;

@Data
public class FindUserIdReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String reqId;

    private Short userType;

    public void setUserType(Short userType) {
        this.userType = userType;
    }

    /**
     * 用户类型也可按 Integer 传入（取其 short 值）
     */
    public void setUserType(Integer userType) {
        this.userType = userType == null ? null : userType.shortValue();
    }

}
