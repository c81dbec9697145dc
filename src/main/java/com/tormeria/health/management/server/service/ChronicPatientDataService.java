package com.tormeria.health.management.server.service;

import com.tormeria.framework.page.PageRequest;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.dto.ChronicDataDto;
import com.tormeria.health.management.server.vo.ChronicDataRspVO;
import com.tormeria.health.management.server.vo.ChronicDataVO;
import com.tormeria.health.management.server.vo.ChronicPatientDataQuotaReqVO;
import com.tormeria.health.management.server.vo.ChronicPatientDataQuotaResDTO;
import com.tormeria.health.management.server.vo.ChronicPatientDataReqVO;
import com.tormeria.health.management.server.vo.ChronicPatientDataResDTO;
import com.tormeria.health.management.server.vo.ChronicQueryVO;
import com.tormeria.health.management.server.vo.ChronicUploadReqVO;

import java.util.List;

/**
 * 慢病患者上传数据
 */
public interface ChronicPatientDataService {
    /**
     * 慢病数据上传
     * @param chronicUploadRspVO
     * @return
     */
    BaseResponse uploadChronicData(ChronicUploadReqVO chronicUploadRspVO);

    /**
     * 查询最新数据
     * @param patientId
     * @return
     */
    BaseResponse<List<ChronicDataVO>> getLastData(String patientId);

    /**
     * 获取患者所有慢病数据
     *
     * @param req
     * @return
     */
    PageResult<ChronicPatientDataResDTO> getPatientDataList(PageRequest<ChronicPatientDataReqVO> req);

    /**
     * 获取指定慢病患者详细信息
     *
     * @param patientDataReqVO
     * @return
     * @throws Exception
     */
    ChronicPatientDataResDTO getPatientDataDetails(ChronicPatientDataReqVO patientDataReqVO) throws Exception;

    /**
     * 获取配额内的慢病患者
     *
     * @param req
     * @return
     */
    PageResult<ChronicPatientDataQuotaResDTO> getPatientDataQuotaList(PageRequest<ChronicPatientDataQuotaReqVO> req);

    /**
     * 按条件查询chronic_report_info数据
     * @param chronicQueryVO req
     * @return BaseResponse
     */
    BaseResponse<PageResult<ChronicDataRspVO>> getAllPageData(ChronicQueryVO chronicQueryVO);

    /**
     * 更新布尔值为false
     * @param chronicDataDto req
     * @return res
     */
    ChronicDataRspVO swapChronicData(ChronicDataDto chronicDataDto);
}
