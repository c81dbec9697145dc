/*
 * Contract for types that expose an integer code and a display label.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

public interface IBaseEnum {
    Integer getValue();
    String getDisplay();
}
