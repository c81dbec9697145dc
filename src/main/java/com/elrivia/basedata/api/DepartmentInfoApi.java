/*
 * Request-mapping contract under /department with two department lookups. The detail lookup reads
 * a hospital department id from the query parameter id. The standard-department lookup reads a
 * JSON body, and that body's deptLevel picks which level of standard department is wanted.
 */
package com.elrivia.basedata.api;

import com.elrivia.basedata.api.vo.DepartmentDetailVo;
import com.elrivia.basedata.api.vo.GetStandDeptVo;
import com.tormeria.framework.response.BaseResponse;

import io.swagger.annotations.ApiOperation;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 科室信息相关服务接口
 */
@RequestMapping("/department")
public interface DepartmentInfoApi {

    @ApiOperation("根据医院科室id查询科室详情")
    @GetMapping("/getDepartmentDetail")
    BaseResponse<DepartmentDetailVo> getDepartmentDetail(@RequestParam("id") Long id);

    /**
     * Declared with a raw BaseResponse, so the payload type is not fixed here and callers must
     * know its shape.
     */
    @ApiOperation("根据医院id和医院科室id查询对应的标准科室")
    @PostMapping("/getByOrganIdAndHosDeptId")
    BaseResponse getByOrganIdAndHosDeptId(@RequestBody GetStandDeptVo getStandDeptVo);
}
