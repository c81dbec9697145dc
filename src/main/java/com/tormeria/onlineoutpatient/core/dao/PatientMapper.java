package com.tormeria.onlineoutpatient.core.dao;

import com.tormeria.onlineoutpatient.common.vo.PatientBaseInfoVo;
import com.tormeria.onlineoutpatient.common.vo.PatientInfoRes;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.vo.ResPatientInformationVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 病人表(Patient) 持久层
 */
@Mapper
public interface PatientMapper {

	/**
	 * 跟据病患ID查询病患详细信息
	 * @param paitentId 病患ID
	 * @return
	 */
	PatientBaseInfoVo findOneByPatientIdAndOrganId(@Param("patientId") String paitentId);

	/**
	 * 通过病人ID获取病人信息
	 * @param paitentId
	 * @return
	 */
	PatientEntity findOneByPatientId(@Param("patientId") String paitentId);

	/**
	 * 增加方法
	 * @param pojo 实体
	 * @return 影响行数
	 */
	int insert(@Param("pojo") PatientEntity pojo);
	
	/**
	 * 根据实体条件查询数据
	 * @param pojo 实体
	 * @return 查询结果
	 */
	List<PatientEntity> select( @Param("pojo") PatientEntity pojo );
	
	/**
	 * 通过ID，修改数据
	 * @param pojo 实体，主键不能为空
	 * @return 影响行数
	 */
	int update( @Param("pojo") PatientEntity pojo );
	
	/**
	 * 通过账号和证件号查询病人信息
	 * @param patientAccount 病人账号
	 * @param cardNo 证件号
	 * @return 病人信息
	 */
	PatientInfoRes selectPatientNameByPhone(@Param("patientAccount") String patientAccount,@Param("cardNo") String cardNo);

    /**
     * 通过ID，查询单条数据
     * @param id 主键
     * @return 实例对象
     */
    PatientEntity selectById(@Param("xId") String id);

	/**
	 * Looks up one patient by patient ID and maps it into the response information object.
	 */
	ResPatientInformationVo getPatientById(@Param("patientId")String patientId);

	List<PatientEntity> selectByCardType(Integer cardType);

	/**
	 * 获取患者列表
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	List<PatientEntity> selectNewCount(@Param("startTime") String startTime,@Param("endTime") String endTime);

}
