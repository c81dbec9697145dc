// Stand-in for the outside library com.tormeria.his (HIS front-end VO jar): only the members this project calls.
package com.tormeria.his.pojo.vo.hospitalization;

import com.tormeria.his.pojo.vo.hospitalization.items.GetInpAdmissionResItems;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * HIS住院就诊记录列表
 */
@Data
public class GetInpAdmissionRes implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 住院记录 */
    private List<GetInpAdmissionResItems> items;
}
