/*
 * Generic page result with a Long total and a list of T; total is counted apart from list.size().
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import java.util.List;
import lombok.Data;

/**
 * MyPage
 */
@Data
public class MyPage<T> {

    private Long total;

    private List<T> list;
}
