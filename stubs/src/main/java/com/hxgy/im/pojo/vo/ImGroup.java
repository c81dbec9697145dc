// Stand-in for the outside library com.hxgy.im (IM service API jar): only the members this project calls.
package com.hxgy.im.pojo.vo;

import java.io.Serializable;
import lombok.Data;

@Data
public class ImGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appCode;

    private String groupType;

    private String groupName;

}
