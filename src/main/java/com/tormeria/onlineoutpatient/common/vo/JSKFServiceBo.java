/*
 * Adds time, count, reply and wait limits and a pharmaceutical id string to the base service
 * record; equals and hashCode ignore inherited fields.
 */
package com.tormeria.onlineoutpatient.common.vo;

import com.doctoruser.api.pojo.base.bo.services.BaseServiceBo;
import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = false)
@Data
public class JSKFServiceBo extends BaseServiceBo {

    private Integer effectiveTime;

    private String serviceTimeUnit;

    private Integer numLimit;

    private Integer replyLimit;

    private Integer waitTimeLimit;

    private String pharmaceuticalIds;

    /**
     * Sets all own fields to non-null defaults, with the unit as the string "1", and returns this
     * for chaining.
     */
    public JSKFServiceBo initZero(){
         effectiveTime = 0;
         numLimit = 0;
         replyLimit = 0;
         waitTimeLimit = 0;
         serviceTimeUnit = String.valueOf(1);
         pharmaceuticalIds = "";
        return this;
    }

}
