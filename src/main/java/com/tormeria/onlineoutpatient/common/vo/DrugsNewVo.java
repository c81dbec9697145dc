/*
 * A DrugsNewVo and a DrugsVo with equal fields compare equal, since only the parent's Lombok
 * equals exists.
 */
package com.tormeria.onlineoutpatient.common.vo;

/**
 * 处方药品：字段同 DrugsVo
 */
public class DrugsNewVo extends DrugsVo {

    private static final long serialVersionUID = 1L;
}
