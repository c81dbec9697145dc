package com.tormeria.onlineoutpatient.core.service;

/**
 * @ PackageName:com.tormeria.onlineoutpatient.core.service
 * @ClassName: com.tormeria.onlineoutpatient.core.service.InquiryOrganConfigService
 * @Description: 组织结构关系配置接口
 */

public interface InquiryOrganConfigService {

}
