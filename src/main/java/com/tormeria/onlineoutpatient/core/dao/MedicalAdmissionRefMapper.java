package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.tormeria.onlineoutpatient.core.model.InquiryDrugstoreEntity;
import com.tormeria.onlineoutpatient.core.model.MedicalAdmissionRefEntity;
import com.tormeria.onlineoutpatient.core.vo.DoctorStatisticsReqVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorStatisticsVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.dto.QueryPatOrderListDto;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.OnlinePharmaceOrStoreResVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkFbImInfoListDocReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkFbImInfoListResVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * Pairs live and history queries, such as queryAdmByAdmId and queryAdmHistoryByByAdmId, that take
 * the same parameters.
 */
@Mapper
public interface MedicalAdmissionRefMapper extends BaseMapper<MedicalAdmissionRefEntity> {


    /**
     * @Description 查询单个用户的问诊记录
     * @param page 分页入参
     * @param userId 用户id
     * @param preStatus 备份状态
     * @return page QueryPatOrderListDto
     */
    IPage<QueryPatOrderListDto> queryAdmByUserIdPage(IPage<MedicalAdmissionRefEntity> page,
                                                     @Param("userId") String userId,
                                                     @Param("preStatus") String preStatus,
                                                     @Param("searchParam") String searchParam,
                                                     @Param("startTime")String startTime,
                                                     @Param("endTime")String endTime);

    /**
     * 用户的咨询记录分页（不限时间）
     */
    default IPage<QueryPatOrderListDto> queryAdmByUserIdPage(IPage<MedicalAdmissionRefEntity> page, String userId,
                                                             String preStatus, String searchParam) {
        return queryAdmByUserIdPage(page, userId, preStatus, searchParam, null, null);
    }

    /**
     * @Description 查询咨询信息
     * @return page QueryPatOrderListDto
     */
    QueryPatOrderListDto queryAdmByAdmId(@Param("admId") String admId);

    /**
     *查询im云端信息列表
     * @param param 入参
     * @return list ZkFbImInfoListResVo
     */
    List<ZkFbImInfoListResVo> queryImInfoList(@Param("param") ZkFbImInfoListDocReqVo param);

    /**
     * 查询im云端信息id总条数
     * @param param 入参
     * @return data
     */
    Integer getImInfoTotal(@Param("param") ZkFbImInfoListDocReqVo param);

    /**
     * 查询im云端信息列表，结果与总条数填入 page 返回
     */
    default com.baomidou.mybatisplus.core.metadata.IPage<ZkFbImInfoListResVo> queryImInfoList(
            com.baomidou.mybatisplus.extension.plugins.pagination.Page<ZkFbImInfoListResVo> page, ZkFbImInfoListDocReqVo param) {
        page.setRecords(queryImInfoList(param));
        Integer total = getImInfoTotal(param);
        page.setTotal(total == null ? 0 : total);
        return page;
    }

    /**
     * 根据订单统计报名人数
     * @param reqVo 入参
     * @return data
     */
    List<DoctorStatisticsVo> getDoctorsScreenedByOrder(DoctorStatisticsReqVo reqVo);

    /**
     * 根据订单统计患者人数
     * @param reqVo 入参
     * @return data
     */
    List<DoctorStatisticsVo> getDoctorsPatientByOrder(DoctorStatisticsReqVo reqVo);

    /**
     * 查询关联商家的线上开药列表
     * @param reqVo reqVo
     * @return data
     */
    List<InquiryDrugstoreEntity> getOnlinePharmaceInfo(OnlinePharmaceOrStoreResVo reqVo);

    /**
     * 根据商家查询线上商家的药房列表
     * @param reqVo ruqVo
     * @return data
     */
    List<InquiryDrugstoreEntity> getOnlineStoreInfo(OnlinePharmaceOrStoreResVo reqVo);

    /**
     * 清理其他服务器数据
     * @param startDateStr 开始
     * @param endDayStr 结束
     * @return int int
     */
    Integer deleteSeverDaysAgoMedicalAdmissionRefData(@Param("startDateStr") String startDateStr,
                                                      @Param("endDayStr") String endDayStr);

    /**
     * 根据用户id查询历史问诊记录
     * @param page
     * @param userId
     * @param preStatus
     * @return
     */
    IPage<QueryPatOrderListDto> queryAdmHistoryByUserIdPage(IPage<MedicalAdmissionRefEntity> page, @Param("userId") String userId, @Param("preStatus") String preStatus, @Param("searchParam") String searchParam, @Param("startTime")String startTime, @Param("endTime")String endTime);

    /**
     * 获取用药天数
     * @param admId
     * @return
     */
    Integer getDosageByAdmissionId(@Param("admId") String admId);

    /**
     * 查询历史的咨询信息
     * @return page QueryPatOrderListDto
     */
    QueryPatOrderListDto queryAdmHistoryByByAdmId(@Param("admId") String admId);

    /**
     * Looks up one admission in the history data by admission id.
     */
    MedicalAdmissionRefEntity selectHistoryOne(@Param("admId") String admId);

}
