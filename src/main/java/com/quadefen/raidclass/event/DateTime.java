/*
 * Holds a calendar date and time in six int fields that setDateTime sets together, and orders two
 * such values field by field, most significant first.
 */
package com.quadefen.raidclass.event;

public class DateTime {
	int year, month, day, hour, minute, second;

	public void setDateTime(int year, int month, int day, int hour, int minute, int second) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
		this.second = second;
	}

	public int getYear() { return year; }
	public int getMonth() { return month; }
	public int getDay() { return day; }
	public int getHour() { return hour; }
	public int getMinute() { return minute; }
	public int getSecond() { return second; }

	/**
	 * Negative when this is earlier than other, 0 when the same second, positive when later.
	 */
	public int compare(DateTime other) {
		// The first field that differs decides: with equal years and months 3 and 5, the result is
		// 3-5 = -2, and the days and later fields are never read.
		int[] a = { year, month, day, hour, minute, second };
		int[] b = { other.year, other.month, other.day, other.hour, other.minute, other.second };
		for (int i = 0; i < a.length; i++)
			if (a[i] != b[i])
				return a[i] - b[i];
		return 0;
	}
}
