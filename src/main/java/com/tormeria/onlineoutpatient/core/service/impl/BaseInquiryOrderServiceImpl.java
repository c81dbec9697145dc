/*
 * Spring service bean that supplies the generic MyBatis-Plus CRUD service methods for OrderEntity
 * rows through OrderMapper, with no members of its own.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;

import org.springframework.stereotype.Service;

@Service
public class BaseInquiryOrderServiceImpl extends ServiceImpl<OrderMapper, OrderEntity> {

}
