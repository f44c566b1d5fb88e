/*
 * Film entry passed between components both as a Parcelable and as a Serializable. writeToParcel
 * and CREATOR must mirror each other: both handle eighteen fields in the same sequence, with id,
 * time_len, video_type, play_count, user_score and point as ints and the rest as strings. No
 * serialVersionUID is declared, so the computed one changes when the fields change.
 */
package com.dalnorix.core.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class FilmItem implements Parcelable,Serializable{
	public int id;
	public String create_time;
	public String package_id;
	public String category_id;
	public String item_id;
	public String film_name;
	public String big_img_url;
	public String normal_img_url;
	public String small_img_url;
	public int time_len;
	public String desc;
	public String video_id;
	public int video_type;
	public int play_count;
	public int user_score;
	public int point;
	public String play_desc;
	public String next_playbill_name;
	
	/**
	 * 0 reports that the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Explicit no-argument constructor used by createFromParcel before it fills the fields.
	 */
	public FilmItem() {
	}
	/**
	 * Reads in exactly the order writeToParcel writes; a mismatch shifts every later value into
	 * the wrong field, for example reading a string where an int was written.
	 */
	public static final Creator<FilmItem> CREATOR = new Creator<FilmItem>() {
		
		@Override
		public FilmItem createFromParcel(Parcel source) {
			FilmItem item = new FilmItem();
			item.id = source.readInt();
			item.create_time = source.readString();
			item.package_id = source.readString();
			item.category_id = source.readString();
			item.item_id = source.readString();
			item.film_name = source.readString();
			item.big_img_url = source.readString();
			item.normal_img_url = source.readString();
			item.small_img_url = source.readString();
			item.time_len = source.readInt();
			item.desc = source.readString();
			item.video_id = source.readString();
			item.video_type = source.readInt();
			item.play_count = source.readInt();
			item.user_score = source.readInt();
			item.point = source.readInt();
			item.play_desc = source.readString();
			item.next_playbill_name = source.readString();
			return item;
		}
		
		@Override
		public FilmItem[] newArray(int size) {
			return new FilmItem[size];
		}
	};
	
	/**
	 * Writes eighteen values; flags is not consulted since the item holds no parcelable children.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(create_time);
		dest.writeString(package_id);
		dest.writeString(category_id);
		dest.writeString(item_id);
		dest.writeString(film_name);
		dest.writeString(big_img_url);
		dest.writeString(normal_img_url);
		dest.writeString(small_img_url);
		dest.writeInt(time_len);
		dest.writeString(desc);
		dest.writeString(video_id);
		dest.writeInt(video_type);
		dest.writeInt(play_count);
		dest.writeInt(user_score);
		dest.writeInt(point);
		dest.writeString(play_desc);
		dest.writeString(next_playbill_name);
		
		
	}
	
	@Override
	public String toString() {
		return "FilmItem [id=" + id + ", create_time=" + create_time
				+ ", package_id=" + package_id + ", category_id="
				+ category_id + ", item_id=" + item_id + ", film_name="
				+ film_name + ", big_img_url=" + big_img_url
				+ ", normal_img_url=" + normal_img_url + ", small_img_url="
				+ small_img_url + ", time_len=" + time_len + ", desc=" + desc
				+ ", video_id=" + video_id + ", video_type=" + video_type
				+ ", play_count=" + play_count + ", user_score=" + user_score
				+ ", point=" + point + ", play_desc=" + play_desc
				+ ", next_playbill_name=" + next_playbill_name + "]";
	}
	
	
}
