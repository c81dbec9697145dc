// Stand-in for the outside library com.doctoruser.api (doctor-user service API jar): only the members this project calls.
package com.doctoruser.api.pojo.base.entity;

import java.io.Serializable;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class DoctorEntity extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 医生姓名、科室（排班时选医生所用） */
    private String name;

    private Long deptId;

    private String deptName;

}
