/*
 * Department response that adds a doctor count, held as a string, and a doctor list to the
 * inherited department fields.
 */
package com.tormeria.onlineoutpatient.core.vo;

import com.doctoruser.api.pojo.base.entity.DoctorEntity;
import com.doctoruser.api.pojo.base.vo.organization.DepartmentVO;

import java.util.List;

import lombok.Data;

/**
 * @Description:科室响应实体
 */
@Data
public class DeptInfoResVo extends DepartmentVO {

    private String doctorNum;
    private List<DoctorEntity> doctorInfo;

}
