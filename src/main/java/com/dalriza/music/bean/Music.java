/*
 * Holds one song's name, download URL, cover URLs, album id, stored path and play count, and can
 * be passed between components as a Parcelable.
 */
package com.dalriza.music.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Music implements Parcelable {
	/**
	 * 歌曲名
	 */
	public String music_name;
	/**
	 * 音乐的下载路径
	 */
	public String music_url;
	/**
	 * 专辑封面-大
	 */
	public String ablum_big_url;
	/**
	 * 专辑封面-小
	 */
	public String ablum_samll_url;
	
	/**
	 * 专辑id
	 */
	public String ablum_id;
	
	/**
	 * 音乐在sd卡下载的路径，从数据库获取
	 */
	public String path;
	
	/**
	 * 音乐播放次数，从数据库获取
	 */
	public String num;
	
	@Override
	public String toString() {
		return "music_name：" + music_name + "；music_url：" + music_url
				+ "；ablum_samll_url：" + ablum_samll_url +"；num："+num+"；path："
				+path + "ablum_big_url："+ablum_big_url+"；";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Fields are written in a fixed order, and createFromParcel must read them back in that
		// same order, since a Parcel carries no field names.
		parcel.writeString(music_name);
		parcel.writeString(music_url);
		parcel.writeString(ablum_big_url);
		parcel.writeString(ablum_samll_url);
		parcel.writeString(ablum_id);
		parcel.writeString(path);
		parcel.writeString(num);
	}

	public static final Creator<Music> CREATOR = new Creator<Music>() {

		@Override
		public Music createFromParcel(Parcel source) {
			// Reads the seven strings in the order writeToParcel wrote them, so adding a field
			// means changing both methods together.
			Music music = new Music();
			music.music_name = source.readString();
			music.music_url = source.readString();
			music.ablum_big_url = source.readString();
			music.ablum_samll_url = source.readString();
			music.ablum_id = source.readString();
			music.path = source.readString();
			music.num = source.readString();
			return music;
		}

		@Override
		public Music[] newArray(int size) {
			return new Music[size];
		}
	};

}
