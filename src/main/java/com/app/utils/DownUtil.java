/*
 * Downloads an APK from the store server into the app's external files directory, tracks progress
 * and status in the local database and on the main screen, checks the finished size, then copies
 * the file into a public download folder under an "appName_version.apk" name. A caller builds an
 * instance with the app's details and calls downFile. The xUtils callback then drives onLoading,
 * onFailure or onSuccess, and success hands off to a worker thread for the copying and the
 * clean-up of older copies. The context and design fields are static, so the newest instance
 * replaces them for every instance, and downUtil always points at the newest one.
 */
package com.app.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.os.StatFs;
import android.widget.Toast;

import com.app.appstoreclient.MainActivity;
import com.app.appstoreclient.R;
import com.app.base.Constant;
import com.app.base.MyApplication;
import com.app.entity.ApkStatus;
import com.app.entity.RefreshTime;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class DownUtil implements Constant{

	public static final String DOWN_PATH = "Android/data/com.app.appstoreclient/files";
	/**
	 * Fixed once at class load from the external storage root; every later path in the download
	 * flow, including the "download" subfolder, is built from this value.
	 */
	public final static String downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + DOWN_PATH;
	public final static String storagePath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + File.separator;
    /**
     * Static but assigned in the constructor, so constructing a second DownUtil changes the
     * context used by callbacks still running for the first.
     */
    static Context context;
    public final static String DOWNLOAD_ID = "download_id";

    public static DownUtil downUtil;

    public static DownloadManager dManager;
    static String mimeString;

    /**
     * Relative to the external storage root, this is the public folder that receives the renamed
     * APK copy; downFile declares a local downPath that hides it.
     */
    static String downPath = "PartnerX/APPStore/download";
    public String apkName = "";
    static String design = "";
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
    String downStr;
    File[] files;
    public String path;
    String type = "";
    String uuid = "";
    String version = "";
    String fileSize = "";
    String packagename = "";
    String appName;
    long oldTime = 0;
    /**
     * Set when the existing record was in the update state, and cleared by the success thread once
     * it deletes files left from an older version.
     */
    boolean updateVersion = false;

    public DownUtil(Context context, String apkName, String uuid,
                    String design, String version, String type, String fileSize, String packagename,String appName) {
        this.context = context;
        this.apkName = apkName;
        this.uuid = uuid;
        this.design = design;
        this.type = type;
        this.version = version;
        this.fileSize = fileSize;
        this.packagename = packagename;
        this.appName = appName;
        downUtil = this;
    }

    String urlStr = "";

    public void downFile() {
        // The previous status is read before DatabaseHelper.add runs, so an update in progress is
        // still recognised after the record is rewritten with the "downloading" text.
        ApkStatus apkStatus = DatabaseHelper.query(apkName);
        if (null != apkStatus) {
            if (apkStatus.getStatus().equals(Constant.UPDATE_VERSION)) {
                //版本更新
                updateVersion = true;
            }
        }
        DatabaseHelper.add(uuid, apkName, type,
                design, context.getResources().getString(R.string.download_txt),
                null,appName);

        String state = Environment.getExternalStorageState();
        // Without mounted external storage nothing is requested and only a toast is shown.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            long availableSize = availableSize();
            HttpUtils httpUtils = new HttpUtils();
            // This local value is the app files directory with a trailing separator; the failure
            // paths below build their delete targets from it.
            String downPath = downloadPath + File.separator;
            urlStr = "http://store-host.example:81/application/views/app/checkedapp/" + apkName;
            try {
                URL url = new URL(urlStr);
                // The multi-argument URI constructor quotes characters that are illegal in a URI,
                // such as spaces in apkName. The authority is rebuilt as host plus ":" plus port,
                // which keeps 81. If parsing fails, urlStr keeps the raw string.
                URI uri = new URI(url.getProtocol(), url.getHost() + ":" + url.getPort(), url.getPath(), url.getQuery(), null);
                urlStr = uri.toString();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The two true flags are the xUtils resume and rename options, and the target is
            // apkName inside the files directory.
            httpUtils.download(urlStr, downPath + apkName, true, true, new RequestCallBack<File>() {
                //重写回调方法
                String fileNameCode = urlStr.substring(urlStr.lastIndexOf("/") + 1);
                String fileName = URLDecoder.decode(fileNameCode);

                @Override
                public void onStart() {
                    super.onStart();
                    System.out.println("正在连接");

                }

                @Override
                public void onLoading(long total, long current,
                                      boolean isUploading) {
                    super.onLoading(total, current, isUploading);
                    // Example: current 512 of total 2048 gives 0.25, shown as "25%". If total is
                    // 0, the quotient is NaN or infinite, and Math.round gives 0 or
                    // Integer.MAX_VALUE.
                    float result = (current) / (float) total;

                    int progress = Math.round(result * 100);
                    MainActivity.main.PutMapId(fileName, progress + "%");

                    // The DOWNING status is written again on every progress tick, not once at the
                    // start.
                    DatabaseHelper.updateStatus(fileName, Constant.DOWNING);

                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    // A failure removes the partial file from both the files directory and its
                    // "download" subfolder before marking the row FAILURE, so a retry starts with
                    // no leftover copy.
                    MainActivity.main.PutMapId(fileName, context.getResources().getString(
                            R.string.down_fail));
                    File file = new File(downPath + fileName);
                    file.delete();
                    File file2 = new File(downPath + "download/" + fileName);
                    file2.delete();

                    DatabaseHelper.updateStatus(fileName, Constant.FAILURE);
                    Toast.makeText(context, context.getResources().getString(
                            R.string.down_fail) + arg1, Toast.LENGTH_LONG).show();
                    System.out.println("下载失败" + arg1+",exception"+arg0);
                }

                @Override
                public void onSuccess(ResponseInfo<File> arg0) {// 下载成功
                    Message msg = new Message();
                    msg.what = 0x100;
                    msg.obj = fileName;
                    try {

                        // Completeness is judged only by comparing whole megabytes of the local
                        // file with the whole-megabyte part of the size the caller passed in.
                        final File downFile = new File(downloadPath + File.separator + fileName);
                        long fileSize = getFileSize(downFile);
                        String testFileSize = sizeToString(fileSize);
                        // Example: 5,452,595 bytes formats as "5.20M", which is cut to "5". A file
                        // under 1 MB formats as ".52M", the cut leaves "", and that becomes "0".
                        testFileSize = testFileSize.substring(0, testFileSize.indexOf("."));
                        if( testFileSize.equals("")){
                            testFileSize = "0";
                        }
                        System.out.println(testFileSize);
                        // An expected size ending in "B" (any value not given in M) is replaced by
                        // "0.0M", so it matches only files under 1 MB. An expected size with no
                        // "." makes substring throw, and the catch below leaves the status
                        // unchanged.
                        if (DownUtil.this.fileSize.substring(DownUtil.this.fileSize.length()-1).equals("B")){
                            DownUtil.this.fileSize = "0.0M";
                        }
                        String sizeShow = DownUtil.this.fileSize.substring(0, DownUtil.this.fileSize.indexOf("."));
                        System.out.println(sizeShow);
                        if (testFileSize.equals(sizeShow)) {
                            DatabaseHelper.updateStatus(fileName, Constant.SUCCESS);
                            DatabaseHelper.updateVersion(fileName, version);
                            refreshTime(uuid);

                            //复制文件在自己的文件夹
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The APK is copied into the "download" subfolder first and
                                    // only then removed from the files directory, so later steps
                                    // read it from the subfolder.
                                    DownUtil.copyFile(downloadPath + File.separator + fileName, downloadPath + File.separator + "download" + File.separator + fileName, new File(downloadPath + File.separator + "download"));
                                    downFile.delete();
                                    String path = Environment.getExternalStorageDirectory()
                                            .getAbsolutePath() + File.separator + DownUtil.downPath + File.separator;
                                    // The local apkName returned here is the public file name, for
                                    // example "Maps_2.1.apk". It hides the field, which is why the
                                    // field is reached through DownUtil.this below.
                                    String apkName = renameFile(downloadPath + File.separator + fileName, fileName);
                                    String srcPath = Environment.getExternalStorageDirectory()
                                            .getAbsolutePath() + File.separator + DOWN_PATH + "/download";

                                    //准备删除文件夹中重复任务
                                    PackageManager pm = context.getPackageManager();
                                    // The package name is read from the subfolder copy, which
                                    // still has the server file name. If the archive cannot be
                                    // parsed, packageName stays empty.
                                    PackageInfo info = pm.getPackageArchiveInfo(srcPath+"/"+DownUtil.this.apkName, PackageManager.GET_ACTIVITIES);
                                    String packageName = "";
                                    if (info != null) {
                                        packageName = info.applicationInfo.packageName;
                                    }

                                    //开始删除文件夹中重复任务
                                    File []files = FileUtils.getFiles(path);
                                    // Every file in the public folder whose package matches the
                                    // new APK is deleted before the new copy lands, so at most one
                                    // copy per package remains there.
                                    if (files != null && files.length > 0) {
                                        for (int i = 0; i < files.length; i++) {
                                            File file = files[i];
                                            new FileUtils(context);
                                            String name = FileUtils.getPackageName(file);
                                            if (name.equals(packageName)) {
                                                file.delete();
                                            }
                                        }
                                    }
                                    // The third argument is the public folder, which copyFile
                                    // creates if it is missing before it writes the renamed file.
                                    copyFile(downloadPath + File.separator + "download" + File.separator + fileName, path + apkName, new File(Environment.getExternalStorageDirectory()
                                            .getAbsolutePath() + File.separator + DownUtil.downPath));

                                    MainActivity.main.PutMapId(fileName, context.getResources().getString(
                                            R.string.install_text));
                                    // copyFile set iscopy to true and never clears it, so it is
                                    // reset here after both copies are done.
                                    MyApplication.iscopy = false;
                                    MyApplication.isupdateInfo = true;
                                    // The package name is stored first, so the query returns this
                                    // download's row along with any earlier rows for the same
                                    // package.
                                    DatabaseHelper.updatepackagename(DownUtil.this.apkName, packageName);
                                    List<ApkStatus> apkList= DatabaseHelper.queryPackage(packageName);
                                    if(apkList != null && apkList.size()>0){
                                        for (int i = 0; i < apkList.size(); i++) {
                                            String saveApkName = apkList.get(i).getApkName();
                                            // Rows for other files of the same package lose their
                                            // subfolder APK and their public "appName_version.apk"
                                            // copy, leaving only the new version on disk.
                                            if(!saveApkName.equals(fileName)){
                                                File oldFile = new File(downloadPath+File.separator+"download"+File.separator+saveApkName);
                                                oldFile.delete();
                                                System.out.println("要删掉的文件名称为："+apkList.get(i).getAppName()+"_"+apkList.get(i).getVersion()+".apk");
                                                File oldDownloadFile = new File(storagePath+DownUtil.downPath+File.separator+apkList.get(i).getAppName()+"_"+apkList.get(i).getVersion()+".apk");
                                                oldDownloadFile.delete();
                                                updateVersion = false;

                                            }
                                        }
                                    }
                                }
                            }).start();

                        } else {
                            System.out.println("下载不完全");
                            MainActivity.main.PutMapId(fileName, context.getResources().getString(
                                    R.string.down_fail));
                            // The same clean-up as onFailure, applied when the size check fails,
                            // after which the row is marked FAILURE.
                            File file = new File(downPath + fileName);
                            file.delete();
                            File file2 = new File(downPath + "download/" + fileName);
                            file2.delete();

                            DatabaseHelper.updateStatus(fileName, Constant.FAILURE);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } else {

            Toast.makeText(context, context.getResources().getString(
                    R.string.sd_card), Toast.LENGTH_SHORT).show();

        }
    }


    private void refreshTime(String uuid) {
        String requestUrl = "http://store-host.example:81/APPStore/updatedowncount/" + uuid;
        // Reports the download to the server by uuid. A reply whose first "info" element has times
        // "0" counts as success, and the result is only logged. An empty array or bad JSON throws,
        // is caught, and changes nothing.
        AsyncHttpUtils.get(context, requestUrl, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                try {

                    if (null != arg2 && arg2.length > 0) {
                        Class c = RefreshTime.class;

                        String json = new String(arg2);
                        JSONObject js = new JSONObject(json);
                        JSONArray jArray = js.getJSONArray("info");
                        List<Object> refreshTimes = JsonUtils.getInstance(c,
                                jArray);
                        RefreshTime refreshTime = (RefreshTime) refreshTimes.get(0);
                        String success = refreshTime.getTimes();
                        if (success.equals("0")) {
                            System.out.println("下载次数更新成功");
                        } else {
                            System.out.println("下载次数更新失败");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {

            }

        });
    }
    private String sizeToString(long size) {
        // Locale.US keeps the decimal separator a ".", which the cut at the "." in onSuccess
        // depends on.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        String fileSizeString = "";
        // 1048576 is 1024 × 1024, so the value is in megabytes with two decimals.
        fileSizeString = df.format((double) size / 1048576);
        fileSizeString += "M";
        return fileSizeString;
    }

    /**
     * The size is what available() reports on a freshly opened stream, which is the bytes left to
     * read. A missing file is created empty, so the result is 0.
     */
    private long getFileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            size = fis.available();
        } else {
            f.createNewFile();
        }
        return size;
    }

    /**
     * Free bytes are the block size times the free block count. Because both are held as long, the
     * product does not overflow int; for example, 4096 × 1,000,000 blocks is about 4.1 GB.
     */
    public static long availableSize() {
        File statPath = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(statPath.getPath());
        long blockSize = stat.getBlockSize();
        long availableSize = stat.getAvailableBlocks();
        return blockSize * availableSize;
    }

    int length = 0;

    /**
     * The request runs on its own thread, but join makes the caller wait for it, up to the
     * 5-second connect and read timeouts. The answer comes back through the length field, so a
     * non-200 reply or an error returns the previous value (0 at first). An unknown length gives
     * -1.
     */
    public int downloadFileSize(final String path) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    URL url = new URL(path);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setReadTimeout(5000);
                    conn.setConnectTimeout(5000);
                    conn.connect();
                    int code = conn.getResponseCode();

                    if (code == 200) {
                        length = conn.getContentLength();
                    } else {
                        System.out.println("连接失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        };
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return length;

    }

    /**
     * * 复制单个文件 *
     *
     * @param oldPath String 原文件路径 *
     * @param newPath String 复制后路径 * @return boolean
     */

    public static boolean copyFile(String oldPath, String newPath, File downFile) {
        try {
            // The flag stays true after this method returns; callers reset it themselves.
            MyApplication.iscopy = true;
            int bytesum = 0;
            int byteread = 0;
            File oldFile = new File(oldPath);
            // The directory passed in is created, not the parent of newPath, so callers must pass
            // the folder that newPath sits in.
            if (!downFile.exists()) {
                downFile.mkdirs();
            }
            // A missing source also returns true, so true does not prove a copy happened; only an
            // exception returns false.
            if (oldFile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数 文件大小
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
                return true;
            } else {
                System.out.println("没有要复制的文件");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The returned name is built only from the appName and version fields, for example "Maps" and
     * "2.1" give "Maps_2.1.apk"; neither argument appears in it.
     */
    public String renameFile(String path, String fileName) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        ApkStatus apkStatus = DatabaseHelper.query(fileName);
        if(null != apkStatus){
            if(null != apkStatus.version){
                fileName = apkStatus.version;
            }
        }

        return appName + "_" + this.version + ".apk";
    }

    /**
     * Gives the display label of an APK that is not installed, or null if the archive cannot be
     * parsed.
     */
    private String getAppName(String apkPath) {

        String appLabel = null;
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath,
                0);
        if (info != null) {
			/* apk解析 */
            ApplicationInfo appInfo = info.applicationInfo;
			/* apk路径 */
            appInfo.sourceDir = apkPath;
            // Both source paths must point at the archive before loadLabel, so the label can be
            // read from the APK's own resources.
            appInfo.publicSourceDir = apkPath;
			/* apk名称 */
            appLabel = appInfo.loadLabel(pm).toString();
        }
        return appLabel;
    }
}
