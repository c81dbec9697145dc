package com.tormeria.health.management.server.service;

import com.tormeria.framework.page.PageResult;
import com.tormeria.health.management.server.common.exception.ServicepkgInfoException;
import com.tormeria.health.management.server.vo.CreateServicepkgInfoReqVo;
import com.tormeria.health.management.server.vo.CreateServicepkgInfoResVo;
import com.tormeria.health.management.server.vo.DoctorServicepkgInfoReqVo;
import com.tormeria.health.management.server.vo.DoctorServicepkgListReqVo;
import com.tormeria.health.management.server.vo.DoctorServicepkgListResVo;
import com.tormeria.health.management.server.vo.GetCommentResVo;
import com.tormeria.health.management.server.vo.MgrServicepkgInfoListAllResVo;
import com.tormeria.health.management.server.vo.MgrServicepkgInfoListDetailsResVo;
import com.tormeria.health.management.server.vo.MgrServicepkgInfoListReqVo;
import com.tormeria.health.management.server.vo.MgrServicepkgInfoUpdateReqVo;
import com.tormeria.health.management.server.vo.MgrServicepkgInfoUpdateResVo;
import com.tormeria.health.management.server.vo.PatientServicepkgInfoResVo;
import com.tormeria.health.management.server.vo.PatientServicepkgListReqVo;
import com.tormeria.health.management.server.vo.PatientServicepkgListResVo;
import com.tormeria.health.management.server.vo.ServicepkgInfoNameWhetherExistReqVo;
import com.tormeria.health.management.server.vo.UpdateServicepkgInfoStatusReqVo;

import java.util.List;

/**
 * 服务包表
 *
 */
public interface ServicepkgInfoService {

    /**
     * 分页查询服务机构生成的服务包列表信息
     * @param reqVo
     * @return
     */
    PageResult<PatientServicepkgListResVo> getPatientServicepkgList(PatientServicepkgListReqVo reqVo);
    /**
     * 创建一个服务包
     * @param reqVo
     * @return
     */
    CreateServicepkgInfoResVo createServicepkgInfo(CreateServicepkgInfoReqVo reqVo) throws ServicepkgInfoException;

    /**
     * @Description  根据服务包id获取服务包信息
     * @param servicepkgId
     * @return
     */
    PatientServicepkgInfoResVo getPatientServicepkgInfoByServicepkgId(Long servicepkgId);

    /**
     * 获取医生端服务包列表
     * @param reqVo
     * @return
     */
    List<DoctorServicepkgListResVo> getDoctorServicepkgList(DoctorServicepkgListReqVo reqVo);


    /**
     * 管理平台服务包信息查询
     * @param reqVo
     * @return
     */
    MgrServicepkgInfoListAllResVo getMgrServicepkgInfoList(MgrServicepkgInfoListReqVo reqVo);

    /**
     * 管理平台服务包详情查询
     * @param id
     * @return
     */
    MgrServicepkgInfoListDetailsResVo getMgrServicepkgInfoListDetailsById(Long id);

    /**
     * 管理平台服务包信息修改
     * @param reqVo
     * @return
     */
    MgrServicepkgInfoUpdateResVo updateServicekgInfo(MgrServicepkgInfoUpdateReqVo reqVo)throws ServicepkgInfoException;

    /**
     * 医生端服务包信息查询
     * @param id
     * @return
     */
    DoctorServicepkgInfoReqVo getDoctorServicepkgInfo(Long id);

    /**
     * 服务包上下架
     * @param reqVo
     */
    void updateServicepkgInfoStatus(UpdateServicepkgInfoStatusReqVo reqVo);

    /**
     *服务包名称查重
     *
     * @param reqVo
     * @return
     */
    String getServicepkgInfoNameWhetherExist(ServicepkgInfoNameWhetherExistReqVo reqVo);

    /**
     * 通过编号查询单个评论
     * @param id
     * @return
     */
    GetCommentResVo getCommentById(Long id);

    /**
     * 通过服务包id查询关联的所有评论
     * @param servicepkgId
     * @return
     */
    List<GetCommentResVo> getCommentListByServicepkgId(Long servicepkgId);
}
