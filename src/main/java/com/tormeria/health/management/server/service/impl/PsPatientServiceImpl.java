/*
 * Gives the standard MyBatis-Plus CRUD service for PsPatient rows through PsPatientMapper, with no
 * methods of its own.
 */
package com.tormeria.health.management.server.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.tormeria.health.management.server.entity.PsPatient;
import com.tormeria.health.management.server.mapper.PsPatientMapper;
import com.tormeria.health.management.server.service.PsPatientService;

import org.springframework.stereotype.Service;

@Service
public class PsPatientServiceImpl extends ServiceImpl<PsPatientMapper, PsPatient> implements PsPatientService {


}
