/*
 * A plain data holder for one game or app listing. It keeps identifiers, the file names of the
 * icon and package, titles, the description, download count, star rating, size, creator, add time,
 * version, category, price, download flag and package name. Every value is a public String, so
 * fields can be read directly or through the matching getter and setter, and nothing is parsed or
 * checked. Numeric-looking values such as the download count, rating, size and price stay as raw
 * text, so any conversion is left to the caller.
 */
package com.app.entity;

public class GameDetailItem {

	/**
	 * 游戏ID
	 */
	public String id;
	/**
	 * 分类标识
	 */
	public String UUID;
	/**
	 * 图标文件名(含后缀名)
	 */
	public String iconfilename;
	/**
	 * 软件包文件名(含后缀名)
	 */
	public String appfilename;
	/**
	 * 分类标题
	 */
	public String classtitle;
	/**
	 * 软件标题
	 */
	public String app_title;
	/**
	 * 游戏或者软件的描述
	 */
	public String detail;
	/**
	 * 下载量
	 */
	public String down_count;
	
	/**
	 * 游戏或软件 星级
	 */
	public String star;
	/**
	 * 文件大小
	 */
	public String File_Size;
	/**
	 * 创建者
	 */
	public String creator;
	/**
	 * 添加时间
	 */
	public String add_time;
	/**
	 * 版本
	 */
	public String version;
	/**
	 * 游戏或软件分类
	 */
	public String appClass;
	/**
	 * 游戏或软件价格
	 */
	public String price;
	/**
	 * 游戏或软件下载标志
	 */
	public String downloadSign;
	/**
	 * 记录包名
	 */
	public String packagename;
	
	
	/**
	 * Each getter returns its field as-is, which may be null until a setter or a direct field
	 * write fills it.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUUID() {
		return UUID;
	}
	/**
	 * The parameter is named uUID, so the bare name UUID on the next line resolves to the field
	 * and assigns it without needing this.
	 */
	public void setUUID(String uUID) {
		UUID = uUID;
	}
	public String getIconfilename() {
		return iconfilename;
	}
	public void setIconfilename(String iconfilename) {
		this.iconfilename = iconfilename;
	}
	public String getAppfilename() {
		return appfilename;
	}
	public void setAppfilename(String appfilename) {
		this.appfilename = appfilename;
	}
	public String getClasstitle() {
		return classtitle;
	}
	public void setClasstitle(String classtitle) {
		this.classtitle = classtitle;
	}
	public String getApp_title() {
		return app_title;
	}
	public void setApp_title(String app_title) {
		this.app_title = app_title;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getDown_count() {
		return down_count;
	}
	public void setDown_count(String down_count) {
		this.down_count = down_count;
	}
	public String getStar() {
		return star;
	}
	public void setStar(String star) {
		this.star = star;
	}
	public String getFile_Size() {
		return File_Size;
	}
	/**
	 * The parameter is named file_Size, so the unqualified File_Size refers to the field.
	 */
	public void setFile_Size(String file_Size) {
		File_Size = file_Size;
	}
	public String getCreator() {
		return creator;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getAppClass() {
		return appClass;
	}
	public void setAppClass(String appClass) {
		this.appClass = appClass;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getDownloadSign() {
		return downloadSign;
	}
	public void setDownloadSign(String downloadSign) {
		this.downloadSign = downloadSign;
	}
	public String getPackagename() {
		return packagename;
	}
	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}
	/**
	 * Reports only the first nine fields, from id through star, and labels app_title and
	 * down_count as appTitle and downCount. The remaining fields never appear in the output.
	 */
	@Override
	public String toString() {
		return "GameDetailItem [id=" + id + ", UUID=" + UUID
				+ ", iconfilename=" + iconfilename + ", appfilename="
				+ appfilename + ", classtitle=" + classtitle + ", appTitle="
				+ app_title + ", detail=" + detail + ", downCount="
				+ down_count + ", star=" + star + "]";
	}
}
