/*
 * Stores doctors' online sessions. insert adds a session row, getDoctorLastOnLine finds the latest
 * online row that matches the given entity, and updateOfflineTimeById closes it, so the id from
 * the lookup must be passed to the update. The offline time goes in as a String, so the caller
 * does the formatting. getList reads sessions for a doctor over a period.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.tormeria.onlineoutpatient.common.dto.DoctorOfflineLogListDTO;
import com.tormeria.onlineoutpatient.core.model.DoctorOfflineLog;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface DoctorOfflineLogMapper {
    /**
     * 获取当前医生上一次上线记录
     *
     * @param doctorOfflineLog
     */
    DoctorOfflineLog getDoctorLastOnLine(DoctorOfflineLog doctorOfflineLog);

    /**
     * 插入上下线记录
     *
     * @param doctorOfflineLog
     */
    void insert(DoctorOfflineLog doctorOfflineLog);

    /**
     * 更新医生下线时间
     *
     * @param id
     * @param offLineTime
     */
    void updateOfflineTimeById(@Param("id") Long id, @Param("offLineTime") String offLineTime);

    /**
     * 根据医生和时间段查询所有上线时长
     *
     * @param doctorOfflineLogListDTO
     */
    public List<DoctorOfflineLog> getList(DoctorOfflineLogListDTO doctorOfflineLogListDTO);
}
