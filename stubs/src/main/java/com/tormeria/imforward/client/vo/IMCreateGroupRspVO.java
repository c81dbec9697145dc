// Stand-in for the outside library com.tormeria.imforward (IM forward client jar): only the members this project calls.
package com.tormeria.imforward.client.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 创建IM群组结果
 */
@Data
public class IMCreateGroupRspVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 群组id */
    private String groupId;
}
