/*
 * Spring service bean that adds nothing to MyBatis-Plus ServiceImpl, so callers get its generic
 * save, query, update and remove methods for InquiryServiceConfigEntity through
 * InquiryServiceConfigDao.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.tormeria.onlineoutpatient.core.dao.InquiryServiceConfigDao;
import com.tormeria.onlineoutpatient.core.model.InquiryServiceConfigEntity;

import org.springframework.stereotype.Service;

@Service
public class BaseInquiryServiceConfigServiceImpl extends ServiceImpl<InquiryServiceConfigDao, InquiryServiceConfigEntity> {

}
