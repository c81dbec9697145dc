/*
 * Declares the operations on a doctor's quick reply phrases: create one, list them by doctor id
 * and type, and delete or update one by id. Results come back in ResultData: create gives a
 * QuickReplyCreateVo, listing gives a list of QuickReplyQueryVo, and delete and update each give
 * an Integer.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.onlineoutpatient.common.dto.QuickReplyCreateDTO;
import com.tormeria.onlineoutpatient.common.dto.QuickReplyIdDeleteDTO;
import com.tormeria.onlineoutpatient.common.dto.QuickReplyIdUpdateDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.QuickReplyCreateVo;
import com.tormeria.onlineoutpatient.common.vo.QuickReplyQueryVo;

import java.util.List;

public interface QuickReplyService {

    /**
     * 创建快捷回复语句
     *
     * @param quickReplyCreateDTO
     * @return
     */
    ResultData<QuickReplyCreateVo> createQuickReply(QuickReplyCreateDTO quickReplyCreateDTO);

    /**
     * 根据医生id查询快捷语句
     *
     * @param doctorId,type
     * @return
     */
    ResultData<List<QuickReplyQueryVo>> getBaseInfo(String doctorId, Integer type);

    /**
     * 根据id删除快捷语句
     *
     * @param quickReplyIdDeleteDTO
     * @return
     */
    ResultData<Integer> deleteQuickReply(QuickReplyIdDeleteDTO quickReplyIdDeleteDTO);

    /**
     * 根据id更新快捷语句
     *
     * @param quickReplyIdUpdateDTO
     * @return
     */
    ResultData<Integer> updateQuickReply(QuickReplyIdUpdateDTO quickReplyIdUpdateDTO);
}
