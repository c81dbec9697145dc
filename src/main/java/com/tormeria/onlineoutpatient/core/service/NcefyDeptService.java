/*
 * Searches departments by keyword and returns the matching names as strings.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.framework.response.BaseResponse;

import java.util.List;

public interface NcefyDeptService {
    public BaseResponse<List<String>> serachDept(String keywords);
}
