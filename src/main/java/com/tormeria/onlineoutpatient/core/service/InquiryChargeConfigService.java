package com.tormeria.onlineoutpatient.core.service;

/**
 * 收费项目管理业务层
 */
public interface InquiryChargeConfigService {

}
