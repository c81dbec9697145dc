package com.tormeria.onlineoutpatient.core.service.nczk;

import com.elrivia.basedata.api.vo.DepartmentRespVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.prestopup.PresRemainingVo;
import com.tormeria.onlineoutpatient.common.vo.prestopup.updatePresCountVo;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestGetDoctorOfficeStatus;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestOnlineOrOfflineVo;
import com.tormeria.onlineoutpatient.core.model.DoctorPoolEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryMchCodeEntity;
import com.tormeria.onlineoutpatient.core.model.MedicalAdmissionRefEntity;
import com.tormeria.onlineoutpatient.core.vo.ICDSearchVo.ICDSearchNameReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.DoctorListForWhitePresReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.FastCreateOrderReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.FastDoctorScheduleReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.FastPharmaceuticalCompanyReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.FastPharmaceuticalCompanyResVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.GetDeptListReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.GetWhitePresPharReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.GetWhitePresPharResVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.MyPage;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.QueryPatOrderDetailResVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.QueryPatOrderListReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.QueryPatOrderListResVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.QueryWhitePresReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.SaveWhitePresPharReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.UpdatePreStatusReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZKfbImInfoResVo;

import java.util.List;
import java.util.Map;

/**
 * Service contract for the fast drug-purchase flow. It covers creating admission orders in three
 * versions, IM lookup, and ICD search. It also covers doctor schedules and clinic listing status,
 * each in a general and a Chinese-medicine (中医辨证) variant. Finally it covers prescription dose
 * counts and white-prescription settings. Most methods wrap results in BaseResponse, but the
 * schedule, listing, white-prescription and lookup methods return plain values, so callers must
 * check each signature for how failure is reported.
 */
public interface ZkFastBuyDrugService {

    /**
     * 保存接诊单
     * @param obj
     * @return
     */
    public BaseResponse<String> creatOrderV1(FastCreateOrderReqVo obj) ;

    /**
     * 查询IM信息
     * @param groupID
     * @return
     */
    public BaseResponse<ZKfbImInfoResVo> queryImInfo(String groupID) ;

    /**
     * 查询icd编码
     * @param obj
     * @return
     */
    public BaseResponse<List<String>> searchIcdName(ICDSearchNameReqVo obj) ;

    /**
     * 保存接诊单
     * @param obj
     * @return
     */
    public BaseResponse<String> createOrderV2(FastCreateOrderReqVo obj) ;

    /**
     * 修改接诊单问诊状态
     * @param obj
     * @return
     */
    public BaseResponse<String> updatePreStatus(UpdatePreStatusReqVo obj);

    /**
     * 查询用户订单列表
     * @param obj
     * @return MyPage
     */
    public BaseResponse<MyPage<QueryPatOrderListResVo>> queryPatOrderList(QueryPatOrderListReqVo obj);

    /**
     * 查询用户订单详情
     * @param orderId
     * @return
     */
    public BaseResponse<QueryPatOrderDetailResVo> queryPatOrderDetail(String orderId);

    /**
     * Returns the order record typed as FastCreateOrderReqVo, the same type the createOrder
     * methods accept. A stored order can therefore be read back in the shape used to create it.
     */
    public BaseResponse<FastCreateOrderReqVo> queryOrderRecord(String orderId);

    /**
     * 独立出来的 保存医生会诊时间
     * @param obj
     * @return
     */
    public String saveDoctorScheduleIndependently(DoctorPoolEntity obj) ;

    /**
     * 独立出来的 删除会诊时间
     * @param obj
     * @return
     */
    public String deleteDoctorScheduleIndependently(DoctorPoolEntity obj);

    /**
     * 独立出来的 获取医生会诊时间
     * @param obj
     * @return
     */
    public List<DoctorPoolEntity> getDoctorScheduleIndependently(FastDoctorScheduleReqVo obj) ;

    /**
     * 独立出来的 诊所上下架
     * @param obj
     * @return
     */
    public RequestOnlineOrOfflineVo officeOnlineOrOffline(RequestOnlineOrOfflineVo obj);

    /**
     * 独立出来的 查询诊所上下架状态
     * @param requestGetDoctorOfficeStatus
     * @return
     */
    public RequestOnlineOrOfflineVo getDoctorOfficeStatus(RequestGetDoctorOfficeStatus requestGetDoctorOfficeStatus);

    /**
     * 营养药品随心选 查询营养药品厂家
     * @param obj
     * @return
     */
    public List<FastPharmaceuticalCompanyResVo> getPharmaceuticalCompanyInfo(FastPharmaceuticalCompanyReqVo obj) ;


    /**
     * 更新处方使用剂数
     * @param updatePresCountVo
     * @return
     */
    BaseResponse<String> updatePresCount(updatePresCountVo updatePresCountVo) throws Exception;

    /**
     * 获取上次处方剩余剂数，未到复诊时间处方剩余次数，复诊时可开具次数
     * @param admId
     * @param doctorId
     * @return
     * @throws Exception
     */
    BaseResponse<PresRemainingVo> getPresRemainingCount(String admId, String doctorId) throws Exception;

    /**
     * 根据就诊id,查询第一家开处方的配送药店或医院
     * @param admId
     */
    String getStoreInfoByAdmId(String admId);

    /**
     * 对医生开具处方数进行累计-针对内科复诊来讲
     */
    void addPresCount(String admId, String doctorId);


    /**
     * 保存接诊单
     * @param obj
     * @return
     */
    public BaseResponse<String> createOrderV3(FastCreateOrderReqVo obj) ;

    /**
     * 独立出来的 保存医生会诊时间-中医辨证
     * @param obj
     * @return
     */
    public String saveDoctorScheduleIndependentlyChineseMedical(DoctorPoolEntity obj) ;

    /**
     * 独立出来的 删除会诊时间-中医辨证
     * @param obj
     * @return
     */
    public String deleteChineseMedicalDoctorScheduleIndependently(DoctorPoolEntity obj);

    /**
     * 独立出来的 获取医生会诊时间-中医辨证
     * @param obj
     * @return
     */
    public List<DoctorPoolEntity> getChineseMedicalDoctorScheduleIndependently(FastDoctorScheduleReqVo obj) ;

    /**
     * 独立出来的 诊所上下架-中医辨证
     * @param obj
     * @return
     */
    public RequestOnlineOrOfflineVo chineseMedicalOfficeOnlineOrOffline(RequestOnlineOrOfflineVo obj);

    /**
     * 独立出来的 查询诊所上下架状态-中医辨证
     * @param requestGetDoctorOfficeStatus
     * @return
     */
    public RequestOnlineOrOfflineVo getChineseMedicalDoctorOfficeStatus(RequestGetDoctorOfficeStatus requestGetDoctorOfficeStatus);

    /**
     * 根据就诊id，去dose表里面获取最大剂数
     * @param admissionId
     * @return
     */
    Integer getDosageByAdmissionId(String admissionId);


    /**
     * 修改接诊单问诊状态-中医辨证
     * @param obj
     * @return
     */
    public BaseResponse<String> updateChineseMedicalPreStatus(UpdatePreStatusReqVo obj);


    /**
     * Takes a list of admission ids and returns a map of admission time strings. The map is
     * presumably keyed by admission id, so a lookup can give null for any id with no entry.
     */
    Map<String,String> getAdmissionTimeByAdmIds(List<String> admIds);

    /**
     * Has the same request and response types as searchIcdName, but is kept as a separate method
     * for the traditional Chinese medicine (Tcm) diagnosis search.
     */
    BaseResponse<List<String>> searchTcmIcdName(ICDSearchNameReqVo obj);

    /**
     * 开启关闭白处方的接口,
     * @param obj
     * @return
     */
    String openOrCloseWhitePres(InquiryMchCodeEntity obj);

    /**
     * 保存白处方药品信息
     * @param saveWhitePresPharReqVo
     * @return
     */
    String saveWhitePresInfo(SaveWhitePresPharReqVo saveWhitePresPharReqVo);

    /**
     * 删除白处方药品信息
     * @param saveWhitePresPharReqVo
     * @return
     */
    String deleteWhitePresInfo(SaveWhitePresPharReqVo saveWhitePresPharReqVo);

    /**
     * 获取白处方药品信息
     * @param getWhitePresPharReqVo
     * @return
     */
    List<GetWhitePresPharResVo> getWhitePresInfo(GetWhitePresPharReqVo getWhitePresPharReqVo);

    /**
     * 获取白处方的状态和可单开次数
     * @param queryWhitePresReqVo
     * @return
     */
    InquiryMchCodeEntity queryWhitePres(QueryWhitePresReqVo queryWhitePresReqVo);

    /**
     * 中药白处方-获取开通白处方的医生信息
     * @param reqVo
     * @return
     */
    List<DoctorPoolEntity> getDoctorListForWhitePres(DoctorListForWhitePresReqVo reqVo );

    /**
     * 根据admId获取接诊单，进而拿到 业务id,科室id, hisCode
     * @param admId
     * @return
     */
    MedicalAdmissionRefEntity getAdmissionRefByAdmId(String admId);

    /**
     * Organ id and type are both passed as strings. The list of departments comes back inside a
     * BaseResponse, unlike queryDeptList, which returns a plain Object.
     */
    BaseResponse<List<DepartmentRespVO>> getDeptOrganId(String organId, String type);

    /**
     * @Description 查询科室字典
     * @param reqVo
     * @return Object
     */
    Object queryDeptList(GetDeptListReqVo reqVo);
}
