/*
 * Chart series with a name and Integer data points. Accessors(chain = true) makes each setter
 * return this, so calls chain: new ReceptionCompletionYdataVO().setName("a").setData(list).
 */
package com.tormeria.onlineoutpatient.core.vo.dashboard;

import java.util.List;
import lombok.Data;
import lombok.experimental.Accessors;

/**
 * ReceptionCompletionYdataVO
 */
@Data
@Accessors(chain = true)
public class ReceptionCompletionYdataVO {

    private String name;

    private List<Integer> data;
}
