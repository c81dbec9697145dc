/*
 * Builds a single-sheet .xls workbook in memory from a title, a list of column names and rows of
 * values, and writes it to a stream the caller supplies. Rows are gathered through the
 * constructors or addRow, and then export is called. Export writes a bold header row at index 0
 * and one row per data entry below it, then sizes the header columns. The title is both the sheet
 * name, after safeSheetName cleans it, and the file name that getTitle returns.
 */
package com.tormeria.onlineoutpatient.core.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * 一张简单表格的 Excel（.xls）导出：标题即文件名与工作表名，第一行为列名，其后每行一条数据
 */
public class ExcelExportUtil {

    private final String title;

    private final List<String> headers;

    private final List<List<Object>> rows = new ArrayList<>();

    public ExcelExportUtil(String title, List<String> headers) {
        this.title = title;
        // A null header list becomes an empty one, so export writes an empty header row and
        // auto-sizes no columns.
        this.headers = headers == null ? new ArrayList<>() : headers;
    }

    public ExcelExportUtil(String title, List<String> headers, List<List<Object>> rows) {
        this(title, headers);
        if (rows != null) {
            // Rows are copied into this object's own list, so later addRow calls do not touch the
            // caller's list.
            this.rows.addAll(rows);
        }
    }

    /**
     * 追加一行数据（按列顺序）
     */
    public ExcelExportUtil addRow(List<Object> row) {
        // Returns this so calls can be chained; a null row is accepted and exported as an empty
        // row.
        rows.add(row);
        return this;
    }

    /**
     * 文件名（不含扩展名），如 "团队分成信息"
     */
    public String getTitle() {
        // Appends .xls only when it is missing, so both "a" and "a.xls" give "a.xls".
        return title.endsWith(".xls") ? title : title + ".xls";
    }

    public List<String> getHeaders() {
        return headers;
    }

    public List<List<Object>> getRows() {
        // Returns the live list, so changes made through it show up in the next export.
        return rows;
    }

    /**
     * 写出 .xls 到输出流（不关闭流）
     */
    public void export(OutputStream out) throws IOException {
        // try-with-resources closes only the workbook; the stream stays open for the caller.
        try (Workbook workbook = new HSSFWorkbook()) {
            Sheet sheet = workbook.createSheet(safeSheetName(title));
            CellStyle headStyle = workbook.createCellStyle();
            Font font = workbook.createFont();
            font.setBold(true);
            headStyle.setFont(font);
            Row head = sheet.createRow(0);
            for (int i = 0; i < headers.size(); i++) {
                Cell cell = head.createCell(i);
                cell.setCellValue(headers.get(i));
                cell.setCellStyle(headStyle);
            }
            for (int r = 0; r < rows.size(); r++) {
                // Data rows start at index 1 because index 0 holds the headers.
                Row row = sheet.createRow(r + 1);
                List<Object> values = rows.get(r);
                for (int i = 0; values != null && i < values.size(); i++) {
                    setValue(row.createCell(i), values.get(i));
                }
            }
            // Only as many columns as there are headers are auto-sized; cells beyond that keep the
            // default width.
            for (int i = 0; i < headers.size(); i++) {
                sheet.autoSizeColumn(i);
            }
            workbook.write(out);
            out.flush();
        }
    }

    private static void setValue(Cell cell, Object value) {
        if (value == null) {
            // Null becomes an empty text cell rather than a blank cell.
            cell.setCellValue("");
        } else if (value instanceof Number && !(value instanceof BigDecimal)) {
            cell.setCellValue(((Number) value).doubleValue());
        } else if (value instanceof Date) {
            cell.setCellValue(DateUtils.dateToFullString((Date) value));
        } else {
            cell.setCellValue(value.toString());
        }
    }

    private static String safeSheetName(String name) {
        // Replaces each character Excel forbids in sheet names (\ / ? * [ ] :) with an underscore,
        // so "a/b" becomes "a_b"; a null or empty title becomes "Sheet1".
        String s = name == null || name.isEmpty() ? "Sheet1" : name.replaceAll("[\\\\/?*\\[\\]:]", "_");
        // Excel limits sheet names to 31 characters, so longer names are cut to that length.
        return s.length() > 31 ? s.substring(0, 31) : s;
    }
}
