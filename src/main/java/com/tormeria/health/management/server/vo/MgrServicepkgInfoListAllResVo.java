/*
 * Combines two counters, total packages and sold packages, with the list of
 * MgrServicepkgInfoListDetailsResVo rows. This type does not tie the length of the list to either
 * counter.
 */
package com.tormeria.health.management.server.vo;

import java.util.List;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class MgrServicepkgInfoListAllResVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "服务包总数")
    private Integer total;

    @ApiModelProperty(value = "已售服务包总数")
    private Integer saleTotal;

    @ApiModelProperty(value = "服务包列表")
    private List<MgrServicepkgInfoListDetailsResVo> list;
}
