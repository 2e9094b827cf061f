package com.android.dsstartstrong.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.dsstartstrong.DongSportApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	/** Milliseconds of a moment given in Beijing time (UTC+8). */
	private static long beijing(String dateTime) {
		return java.time.LocalDateTime.parse(dateTime).toInstant(java.time.ZoneOffset.ofHours(8)).toEpochMilli();
	}

	@Test
	public void settingsStoreDefaultsAndFaceEffectRange() {
		SharePreferenceUtil util = DongSportApp.getInstance().getSpUtil();
		assertEquals("10011", util.getCityID());
		assertEquals("10011", DongSportApp.mApp.sp.getString("CityID", ""));
		assertEquals("北京", util.getCityName());
		assertEquals("", util.getMyUserId());
		assertTrue(util.getMsgSound());
		assertFalse(util.hasNickAndhead());
		assertEquals(1, util.getFaceEffect());
		util.setFaceEffect(11);
		assertEquals(11, util.getFaceEffect());
		util.setFaceEffect(12);
		assertEquals(1, util.getFaceEffect());
		util.setFaceEffect(0);
		assertEquals(0, util.getFaceEffect());
		util.setFaceEffect(-1);
		assertEquals(1, util.getFaceEffect());
	}

	@Test
	public void datesAcrossLeapDaysInBeijingTime() {
		assertEquals("2024年2月28日", TimeFormatUtils.getYearMonthDayHourMinuteSecond(beijing("2024-02-28T23:59:59"), false));
		assertEquals("2024年2月29日", TimeFormatUtils.getYearMonthDayHourMinuteSecond(beijing("2024-02-29T00:00"), false));
		assertEquals("2024年3月1日", TimeFormatUtils.getYearMonthDayHourMinuteSecond(beijing("2024-03-01T07:00"), false));
		assertEquals("2023年3月1日", TimeFormatUtils.getYearMonthDayHourMinuteSecond(beijing("2023-03-01T00:00"), false));
		assertEquals("2024年12月31日", TimeFormatUtils.getYearMonthDayHourMinuteSecond(beijing("2024-12-31T12:00"), false));
		assertEquals("1970年1月1日", TimeFormatUtils.getYearMonthDayHourMinuteSecond(0, false));
		assertEquals("2000年2月29日 Tuesday 13", TimeFormatUtils.getYearMonthDayHourMinuteSecond(beijing("2000-02-29T13:30"), true));
		assertEquals("29", TimeFormatUtils.getDay());
		assertEquals("13", TimeFormatUtils.getHours());
	}
}
