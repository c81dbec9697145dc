/*
 * Holds one page of results and its paging numbers for API responses. Lombok @Data generates the
 * accessors, equals, hashCode and toString. The list constructor copies paging info from a
 * PageHelper Page, which is itself a list, or treats a plain list as one complete page.
 */
package com.tormeria.onlineoutpatient.core.utils;

import com.github.pagehelper.Page;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 分页结果：当前页数据、总数与页码；由 PageHelper 的 Page 构造时带上其分页信息
 */
@Data
@ApiModel("分页结果")
public class PageUtil<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("当前页码")
    private int pageNum;

    @ApiModelProperty("每页条数")
    private int pageSize;

    @ApiModelProperty("总条数")
    private long total;

    @ApiModelProperty("总页数")
    private int pages;

    @ApiModelProperty("当前页数据")
    private List<T> list = new ArrayList<>();

    @ApiModelProperty("附加数据（如合计）")
    private Object object;

    public PageUtil() {
    }

    /**
     * 由查询结果构造：PageHelper 的 Page 带分页信息，普通列表视为一页全部数据
     */
    public PageUtil(List<T> list) {
        if (list == null) {
            // A null list leaves the defaults: an empty list and all counts at 0.
            return;
        }
        // The list is kept by reference, not copied.
        this.list = list;
        if (list instanceof Page) {
            Page<T> page = (Page<T>) list;
            this.pageNum = page.getPageNum();
            this.pageSize = page.getPageSize();
            this.total = page.getTotal();
            this.pages = page.getPages();
        } else {
            this.pageNum = 1;
            this.pageSize = list.size();
            this.total = list.size();
            // An empty plain list counts as zero pages, and a non-empty one as a single page
            // holding every item.
            this.pages = list.isEmpty() ? 0 : 1;
        }
    }

    /**
     * 总页数 = ceil(total / pageSize)；pageSize 不大于 0 时为 0
     */
    public static int getTotalPage(long total, int pageSize) {
        if (pageSize <= 0) {
            return 0;
        }
        // Rounds up with integer arithmetic, so total 21 with pageSize 10 gives (21 + 9) / 10 = 3,
        // and total 0 gives 0.
        return (int) ((total + pageSize - 1) / pageSize);
    }
}
