package com.tormeria.health.management.server.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.entity.InteractDoctors;
import com.tormeria.health.management.server.entity.InteractPartition;
import com.tormeria.health.management.server.vo.InteractDoctorsDetailsReqVo;
import com.tormeria.health.management.server.vo.InteractDoctorsReqVo;
import com.tormeria.health.management.server.vo.InteractDoctorsSaveReq;
import com.tormeria.health.management.server.vo.InteractMessageListReqVo;
import com.tormeria.health.management.server.vo.InteractMessageReqVo;
import com.tormeria.health.management.server.vo.InteractMessageResVo;
import com.tormeria.health.management.server.vo.InteractPartitionVo;

import java.util.List;

/**
 * <p>
 * C端-病种 服务类
 * </p>
 */
public interface InteractService {


    /**
     * 获取病种列表
     * @return
     */
    List<InteractPartition> diseasePartition(InteractPartitionVo interactPartitionVo);

    /**
     * 获取病种医生信息
     * @return
     */
    InteractDoctors diseaseDoctorDetails(InteractDoctorsDetailsReqVo interactDoctorsReqVo);

    /**
     * 获取病种下医生列表信息
     * @return
     */
    IPage<InteractDoctors> diseasePartitionDoctor(InteractDoctorsReqVo interactDoctorsReqVo);

    /**
     * 添加病种下医生列表信息
     * @param interactDoctors
     * @return
     */
    BaseResponse<Integer> addPartitionDoctor(List<InteractDoctorsSaveReq> interactDoctors);

    /**
     * 删除病种下医生列表医生
     * @param interactDoctors
     * @return
     */
    BaseResponse<Integer> delPartitionDoctor(InteractDoctors interactDoctors);

    /**
     * 关注/取关医生
     * @param interactMessageVo
     * @return
     */
    BaseResponse<Integer> addedMessage(InteractMessageReqVo interactMessageVo);

    /**
     * 查看关注列表
     * @param interactMessageReqVo
     * @return
     */
    BaseResponse<List<InteractMessageResVo>> viewMessage(InteractMessageListReqVo interactMessageReqVo);


}
