// Stand-in for the outside library com.doctoruser.api (doctor-user service API jar): only the members this project calls.
package com.doctoruser.api.pojo.base.vo.doctor;

import java.io.Serializable;
import lombok.Data;

@Data
public class PersonnelInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String doctorId;

    private String doctorCode;

    private String emplCode;

    private String doctorName;

    private Integer organId;

    private String organName;

    private Integer deptId;

    private String deptName;

    private Long stdSecondDeptId;

    private Long titleId;

    private String title;

    private String titleEnglishName;

    private String profession;

    private String introduction;

    private String portrait;

    private String phoneNum;

}
