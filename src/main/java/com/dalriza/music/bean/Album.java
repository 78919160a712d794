/*
 * Serializable holder for an album's id, name and image URL, with a toString that lists all three.
 */
package com.dalriza.music.bean;

import java.io.Serializable;

public class Album implements Serializable{
	/**
	 * 专辑id
	 */
	public String album_id;
	/**
	 * 专辑名称
	 */
	public String album_name;
	/**
	 * 专辑图片
	 */
	public String album_url;
	
	@Override
	public String toString() {
		return "album_id："+album_id+"；"+"album_name："+album_name+"；"+"album_url："+album_url+"；";
	}
}
