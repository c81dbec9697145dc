package com.tormeria.health.management.common.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class PatientOnlineOutpatientCardResVo implements Serializable {

    private static final long serialVersionUID = 1L;

}
