/*
 * Wraps HIS schedule items from the his pojo package in a single items list.
 */
package com.tormeria.onlineoutpatient.core.vo.recommService;

import com.tormeria.his.pojo.vo.schedule.items.GetScheduleResItems;
import java.util.List;
import lombok.Data;

/**
 * GetAppointMentResVO
 */
@Data
public class GetAppointMentResVO {

    private List<GetScheduleResItems> items;
}
