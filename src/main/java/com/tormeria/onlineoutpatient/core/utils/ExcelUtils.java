/*
 * Exports a list of annotated objects through easypoi and sends the workbook to the client as a
 * file download. exportExcel builds the export parameters and the workbook, then hands off to
 * downLoadExcelNew. downLoadExcelNew wraps downLoadExcel and turns its IOException into an
 * IllegalStateException. downLoadExcel sets the name, content type and download headers before
 * writing, then closes the response stream and the workbook.
 */
package com.tormeria.onlineoutpatient.core.utils;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Excel 导出（easypoi）：按带 @Excel 注解的类把列表写入工作簿，并作为附件写到 HTTP 应答
 */
public final class ExcelUtils {

    private ExcelUtils() {
    }

    /**
     * 导出列表（写出失败时抛出 IllegalStateException）
     *
     * @param list           数据
     * @param title          表头标题（可为 null）
     * @param sheetName      工作表名（可为 null）
     * @param pojoClass      带 @Excel 注解的类
     * @param fileName       下载文件名
     * @param isCreateHeader 是否生成列标题行
     * @param response       HTTP 应答
     */
    public static void exportExcel(List<?> list, String title, String sheetName, Class<?> pojoClass, String fileName,
                                   boolean isCreateHeader, HttpServletResponse response) {
        ExportParams exportParams = new ExportParams(title, sheetName);
        exportParams.setCreateHeadRows(isCreateHeader);
        // This is easypoi's ExcelExportUtil from the import, not the class of the same name in
        // this package.
        Workbook workbook = ExcelExportUtil.exportExcel(exportParams, pojoClass, list);
        downLoadExcelNew(fileName, response, workbook);
    }

    /**
     * 把工作簿作为附件写出；文件名不带扩展名时按工作簿类型补 .xls / .xlsx
     */
    public static void downLoadExcel(String fileName, HttpServletResponse response, Workbook workbook) throws IOException {
        String name = fileName;
        // fileName must not be null; a name that already ends in .xls or .xlsx is kept as given.
        if (!name.endsWith(".xls") && !name.endsWith(".xlsx")) {
            // HSSFWorkbook is the binary .xls format; any other Workbook is treated as .xlsx.
            name = name + (workbook instanceof HSSFWorkbook ? ".xls" : ".xlsx");
        }
        response.setCharacterEncoding("UTF-8");
        response.setContentType(workbook instanceof HSSFWorkbook ? "application/vnd.ms-excel"
                : "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        // Encoding keeps non-ASCII characters intact in the header; URLEncoder turns spaces into
        // '+'.
        String encoded = URLEncoder.encode(name, StandardCharsets.UTF_8.name());
        response.setHeader("Content-Disposition", "attachment;filename=" + encoded);
        // Lets browser scripts on another origin read the FileName header, which cross-origin
        // responses otherwise hide.
        response.setHeader("access-control-expose-headers", "FileName");
        response.setHeader("FileName", encoded);
        // Headers have to be set before the output stream is written, because writing may commit
        // the response.
        try (OutputStream out = response.getOutputStream()) {
            workbook.write(out);
            out.flush();
        } finally {
            // The workbook is closed even when writing fails.
            workbook.close();
        }
    }

    /**
     * 把工作簿作为附件写出（异常转为 IllegalStateException）
     */
    public static void downLoadExcelNew(String fileName, HttpServletResponse response, Workbook workbook) {
        try {
            downLoadExcel(fileName, response, workbook);
        } catch (IOException e) {
            throw new IllegalStateException("导出 Excel 失败: " + fileName, e);
        }
    }
}
