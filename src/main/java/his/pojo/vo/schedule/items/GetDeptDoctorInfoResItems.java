/*
 * Lombok bean for one doctor in a department listing; four fields are marked required in the
 * Swagger model, and only regTitleName may be left out.
 */
package his.pojo.vo.schedule.items;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 科室医生信息
 */
@Data
public class GetDeptDoctorInfoResItems {
    @ApiModelProperty(value = "医生代码", required = true)
    private String docCode;
    @ApiModelProperty(value = "医生名字", required = true)
    private String docName;
    @ApiModelProperty(value = "科室代码", required = true)
    private String locCode;
    @ApiModelProperty(value = "科室名称", required = true)
    private String locName;
    /**
     * The only optional field, so it can be null when the others are set.
     */
    @ApiModelProperty("医生职称名称")
    private String regTitleName;
}
