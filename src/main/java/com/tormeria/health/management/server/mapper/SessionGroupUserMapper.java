/*
 * Combines BaseMapper CRUD over SessionGroupUser with annotated lookups by patient id in the
 * ih_user_center and ih_card_service schemas. The patient-info and card-bind lookups sort newest
 * first. It also lists active members of a session.
 */
package com.tormeria.health.management.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.health.management.server.entity.CsCard;
import com.tormeria.health.management.server.entity.SessionGroupUser;
import com.tormeria.health.management.server.entity.UcPatientInfo;
import com.tormeria.health.management.server.vo.UcUserCardBind;

import java.util.List;

import org.apache.ibatis.annotations.Select;

/**
 * @ClassName SessionGroupUserMapper
 * @Description 患者就诊人信息记录
 */
public interface SessionGroupUserMapper extends BaseMapper<SessionGroupUser> {

    //根据（患者id）患者用户中心id查询
    @Select("SELECT * from `ih_user_center`.`uc_patient_info` WHERE patient_id = #{patientId} and user_relation = 0 ORDER BY create_time DESC")
    List<UcPatientInfo> selectPatientId(String patientId);

    //根据（患者id）患者卡服务 查询（用户id） 姓名
    @Select("SELECT * FROM `ih_card_service`.`cs_card` WHERE `patient_id` = #{patientId}")
    List<CsCard> selectUserName(String patientId);


    /**
     * Sorts by bind_time descending, so the most recent binding comes first.
     */
    @Select("SELECT * FROM `ih_user_center`.`uc_user_card_bind` WHERE `patient_id` = #{patientId} ORDER BY bind_time DESC")
    List<UcUserCardBind> selectUserId(String patientId);


    /**
     * Selects only user_id, order_id and app_code, so other entity fields stay at their defaults.
     * sessionId is matched against order_id, and only rows with status 1 are returned.
     */
    @Select("SELECT user_id,order_id,app_code from `session_group_user` WHERE order_id = #{sessionId} and status = 1")
    List<SessionGroupUser> selectBySessionId(String sessionId);
}
