/*
 * One carousel entry's id, image URL and ad flag, which this class can only write.
 */
package com.app.component;

/**
 * 首页轮播广告的一项.
 */
public class AdDomain {

	private String id;
	private String imgUrl;
	private boolean ad;

	public void setId(String id) {
		this.id = id;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setAd(boolean ad) {
		this.ad = ad;
	}
}
