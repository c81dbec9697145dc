package com.tormeria.onlineoutpatient.core.vo.mobile;

import lombok.Data;

/**
 * 移动权益包
 */
@Data
public class MobileBenefitPackageVo {

    private String packageId;

    private String packageName;

    private String userId;

    private String phone;

    private String startTime;

    private String endTime;
}
