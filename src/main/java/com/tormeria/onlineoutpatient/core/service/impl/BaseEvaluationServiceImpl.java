/*
 * Spring service giving MyBatis-Plus generic CRUD over EvaluationEntity through EvaluationMapper,
 * with no added logic.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.tormeria.onlineoutpatient.core.dao.EvaluationMapper;
import com.tormeria.onlineoutpatient.core.model.EvaluationEntity;

import org.springframework.stereotype.Service;

@Service
public class BaseEvaluationServiceImpl extends ServiceImpl<EvaluationMapper, EvaluationEntity> {
}
