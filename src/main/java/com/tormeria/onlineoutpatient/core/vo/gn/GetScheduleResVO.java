/*
 * Wraps a list of GetScheduleResItems entries as items.
 */
package com.tormeria.onlineoutpatient.core.vo.gn;

import java.util.List;
import lombok.Data;

/**
 * GetScheduleResVO
 */
@Data
public class GetScheduleResVO {

    private List<GetScheduleResItems> items;
}
