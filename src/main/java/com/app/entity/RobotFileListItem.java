/*
 * A data holder pairing an installer package's name with its version, both kept as unvalidated
 * public Strings.
 */
package com.app.entity;

/**
 * 安装包列表实体类
 */
public class RobotFileListItem {

	// 安装包名称
	public String robotFileName;
	// 安装包版本
	public String robotFileVersion;
	
	public String getRobotFileName() {
		return robotFileName;
	}
	public void setRobotFileName(String robotFileName) {
		this.robotFileName = robotFileName;
	}
	public String getRobotFileVersion() {
		return robotFileVersion;
	}
	public void setRobotFileVersion(String robotFileVersion) {
		this.robotFileVersion = robotFileVersion;
	}

}
