/*
 * Provides one POST endpoint that reads doctor search criteria from a JSON body and returns the
 * history service's response unchanged, paging data included.
 */
package com.tormeria.health.management.server.api;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.service.HistoryDoctorSearchService;
import com.tormeria.health.management.server.vo.DoctorSearchVO;
import com.tormeria.health.management.server.vo.ImDoctorVo;
import com.github.pagehelper.PageInfo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 医生历史推荐
 *
 */
@Api(tags = "医生推荐历史")
@RestController
@RequestMapping("/api/v1/history")
public class HistoryDoctorSearchController {
    private static final Logger log = LoggerFactory.getLogger(HistoryDoctorSearchController.class);

    /**
     * The only dependency, used by the single handler below.
     */
    @Autowired
    private HistoryDoctorSearchService historyDoctorSearchService;

    @ApiOperation(value = "获取医生推荐记录", httpMethod = "POST", notes = "获取医生推荐记录")
    @PostMapping("/getDoctorList")
    public BaseResponse<PageInfo<ImDoctorVo>> getDoctorList(@RequestBody DoctorSearchVO doctorSearchVO) {
        // The service builds the whole BaseResponse, including the PageInfo page of doctors. This
        // controller adds no wrapping, validation or error handling of its own.
        return historyDoctorSearchService.getDoctorList(doctorSearchVO);
    }



}
