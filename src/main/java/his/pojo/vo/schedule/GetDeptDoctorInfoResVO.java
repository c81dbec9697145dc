/*
 * Wraps the list of department doctor entries returned by a query. The list is stored and handed
 * back by reference, and toString prints it through the list's own toString.
 */
package his.pojo.vo.schedule;

import his.pojo.vo.schedule.items.GetDeptDoctorInfoResItems;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * 科室医生信息返回参数
 *
 */
public class GetDeptDoctorInfoResVO {

    @ApiModelProperty(value = "科室医生信息", required = true)
    private List<GetDeptDoctorInfoResItems> items;

    public List<GetDeptDoctorInfoResItems> getItems() {
        return items;
    }

    public void setItems(List<GetDeptDoctorInfoResItems> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "GetDeptDoctorInfoResVO{" +
                "items=" + items +
                '}';
    }
}
