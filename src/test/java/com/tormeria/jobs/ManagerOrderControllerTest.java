/*
 * Drives the back-office /manager/order endpoints end to end on consultations that the inherited
 * fixture places for doctors 501 (one) and 502 (two). Results are read from the reply maps and,
 * for extensions, directly from inquiry_admission. Helpers turn replies into plain data: orderList
 * and todaysBar pick out list and chart values, sheet flattens an Excel file into rows of cell
 * text, and row reads the fields the extension rules change. The extension tests share adm and
 * end, which seed sets and clean uses. Appeals are raised by calling the doctor service directly
 * before the back office reads them. Where other data may share today's totals, counts are
 * compared with values read before the test's own orders.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

/**
 * REST handler /manager/order: the back office's order list with its totals, the Excel export, the day chart, the
 * doctors' ranking and the reception rate of consultations made through the endpoints; the back office extends a consultation (time and
 * message count of inquiry_admission); the appeals doctors raise in the doctor service (stand-in) on the deal sequence of their
 * orders: the back office's list, their details and their completion; the insurance hang records of a card, from
 * the HIS (stand-in seed hisHangRecords), and their disposal.
 */
class ManagerOrderControllerTest extends Admissions.TwoDoctors {

    /**
     * Every consultation the tests create falls on this day, so list, chart and ranking queries
     * use it as both start and end.
     */
    private final String today = LocalDate.now().toString();

    /**
     * One hour in milliseconds, the unit of Timestamp.getTime and of end.
     */
    private static final long HOUR = 3600_000L;

    /**
     * Set by seed and read by extend, row and clean, so seed must run before the other two in an
     * extension test.
     */
    private String adm;
    /** end of the consultation */
    private long end;

    /**
     * An admission of doctor 501 with totalNum messages, accepted, of which the doctor used all but currentNum (none left:
     * timed out, 8); status 7: then ended by the doctor.
     */
    private void seed(int status, int currentNum, int totalNum) {
        // Doctor 501's offer is set to totalNum messages before the order is placed.
        one.offer("0", totalNum);
        adm = one.order();
        one.accept(adm);
        // Each consume call uses up one message, so the loop runs totalNum - currentNum times:
        // seed(2, 5, 10) makes 5 calls, while seed(8, 0, 1) uses the only message, which times the
        // admission out.
        for (int i = currentNum; i < totalNum; i++) {
            rest.postForObject("/admprocess/consume", UserCenterTokens.asDoctor(Map.of("admId", adm)), Map.class);
        }
        // Status 7 additionally needs the doctor to end the consultation; status 2 is the accepted
        // state left as it is.
        if (status == 7) {
            one.finish(adm);
        }
        // Fails at once if the steps above did not reach the wanted status, so no extension test
        // runs on the wrong state.
        assertEquals(status, row().get("status"));
        end = ((Timestamp) row().get("end_time")).getTime();
    }

    @AfterEach
    void clean() {
        // Deletes the process rows of the admission seed made; in tests that never call seed, adm
        // is null, and the equality matches no row.
        jdbc.update("DELETE FROM inquiry_adm_process WHERE adm_id = ?", adm);
    }

    /** The list of hospital 1001 for manager u-mgr-1 (data scope "-1": every hospital). */
    private Map<String, Object> listQuery(String searchParams) {
        // Returned as a HashMap so callers can put or remove keys, which the immutable Map.of
        // result would reject.
        return new HashMap<>(Map.of("userId", "u-mgr-1", "appCode", app, "hospitalId", Admissions.ORGAN, "timeStart", today, "timeEnd", today,
                "searchParams", searchParams, "servType", 2, "pageNum", 1, "pageSize", 10));
    }

    private Map<?, ?> orderList(String searchParams) {
        return (Map<?, ?>) Admissions.post(rest, "/manager/order/queryOrderInfo", listQuery(searchParams)).get("object");
    }

    /** The export's rows, each as its cells' text. */
    private List<List<String>> export() throws Exception {
        StringBuilder url = new StringBuilder("/manager/order/exportOrderExcelByIds?");
        // The same query is sent as GET parameters; values are appended as they are, without
        // encoding, and the trailing & adds an empty pair.
        listQuery("").forEach((k, v) -> url.append(k).append('=').append(v).append('&'));
        // the handler answers a BaseResponse after the file, which spoils the connection: it is not kept
        HttpHeaders headers = new HttpHeaders();
        headers.setConnection("close");
        return sheet(rest.exchange(url.toString(), HttpMethod.GET, new HttpEntity<>(headers), byte[].class).getBody());
    }

    private static List<List<String>> sheet(byte[] file) throws Exception {
        List<List<String>> rows = new ArrayList<>();
        // WorkbookFactory recognises the format from the bytes; only the first sheet is read.
        try (Workbook book = WorkbookFactory.create(new ByteArrayInputStream(file))) {
            for (Row row : book.getSheetAt(0)) {
                List<String> cells = new ArrayList<>();
                // DataFormatter gives each cell the text a spreadsheet would display, so dates
                // come back as text that can be compared with today.
                row.forEach(c -> cells.add(new DataFormatter().formatCellValue(c)));
                rows.add(cells);
            }
        }
        return rows;
    }

    /** Today's bar of the day chart of online consultations: new, completed, expired, undone. */
    private List<Integer> todaysBar() {
        Map<?, ?> chart = Admissions.post(rest, "/manager/order/getOrderChartDay", Map.of("startTime", today, "endTime", today, "servType", 2));
        List<Integer> bar = new ArrayList<>();
        for (Object series : (List<?>) chart.get("ydata")) {
            // Each series holds one value per day; with start and end both today, index 0 is
            // today's value, and the series come in the order new, completed, expired, undone.
            bar.add((Integer) ((List<?>) ((Map<?, ?>) series).get("data")).get(0));
        }
        return bar;
    }

    @Test
    void ordersOfConsultationsShowInTheListTotalsExportChartsAndRanking() throws Exception {
        // The chart counts every consultation of the day, so only the change from these values is
        // asserted.
        List<Integer> barBefore = todaysBar();
        Map<?, ?> accepted = one.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER);
        Map<?, ?> waiting = two.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER);
        // Only doctor 501's consultation is accepted; doctor 502's stays waiting.
        one.accept(accepted.get("admId"));

        Map<?, ?> list = orderList("");
        // The totals answer 2 for counts and 1 for countPayAmount, with only one of the two orders
        // accepted.
        assertEquals(2, ((Map<?, ?>) list.get("orderTotalVo")).get("counts"));
        assertEquals(1, ((Map<?, ?>) list.get("orderTotalVo")).get("countPayAmount"));
        List<?> rows = (List<?>) list.get("orderInfoVos");
        assertEquals(2, rows.size());
        // Rows come newest first: doctor 502's waiting consultation in status 1, then the accepted
        // one in status 2.
        Map<?, ?> newest = (Map<?, ?>) rows.get(0);
        assertEquals(waiting.get("admId"), newest.get("admId"));
        assertEquals(1, newest.get("status"));
        assertEquals("Chen Jie", newest.get("patientName"));
        assertEquals(2, ((Map<?, ?>) rows.get(1)).get("status"));
        // Searching by the waiting order's id narrows the list to that single order.
        assertEquals(1, ((List<?>) orderList((String) waiting.get("orderId")).get("orderInfoVos")).size());
        // Without a time range, the list still counts the same two orders.
        Map<String, Object> undated = listQuery("");
        undated.remove("timeStart");
        undated.remove("timeEnd");
        Map<?, ?> all = (Map<?, ?>) Admissions.post(rest, "/manager/order/queryOrderInfo", undated).get("object");
        assertEquals(2, ((Map<?, ?>) all.get("orderTotalVo")).get("counts"));

        List<Integer> bar = todaysBar();
        // The new series (0) and the undone series (3) each grow by the two orders, since neither
        // has been completed.
        assertEquals(barBefore.get(0) + 2, bar.get(0));
        assertEquals(barBefore.get(3) + 2, bar.get(3));

        // The name filter matches both doctors' names, so the ranking holds exactly the two.
        Map<String, Object> ranking = Map.of("appCode", app, "hospitalId", Admissions.ORGAN, "startTime", today, "endTime", today, "docName", "Doc 50", "servType", 2, "timeType", "1");
        List<?> doctors = (List<?>) Admissions.post(rest, "/manager/order/docDataRanking", ranking).get("docDeptDateRankingVOList");
        assertEquals(2, doctors.size());
        for (Object doctor : doctors) {
            Map<?, ?> row = (Map<?, ?>) doctor;
            assertEquals(1, row.get("newOrderCount"));
            // Each doctor has one new order, and only doctor 501 has accepted one.
            assertEquals("Doc 501".equals(row.get("docName")) ? 1 : 0, row.get("ordersReceived"), row.toString());
        }
        List<?> rates = (List<?>) Admissions.post(rest, "/manager/order/receptionAndCompletionRate", ranking).get("ydata");
        // One of the two orders was accepted, hence a reception rate of 50.
        assertEquals(List.of(50), ((Map<?, ?>) rates.get(0)).get("data"));

        List<List<String>> sheet = export();
        // One header row plus the two orders.
        assertEquals(3, sheet.size());
        // Row 1 is the newest order, the waiting one, with its waiting status text; row 2 holds
        // the accepted one with its in-progress text.
        List<String> first = sheet.get(1);
        assertEquals(true, first.contains("Chen Jie"), first.toString());
        assertEquals(true, first.contains(waiting.get("orderId")), first.toString());
        assertEquals(true, first.contains("待接诊"), first.toString());
        assertEquals(true, first.stream().anyMatch(c -> c.startsWith(today)), first.toString());
        assertEquals(true, sheet.get(2).contains("进行中"), sheet.get(2).toString());

    }

    @Test
    void aManagerListsOnlyTheOrdersOfTheHospitalsInTheirDataScope() {
        one.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER);
        // ZXWZ_u-mgr-2 is organ 1001 only
        Map<String, Object> query = listQuery("");
        // u-mgr-2's scope is organ 1001, where the consultation was placed, so it sees the one
        // order.
        query.put("userId", "u-mgr-2");
        assertEquals(1, ((Map<?, ?>) ((Map<?, ?>) Admissions.post(rest, "/manager/order/queryOrderInfo", query).get("object")).get("orderTotalVo")).get("counts"));
        // ZXWZ_u-mgr-1 is "-1": every hospital, so no hospital chosen lists them all
        Map<String, Object> all = listQuery("");
        all.remove("hospitalId");
        assertEquals(1, ((Map<?, ?>) ((Map<?, ?>) Admissions.post(rest, "/manager/order/queryOrderInfo", all).get("object")).get("orderTotalVo")).get("counts"));
        // Hospital 1002 lies outside u-mgr-2's scope, so the list is refused with code 0 and no
        // data.
        query.put("hospitalId", "1002");
        Map<?, ?> other = rest.postForObject("/manager/order/queryOrderInfo", query, Map.class);
        assertEquals("0", other.get("code"));
        assertNull(other.get("data"));
    }

    @Test
    void theNczkExportWritesACellForEachColumnOfTheOrders() throws Exception {
        Map<?, ?> waiting = one.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER);
        Map<?, ?> accepted = two.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER);
        two.accept(accepted.get("admId"));
        List<List<String>> rows = sheet(rest.postForObject("/manager/order/exportOrderExcelNCZK",
                Map.of("beginDate", today, "endDate", today), byte[].class));
        // The first row is the header, whose first cell is the title of the order number column.
        assertEquals("订单编号", rows.get(0).get(0));
        for (Map<?, ?> order : List.of(waiting, accepted)) {
            // Rows are found by order id, because their order in the sheet is not asserted.
            List<String> row = rows.stream().filter(r -> r.contains(order.get("orderId"))).findFirst().orElseThrow();
            // row.forEach visits only cells that exist, so 11 proves a cell was written for every
            // column, even an empty one.
            assertEquals(11, row.size(), row.toString());
            assertEquals(true, row.containsAll(List.of("Chen Jie", "极速开方", order == waiting ? "待接诊" : "进行中")), row.toString());
            assertEquals(true, row.stream().anyMatch(c -> c.startsWith(today)), row.toString());
        }
    }

    @Test
    void theWeekChartLabelsEachWeekAndCountsItsOrders() {
        // Monday of the current week; starting three days earlier, on the Friday before, makes the
        // range span two weeks, the first of them partial.
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        String start = monday.minusDays(3).toString();
        Map<String, Object> req = Map.of("startTime", start, "endTime", today, "servType", 2);
        // Index 1 is the current week, where the new consultations land.
        int before = weekCounts(req).get(1);
        one.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER);
        two.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER);
        Map<?, ?> chart = Admissions.post(rest, "/manager/order/getOrderChartWeek", req);
        // Each label is start~end of a week clipped to the range: the first runs from the start to
        // the Sunday before Monday, the second from Monday to today.
        assertEquals(List.of(start + "~" + monday.minusDays(1), monday + "~" + today), chart.get("xdata"));
        assertEquals(before + 2, weekCounts(req).get(1));
    }

    /** New orders of each week of the week chart. */
    private List<Integer> weekCounts(Map<String, Object> req) {
        Map<?, ?> chart = Admissions.post(rest, "/manager/order/getOrderChartWeek", req);
        // The first ydata series holds the new-order count of each week; the cast is unchecked.
        return (List<Integer>) ((Map<?, ?>) ((List<?>) chart.get("ydata")).get(0)).get("data");
    }

    /** The details of an accepted consultation: paid order, admission in consultation, and its IM notices by app. */
    @Test
    void orderDetailsShowTheStatusesAndTheChatOfAnAcceptedConsultation() throws InterruptedException {
        String admId = one.order();
        one.accept(admId);
        // Starts from an empty message list so that the loop polls at least once.
        Map<?, ?> details = Map.of("imSingleMsgResultVOS", List.of());
        // the IM notices of the accept are pushed after its reply
        for (int i = 0; i < 50 && ((List<?>) details.get("imSingleMsgResultVOS")).isEmpty(); i++) {
            Thread.sleep(200);
            details = Admissions.post(rest, "/manager/order/queryOrderdetails", Map.of("admId", admId));
        }
        assertEquals(1, details.get("orderStatus"));
        assertEquals(2, details.get("admStatus"));
        assertEquals(4, details.get("status"));
        List<Object> senders = new ArrayList<>();
        ((List<?>) details.get("imSingleMsgResultVOS")).forEach(m -> senders.add(((Map<?, ?>) m).get("sender")));
        // The patient must appear among the senders, and no sender other than the patient and
        // doctor apps may.
        assertEquals(true, senders.contains("EHOS_PATIENT") && senders.stream().allMatch(List.of("EHOS_PATIENT", "EHOS_DOCTOR")::contains),
                senders.toString());

        // An admission id no row has is answered with the not-found message.
        Map<?, ?> unknown = rest.postForObject("/manager/order/queryOrderdetails", Map.of("admId", "none" + admId), Map.class);
        assertEquals("未查询到详情", unknown.get("msg"));
    }

    private Map<?, ?> extend(Long extendTo, Integer count) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatting in GMT+8 makes the text stand for exactly the instant extendTo, whatever the
        // machine's zone, so end_time can be compared in epoch milliseconds.
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // A HashMap, because extendTime or count may be null, which Map.of rejects.
        Map<String, Object> body = new HashMap<>();
        body.put("admId", adm);
        body.put("extendTime", extendTo == null ? null : format.format(new java.util.Date(extendTo)));
        body.put("count", count);
        return rest.postForObject("/manager/order/extendVisitTime", body, Map.class);
    }

    private Map<String, Object> row() {
        return jdbc.queryForMap("SELECT status, end_time, current_num, x_remark FROM inquiry_admission WHERE x_id = ?", adm);
    }

    @Test
    void extendingAnOngoingConsultationMovesItsEndAndAddsMessagesOnce() {
        seed(2, 5, 10);
        // Moves the end two hours later and adds 2 messages, so current_num goes from 5 to 7.
        Map<?, ?> res = extend(end + 2 * HOUR, 2);
        assertEquals("1", res.get("code"), String.valueOf(res.get("msg")));
        Map<String, Object> row = row();
        assertEquals(end + 2 * HOUR, ((Timestamp) row.get("end_time")).getTime());
        assertEquals(7, row.get("current_num"));
        assertEquals("后台延时", row.get("x_remark"));

        // A second extension of the same admission is refused whatever its values.
        assertEquals("已延时一次，不能再次延时", extend(end + 3 * HOUR, null).get("msg"));
    }

    @Test
    void anOngoingConsultationIsExtendedByAtMostADayAndOnlyForward() {
        seed(2, 5, 10);
        // 25 hours exceeds the 24-hour limit, an hour before the end is backward, and 6 more
        // messages give 5 + 6 = 11, over the total of 10.
        assertEquals("至多延长24小时，请重新输入时间", extend(end + 25 * HOUR, null).get("msg"));
        assertEquals("该时间小于预计结束时间", extend(end - HOUR, null).get("msg"));
        assertEquals("增加条数超过允许上限", extend(end + HOUR, 6).get("msg"));
        // None of the three refusals moved the end.
        assertEquals(end, ((Timestamp) row().get("end_time")).getTime());
    }

    @Test
    void countAloneReopensAFinishedConsultationWithinItsLimit() {
        seed(7, 8, 10);
        // current_num is 8 of 10: adding 3 would reach 11, over the total, while adding 2 reaches
        // exactly 10.
        assertEquals("增加条数超过允许上限", extend(null, 3).get("msg"));
        assertEquals("1", extend(null, 2).get("code"));
        Map<String, Object> row = row();
        assertEquals(10, row.get("current_num"));
        // The count-only extension reopens the finished admission to status 2.
        assertEquals(2, row.get("status"));
    }

    @Test
    void countAloneIsRefusedAfterATimeOut() {
        seed(8, 0, 1);
        // The admission timed out with no message left (status 8), and that status cannot be
        // reopened by count alone.
        assertEquals("该状态不能仅增加条数", extend(null, 1).get("msg"));
    }

    /** The doctor raises an appeal on an order in the doctor service (as the doctor app does); answers its deal sequence. */
    private String appeal(Map<?, ?> order, String doctorId, String content) {
        String dealSeq = (String) order.get("dealSeq");
        // Calls the doctor service directly rather than through rest, passing the deal sequence
        // both as servLogId and as admissionId; the back office later finds the appeal by it.
        new RestTemplate().postForObject("http://localhost:9101/appeal/add",
                Map.of("servLogId", dealSeq, "admissionId", dealSeq, "doctorId", doctorId, "content", content), Map.class);
        return dealSeq;
    }

    private Map<?, ?> appealList() {
        // appeal-admin is the user whose scope covers hospital 1001 only.
        return appealList("appeal-admin");
    }

    private Map<?, ?> appealList(String userId) {
        return Admissions.post(rest, "/manager/order/queryAppealInfo", Map.of("userId", userId));
    }

    private int untreated(String userId) {
        return ((Number) ((Map<?, ?>) appealList(userId).get("queryAppealTotalVo")).get("untreated")).intValue();
    }

    @Test
    void appealListShowsTheAppealsOfTheHospitalsInScopeWithTheirOrders() {
        // Untreated totals include other tests' appeals, so both users' counts are read before
        // anything is raised.
        Object before = ((Map<?, ?>) appealList().get("queryAppealTotalVo")).get("untreated");
        int allBefore = untreated("u-mgr-1");
        Map<?, ?> first = one.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER);
        Map<?, ?> second = two.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER);
        appeal(first, "501", "patient left");
        appeal(second, "502", "wrong department");
        // doctor 503 works at hospital 1002, outside the data scope (1001) of the user
        appeal(Map.of("dealSeq", "D" + uid()), "503", "elsewhere");

        Map<?, ?> list = appealList();
        // Only the two in-scope appeals raise appeal-admin's untreated count.
        assertEquals(((Number) before).intValue() + 2, ((Number) ((Map<?, ?>) list.get("queryAppealTotalVo")).get("untreated")).intValue());
        Map<Object, Map<?, ?>> byAdmission = new HashMap<>();
        for (Object row : (List<?>) ((Map<?, ?>) list.get("result")).get("content")) {
            byAdmission.put(((Map<?, ?>) row).get("admissionId"), (Map<?, ?>) row);
            // The out-of-scope appeal must not be listed.
            assertEquals(false, "elsewhere".equals(((Map<?, ?>) row).get("content")), row.toString());
        }
        Map<?, ?> row = byAdmission.get(first.get("admId"));
        assertEquals(first.get("orderId"), row.get("orderId"));
        assertEquals(first.get("dealSeq"), row.get("dealSeq"));
        assertEquals("Zhang Wei", row.get("doctorName"));
        assertEquals("patient left", row.get("content"));
        // A newly raised appeal has status 1.
        assertEquals(1, row.get("status"));
        assertEquals("wrong department", byAdmission.get(second.get("admId")).get("content"));

        // SSDD_u-mgr-1 is "-1": a manager of every hospital sees the three
        assertEquals(allBefore + 3, untreated("u-mgr-1"));
        // A user with no appeal data scope gets this refusal message.
        Map<?, ?> noScope = rest.postForObject("/manager/order/queryAppealInfo", Map.of("userId", "nobody" + uid()), Map.class);
        assertEquals("申诉管理数据权限查询失败", noScope.get("msg"));
    }

    private Map<?, ?> appealDetail(String dealSeq) {
        return Admissions.post(rest, "/manager/order/queryAppealDetail", Map.of("admissionId", dealSeq));
    }

    @Test
    void anAppealIsFoundByItsAdmissionAndCompletedWithItsRecord() {
        String first = appeal(one.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER), "501", "patient left");
        String second = appeal(two.consult(Admissions.PATIENT, UserCenterTokens.PATIENT_USER), "502", "wrong department");

        // checkAppeal finds the appeal by admission and raising doctor; asked with doctor 502 for
        // doctor 501's appeal, it answers code 0.
        Map<?, ?> check = Admissions.post(rest, "/manager/order/checkAppeal", Map.of("admissionId", first, "doctorId", "501"));
        assertEquals(first, check.get("admissionId"));
        Map<?, ?> other = rest.postForObject("/manager/order/checkAppeal", Map.of("admissionId", first, "doctorId", "502"), Map.class);
        assertEquals("0", other.get("code"));

        Map<?, ?> detail = appealDetail(first);
        assertEquals(first, detail.get("admissionId"));
        assertEquals(first, detail.get("appealId"));
        assertEquals("个人在线咨询", detail.get("appealType"));
        // remark is the appeal's record list; its first entry is the raising itself, whose appeal
        // and process times are equal.
        Map<?, ?> raised = (Map<?, ?>) ((List<?>) detail.get("remark")).get(0);
        assertEquals(1, raised.get("status"));
        assertEquals(raised.get("appealTime"), raised.get("processTime"));
        assertEquals(second, appealDetail(second).get("admissionId"));

        assertEquals("1", rest.postForObject("/manager/order/appealCompleta", Map.of("admissionId", first), Map.class).get("code"));
        List<?> remark = (List<?>) appealDetail(first).get("remark");
        // Completion appends a second record with status 2, while the other appeal keeps its
        // single record.
        assertEquals(2, remark.size());
        Map<?, ?> dealt = (Map<?, ?>) remark.get(1);
        assertEquals(2, dealt.get("status"));
        assertEquals(dealt.get("processTime"), dealt.get("appealTime"));
        assertEquals(1, ((List<?>) appealDetail(second).get("remark")).size());

        // An unknown admission is answered inside the appealType field rather than with an error
        // code.
        assertEquals("没有此条就诊记录", appealDetail("none" + first).get("appealType"));
    }

    @Test
    void hospitalListFollowsTheManagersDataScope() {
        // stand-in data scopes: ZXWZ_u-mgr-1 is "-1" (every hospital: 1001, 1002 and the hospitals' own 1101-1112), ZXWZ_u-mgr-2 organ 1001 only
        assertEquals(List.of(1001, 1002, 1101, 1102, 1103, 1104, 1105, 1106, 1107, 1108, 1109, 1110, 1111, 1112), hospitals("u-mgr-1"));
        assertEquals(List.of(1001), hospitals("u-mgr-2"));
    }

    private List<?> hospitals(String userId) {
        HttpHeaders headers = new HttpHeaders();
        // Here the user travels in a header, not in the body as on the other endpoints.
        headers.set("userId", userId);
        Map<?, ?> res = rest.postForObject("/manager/order/getHospitalListByKey", new HttpEntity<>(Map.of("appCode", "local"), headers), Map.class);
        assertEquals("1", res.get("code"), String.valueOf(res));
        List<?> organs = (List<?>) ((Map<?, ?>) res.get("data")).get("data");
        return organs.stream().map(o -> ((Map<?, ?>) o).get("organId")).toList();
    }

    @Test
    void insuranceHangRecordOfACardIsReadAndDisposedAtTheHis() {
        // The HIS holds a hang record for CARD0002; for an unknown card the reply has no data.
        Map<?, ?> hang = (Map<?, ?>) rest.postForObject("/manager/order/getHangRecord", Map.of("cardNO", "CARD0002"), Map.class).get("data");
        assertEquals("Zhao Min", hang.get("name"));
        assertEquals("TS1002", hang.get("transSeqNO"));
        assertEquals("INV1002", hang.get("invoiceNo"));
        assertNull(rest.postForObject("/manager/order/getHangRecord", Map.of("cardNO", "NO-CARD"), Map.class).get("data"));

        // Mutable so that the second call can swap in a sequence the HIS does not know, which
        // answers no data.
        Map<String, Object> disposal = new HashMap<>(Map.of("transSeqNo", "TS1002", "transType", "2", "markNo", "CARD0002"));
        Map<?, ?> done = (Map<?, ?>) rest.postForObject("/manager/order/getHangRecordDisposal", disposal, Map.class).get("data");
        assertEquals("1", done.get("result"));
        disposal.put("transSeqNo", "NO-SEQ");
        assertNull(rest.postForObject("/manager/order/getHangRecordDisposal", disposal, Map.class).get("data"));
    }
}
