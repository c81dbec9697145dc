// Stand-in for the outside library com.tormeria.log (operation log jar): only the members this project calls.
package com.tormeria.log.enums;

/**
 * Kind of action recorded in the operation log.
 */
public enum LogActionType {

    /** 删除 */
    DELETE
}
