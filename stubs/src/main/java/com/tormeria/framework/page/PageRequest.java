// Stand-in for the outside library com.tormeria.framework (framework jar): only the members this project calls.
package com.tormeria.framework.page;

import lombok.Data;

import java.io.Serializable;

/**
 * A page request: page number (from 1), page size and the query conditions of type T.
 */
@Data
public class PageRequest<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 页码, from 1 */
    private int pageNum = 1;

    /** 每页条数 */
    private int pageSize = 10;

    /** 查询条件 */
    private T query;
}
