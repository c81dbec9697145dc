/*
 * Serves the doctor sitting-department endpoints under zkFast/doctorSitting: a paged doctor list,
 * batch insert, delete, and one lookup returning a list of id strings. Each handler forwards its
 * request to ZkFastDoctorSittingService and returns the service's BaseResponse unchanged. No
 * handler here validates input, so every check on the request objects lies with the service.
 */
package com.tormeria.onlineoutpatient.core.api.nczk;

import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.service.nczk.ZkFastDoctorSittingService;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgDelSittingReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgInsertSittingReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgQuerySittingReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgQuerySittingResVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "众康极速购药医生坐诊科室App相关api")
@RestController
@RequestMapping("zkFast/doctorSitting")
public class ZkFastDoctorSittingController {

    @Autowired
    private ZkFastDoctorSittingService zkFastDoctorSittingService;


    @ApiOperation("综管医生列表")
    @PostMapping("/v1/querySittingList")
    public BaseResponse<PageResult<ZkbgQuerySittingResVo>> querySittingList(@RequestBody ZkbgQuerySittingReqVo param){
        // The service does the paging and returns a PageResult already wrapped in the response.
        return zkFastDoctorSittingService.querySittingList(param);
    }

    @ApiOperation("批量添加医生坐诊科室")
    @PostMapping("/v1/insertSitting")
    public BaseResponse<String> insertSitting(@RequestBody ZkbgInsertSittingReqVo param){
        // One request object carries the whole batch; the service does the insert and reports the
        // outcome as a string response.
        return zkFastDoctorSittingService.insertSitting(param);
    }


    @ApiOperation("删除医生坐诊科室")
    @PostMapping("/v1/delSitting")
    public BaseResponse<String> delSitting(@RequestBody ZkbgDelSittingReqVo param){
        // The body goes to the service unchecked, and its reply is returned unchanged.
        return zkFastDoctorSittingService.delSitting(param);
    }

    /**
     * A parameterless GET; per its description the returned strings are the ids of pharmacies that
     * cannot take medical-insurance payment.
     */
    @ApiOperation("特殊接口-查询不能医保支付的药店id集合")
    @GetMapping("/v1/getXidList")
    public BaseResponse<List<String>> getXidList(){
        return zkFastDoctorSittingService.getXidList();
    }

}
