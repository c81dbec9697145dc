/*
 * Request body holding a list of visit IDs, with accessors supplied by Lombok.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import lombok.Data;

import java.util.List;

@Data
public class GetAdmissionTimeVo {

    List<String> admIds;

}
