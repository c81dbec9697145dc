// Stand-in for the outside library com.hxgy.im (IM service API jar): only the members this project calls.
package com.hxgy.im.pojo.vo;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

@Data
public class IMQueryMsgReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String businessCode;

    private String appCode;

    private String userId;

    private String msgType;

    private List<String> appointmentId;

}
