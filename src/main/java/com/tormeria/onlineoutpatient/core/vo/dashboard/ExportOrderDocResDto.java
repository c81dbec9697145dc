/*
 * Pairs a name with a list of ExportOrderResDto rows for one export sheet.
 */
package com.tormeria.onlineoutpatient.core.vo.dashboard;

import com.tormeria.onlineoutpatient.core.vo.ExportOrderResDto;
import java.util.List;
import lombok.Data;

/**
 * ExportOrderDocResDto
 */
@Data
public class ExportOrderDocResDto {

    private List<ExportOrderResDto> list;

    private String name;
}
