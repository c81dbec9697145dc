// Stand-in for the outside library com.hxgy.im (IM service API jar): only the members this project calls.
package com.hxgy.im.pojo.vo;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

@Data
public class IMCreatGroupReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String busiCode;

    private String createUser;

    private String treatmentId;

    private List<IMCreatGroupMemVO> members;

    private ImGroup imGroup;

}
