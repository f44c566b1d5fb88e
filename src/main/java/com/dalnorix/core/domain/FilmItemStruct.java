/*
 * Film list filled by GetFilmItemSAXParser, which sets filmList to a list that is empty when no
 * item elements appear.
 */
package com.dalnorix.core.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 影片列表
 */
@SuppressWarnings("serial")
public class FilmItemStruct implements Serializable {
	public ArrayList<FilmItem> filmList;

	@Override
	public String toString() {
		return "FilmItemStruct [filmList=" + filmList + "]";
	}
}
