/*
 * Saves picture URLs as rows linked to a record id through one batch insert. Each URL becomes an
 * entity that is stamped with a fresh UUID, creation and update times, and version 0. Returns
 * false when the record id is missing or when the mapper reports no inserted rows.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.tormeria.onlineoutpatient.core.dao.PatientMedicalPictureMapper;
import com.tormeria.onlineoutpatient.core.model.PatientMedicalPictureEntity;
import com.tormeria.onlineoutpatient.core.service.PatientMedicalPictureService;
import com.tormeria.onlineoutpatient.core.utils.id.UUIDUtil;

import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PatientMedicalPictureServiceImpl implements PatientMedicalPictureService {

    @Autowired
    private PatientMedicalPictureMapper patientMedicalPictureMapper;

    @Override
    public boolean insertPatientMedicalPicture(List<String> urls, String recordId) {
        // A null or blank record id returns false before any entity is built or any database call
        // is made.
        if(!Optional.ofNullable(recordId).isPresent() || StringUtils.isBlank(recordId)) {
            return Boolean.FALSE;
        }
        // Each URL becomes its own row. A null list throws here, and duplicate URLs produce
        // duplicate rows.
        List<PatientMedicalPictureEntity> pictures = urls.stream().map(url -> new PatientMedicalPictureEntity(recordId,url)).collect(Collectors.toList());

        for (PatientMedicalPictureEntity xid : pictures) {
            xid.setXId(UUIDUtil.getUUID());
            xid.setXCreateTime(new Date());
            xid.setXUpdateTime(new Date());
            xid.setXVersion(0L);
        }
        Integer result = patientMedicalPictureMapper.insertList(pictures);
        // Success depends only on the count being at least 1. For example, inserting three
        // pictures and getting back 1 still returns true.
        if(result<1) {
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }
}
