// Stand-in for the outside library com.tormeria.imforward (IM forward client jar): only the members this project calls.
package com.tormeria.imforward.client.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 批量查询IM会话的条件
 */
@Data
public class IMBatchGetSessionReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 业务编码 */
    private String busiCode;

    /** 就诊id列表 */
    private List<String> treatmentId;
}
