/*
 * Declares no data fields, so equals from @Data treats any two instances as equal.
 */
package com.tormeria.health.management.server.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class MassMessagingQuerVo implements Serializable {

    private static final long serialVersionUID = 1L;

}
