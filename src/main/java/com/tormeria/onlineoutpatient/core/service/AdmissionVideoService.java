/*
 * Stores consultation video records from a request object and reads video entities for an
 * admission id from IM.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.onlineoutpatient.core.model.AdmissionVideoEntity;
import com.tormeria.onlineoutpatient.core.vo.AdmissionVideoReqVo;

import java.util.List;

public interface AdmissionVideoService {

    /**
     * 插入视频
     * @param admissionVideoReqVo
     */
    void insertVideo(AdmissionVideoReqVo admissionVideoReqVo);

    /**
     * 从im获取视频
     * @param admId
     * @return
     */
    List<AdmissionVideoEntity> getVideoFromIm(String admId);
}
