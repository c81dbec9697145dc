/*
 * Bundles two result lists, one of ExportOrderFzResVo rows and one of ExportOrderZxResVo rows,
 * with Lombok accessors.
 */
package com.tormeria.onlineoutpatient.core.vo;

import java.util.List;

import lombok.Data;

/**
 * @className: ExportOrderResDto
 **/
@Data
public class ExportOrderResDto {

    List<ExportOrderFzResVo> exportOrderFzResVoList;

    List<ExportOrderZxResVo> exportOrderZxResVoList;

}
