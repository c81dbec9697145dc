// Stand-in for the outside library com.doctoruser.api (doctor-user service API jar): only the members this project calls.
package com.doctoruser.api.pojo.base.dto;

import java.io.Serializable;
import lombok.Data;

@Data
public class DoctorBaseInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String doctorName;

    private String telphone;

    private String organId;

    private String organName;

    private String deptId;

    private String deptName;

    private String portrait;

    private String profession;

    private String titleName;

}
