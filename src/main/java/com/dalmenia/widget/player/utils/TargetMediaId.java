/*
 * Resolves a quality-specific media id for one episode index from a list of MediaIndex entries,
 * through a shared singleton that caches the HD, STD and LOW ids for the last list object and
 * index seen. A request falls back from LOW to STD to HD when an id is empty, and getDefStr() then
 * returns the label of the last quality tried.
 */
package com.dalmenia.widget.player.utils;

import com.dalnorix.core.domain.MediaIndex;
import com.dalnorix.core.domain.MediaInfo;

import java.util.ArrayList;

public class TargetMediaId {
	public static final int TYPE_HD_MID = 1;
	public static final int TYPE_STD_MID = 2;
	public static final int TYPE_LOW_MID = 3;

	private static TargetMediaId tMediaid;
	private final String HD = "HD";
	private final String STD = "STD";
	private final String LOW = "LOW";
	private final String STR_HD = "高清";
	private final String STR_STD = "标清";
	private final String STR_LOW = "流畅";

	private String media_id_hd;
	private String media_id_std;
	private String media_id_low;

	private  int mIndex;
	private  ArrayList<MediaIndex> mMeidaList = null;

	private  String defStr;

	public static synchronized TargetMediaId getInstance() {
		if (tMediaid == null) {
			tMediaid = new TargetMediaId();
		}
		return tMediaid;
	}

	public String getTargetMediaId(ArrayList<MediaIndex> list, int type, int index) {
		String targetId = "";
		if (list != null && type != 0 && !list.isEmpty()) {
			// Re-scans only when the list object or index differs; the same list instance with
			// changed contents reuses the cached ids.
			if (list != mMeidaList || index != mIndex) {
				mIndex = -1;
				media_id_low = "";
				media_id_std = "";
				media_id_hd = "";

				for (MediaIndex mediaIndex : list) {
					if (mediaIndex.index == index) {
						if (mediaIndex.mediaInfo != null
								&& !mediaIndex.mediaInfo.isEmpty()) {
							for (MediaInfo info : mediaIndex.mediaInfo) {
								if (info.type.equalsIgnoreCase(HD)) {
									media_id_hd = info.media_id;
								} else if (info.type.equalsIgnoreCase(STD)) {
									media_id_std = info.media_id;
								} else if (info.type.equalsIgnoreCase(LOW)) {
									media_id_low = info.media_id;
								}
							}
						}
						break;
					}
				}
			}
			mMeidaList = list;
			mIndex = index;
			
			// A type outside 1 to 3 returns an empty id and leaves defStr unchanged.
			if (type == TYPE_HD_MID) {
				defStr = STR_HD;
				targetId = (media_id_hd == null || media_id_hd.length() == 0 ) ? ""
						: media_id_hd;
			} else if (type == TYPE_STD_MID) {
				defStr = STR_STD;
				// Example: LOW requested with only HD present: LOW is empty, STD is empty, so the
				// HD id is returned and defStr ends as STR_HD.
				targetId = (media_id_std == null || media_id_std.length() == 0 ) ? getTargetMediaId(mMeidaList, TYPE_HD_MID, mIndex)
						: media_id_std;
			} else if (type == TYPE_LOW_MID) {
				defStr = STR_LOW;
				targetId = (media_id_low == null || media_id_low.length() == 0 ) ?  getTargetMediaId(list, TYPE_STD_MID, mIndex)
						: media_id_low;
			} 
		}
		return targetId;
	}

	public String getDefStr() {
		return defStr;
	}
}
