/*
 * Gathers the app's shared constants in one interface: server endpoint prefixes, on-device storage
 * paths, download status strings, numeric result codes for register, purchase and comment
 * requests, and robot type codes. MoreListBaseAdpter implements the interface to use these names
 * unqualified, while DownloadListViewAdapter reads them through Constant. The three storage paths
 * are built from the external storage directory when the interface is first initialized; every
 * other value is a literal.
 */
package com.app.base;

import android.os.Environment;

import java.io.File;

/**
 * Every field is implicitly public static final. Literal strings and ints are compile-time
 * constants copied into the classes that use them, so changing one means rebuilding those classes;
 * the Environment-based paths are not.
 */
public interface Constant {

	// Apk下載地址
	public String APKURL = "http://appshop.example:81/application/views/app/checkedapp/";
	// App icon下載地址
	public String IMGURL = "http://appshop.example:81/application/views/app/apppic/";

	// 遊戲下載存放路徑
	public String FILE_PATH = "PartnerX/APPStore/download/";
	
	//程序文件存放路徑
	public String APP_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"Android/data/com.app.appstoreclient/files/download/";
	
	//程序安装包路径
	public String APK_DOWNLOAD = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"Android/data/com.app.appstoreclient/files/";
	
	//程序下载升级文件路径
	public String DOWN_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"Android/data/com.app.appstoreclient/files";
	
	// 主頁首頁地址
	public String HOSTURL = "http://appshop.example:81";

	// 轮播图片信息
	public String BANNER_URL = "http://appshop.example:81/appstore/getbannerinfo";
	/**
	 * Holds the same text as APK_DETAIL_URL, so banner taps and list taps reach the same detail
	 * endpoint.
	 */
	public String BANNER_DETAIL = "http://appshop.example:81/appstore/GetAppInfo/3/";

	// 搜索字根據kid跳轉的页面
	public String SEQUENCE_URL = "http://appshop.example:81/APPStore/GetAppClassList";
	
	/**
	 * A different prefix from APKURL; the two are not interchangeable.
	 */
	public String APK_URL = "http://appshop.example:81/appstore/andrapp/";
	
	//搜索
	public String SEARCHURL ="http://appshop.example:81/APPStore/GetSearchResult/1/";

	// 字列（右邊對應的數據）
	public String SequenceURL = "http://appshop.example:81/APPStore/GetSearchResult/8/%t/15/default/default/0/";

	// 游戏详情
	public String APK_DETAIL_URL = "http://appshop.example:81/APPStore/GetAppInfo/3/";
	
	/**
	 * Ends with a slash, so callers append the path segment directly.
	 */
	public String LOGIN_URL = "http://appshop.example:81/APPStore/";

	// 分頁翻页
	public String PATH = "http://appshop.example:81/APPStore/GetMainInfo/";

	// 判断是否购买
	public String ISBUY = "http://appshop.example:81/APPStore/orderapp";

	/**
	 * Same text as PATH without the trailing slash.
	 */
	public String WHOLE_URL ="http://appshop.example:81/APPStore/GetMainInfo";
	
	//下載提交頁面记录次数
	public String UPDATE_DOWN_TIMES = "http://appshop.example:81/APPStore/updatedowncount/";
	
	//app版本更新
	public String UPDATE_STOREAPK_URL = "http://appshop.example:81/UpdateStoreAPk/checkupdate";
	
	//更新存放的地址
	public String UPDATE_APK_URL = "http://appshop.example:81/file/";
	
	
	//app介紹
	public String ABOUT_APPCLASS = "http://appshop.example:81/APPStore/GetAppInfo/8/";

	//评论
	public String RESUME_URL = "http://appshop.example:81/APPStore/getappremark/";
	//上传评论
	public String UPLOADREMARK = "http://appshop.example:81/APPStore/uploadanyremark";

	/**
	 * Status values are strings, so compare them with equals, not ==; LOADING and DOWNING are
	 * separate states.
	 */
	public String DOWNLOAD = "0";
	public String LOADING = "3";
	// 正在下載
	public String DOWNING = "4";
	// 成功
	public String SUCCESS = "1";
	// 失敗
	public String FAILURE = "-1";
	/**
	 * A text value, not a boolean, so it is matched as a string.
	 */
	public String ACTION_ERROR = "false";
	
	//数据库错误
	int SQLITE_ERROR=100;
	//服务器错误
	int SERVER_ERROR=102;
	//第一次开启程序
	public String IS_FIRST_RUN="isFirstRun";
	
	 //用户名重复
    int REGISTER_RE_UASENAME=501;
    //机器人无法检测到
    int REGISTER_NO_DEVICE=502;
    //密码错误
    int REGISTER_ERROR_PASSWORD=503;
    //注册成功
    int REGISTER_SUCCESS=0;
    //非法
    int REGISTER_ILLEGAL=99;

    //评论成功
    int RESUME_SUCCESS = 0;
    
    //获取余额失败
    int BALANCE_OF_ERROR = -1;
    //可以购买返回码
    int OKBUY = 0;
    //该应用在APPSTORE商店中不存在
    int ISBUY_NOAPP = 601;
    //UUID在购买库中有记录但对应该用户未找到
    int ISBUY_UUIDERROR = 602;
    //用户名在app商店不存在
    int ISBUY_NOUSERNSME = 603;
    // 用戶名密碼不在數據庫记录中
    int ISBUY_USERNSMEERROR = 604;
    //用户IMFA余额不足
    int ISBUY_NOMONEY = 605;
    //未设置支付密码，请先设置
    int PWD_NO_BUY = 606;
    //无有效用户（无密码无交易删除账号）
    int NO_BUYANDPWD = 607;
    //用户密码错误
    int USE_PWD_ERROR = 608;
    //支付密码错误
    int PAY_PWD_ERROR = 609;
    //支付密碼為空
    int PAY_PWD_NULL = 610;
    //支付密码必须为6-16位英文或數字
    int PAY_PWD_LENGTH = 611;
    //系统繁忙，请重试
    int SYSTEM_ERROR = 612;
    //免费软件转成付费提出警告
    int FREE_TO_PAY = 613;
    //非法充值
    int ERR_ILLEGAL = 700;
    
    //版本更新状态
    String UPDATE_VERSION = "2";

    /**
     * Robot type codes "0" to "4", in the same order as the typeNames array in
     * DownloadListViewAdapter: "2" (aokeliusi) shows index 2 of that array. ty is the default used
     * when a record has no type.
     */
    String ty = "0";
    String ke = "1";
    String aokeliusi = "2";
    String zhumulangma = "3";
    String hongwan = "4";
    
    /**
     * A relative path; the base directory is chosen wherever it is used.
     */
    String  IMAGE_CACHE_PATH="imageloader/Cache";
}
