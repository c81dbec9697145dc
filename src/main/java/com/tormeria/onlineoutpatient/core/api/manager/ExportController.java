/*
 * Serves a back-office POST endpoint that downloads a team's QR-code share records as an Excel
 * file. The request's doctorId is passed to OrderService, which builds an ExcelExportUtil. The
 * controller sets download headers from that object's title and then writes the workbook straight
 * to the servlet output stream. Problems found before streaming come back as a ResultData error.
 */
package com.tormeria.onlineoutpatient.core.api.manager;

import com.tormeria.onlineoutpatient.common.dto.team.TeamIdDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.core.service.OrderService;
import com.tormeria.onlineoutpatient.core.utils.ExcelExportUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.net.URLEncoder;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 导出相关接口
 */
@RestController
@RequestMapping("/manager/export/")
@Api(tags = " 导出相关接口")
public class ExportController {
    @Resource
    private OrderService orderService;

    /**
     * 导出二维码分享记录
     */
    @PostMapping("/teamShareInfo")
    @ApiOperation(value = "导出二维码分享记录", notes = "后台管理")
    public ResultData<String> teamShareInfo(@RequestBody TeamIdDTO param, HttpServletResponse response) {
        ResultData<String> resultData = new ResultData<>();
        // Spring's StringUtils.isEmpty treats null and "" as empty, but not whitespace. A missing
        // body or empty doctorId is rejected before the service is called.
        if (param == null || StringUtils.isEmpty(param.getDoctorId())) {
            return resultData.error("团队Id不能为空");
        }
        ExcelExportUtil excelExport = orderService.exportTeamShareInfo(param.getDoctorId());

        try {
            // Headers must be set before export writes to the output stream, because once the
            // response is committed they can no longer change. The title is URL-encoded as UTF-8
            // so non-ASCII names survive in a header; a space, for example, becomes "+".
            response.setHeader("Content-disposition",
                    "attachment; filename=" + URLEncoder.encode(excelExport.getTitle(), "UTF-8"));
            // Browser scripts on another origin can read the custom FileName header only if it is
            // listed here.
            response.setHeader("access-control-expose-headers", "FileName");
            response.setHeader("FileName", URLEncoder.encode(excelExport.getTitle(), "UTF-8"));
            response.setContentType("application/vnd.ms-excel");
            excelExport.export(response.getOutputStream());
        } catch (IOException e) {
            // An IOException from the encoding or from streaming becomes an error result instead
            // of propagating.
            return resultData.error("导出失败");
        }

        // the file is the whole reply: a ResultData written after it would not fit the excel content type
        return null;
    }
}
