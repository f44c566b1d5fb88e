/*
 * One program in a day's schedule, e.g. begin "203000" with timeLen 1800 runs half an hour and
 * ends at 21:00:00.
 */
package com.dalnorix.core.domain;

import java.io.Serializable;

/**
 * 节目单中的一个节目
 */
@SuppressWarnings("serial")
public class PlayBillItem implements Serializable {
	/**
	 * 开始时间 HHmmss
	 */
	public String begin;
	/**
	 * 时长 单位：s
	 */
	public int timeLen;
	/**
	 * 节目名称
	 */
	public String desc;

	@Override
	public String toString() {
		return "PlayBillItem [begin=" + begin + ", timeLen=" + timeLen + ", desc=" + desc + "]";
	}
}
