/*
 * Holds one classic-prescription configuration record: the default receiving doctor and department
 * and the default sign fields. Lombok generates only getters and setters.
 */
package com.tormeria.onlineoutpatient.core.vo.yc;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MosClassicConfigRes {


    private Integer id;
    private Long xVersion;
    private String appCode;
    private String reciveDoctorId;
    private String reciveDoctorName;
    private String reciveDeptId;
    private String reciveDeptName;
    private String defaultDoctorSign;
    private String defaultYashaoId;
    private String defaultYashaoName;
    private String defaultYashaoSign;



}
