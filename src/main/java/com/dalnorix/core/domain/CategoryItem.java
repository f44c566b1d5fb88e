/*
 * Category entry that can travel both through an Android Parcel and through Java serialization.
 * Parcel transfer depends on writeToParcel and CREATOR handling the same nine fields in the same
 * order.
 */
package com.dalnorix.core.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CategoryItem implements Parcelable,Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * -1 is the default when no count was assigned, and it is parcelled like any other value.
	 */
	public int itemCount = -1;
	public String id;
	public String name;
	public String parent;
	public String img_url;
	/**
	 * 视频时长 单位：s
	 */
	public int view_len;
	public String video_id;
	public String video_name;
	public String create_time;
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Values are read back by position, so a field added here must be added at the same spot in
	 * createFromParcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(itemCount);
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(parent);
		dest.writeString(img_url);
		dest.writeInt(view_len);
		dest.writeString(video_id);
		dest.writeString(video_name);
		dest.writeString(create_time);
	}
	
	/**
	 * Required by Parcelable; builds a fresh item and fills it field by field.
	 */
	public static final Creator<CategoryItem> CREATOR = new Creator<CategoryItem>() {

		@Override
		public CategoryItem createFromParcel(Parcel source) {
			CategoryItem item = new CategoryItem();
			item.itemCount = source.readInt();
			item.id = source.readString();
			item.name = source.readString();
			item.parent = source.readString();
			item.img_url = source.readString();

			item.view_len = source.readInt();
			item.video_id = source.readString();
			item.video_name = source.readString();
			item.create_time = source.readString();
			return item;
		}

		@Override
		public CategoryItem[] newArray(int size) {
			return new CategoryItem[size];
		}
	};

	@Override
	public String toString() {
		return "CategoryItem [itemCount=" + itemCount + ", id=" + id
				+ ", name=" + name + ", parent=" + parent + ", img_url="
				+ img_url + ", view_len=" + view_len + ", video_id="
				+ video_id + ", video_name=" + video_name + ", create_time="
				+ create_time + "]";
	}
}
