/*
 * Takes a department id, uses the mapper to return the matching list of strings, and always wraps
 * that list in a success response. No validation is done, so a null or unknown id goes straight to
 * the query.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.dao.NcefyDeptMapper;
import com.tormeria.onlineoutpatient.core.service.NcefyDeptService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class NcefyDeptServiceImpl implements NcefyDeptService {

    @Autowired
    private NcefyDeptMapper ncefyDeptMapper;

    @Override
    public BaseResponse<List<String>> serachDept(String deptId) {
        // Whatever the mapper returns, including an empty list, is passed through unchanged.
        List<String> hisDepts = ncefyDeptMapper.queryHisDept(deptId);
        return BaseResponse.success(hisDepts);
    }

}
