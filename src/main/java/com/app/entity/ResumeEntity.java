package com.app.entity;

/**
 * 评论实体类: one comment of an app as the store sends it (getappremark), filled by JsonUtils from
 * the same-named keys. remartstar holds the stars "1" to "5".
 */
public class ResumeEntity {

	public String nickname;
	public String remartstar;
	public String remark_time;
	public String remark;

	public String getNickname() {
		return nickname;
	}
	public String getRemartstar() {
		return remartstar;
	}
	public String getRemark_time() {
		return remark_time;
	}
	public String getRemark() {
		return remark;
	}
}
