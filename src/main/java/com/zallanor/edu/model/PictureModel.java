package com.zallanor.edu.model;

/**
 * One splash advert: the image (or video) url and the page href opened when it is tapped; an
 * empty href means the advert opens nothing.
 */
public class PictureModel {

	/**
	 * May point to a video as well as an image.
	 */
	private String url; // 广告图片地址

	private String href; // 点击跳转地址

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}
}
