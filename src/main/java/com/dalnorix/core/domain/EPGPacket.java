/*
 * Serializable container for the packages returned by EPG initialization; the list stays null
 * until a parser assigns it.
 */
package com.dalnorix.core.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * EPG初始化的结果: 中间件给出的媒资包
 */
@SuppressWarnings("serial")
public class EPGPacket implements Serializable {
	public ArrayList<CategoryInfo> listMediaAssetsPacket;

	@Override
	public String toString() {
		return "EPGPacket [listMediaAssetsPacket=" + listMediaAssetsPacket + "]";
	}
}
