package com.valvalio.ech.woxin.ui.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.valvalio.ech.woxin.model.UsageRecord;
import com.valvalio.ech.woxin.model.UserLevelInfo;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Replies behind the home pull-down pages (flow, bill), the "my" tab and the flow report: each is
 * read into its model and posted with the code its screen waits for.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowAndBillRepliesTest {

	@Test
	public void billPageGetsThreeMonthsAndBalance() throws Exception {
		ReplyRecorder rec = new ReplyRecorder();
		new XfmxQueryHandler(rec).onSuccess(new JSONObject("{\"XFMXQuery_node\":{\"resultCode\":\"1\",\"errorCode\":\"\","
				+ "\"resultObj\":{\"last3Month\":[{\"month\":\"201607\",\"money\":\"58.00\"},{\"month\":\"201606\",\"money\":\"61.20\"},"
				+ "{\"month\":\"201605\",\"money\":\"47.50\"}],\"curMonthInfo\":{\"curMonthBlance\":\"23.45\",\"curMonthPay\":\"31.00\"},"
				+ "\"provinceAct\":\"充100送20\"}}}"));
		rec.drain();
		assertEquals(Arrays.asList(11078), rec.whats);
		Bundle b = (Bundle) rec.objOf(11078);
		assertEquals("7月消费", b.getString("FIRST_MONTH"));
		assertEquals("58.00元", b.getString("FIRST_MONTH_CONSUME"));
		assertEquals("5月消费", b.getString("THIRD_MONTH"));
		assertEquals("23.45", b.getString("CUR_MONTH_BALANCE"));
		assertEquals("31.00", b.getString("CUR_MONTH_PAY"));
		assertEquals("充100送20", b.getString("PROVINCE_ACT"));
	}

	@Test
	public void billPageErrorCarriesCodeAndProvinceText() throws Exception {
		ReplyRecorder rec = new ReplyRecorder();
		new XfmxQueryHandler(rec).onSuccess(new JSONObject("{\"XFMXQuery_node\":{\"resultCode\":\"0\",\"errorCode\":\"-20013\","
				+ "\"errorMessage\":\"请先进行短信验证\",\"resultObj\":{\"provinceAct\":\"充值优惠\"}}}"));
		rec.drain();
		assertEquals(Arrays.asList(88624), rec.whats);
		Bundle b = (Bundle) rec.objOf(88624);
		assertEquals("-20013", b.getString("errorCode"));
		assertEquals("请先进行短信验证", b.getString("errorMessage"));
		assertEquals("充值优惠", b.getString("PROVINCE_ACT"));
	}

	@Test
	public void flowPageGetsTheFourFigures() throws Exception {
		ReplyRecorder rec = new ReplyRecorder();
		new GprsQueryHandler(rec).onSuccess(new JSONObject("{\"queryGprs_node\":{\"resultCode\":\"1\",\"errorCode\":\"\","
				+ "\"resultObj\":{\"usedFlow\":\"300\",\"totalFlow\":\"1024\",\"unit\":\"M\",\"inAndOutFlow\":\"12\"}}}"));
		rec.drain();
		assertEquals(Arrays.asList(10022), rec.whats);
		Bundle b = (Bundle) rec.objOf(10022);
		assertEquals("300", b.getString("usedFlow"));
		assertEquals("1024", b.getString("totalFlow"));
		assertEquals("M", b.getString("unit"));
		assertEquals("12", b.getString("inAndOutFlow"));
	}

	@Test
	public void flowPageFailureIs80176WithTheMessage() throws Exception {
		ReplyRecorder rec = new ReplyRecorder();
		new GprsQueryHandler(rec).onSuccess(new JSONObject("{\"queryGprs_node\":{\"resultCode\":\"0\",\"errorCode\":\"-1\","
				+ "\"errorMessage\":\"查询失败\"}}"));
		rec.drain();
		assertEquals(Arrays.asList(80176), rec.whats);
		assertEquals("查询失败", rec.objOf(80176));
	}

	@Test
	public void myCenterFillsTheFieldsTheTabShows() throws Exception {
		ReplyRecorder rec = new ReplyRecorder();
		new MyCenterResolver(rec).onSuccess(new JSONObject("{\"myCenter_node\":{\"resultCode\":\"1\",\"errorCode\":\"\","
				+ "\"resultObj\":{\"balance\":\"23.45\",\"score\":\"1200\",\"usedFlow\":\"300M\",\"userAge\":\"5年\","
				+ "\"currMonthConsume\":\"31.00\",\"totalFlow\":\"1024M\",\"stateDesc\":\"正常\"}}}"));
		rec.drain();
		assertEquals(Arrays.asList(2004318071), rec.whats);
		UserLevelInfo info = (UserLevelInfo) rec.objOf(2004318071);
		assertEquals("23.45", info.getBalance());
		assertEquals("1200", info.getScore());
		assertEquals("5年", info.getUsedAge());
		assertEquals("31.00", info.getCurrentMonth());
		assertEquals("正常", info.getExtraTwo());
	}

	@Test
	public void myCenterFailure() throws Exception {
		ReplyRecorder rec = new ReplyRecorder();
		new MyCenterResolver(rec).onSuccess(new JSONObject("{\"myCenter_node\":{\"resultCode\":\"0\",\"errorCode\":\"-1\"}}"));
		rec.drain();
		assertEquals(Arrays.asList(1002159035), rec.whats);
		assertNull(rec.objOf(1002159035));
	}

	@Test
	public void dailyFlowReportListsEachDay() throws Exception {
		ReplyRecorder rec = new ReplyRecorder();
		new DailyGprsHandler(rec).onSuccess(new JSONObject("{\"queryGprs_node\":{\"resultCode\":\"1\",\"errorCode\":\"\","
				+ "\"resultObj\":[{\"dayNum\":\"01\",\"dayTotal\":\"12.5\"},{\"dayNum\":\"02\",\"dayTotal\":\"3\"}]}}"));
		rec.drain();
		assertEquals(Arrays.asList(1), rec.whats);
		List days = (List) rec.objOf(1);
		assertEquals(2, days.size());
		assertEquals("01", ((UsageRecord) days.get(0)).getDate());
		assertEquals(12.5f, ((UsageRecord) days.get(0)).getGprsScream(), 0.001f);
	}

	@Test
	public void unsubscribeSuccessGoesThroughTransactHandler() throws Exception {
		ReplyRecorder rec = new ReplyRecorder();
		new ErrorFallbackHandler(rec).onSuccess((Object) new JSONObject("{\"transactBusiness_node\":{\"resultCode\":\"1\",\"errorCode\":\"\","
				+ "\"resultObj\":{}}}"));
		rec.drain();
		assertEquals(Arrays.asList(2236962), rec.whats);
	}

	@Test
	public void aSuccessWithoutResultObjStillAnswersAsAFailure() throws Exception {
		ReplyRecorder rec = new ReplyRecorder();
		String ok = "\":{\"resultCode\":\"1\",\"errorCode\":\"\"}}";
		new UserActivityResolver(rec).onSuccess(new JSONObject("{\"queryUserActivity_node" + ok));
		new IntegralQuery(rec).onSuccess(new JSONObject("{\"queryUserIntegral_node" + ok));
		new IntegralImageQuery(rec).onSuccess(new JSONObject("{\"persInfoService_node" + ok));
		new GprsUsageHandler(rec).onSuccess(new JSONObject("{\"queryUserGprs_node" + ok));
		rec.drain();
		assertEquals(Arrays.asList(1, 1, 1, 1), rec.whats);
	}
}
