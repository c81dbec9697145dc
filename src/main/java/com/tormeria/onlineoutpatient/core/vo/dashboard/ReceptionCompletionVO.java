/*
 * Holds chart axis data as a list of string labels and a list of ReceptionCompletionYdataVO
 * entries, with setters that return this for chaining.
 */
package com.tormeria.onlineoutpatient.core.vo.dashboard;

import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.util.List;

@Data
@Accessors(chain = true)
public class ReceptionCompletionVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> xdata;

    private List<ReceptionCompletionYdataVO> ydata;
}
