/*
 * Backs the downloads list: each row is filled from parallel lists (names, sizes, icons, times,
 * apk names) that share one index, plus a database lookup by apk name that supplies the device
 * kind and robot type. getCount uses sizes, so the other lists must be at least as long. A delete
 * tap is handed, with the row position, to the OnDeleteListioner the owner sets, and the owner
 * decides what happens to that item.
 */
package com.app.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.appstoreclient.R;
import com.app.base.Constant;
import com.app.entity.ApkStatus;
import com.app.entity.RobotFileListItem;
import com.app.ui.OnDeleteListioner;
import com.app.utils.DatabaseHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadListViewAdapter extends BaseAdapter {
    
    List<Drawable> icons = new ArrayList<Drawable>();
    List<String> appNames = new ArrayList<String>();
    List<String> sizes = new ArrayList<String>();
    List<String> times = new ArrayList<String>();
    List<String> apkNames = new ArrayList<String>();
    List<RobotFileListItem> robotFiles = new ArrayList<RobotFileListItem>();
    Context context;
    File[] files;
    OnDeleteListioner mOnDeleteListioner;
    
    /**
     * Keeps the caller's lists by reference, so the caller can change them and call
     * notifyDataSetChanged. Passing null for robotFile hides the three version columns on each
     * row.
     */
    public DownloadListViewAdapter(Context c,List<String> appname,List<String> size,List<Drawable> icon,
            List<String> time,List<String> apkname,File[] file,List<RobotFileListItem> robotFile){
        this.context=c;
        this.icons=icon;
        this.appNames=appname;
        this.sizes=size;
        this.times=time;
        this.apkNames=apkname;
        this.files = file;
        this.robotFiles = robotFile;
    }

    @Override
    public int getCount() {
        // The row count comes from sizes alone; a shorter appNames, icons, times or apkNames list
        // throws IndexOutOfBoundsException in getView.
        return sizes.size();
    }

    @Override
    public Object getItem(int arg0) {
        return sizes.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row gets id 0, so ids can't tell rows apart; use the position.
        return 0;
    }
    
    public void setOnDeleteListioner(OnDeleteListioner mOnDeleteListioner){
        this.mOnDeleteListioner = mOnDeleteListioner;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.download_list_item,
                    null);
        }
        // status is null when the apk name has no database record; every later use checks for
        // that.
        ApkStatus status = DatabaseHelper.query(apkNames.get(position));
        // 没有数据库记录的文件也要填满这一行, 否则复用的行会留着上一项的内容
        String design = status != null ? status.getDesign() : null;
        String type = status != null ? status.getType() : "";
        // 没有类型按通用 (同 DownloadsActivity)
        if (type == null) type = Constant.ty;
        String appType = null;
        // Design "0" shows the pad label and any other value shows the robot label.
        if(design != null){
            if(design.equals("0")){
                appType = context.getResources().getString(R.string.pad);
            }else{
                appType = context.getResources().getString(R.string.robot);
            }
        }
        
        /** 名称*/
        TextView apkNameTextView = (TextView) convertView.findViewById(R.id.download_list_item_apkname);
        apkNameTextView.setText(appNames.get(position));
        
        /** 大小*/
        TextView itemApkSize = (TextView) convertView.findViewById(R.id.download_list_item_size);
        itemApkSize.setText(sizes.get(position));
        
        /** 类型*/
        TextView typeText = (TextView) convertView.findViewById(R.id.download_list_item_type);
        // 数据库第3版起 type 存的是代码 '0' 到 '4' (见 DatabaseHelper.onUpgrade), 换成机器人名称显示
        int[] typeNames = { R.string.tongyong, R.string.ke, R.string.aokeliusi, R.string.zhumulangma, R.string.hongwan };
        // Example: type "2" matches [0-4], parseInt gives 2, and the row shows the aokeliusi
        // string. A type outside "0" to "4" is shown as stored, and the empty string from a
        // missing record stays empty.
        if (type.matches("[0-4]")) type = context.getString(typeNames[Integer.parseInt(type)]);
        // With no record the cell is cleared, so a reused row doesn't keep the previous item's
        // type.
        typeText.setText(status != null ? appType+"/"+type : "");
        
        /**icon*/
        ImageView imgView = (ImageView) convertView.findViewById(R.id.download_list_item_image);
        imgView.setBackgroundDrawable(icons.get(position));
        
        /**下载时间*/
        TextView itemDownLoadTime = (TextView) convertView.findViewById(R.id.download_list_item_downloadtime);
        itemDownLoadTime.setText(times.get(position));
        
        TextView Table_title = (TextView) convertView.findViewById(R.id.download_pad_version);
        TextView Table_num = (TextView) convertView.findViewById(R.id.download_robot_version);
        TextView Table_price = (TextView) convertView.findViewById(R.id.download_version_status);
        // Only hides the version columns; nothing here makes them visible again.
        if(robotFiles == null){
            Table_title.setVisibility(View.GONE);
            Table_num.setVisibility(View.GONE);
            Table_price.setVisibility(View.GONE);
        }
        
        // A new listener is made on every bind and captures this call's position, so a reused
        // row's delete button reports the row it now shows.
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, a tap does nothing.
                if(mOnDeleteListioner != null){
                    mOnDeleteListioner.onDelete(position);
                }
            }
        };
        
        TextView delete = (TextView) convertView.findViewById(R.id.delete_action);
        delete.setOnClickListener(mOnClickListener);
        return convertView;
    }
   

}
