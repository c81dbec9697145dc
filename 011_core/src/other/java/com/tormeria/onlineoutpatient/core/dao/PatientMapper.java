/*
 * Declares patient lookups, insert, update and reporting queries. Methods taking a PatientEntity
 * bind it as pojo, so their placeholders take the form pojo.property.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.tormeria.onlineoutpatient.common.vo.PatientBaseInfoVo;
import com.tormeria.onlineoutpatient.common.vo.PatientInfoRes;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.vo.ResPatientInformationVo;
import com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.dto.SupplementalInformationDTO;
import com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.vo.QuerSupplementalInformationVO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * Does not extend BaseMapper, so nothing such as selectById or updateById is inherited; every
 * operation is declared below.
 */
@Mapper
public interface PatientMapper {

    /**
     * Binds only patientId and returns one PatientBaseInfoVo, or null when nothing matches.
     */
    PatientBaseInfoVo findOneByPatientIdAndOrganId(@Param("patientId") String patientId);

    PatientEntity findOneByPatientId(@Param("patientId") String PatientId);

    int insert(@Param("pojo") PatientEntity pojo);

    /**
     * The pojo entity serves as the filter; the list is empty rather than null when nothing
     * matches.
     */
    List<PatientEntity> select(@Param("pojo") PatientEntity pojo);
    /**
     * 完善就诊人信息
     * @param pojo
     */
    int update(@Param("pojo") PatientEntity pojo);

    PatientInfoRes selectPatientNameByPhone(@Param("patientAccount") String patientAccount, @Param("cardNo") String cardNo);

    /**
     * The id binds as xId, the placeholder name AdmissionMapper also uses for admission ids.
     */
    PatientEntity selectById(@Param("xId") String id);

    ResPatientInformationVo getPatientById(@Param("patientId") String patientId);

    /**
     * 按身份证类型查
     * @param cardType
     * @return
     */
    List<PatientEntity>  selectByCardType(Integer cardType);

    /**
     * 新增就诊人
     * @param endTime
     * @param startTime
     * @return
     */
    List<PatientEntity> selectNewCount( @Param("startTime") String startTime,@Param("endTime")String endTime);

    SupplementalInformationDTO querySupplementalInformation(QuerSupplementalInformationVO querSupplementalInformationVO);
}
