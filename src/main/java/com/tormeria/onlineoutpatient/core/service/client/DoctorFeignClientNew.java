/*
 * Declares a Spring Cloud OpenFeign proxy for the remote doctor-user service, with no state of its
 * own and no required call order. Each abstract method is bound by its @RequestMapping path to a
 * POST endpoint. A call writes any @RequestBody argument as JSON, sends it to the address
 * configured in cloudDoctorUrl, and decodes the reply into a BaseResponse carrying the declared
 * payload type. The calls cover saving and querying doctors, paged and unpaged doctor lists,
 * region lookups, doctor service data, balance updates and data synchronisation.
 */
package com.tormeria.onlineoutpatient.core.service.client;

import com.doctoruser.api.pojo.dto.BaseDTO;
import com.doctoruser.api.pojo.dto.doctor.AreaInfoDTO;
import com.doctoruser.api.pojo.dto.doctor.DoctorNetworkClinicDTO;
import com.doctoruser.api.pojo.dto.doctor.DoctorSearchDTO;
import com.doctoruser.api.pojo.dto.doctor.FuzzyQueryDoctorDTO;
import com.doctoruser.api.pojo.dto.doctor.ListCityDTO;
import com.doctoruser.api.pojo.dto.doctor.ListDoctorDTO;
import com.doctoruser.api.pojo.dto.doctor.ListFamousDoctorDTO;
import com.doctoruser.api.pojo.dto.doctor.QueryDoctorDTO;
import com.doctoruser.api.pojo.dto.doctor.QueryPiontServiceDTO;
import com.doctoruser.api.pojo.dto.doctor.SaveDoctorInfoDTO;
import com.doctoruser.api.pojo.dto.doctor.UpdateBalanceDTO;
import com.doctoruser.api.pojo.vo.basedata.doctor.AreaInfoVO;
import com.doctoruser.api.pojo.vo.basedata.doctor.DoctorDetailVO;
import com.doctoruser.api.pojo.vo.basedata.doctor.DoctorDetailsInfoVO;
import com.doctoruser.api.pojo.vo.basedata.doctor.DoctorEntityInfoVO;
import com.doctoruser.api.pojo.vo.basedata.doctor.DoctorServiceInfoVO;
import com.doctoruser.api.pojo.vo.basedata.doctor.DoctorServicesRes;
import com.doctoruser.api.pojo.vo.basedata.doctor.DoctorUserInfoVO;
import com.doctoruser.api.pojo.vo.basedata.doctor.InDoServiceStatus;
import com.doctoruser.api.pojo.vo.basedata.doctor.ListAreaVO;
import com.doctoruser.api.pojo.vo.basedata.doctor.ListCityVO;
import com.doctoruser.api.pojo.vo.basedata.doctor.ListDoctReq;
import com.doctoruser.api.pojo.vo.basedata.doctor.ListDoctorVO;
import com.doctoruser.api.pojo.vo.basedata.doctor.ListProvinceVO;
import com.doctoruser.api.pojo.vo.basedata.doctor.ManagerDoctorListVO;
import com.doctoruser.api.pojo.vo.basedata.doctor.ParentCodeVo;
import com.doctoruser.api.pojo.vo.basedata.doctor.PointDoctorServiceInfoVO;
import com.doctoruser.api.pojo.vo.basedata.doctor.UserDoctorVo;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;

import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Because url is set, Feign sends every request to the address resolved from the cloudDoctorUrl
 * property and does not look the name up in a service registry. Each path below is appended to
 * that base address. Four other clients in this package carry the same name and url, so they all
 * reach the same place.
 */
@FeignClient(name = "doctoruser-service-api", url = "${cloudDoctorUrl}")
public interface DoctorFeignClientNew {
    @ApiOperation(value = "保存/修改审核通过的医生信息", notes = "保存/修改审核通过的医生信息")
    @RequestMapping(value = "/doctor/save", method = RequestMethod.POST)
    BaseResponse<Integer> saveDoctorInfo(@RequestBody SaveDoctorInfoDTO saveDoctorInfoDTO);

    /**
     * Takes the shared BaseDTO rather than a dedicated type, as do several calls below, so each
     * remote endpoint decides which of its fields matter. The two listConsultationDoctor overloads
     * are picked at compile time by argument type. A DoctorNetworkClinicDTO posts to
     * /doctor/list/surgery and gets a page, while a BaseDTO posts to /doctor/list/consultation and
     * gets a plain list.
     */
    @ApiOperation(value = "查询用户中心需要的医生信息", notes = "查询用户中心需要的医生信息")
    @RequestMapping(value = "/doctor/query/userinfo", method = RequestMethod.POST)
    BaseResponse<DoctorUserInfoVO> queryDoctorUserInfo(@RequestBody BaseDTO baseDTO);

    /**
     * 查询医联体医院内的医生列表
     *
     * @param listDoctorDTO
     * @return
     */
    @ApiOperation(value = "查询医联体医院内的医生列表", notes = "查询医联体医院内的医生列表")
    @RequestMapping(value = "/doctor/list", method = RequestMethod.POST)
    BaseResponse<PageResult<ListDoctorVO>> queryDoctorList(@RequestBody ListDoctorDTO listDoctorDTO);

    /**
     * 查询医联体医院内的远程门诊医生列表(远程门诊)
     *
     * @param listDoctorDTO
     * @return
     */
    @ApiOperation(value = "查询医联体医院内远程门诊医生列表", notes = "查询医联体医院内远程门诊医生列表")
    @RequestMapping(value = "/doctor/clc/list", method = RequestMethod.POST)
    BaseResponse<PageResult<ListDoctorVO>> queryClcDoctorList(@RequestBody ListDoctorDTO listDoctorDTO);

    /**
     * 查询医院下的所有医生
     *
     * @param baseDTO
     * @return
     */
    @ApiOperation(value = "查询具体医院下的所有医生", notes = "查询具体医院下的所有医生")
    @RequestMapping(value = "/doctor/organ/all", method = RequestMethod.POST)
    BaseResponse<List<ManagerDoctorListVO>> queryOrganDoctorList(@RequestBody BaseDTO baseDTO);

    /**
     * 根据医生姓名和电话查询列表
     *
     * @param fuzzyQueryDoctorDTO
     * @return
     */
    @ApiOperation(value = "根据医生姓名和电话查询列表", notes = "根据医生姓名和电话查询列表")
    @RequestMapping(value = "/doctor/list/fuzzy", method = RequestMethod.POST)
    BaseResponse<List<ListDoctorVO>> queryDoctorListByNameOrTelphone(@RequestBody FuzzyQueryDoctorDTO fuzzyQueryDoctorDTO);

    /**
     * 查询名医专家的医生列表
     *
     * @param listFamousDoctorDTO
     * @return
     */
    @ApiOperation(value = "查询名医专家的医生列表", notes = "查询名医专家的医生列表")
    @RequestMapping(value = "/doctor/list/famous", method = RequestMethod.POST)
    BaseResponse<PageResult<ListDoctorVO>> queryFamousDoctorList(@RequestBody ListFamousDoctorDTO listFamousDoctorDTO);

    /**
     * 查询陪诊医生列表
     *
     * @param doctorNetworkClinicDTO
     * @return
     */
    @ApiOperation(value = "查询陪诊医生列表", notes = "查询陪诊医生列表")
    @RequestMapping(value = "/doctor/list/surgery", method = RequestMethod.POST)
    BaseResponse<PageResult<ListDoctorVO>> listConsultationDoctor(@RequestBody DoctorNetworkClinicDTO doctorNetworkClinicDTO);

    /**
     * 根据会诊类型查询会诊医生列表
     *
     * @param baseDTO
     * @return
     */
    @ApiOperation(value = "根据会诊类型（视频/图文）查询医生名单", notes = "超管端查询会诊医生列表")
    @RequestMapping(value = "/doctor/list/consultation", method = RequestMethod.POST)
    BaseResponse<List<ListDoctorVO>> listConsultationDoctor(@RequestBody BaseDTO baseDTO);

    /**
     * app查询医生详情
     *
     * @param queryDoctorDTO
     * @return
     */
    @ApiOperation(value = "app查询医生详情", notes = "app查询医生详情")
    @RequestMapping(value = "/doctor/detail", method = RequestMethod.POST)
    BaseResponse<DoctorDetailVO> queryDoctorDetail(@RequestBody QueryDoctorDTO queryDoctorDTO);

    /**
     * web查询医生详情
     *
     * @param queryDoctorDTO
     * @return
     */
    @ApiOperation(value = "web查询医生详情", notes = "查询医生详情")
    @RequestMapping(value = "/doctor/detailinfo", method = RequestMethod.POST)
    BaseResponse<DoctorDetailsInfoVO> queryDoctorDetailInfo(@RequestBody QueryDoctorDTO queryDoctorDTO);

    /**
     * byh后端查询医生详情
     *
     * @param baseDTO
     * @return
     */
    @ApiOperation(value = "byh后端查询医生详情", notes = "byh后端查询医生详情")
    @RequestMapping(value = "/doctor/end/detailinfo", method = RequestMethod.POST)
    BaseResponse<DoctorEntityInfoVO> endQueryDoctorDetailInfo(@RequestBody BaseDTO baseDTO);

    /**
     * byh后端根据参数查询医生id
     *
     * @param searchDTO
     * @return
     */
    @ApiOperation(value = "byh后端根据参数查询医生id", notes = "byh后端根据参数查询医生id")
    @RequestMapping(value = "/doctor/end/search", method = RequestMethod.POST)
    BaseResponse<List<Integer>> endQueryDoctorInfo(@RequestBody DoctorSearchDTO searchDTO);

    /**
     * 查询地区下拉框
     *
     * @return
     */
    @ApiOperation(value = "查询地区下拉框", notes = "查询地区下拉框")
    @RequestMapping(value = "/doctor/list/region", method = RequestMethod.POST)
    BaseResponse<List<ListProvinceVO>> queryRegionList();

    /**
     * 查询城市下拉框
     *
     * @param listCityDTO
     * @return
     */
    @ApiOperation(value = "查询城市下拉框", notes = "查询城市下拉框")
    @RequestMapping(value = "/doctor/list/city", method = RequestMethod.POST)
    BaseResponse<List<ListCityVO>> queryCityList(@RequestBody ListCityDTO listCityDTO);

    /**
     * 查询省市二级联动下拉框
     *
     * @return
     */
    @ApiOperation(value = "查询省市二级联动下拉框", notes = "查询省市二级联动下拉框")
    @RequestMapping(value = "/doctor/list/area/city", method = RequestMethod.POST)
    BaseResponse<List<ListAreaVO>> queryAreaList();

    /**
     * 根据地区code查询省市区名称
     *
     * @param areaInfoDTO
     * @return
     */
    @ApiOperation(value = "根据地区code查询省市区名称", notes = "根据地区code查询省市区名称")
    @RequestMapping(value = "/doctor/area/info", method = RequestMethod.POST)
    BaseResponse<AreaInfoVO> queryAreaNameByDistrictCode(@RequestBody AreaInfoDTO areaInfoDTO);

    /**
     * 查询医生服务信息
     *
     * @param baseDTO
     * @return
     */
    @ApiOperation(value = "查询医生服务信息", notes = "查询医生服务信息")
    @RequestMapping(value = "/doctor/query/service", method = RequestMethod.POST)
    BaseResponse<List<DoctorServiceInfoVO>> queryDoctorServiceInfo(@RequestBody BaseDTO baseDTO);

    /**
     * 定点查询医生服务信息
     */
    @ApiOperation(value = "定点查询医生服务信息", notes = "定点查询医生服务信息")
    @RequestMapping(value = "/doctor/query/piont/service", method = RequestMethod.POST)
    BaseResponse<List<PointDoctorServiceInfoVO>> queryDoctorPointServiceInfo(@RequestBody List<QueryPiontServiceDTO> queryPiontServiceDTOList);

    /**
     * Has no parameters, so the POST carries no body and the remote side alone decides what gets
     * synchronised; it returns a String payload. queryRegionList and queryAreaList above also send
     * empty POSTs. queryDictionaryByParentCode below instead sends its arguments as query
     * parameters, so a call with 12 and "A" posts to
     * /doctor/query/dictionaryByParentCode?doctorId=12&parentCode=A.
     */
    @ApiOperation(value = "医生数据同步接口", notes = "医生数据同步接口")
    @RequestMapping(value = "/doctor/synchronousData", method = RequestMethod.POST)
    BaseResponse<String> synchronousDoctorData();

    /**
     * 修改医生提现余额
     *
     * @param updateBalanceDTO
     * @return
     */
    @ApiOperation(value = "修改医生提现余额", notes = "修改医生提现余额")
    @RequestMapping(value = "/doctor/update/balance", method = RequestMethod.POST)
    BaseResponse<String> updateDoctorBalance(@RequestBody UpdateBalanceDTO updateBalanceDTO);

    /**
     * 根据群组code查询子项-App
     *
     * @param doctorId
     * @param parentCode
     * @return
     */
    @ApiOperation(value = "根据群组code查询子项-App", notes = "根据群组code查询子项-App")
    @RequestMapping(value = "/doctor/query/dictionaryByParentCode", method = RequestMethod.POST)
    BaseResponse<List<DoctorServicesRes>> queryDictionaryByParentCode(@RequestParam(value = "doctorId") Long doctorId, @RequestParam(value = "parentCode") String parentCode);

    /**
     * 根据群组code查询子项-web
     *
     * @param parentCodeVo
     * @return
     */
    @ApiOperation(value = "根据群组code查询子项-web", notes = "根据群组code查询子项-web")
    @RequestMapping(value = "/doctor/query/dictionaryByParentCodeWeb", method = RequestMethod.POST)
    BaseResponse<List<DoctorServicesRes>> dictionaryByParentCodeWeb(@RequestBody ParentCodeVo parentCodeVo);

    /**
     * 同步云上医生服务数据
     *
     * @param inDoServiceStatus
     * @return
     */
    @ApiOperation(value = "同步云上医生服务数据", notes = "同步云上医生服务数据")
    @RequestMapping(value = "/doctor/service/synchronous", method = RequestMethod.POST)
    BaseResponse doctorServiceSynchro(@RequestBody InDoServiceStatus inDoServiceStatus);

    /**
     * Sends a single QueryPiontServiceDTO and decodes one DoctorServiceInfoVO.
     * queryDoctorPointServiceInfo instead posts a JSON array of the same DTO type and receives a
     * list of PointDoctorServiceInfoVO. doctorServiceSynchro just above declares a raw
     * BaseResponse, so its payload arrives without a declared type.
     */
    @ApiOperation(value = "查询医生服务状态", notes = "查询医生服务状态")
    @RequestMapping(value = "/doctor/query/allservice", method = RequestMethod.POST)
    BaseResponse<DoctorServiceInfoVO> queryAllServiceInfo(@RequestBody QueryPiontServiceDTO queryPiontServiceDTO);

    /**
     * This method and the four getListDoctorByNameAndCode variants after it all post a ListDoctReq
     * and decode a PageResult of UserDoctorVo. They differ only in path, so moving a caller
     * between them changes which remote query runs but not the request or response shape.
     */
    @ApiOperation(value = "用户端 查询医生列表", notes = "feign")
    @RequestMapping(value = "/doctor/feign/getlistdoctorInfobynameandcode", method = RequestMethod.POST)
    BaseResponse<PageResult<UserDoctorVo>> getListDoctorInfoByNameAndCode(@RequestBody ListDoctReq doctReq);

    /**
     * Same contract as the method above; only the path, which drops Info from its name, differs.
     */
    @ApiOperation(value = "用户端 查询佰医医生列表", notes = "feign")
    @RequestMapping(value = "/doctor/feign/getlistdoctorbynameandcode", method = RequestMethod.POST)
    BaseResponse<PageResult<UserDoctorVo>> getListDoctorByNameAndCode(@RequestBody ListDoctReq doctReq);

    /**
     * Path adds the Hy suffix to getlistdoctorbynameandcode; the request and response types are
     * unchanged.
     */
    @ApiOperation(value = "用户端 查询佰医医生列表（航医通）", notes = "feign")
    @RequestMapping(value = "/doctor/feign/getlistdoctorbynameandcodeHy", method = RequestMethod.POST)
    BaseResponse<PageResult<UserDoctorVo>> getListDoctorByNameAndCodeHy(@RequestBody ListDoctReq doctReq);

    /**
     * 查询陪诊医生列表
     *
     * @param doctorNetworkClinicDTO
     * @return
     */
    @ApiOperation(value = "查询陪诊医生列表（航医通）", notes = "查询陪诊医生列表")
    @RequestMapping(value = "/doctor/list/surgeryHy", method = RequestMethod.POST)
    BaseResponse<PageResult<ListDoctorVO>> listConsultationDoctorHy(@RequestBody DoctorNetworkClinicDTO doctorNetworkClinicDTO);

    /**
     * Path adds the Ny suffix; it keeps the same ListDoctReq body and paged UserDoctorVo result.
     * listConsultationDoctorHy above mirrors listConsultationDoctor the same way, through the
     * surgeryHy path.
     */
    @ApiOperation(value = "用户端查询佰医医生列表（南医通）", notes = "feign")
    @RequestMapping(value = "/doctor/feign/getlistdoctorbynameandcodeNy", method = RequestMethod.POST)
    BaseResponse<PageResult<UserDoctorVo>> getListDoctorByNameAndCodeNy(@RequestBody ListDoctReq doctReq);

    /**
     * Path adds the Zryh suffix; this is the last of the five variants sharing one request and
     * response shape.
     */
    @ApiOperation(value = "用户端查询佰医医生列表（中日友好）", notes = "feign")
    @RequestMapping(value = "/doctor/feign/getlistdoctorbynameandcodeZryh", method = RequestMethod.POST)
    BaseResponse<PageResult<UserDoctorVo>> getListDoctorByNameAndCodeZryh(@RequestBody ListDoctReq doctReq);

}
