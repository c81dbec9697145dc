/*
 * Serves a paged list of doctor online and offline records. The PageRequest, which carries a
 * DoctorOfflineLogListDTO filter, goes to DoctorOfflineLogService.getPage, and the resulting
 * PageResult is wrapped in a BaseResponse.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.framework.page.PageRequest;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.DoctorOfflineLogListDTO;
import com.tormeria.onlineoutpatient.common.vo.DoctorOfflineLogListVO;
import com.tormeria.onlineoutpatient.core.service.DoctorOfflineLogService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description: 医生上线先记录
 */
@RestController
@RequestMapping("/doctorOfflineLog")
@Api(tags = "医生上线先记录")
public class DoctorOfflineLogController {
    /**
     * This service is the only dependency and supplies all of the paging.
     */
    @Resource
    private DoctorOfflineLogService doctorOfflineLogService;





    @PostMapping(value = "/list")
    @ApiOperation(value = "医生上下线列表", notes = "医生上下线列表")
    public BaseResponse<PageResult<DoctorOfflineLogListVO>> insertTags(@RequestBody PageRequest<DoctorOfflineLogListDTO> pageRequest) {
        PageResult<DoctorOfflineLogListVO> pageResult = doctorOfflineLogService.getPage(pageRequest);
        // The result is always wrapped as a success. A failure inside getPage leaves as an
        // exception, never as an error BaseResponse.
        return BaseResponse.success(pageResult);
    }

}
