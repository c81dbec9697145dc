package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.onlineoutpatient.common.dto.addition.PackageAdditionFeeInfo;
import com.tormeria.onlineoutpatient.common.dto.addition.PackageInfo;

/**
 * 加钟服务
 *
 */
public interface AdditionFeeService {
    /**
     * 患者加钟 -- 加钟选择页加载费用相关信息
     * @param packageInfo：订单中的服务包信息
     * @return 订单中的加钟信息
     */
    PackageAdditionFeeInfo fetchPackageAdditionFees(PackageInfo packageInfo);

}
