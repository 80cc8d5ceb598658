/*
 * Holds one article's fields as plain strings, read and written through getters and setters that
 * do no checks or conversions. Every field stays null until it is set, and the accessors for
 * article_url keep its underscore in their names.
 */
package com.pritedor.app.beans;

/**
 * 留学资讯文章
 */
public class ArticleInfo {
	private String id;
	private String title;
	private String des;
	private String picture;
	private String article_url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getArticle_url() {
		return article_url;
	}

	public void setArticle_url(String article_url) {
		this.article_url = article_url;
	}
}
