// Stand-in for the outside library com.tormeria.common (user-center common jar): only the members this project calls.
package com.tormeria.common.pojo.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 按业务id批量查询用户id的请求
 */
@Data
public class FindUserIdListReq implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 查询条件列表 */
    private List<FindUserIdReqVO> findUserIdReqVOS;
}
