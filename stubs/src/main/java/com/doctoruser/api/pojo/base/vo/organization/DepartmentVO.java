// Stand-in for the outside library com.doctoruser.api (doctor-user service API jar): only the members this project calls.
package com.doctoruser.api.pojo.base.vo.organization;

import java.io.Serializable;
import lombok.Data;

@Data
public class DepartmentVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String deptId;

    private String deptName;

}
