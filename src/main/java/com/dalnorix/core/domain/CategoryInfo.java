/*
 * Serializable holder pairing a package id with the categories parsed under it; toString prints
 * both fields.
 */
package com.dalnorix.core.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一个媒资包及其下的栏目列表
 */
@SuppressWarnings("serial")
public class CategoryInfo implements Serializable {
	public String package_id;
	public ArrayList<CategoryItem> cList;

	@Override
	public String toString() {
		return "CategoryInfo [package_id=" + package_id + ", cList=" + cList + "]";
	}
}
