/*
 * Stores and lists doctor sitting records, each linking a doctor to a department, through the
 * MyBatis-Plus DoctorSittingMapper, and builds a paged doctor list from a remote doctor-working
 * service. querySittingList fetches doctors for two service codes and merges them by xId. It then
 * attaches each doctor's visible sitting rows, filters by department and keyword in memory, and
 * pages the result with searchAndPaginate. insertSitting, delSitting and cloudUpdateSitting write
 * the deleted and version flags, and getSittingListByDoctorId and getListByDeptId read them back,
 * so a row is listed only when both flags are 1. getXidList separately returns xIds from
 * ShopNoPermissionMapper rows whose isDel is 2.
 */
package com.tormeria.onlineoutpatient.core.service.nczk.impl;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.elrivia.basedata.api.vo.BusinessDoctorListReqVo;
import com.elrivia.basedata.api.vo.DepartmentDetailVo;
import com.elrivia.basedata.api.vo.DoctorBasicRespVO;
import com.doctoruser.api.pojo.base.dto.doctor.QueryDocBaseInfoDTO;
import com.doctoruser.api.pojo.base.vo.DocBaseInfoVo;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.DoctorSittingMapper;
import com.tormeria.onlineoutpatient.core.dao.ShopNoPermissionMapper;
import com.tormeria.onlineoutpatient.core.model.DoctorSittingEntity;
import com.tormeria.onlineoutpatient.core.model.ShopNoPermissionEntity;
import com.tormeria.onlineoutpatient.core.service.client.DepartmentFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorWorkingServiceClient;
import com.tormeria.onlineoutpatient.core.service.nczk.ZkFastDoctorSittingService;
import com.tormeria.onlineoutpatient.core.vo.nczk.dto.ZkbgQuerySittingDTO;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgDelSittingReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgInsertSittingReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgQuerySittingReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgQuerySittingResVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Spring bean whose list, getOne, save and updateById calls come from ServiceImpl and act on the
 * sitting table behind DoctorSittingMapper.
 */
@Service
public class ZkFastDoctorSittingServiceImpl extends ServiceImpl<DoctorSittingMapper, DoctorSittingEntity> implements ZkFastDoctorSittingService {

    private static final Logger log = LoggerFactory.getLogger(ZkFastDoctorSittingServiceImpl.class);
    @Resource
    private DoctorWorkingServiceClient doctorWorkingServiceClient;
    @Resource
    private ShopNoPermissionMapper shopNoPermissionMapper;

    @Resource
    private DepartmentFeignClient departmentInfoApi;
    @Resource
    private DoctorInfofeignClient doctorInfofeignClient;
    @Resource
    private ProjProperties projProperties;

    /**
     * Used as appCode in both remote doctor queries and written to the appCode of every newly
     * created sitting row.
     */
    private static final String ORGAN_CODE = "NCZK";
    /**
     * Written to organName on each sitting row that insertSitting creates; existing rows keep
     * whatever name they had.
     */
    public static final String ORGAN_NAME = "示例诊所";


    /**
     * Loads every matching doctor and runs one sitting query per doctor, then does all filtering
     * and paging in memory, so cost grows with the number of doctors, not with the page size.
     */
    @Override
    public BaseResponse<PageResult<ZkbgQuerySittingResVo>> querySittingList(ZkbgQuerySittingReqVo param) {
        log.info("查询坐诊列表请求参数:{}", JSONObject.toJSONString(param));
        //查询开通了jskf和jskfzy服务的医生列表
        BusinessDoctorListReqVo reqVoJSKF = new BusinessDoctorListReqVo();
        reqVoJSKF.setAppCode(ORGAN_CODE);
        reqVoJSKF.setOrganId(param.getOrganId());
        reqVoJSKF.setServiceCode("jskf");
        reqVoJSKF.setSeq(1);
        reqVoJSKF.setStatus(1);
        BaseResponse<List<DoctorBasicRespVO>> jskf = doctorWorkingServiceClient.getBusinessDoctorList(reqVoJSKF);
        log.info("通过医院ID和服务查找开通服务 开通排班 的医生 jskf:{}", JSONObject.toJSONString(jskf));
        BusinessDoctorListReqVo reqVoJSKFZY = new BusinessDoctorListReqVo();
        reqVoJSKFZY.setAppCode(ORGAN_CODE);
        reqVoJSKFZY.setOrganId(param.getOrganId());
        reqVoJSKFZY.setServiceCode("jskfzy");
        reqVoJSKFZY.setSeq(1);
        reqVoJSKFZY.setStatus(1);
        BaseResponse<List<DoctorBasicRespVO>> jskfzy = doctorWorkingServiceClient.getBusinessDoctorList(reqVoJSKFZY);
        log.info("通过医院ID和服务查找开通服务 开通排班 的医生 jskfzy:{}", JSONObject.toJSONString(jskfzy));
        List<DoctorBasicRespVO> respVOS = new ArrayList<>();
        // Both lists are concatenated first, so a doctor enabled for both service codes appears
        // twice until the de-duplication below.
        respVOS.addAll(jskf.getData());
        respVOS.addAll(jskfzy.getData());
        log.info("合并前:{}", JSONObject.toJSONString(respVOS));
        // 根据医生xId去重
        Map<Long, DoctorBasicRespVO> uniqueXids = respVOS.stream()
                .collect(Collectors.toMap(DoctorBasicRespVO::getXId, vo -> vo, (existing, replacement) -> existing));
        // toMap keeps the first entry per xId, so the jskf record wins because it was added first;
        // values() follows HashMap iteration order, not the remote order, and that order decides
        // which doctors land on which page.
        respVOS = new ArrayList<>(uniqueXids.values());
        log.info("合并后:{}", JSONObject.toJSONString(respVOS));
        List<ZkbgQuerySittingResVo> resVos = new ArrayList<>();
        if (!respVOS.isEmpty()) {
            respVOS.forEach(item -> {
                ZkbgQuerySittingResVo resVo = new ZkbgQuerySittingResVo();
                // The xId becomes the string doctorId of the result, while the sitting lookup
                // below uses the raw Long.
                resVo.setDoctorId(String.valueOf(item.getXId()));
                resVo.setDoctorName(item.getDoctorName());
                resVo.setDoctorPhone(item.getTelephone());
                resVo.setDoctorTitle(item.getStandardTitle());
                resVo.setOrganId(item.getOrganId());
                // Only rows with deleted 1 and version 1 are attached, so a doctor whose sittings
                // were removed or hidden gets an empty sitting list.
                resVo.setSittingList(getSittingListByDoctorId(item.getXId()));
                resVos.add(resVo);
            });
        }
        log.info("查询坐诊列表返回结果:{}", JSONObject.toJSONString(resVos));
        //根据科室ID过滤
        List<ZkbgQuerySittingResVo> output;
        // A null deptId skips department filtering; otherwise doctors with no sittings are dropped
        // and a doctor is kept when one of its sittings has the given department id.
        if (param.getDeptId() != null) {
            output = new ArrayList<>();
            resVos.forEach(item -> {
                if (item.getSittingList() != null && !item.getSittingList().isEmpty()) {
                    item.getSittingList().forEach(sittingItem -> {
                        if (sittingItem.getSittingDeptId().equals(param.getDeptId())) {
                            output.add(item);
                        }
                    });
                }
            });
        } else {
            output = resVos;
        }
        // 获取模糊搜索keyword参数  -- 根据医生名称或者医生手机号进行模糊搜索
        List<ZkbgQuerySittingResVo> collect = new ArrayList<>();
        // Only a null searchParam skips the filter; an empty string keeps every doctor, because
        // contains("") is always true.
        if (param.getSearchParam() != null){
            // 根据医生名称或者医生手机号进行模糊搜索
           collect = output.stream()
                    .filter(item -> matchesKeyword(item, param.getSearchParam()))
                    .collect(Collectors.toList());

        }else {
            collect = output;
        }
        log.info("进行分页前的list====>:{}", JSONObject.toJSONString(collect));
        List<ZkbgQuerySittingResVo> zkbgQuerySittingResVos = new ArrayList<>();
        // searchAndPaginate throws on an empty list, so this guard turns an empty result into an
        // empty page instead of an error.
        if (!collect.isEmpty()) {
            zkbgQuerySittingResVos = searchAndPaginate(collect,
                    param.getPageNum(), param.getPageSize());
        }
        log.info("进行分页后的list====>:{}", JSONObject.toJSONString(zkbgQuerySittingResVos));

        PageResult<ZkbgQuerySittingResVo> pageResult = new PageResult<>();
        pageResult.setPageNum(param.getPageNum());
        pageResult.setPageSize(param.getPageSize());
        pageResult.setContent(zkbgQuerySittingResVos);
        // Total is the filtered count before paging, e.g. 23 matches with pageSize 10 give total
        // 23, and page 3 holds the last 3 items.
        pageResult.setTotal(collect.size());
        return BaseResponse.success(pageResult);
    }

    /**
     * 总分页数据函数
     * @param sourceList 原数据list
     * @param currentPage 当前页码
     * @param pageSize 页大小
     * @param <T> ZkbgQuerySittingDTO 及其子类
     * @return list
     */
    public static <T extends ZkbgQuerySittingDTO> List<T> searchAndPaginate(
            List<T> sourceList,
            int currentPage, int pageSize) {

        // Null or empty input and a page number or size of zero or below all throw
        // IllegalArgumentException, and querySittingList passes pageNum and pageSize through
        // unchanged.
        if (sourceList == null || sourceList.isEmpty() || currentPage <= 0 || pageSize <= 0) {
            throw new IllegalArgumentException("Invalid pagination parameters.");
        }

        // Pages are 1-based: page 3 of size 10 gives startItem 20 and endItem min(30, size); a
        // page past the end gives start >= end, which IntStream.range turns into an empty list.
        int startItem = (currentPage - 1) * pageSize;
        int endItem = Math.min(startItem + pageSize, sourceList.size());

        // The result is a new list holding the same element references as the source.
        return IntStream.range(startItem, endItem)
                .mapToObj(sourceList::get)
                .collect(Collectors.toList());
    }

    // 根据医生名称或者医生手机号进行模糊搜索
    // 返回true表示匹配成功，false表示匹配失败
    // matchesKeyword ---> 辅助方法
    private static boolean matchesKeyword(ZkbgQuerySittingDTO doctor, String keyword) {
        // Case-insensitive substring match on the name or the phone, where a null field never
        // matches, e.g. keyword "138" matches phone "13800000000"; the keyword must be non-null,
        // which querySittingList checks before calling.
        return (doctor.getDoctorName() != null && doctor.getDoctorName().toLowerCase().contains(keyword.toLowerCase())) ||
                (doctor.getDoctorPhone() != null && doctor.getDoctorPhone().toLowerCase().contains(keyword.toLowerCase()));
    }

    /**
     * Returns only rows with deleted 1 and version 1, the values insertSitting gives new rows;
     * rows set to -1 by delSitting or to another version by cloudUpdateSitting are left out, and
     * no match gives an empty list.
     */
    public List<DoctorSittingEntity> getSittingListByDoctorId(Long doctorId) {
        return this.list(new QueryWrapper<DoctorSittingEntity>()
                .lambda()
                .eq(DoctorSittingEntity::getDoctorId, doctorId)
                .eq(DoctorSittingEntity::getDeleted, 1)
                .eq(DoctorSittingEntity::getVersion, 1)
        );
    }

    /**
     * Handles every doctor and department pair in nested loops, so n doctors and m departments
     * cost n×m lookups, and each pair either reactivates its existing row or creates a new one.
     */
    @Override
    public BaseResponse<String> insertSitting(ZkbgInsertSittingReqVo param) {
        log.info("新增坐诊请求参数:{}", JSONObject.toJSONString(param));
        param.getDoctorIds().forEach(doctorId -> {
            param.getDeptIds().forEach(deptId -> {
                //判断是否存在相同数据 存在变逻辑删除为正常，不存在则新增
                DoctorSittingEntity doctorSittingEntity = this.getOne(new QueryWrapper<DoctorSittingEntity>()
                        .lambda()
                        .eq(DoctorSittingEntity::getDoctorId, doctorId)
                        .eq(DoctorSittingEntity::getSittingDeptId, deptId)
                        .last("limit 1"));
                // The lookup ignores deleted and version, so a row removed by delSitting is found
                // and set back to 1, but its version is not touched, so a row with a version other
                // than 1 stays out of both list queries.
                if (doctorSittingEntity != null) {
                    doctorSittingEntity.setDeleted(1);
                    doctorSittingEntity.setUpdateTime(new Date());
                    this.updateById(doctorSittingEntity);
                } else {
                    DoctorSittingEntity entity = new DoctorSittingEntity();
                    entity.setDoctorId(doctorId);
                    entity.setSittingDeptId(deptId);
                    entity.setDeleted(1);
                    entity.setVersion(1);
                    // The organ id comes from configuration as text and is parsed, so a
                    // non-numeric value throws NumberFormatException and stops the whole insert.
                    entity.setOrganId(Long.valueOf(projProperties.getZkOrganId()));
                    entity.setOrganName(ORGAN_NAME);
                    entity.setAppCode(ORGAN_CODE);
                    entity.setCreateTime(new Date());
                    entity.setUpdateTime(new Date());
                    // Department and doctor names are fetched remotely only for new rows; when a
                    // response is unsuccessful or has no data, that name stays unset and the row
                    // is still saved.
                    BaseResponse<DepartmentDetailVo> dept = departmentInfoApi.getDepartmentDetail(deptId);
                    log.info("查询科室信息返回:{}", JSONObject.toJSONString(dept));
                    if (dept.isSuccess() && dept.getData() != null) {
                        entity.setSittingDeptName(dept.getData().getDeptName());
                    }
                    QueryDocBaseInfoDTO dto = new QueryDocBaseInfoDTO();
                    dto.setDoctorId(String.valueOf(doctorId));
                    dto.setOrganId(projProperties.getZkOrganId());
                    BaseResponse<DocBaseInfoVo> docBaseInfoVoBaseResponse = doctorInfofeignClient.queryBaseInfoById(dto);
                    log.info("查询医生信息返回:{}", JSONObject.toJSONString(docBaseInfoVoBaseResponse));
                    if (docBaseInfoVoBaseResponse.isSuccess() && docBaseInfoVoBaseResponse.getData() != null) {
                        entity.setDoctorName(docBaseInfoVoBaseResponse.getData().getDoctorName());
                    }
                    this.save(entity);
                }
            });
        });
        // Returns success once both loops finish, including when either id list is empty and
        // nothing is written.
        return BaseResponse.success("success");
    }


    @Override
    public BaseResponse<String> delSitting(ZkbgDelSittingReqVo param) {
        log.info("删除坐诊请求参数:{}", JSONObject.toJSONString(param));
        // Matches on doctor and department whatever the current flags are, and limit 1 keeps
        // getOne to a single row even if duplicates exist.
        DoctorSittingEntity doctorSittingEntity = this.getOne(new QueryWrapper<DoctorSittingEntity>()
                .lambda()
                .eq(DoctorSittingEntity::getDoctorId, param.getDoctorId())
                .eq(DoctorSittingEntity::getSittingDeptId, param.getDeptId())
                .last("limit 1"));
        if (doctorSittingEntity == null) {
            return BaseResponse.error("未找到该医生坐诊信息");
        }
        // Soft delete: deleted becomes -1, which both list queries exclude, and a later
        // insertSitting for the same pair restores it to 1.
        doctorSittingEntity.setDeleted(-1);
        doctorSittingEntity.setUpdateTime(new Date());
        this.updateById(doctorSittingEntity);
        return BaseResponse.success("success");
    }

    @Override
    public BaseResponse<String> cloudUpdateSitting(Long doctorId, Integer type) {
        log.info("极速开方服务状态更新请求参数:doctorId:{},type:{}", doctorId, type);
        // 查询极速开方服务设置是否存在
        BaseResponse<Boolean> qosResponse = doctorWorkingServiceClient.checkDoctorService(doctorId, ServiceTypeEnum.QOS.getCode());
        BaseResponse<Boolean> qoszyResponse = doctorWorkingServiceClient.checkDoctorService(doctorId, ServiceTypeEnum.QOSZY.getCode());
        log.info("qos极速开方服务状态:{}", JSONObject.toJSONString(qosResponse));
        log.info("qoszy极速开方服务状态:{}", JSONObject.toJSONString(qoszyResponse));
        // Type 1 sets version 1 on every row of the doctor whatever the service state, which makes
        // them visible again if deleted is 1.
        if (type == 1) {
            // 将坐诊表内数据version设置为1
            List<DoctorSittingEntity> list = this.list(new QueryWrapper<DoctorSittingEntity>()
                    .lambda()
                    .eq(DoctorSittingEntity::getDoctorId, doctorId));
            if (!list.isEmpty()) {
                list.forEach(entity -> {
                    entity.setVersion(type);
                    entity.setUpdateTime(new Date());
                    this.updateById(entity);
                });
            }
        } else {
            // For any other type, rows change only when both checks report false, e.g. type 0 with
            // qos true leaves every row as it is; a version other than 1 hides the rows from both
            // list queries.
            if (!qosResponse.getData() && !qoszyResponse.getData()) {
                // 没有极速开方服务，将坐诊表内数据version设置为type
                List<DoctorSittingEntity> list = this.list(new QueryWrapper<DoctorSittingEntity>()
                        .lambda()
                        .eq(DoctorSittingEntity::getDoctorId, doctorId));
                if (!list.isEmpty()) {
                    list.forEach(entity -> {
                        entity.setVersion(type);
                        entity.setUpdateTime(new Date());
                        this.updateById(entity);
                    });
                }
            }
        }

        return BaseResponse.success("success");
    }

    /**
     * Same visibility rule as getSittingListByDoctorId, deleted 1 and version 1, but selected by
     * department.
     */
    @Override
    public List<DoctorSittingEntity> getListByDeptId(Long deptId) {
        return this.list(new QueryWrapper<DoctorSittingEntity>()
                .lambda()
                .eq(DoctorSittingEntity::getSittingDeptId, deptId)
                .eq(DoctorSittingEntity::getDeleted, 1)
                .eq(DoctorSittingEntity::getVersion, 1)
        );
    }

    @Override
    public BaseResponse<List<String>> getXidList() {
        // Keeps only rows whose isDel equals 2 and maps them to their xIds in query order; an
        // empty selection returns an empty list rather than null.
        List<ShopNoPermissionEntity> entityList = shopNoPermissionMapper.selectList(new QueryWrapper<ShopNoPermissionEntity>().lambda()
                .eq(ShopNoPermissionEntity::getIsDel, 2)
        );
        if (CollectionUtils.isEmpty(entityList)) {
            return BaseResponse.success(new ArrayList<>());
        }
        List<String> xidList = entityList.stream().map(ShopNoPermissionEntity::getXId).collect(Collectors.toList());
        return BaseResponse.success(xidList);
    }
}
