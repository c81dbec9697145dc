/*
 * Stores picture URLs for a patient medical record as rows, one row per URL, each with a new UUID
 * id, the current time and version 0. The update method replaces every picture of a record by
 * deleting and then inserting inside one transaction, and it uses the insert method for the
 * insert.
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class PatientMedicalPictureServiceImpl implements PatientMedicalPictureService {
    private static final Logger log = LoggerFactory.getLogger(PatientMedicalPictureServiceImpl.class);

    @Autowired
    private PatientMedicalPictureMapper patientMedicalPictureMapper;
    /**
     * A null or blank record id returns false before any row is built. The URLs are kept in list
     * order and repeated URLs become separate rows. True means the mapper reported at least one
     * inserted row.
     */
    @Override
    public boolean insertPatientMedicalPicture(List<String> urls,String recordId) {
        if(!Optional.ofNullable(recordId).isPresent()|| StringUtils.isBlank(recordId)){
            return false;
        }
        List<PatientMedicalPictureEntity> pictures = urls.stream().map(url -> new PatientMedicalPictureEntity(recordId, url)).collect(Collectors.toList());
        for (PatientMedicalPictureEntity picture : pictures) {
            picture.setXId(UUIDUtil.getUUID());
            // The create and update times come from two separate Date calls, so they can differ by
            // a millisecond.
            picture.setXCreateTime(new Date());
            picture.setXUpdateTime(new Date());
            picture.setXVersion(0L);
        }
        Integer result = patientMedicalPictureMapper.insertList(pictures);
        if(result<1){
            return false;
        }
        return true;
    }

    /**
     * A false result from the insert, for a blank id or zero inserted rows, does not throw.
     * Instead setRollbackOnly discards the delete and the caller just receives false. Exceptions
     * roll back through rollbackFor.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean updatePatientMedicalPicture(List<String> urls, String xId){
        // Replace-all: the old pictures are deleted before inserting, in one transaction, so
        // a failed insert rolls the delete back.
        Integer deletedCount = patientMedicalPictureMapper.deleteRecordPictures(xId);
        log.info("删除图片记录数:{}",deletedCount);
        boolean inserted = insertPatientMedicalPicture(urls,xId);
        if(!inserted){
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
        return inserted;
    }
}
