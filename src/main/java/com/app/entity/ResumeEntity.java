/*
 * Read-only view of one review: four public text fields with getters and no setters, so values
 * arrive by direct field writes.
 */
package com.app.entity;

/**
 * 评论实体类：商店发来的应用的一条评论（getappremark），由 JsonUtils 按同名 key 填入。
 * remartstar 是星数 "1" 到 "5".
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
