/*
 * One day's schedule: the day as yyyyMMdd text and that day's programs, each a PlayBillItem.
 */
package com.dalnorix.core.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一天的节目单
 */
@SuppressWarnings("serial")
public class PlayBillStruct implements Serializable {
	/**
	 * 日期 yyyyMMdd
	 */
	public String day;
	public ArrayList<PlayBillItem> arrPlayBill;

	@Override
	public String toString() {
		return "PlayBillStruct [day=" + day + ", arrPlayBill=" + arrPlayBill + "]";
	}
}
