// Stand-in for the outside library com.tormeria.framework (framework jar): only the members this project calls.
package com.tormeria.framework.page;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * One page of results: page number, page size, total rows, total pages and the rows of this page.
 */
@Data
public class PageResult<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 当前页码 */
    private int pageNum;

    /** 每页条数 */
    private int pageSize;

    /** 总条数 */
    private int total;

    /** 总页数 */
    private int totalPages;

    /** 本页数据 */
    private List<T> content;
}
