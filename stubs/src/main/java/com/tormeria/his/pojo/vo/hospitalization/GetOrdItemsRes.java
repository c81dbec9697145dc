// Stand-in for the outside library com.tormeria.his (HIS front-end VO jar): only the members this project calls.
package com.tormeria.his.pojo.vo.hospitalization;

import com.tormeria.his.pojo.vo.hospitalization.items.GetOrdItemsResItems;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * HIS住院费用清单
 */
@Data
public class GetOrdItemsRes implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 费用明细 */
    private List<GetOrdItemsResItems> ordItem;
}
