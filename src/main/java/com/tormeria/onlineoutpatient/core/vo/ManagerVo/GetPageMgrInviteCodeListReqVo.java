/*
 * Paging query for invite codes, filtered by an Integer status. pageNum and pageSize are boxed, so
 * either may be null.
 */
package com.tormeria.onlineoutpatient.core.vo.ManagerVo;

import lombok.Data;

/**
 * GetPageMgrInviteCodeListReqVo
 */
@Data
public class GetPageMgrInviteCodeListReqVo {

    private Integer status;

    private Integer pageNum;

    private Integer pageSize;
}
