// Stand-in for the outside library com.doctoruser.api (doctor-user service API jar): only the members this project calls.
package com.doctoruser.api.pojo.vo;

import java.io.Serializable;
import lombok.Data;

@Data
public class DoctorRespVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String doctorId;

    private String name;

    private String headPortrait;

    private String hospitalName;

    private String hospitalDeptName;

    private String profession;

    private String speciality;

}
