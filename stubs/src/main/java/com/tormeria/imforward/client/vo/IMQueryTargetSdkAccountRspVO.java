// Stand-in for the outside library com.tormeria.imforward (IM forward client jar): only the members this project calls.
package com.tormeria.imforward.client.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * IM(SDK)账号与房间号
 */
@Data
public class IMQueryTargetSdkAccountRspVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** SDK账号 */
    private String sdkAccount;

    /** 房间号 */
    private Long roomNum;
}
