/*
 * Serializable Lombok data class that declares no fields, only serialVersionUID.
 */
package com.tormeria.health.management.server.im.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class MsgResultVO implements Serializable {

    private static final long serialVersionUID = 1L;

}
