package com.tormeria.onlineoutpatient.common.vo.doctor;

import java.util.Date;

import lombok.Data;

@Data
public class HosDeptIdVo {

    private String xId;
    private Date xCreateTime;//数据创建时间
    private Date xUpdateTime;//数据更新时间
    private String xVersion;//数据的版本号
    private String xRemark;//数据备注
    private String displayName; //显示名称
    private String englishName;	//英文名称
    private String shortName;//简称
    private String iconUrl;//图标url
    private Integer type;//类型
    /**
     * Lombok names the accessors getRel_dept_id and setRel_dept_id, so renaming this field changes
     * the bean property name seen by callers.
     */
    private Integer rel_dept_id;//关联部门id
    private Integer status;//状态
}
