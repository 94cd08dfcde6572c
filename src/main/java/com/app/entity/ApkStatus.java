/*
 * Plain holder for one download record. Every field is public and also has a matching getter and
 * setter, so both paths read and write the same value.
 */
package com.app.entity;

/**
 * 下载状态实体类：apk_status 表的一行。status 为 '0' 下载中、'1' 完成、'2' 版本更新、'-1' 失败；
 * type 为机器人类型代码 '0' 到 '4'.
 */
public class ApkStatus {

	public String uuid;
	public String apkName;
	public String type;
	public String design;
	/**
	 * Kept as text, so checks compare strings such as "1", not numbers.
	 */
	public String status;
	/**
	 * Also text, so comparing two versions as strings orders them character by character, not
	 * numerically.
	 */
	public String version;
	public String packageName;
	public String robotVersion;
	public String appName;

	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getApkName() {
		return apkName;
	}
	public void setApkName(String apkName) {
		this.apkName = apkName;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getDesign() {
		return design;
	}
	public void setDesign(String design) {
		this.design = design;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getRobotVersion() {
		return robotVersion;
	}
	public void setRobotVersion(String robotVersion) {
		this.robotVersion = robotVersion;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
}
