/*
 * Paging block of an expense request. Paging is described as off by default (0) and on when set to
 * 1, with a page size and a page index.
 */
package com.tormeria.onlineoutpatient.core.vo.expense;

import io.swagger.annotations.ApiModelProperty;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import lombok.Data;

@XmlAccessorType(XmlAccessType.FIELD)
@Data
public class ExpenseReqPage {

    /**
     * Because this is an Integer, it stays null unless it is set; the stated default of 0 is
     * documentation only.
     */
    @ApiModelProperty(value = "是否开启分页0 -不分页（默认） 1 - 分页",required = true)
    @XmlElement(name = "pageAble")
    private Integer pageAble;

    @ApiModelProperty("每页条数")
    @XmlElement(name = "pageSize")
    private Integer pageSize;

    @ApiModelProperty("页码")
    @XmlElement(name = "pageIndex")
    private Integer pageIndex;


}
