/*
 * Holds one carousel entry's title, image address and target page address as plain strings.
 * Neither address is validated.
 */
package com.pritedor.app.beans;

/**
 * 首页轮播图 (website/bann/ 返回的data的一项)
 */
public class HomePhoto {

	/**
	 * The title is carried alongside the image and link but plays no part in them here.
	 */
	private String title;
	private String picture;	// 图片地址
	private String url;	// 点击打开的网页

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
