/*
 * Lists hospitals as bare constants, identified only by their names.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * 医院列表
 */
public enum JxHosNameEnum {

    NDEFY,
    YC,
    SR,
    NCEFY,
    SRCITYYS,
    YCRMYY
}
