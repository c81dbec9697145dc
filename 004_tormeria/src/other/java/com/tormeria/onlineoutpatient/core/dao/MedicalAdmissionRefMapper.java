/*
 * Gives MyBatis access to MedicalAdmissionRefEntity rows, with generic CRUD inherited from
 * BaseMapper. The added queries page through the MyBatis-Plus IPage type rather than PageHelper.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.tormeria.onlineoutpatient.core.model.MedicalAdmissionRefEntity;
import com.tormeria.onlineoutpatient.core.vo.DoctorStatisticsReqVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorStatisticsVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.dto.QueryPatOrderListDto;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkFbImInfoListDocReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkFbImInfoListResVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 患者的就诊信息（支付完成问诊接口调用）Mapper
 *
 */
@Mapper
public interface MedicalAdmissionRefMapper extends BaseMapper<MedicalAdmissionRefEntity> {

    /**
     * With the MyBatis-Plus pagination interceptor, the leading IPage supplies the page number and
     * size, and the result holds that page plus the total row count.
     */
    IPage<QueryPatOrderListDto> queryAdmByUserIdPage(IPage<MedicalAdmissionRefEntity> page,
                                               @Param("userId") String userId,
                                               @Param("preStatus") String preStatus,
                                               @Param("searchParam") String searchParam);

    QueryPatOrderListDto queryAdmByAdmId(@Param("admId") String admId);


    IPage<ZkFbImInfoListResVo> queryImInfoList(Page page, ZkFbImInfoListDocReqVo req);

    /**
     * Shares its request and row types with getDoctorsPatientByOrder, and returns an empty list
     * when nothing matches.
     */
    List<DoctorStatisticsVo> getDoctorsScreenedByOrder(DoctorStatisticsReqVo request);

    List<DoctorStatisticsVo> getDoctorsPatientByOrder(DoctorStatisticsReqVo request);

}
