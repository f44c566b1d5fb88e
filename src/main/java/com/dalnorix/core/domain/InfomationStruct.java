/*
 * Serializable page of results: page and item counts plus lists of information entries and film
 * items.
 */
package com.dalnorix.core.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class InfomationStruct implements Serializable {
	public int count_page;
	public int count_num;
	public ArrayList<InfomationItem> listInfomation;
	public ArrayList<FilmItem> listFilmItems;
}
