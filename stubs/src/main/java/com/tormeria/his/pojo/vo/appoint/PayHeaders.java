// Stand-in for the outside library com.tormeria.his (HIS front-end VO jar): only the members this project calls.
package com.tormeria.his.pojo.vo.appoint;

import lombok.Data;

import java.io.Serializable;

/**
 * 支付中心请求的公共头部 (请求体继承它)
 */
@Data
public class PayHeaders implements Serializable {

    private static final long serialVersionUID = 1L;
}
