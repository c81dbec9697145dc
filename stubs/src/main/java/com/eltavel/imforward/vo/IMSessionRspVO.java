// Stand-in for the outside library com.eltavel.imforward (IM forward service API jar): only the members this project calls.
package com.eltavel.imforward.vo;

import java.io.Serializable;
import lombok.Data;

@Data
public class IMSessionRspVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String groupId;

}
