/*
 * Contract for loading a doctor's service package configuration shown on the home page, built from
 * a FetchPackageListReq and returned inside ResultData.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.onlineoutpatient.common.dto.servpackage.FetchPackageListReq;
import com.tormeria.onlineoutpatient.common.dto.servpackage.ServicePackageConfig;
import com.tormeria.onlineoutpatient.common.util.ResultData;

public interface InquiryPackageService {

    /**
     * 获取首页医生服务项目形象信息
     * @param fetchPackageListReq
     * @return
     */
    ResultData<ServicePackageConfig> fetchPackageList(FetchPackageListReq fetchPackageListReq);


}
