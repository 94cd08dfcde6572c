/*
 * Fills a paged list of apps. Each row shows a one-based rank, an icon loaded from IMGURL, the
 * title, details, a five-star rating and a button labelled with the price or the download text.
 * Tapping the button starts a DownloadUtils task, which reports progress to a Handler that
 * rewrites the same button as a percentage. addData appends further pages. dialogFunction runs a
 * purchase flow: a confirm dialog, then a pay-password dialog, then an order sent through
 * SendDataToServer, and the result code that comes back leads to a download, the pay-password
 * registration screen, the recharge screen or an error dialog.
 */
package com.app.component;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.appstoreclient.PayActivity;
import com.app.appstoreclient.R;
import com.app.appstoreclient.RegisterPayPwd;
import com.app.base.Constant;
import com.app.base.MD5Pass;
import com.app.entity.GameDetailItem;
import com.app.service.SendDataToServer;
import com.app.utils.DownloadUtils;
import com.app.utils.ImageLoadUtils;
import com.app.utils.MyUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MoreListBaseAdpter extends BaseAdapter implements Constant {

    /**
     * The adapter owns this list. The constructor copies the caller's elements into it, so later
     * changes to the caller's list have no effect here; only addData adds rows.
     */
    List<GameDetailItem> items = new ArrayList<GameDetailItem>();
    /**
     * getView doesn't read this; setting it through setNowSelectedIndex redraws the list.
     */
    private int nowSelectedIndex = 0;
    public boolean isfinished = false;
    Context context;
    String username;
    String password;
    /**
     * Keeps the confirm dialog returned by builder.show(), so its positive button can close it
     * before the pay dialog opens.
     */
    AlertDialog show;

    /**
     * The given list is copied element by element; a null list throws from addAll.
     */
    public MoreListBaseAdpter(Context c, List<GameDetailItem> item) {
        this.context = c;
        this.items.clear();
        this.items.addAll(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position serves as the row id.
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sequence_more_item, null);
        }

        LinearLayout ll_more_item = (LinearLayout) convertView.findViewById(R.id.ll_more_item);

        // A touch listener is set on every bind and replaces the previous one on a reused row. On
        // ACTION_DOWN it calls MyUtils.setdisableRadioGroup, and it returns false so the touch
        // still reaches the row's own handling.
        ll_more_item.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {

                final int action = ev.getAction();
                switch (action) {
                case MotionEvent.ACTION_DOWN:
                    MyUtils.getInstance().setdisableRadioGroup();
                    break;
                }
                return false;
            };
        });
        /** 序號*/
        final TextView num = (TextView) convertView.findViewById(R.id.num);
        // Ranks are one-based: position 0 shows "1". After addData they continue from the earlier
        // rows.
        num.setText(new StringBuilder(String.valueOf(position + 1)).toString());

        /** 圖標*/
        ImageView icon = (ImageView) convertView.findViewById(R.id.more_list_icon);
        // The loader is created only for its effect on icon, with the full URL IMGURL plus the
        // item's icon file name.
        new ImageLoadUtils(context, IMGURL + items.get(position).iconfilename, icon);

        /** 標題*/
        TextView name = (TextView) convertView.findViewById(R.id.sequence_more_name);
        name.setText(items.get(position).app_title);

        /** 詳細信息*/
        TextView details = (TextView) convertView.findViewById(R.id.sequence_more_details);
        details.setText(items.get(position).detail);

        /** 星级*/
        final ImageView star01 = (ImageView) convertView.findViewById(R.id.star01);
        final ImageView star02 = (ImageView) convertView.findViewById(R.id.star02);
        final ImageView star03 = (ImageView) convertView.findViewById(R.id.star03);
        final ImageView star04 = (ImageView) convertView.findViewById(R.id.star04);
        final ImageView star05 = (ImageView) convertView.findViewById(R.id.star05);

        // star must be a whole-number string, or parseInt throws NumberFormatException. Values
        // outside 0 to 5 match no branch, so a reused row keeps its previous stars. Example: 3
        // fills star01 to star03 and shades the other two.
        int starNum = Integer.parseInt(items.get(position).star);
        if (starNum == 0) {
            star01.setImageResource(R.drawable.star_shadow);
            star02.setImageResource(R.drawable.star_shadow);
            star03.setImageResource(R.drawable.star_shadow);
            star04.setImageResource(R.drawable.star_shadow);
            star05.setImageResource(R.drawable.star_shadow);
        } else if (starNum == 1) {
            star01.setImageResource(R.drawable.star);
            star02.setImageResource(R.drawable.star_shadow);
            star03.setImageResource(R.drawable.star_shadow);
            star04.setImageResource(R.drawable.star_shadow);
            star05.setImageResource(R.drawable.star_shadow);
        } else if (starNum == 2) {
            star01.setImageResource(R.drawable.star);
            star02.setImageResource(R.drawable.star);
            star03.setImageResource(R.drawable.star_shadow);
            star04.setImageResource(R.drawable.star_shadow);
            star05.setImageResource(R.drawable.star_shadow);
        } else if (starNum == 3) {
            star01.setImageResource(R.drawable.star);
            star02.setImageResource(R.drawable.star);
            star03.setImageResource(R.drawable.star);
            star04.setImageResource(R.drawable.star_shadow);
            star05.setImageResource(R.drawable.star_shadow);
        } else if (starNum == 4) {
            star01.setImageResource(R.drawable.star);
            star02.setImageResource(R.drawable.star);
            star03.setImageResource(R.drawable.star);
            star04.setImageResource(R.drawable.star);
            star05.setImageResource(R.drawable.star_shadow);
        } else if (starNum == 5) {
            star01.setImageResource(R.drawable.star);
            star02.setImageResource(R.drawable.star);
            star03.setImageResource(R.drawable.star);
            star04.setImageResource(R.drawable.star);
            star05.setImageResource(R.drawable.star);

        }
        /** 下载按钮文本*/
        final TextView download= (TextView) convertView.findViewById(R.id.sequence_more_download);
        String price = items.get(position).getPrice();
        // Rebuilds the download folder path on every bind: the external storage root plus
        // FILE_PATH.
        String sdcard=Environment.getExternalStorageDirectory().getAbsolutePath();  
        String path=sdcard+File.separator+FILE_PATH;
        File sdcardFile=new File(path);  
        File[] files=sdcardFile.listFiles(); 
        // 先按价格写好文本, 文件夹里有这一项的文件时再改成下载
        if(Double.parseDouble(price)>0){
            download.setText(price);
        }else{
            download.setText(context.getResources().getString(R.string.download_txt));
        }
        // listFiles returns null when the folder is missing or is not a directory, so the scan is
        // skipped then.
        if (files != null) {
            // Scans the whole folder on every bind. A file whose name is exactly the item's
            // appfilename switches the label to the download text, even for a priced app.
            for (int i = 0; i < files.length; i++) {
                String fileName = files[i].getName();
                if (items.get(position).getAppfilename().equals(fileName)) {
                    
                    download.setText(context.getResources().getString(R.string.download_txt));
                }
            }
        }
        // The click shows "0%" at once, then starts the download with this item's file name, UUID,
        // downloadSign, version and appClass.
        download.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                download.setText("0%");
                String design = items.get(position).downloadSign;
                intoDownloadManager(items.get(position).appfilename, download,items.get(position).UUID,design,items.get(position).version,
                        items.get(position).appClass);
            }

        });
        return convertView;

    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private void dialogFunction(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.dialog_message_buy));
        builder.setTitle(context.getResources().getString(R.string.dialog_title));

        builder.setPositiveButton(context.getResources().getString(R.string.dialog_sure), new DialogInterface.OnClickListener() {

            @SuppressLint("HandlerLeak")
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // Closes the confirm dialog through the saved field before the pay dialog is
                // inflated.
                show.dismiss();
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_pwd, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(view).setCancelable(true);
                final AlertDialog dialogPay = builder.create();
                dialogPay.show();
                TextView money = (TextView) dialogPay.findViewById(R.id.pay_money_txt);
                // Shows the price followed by the currency string.
                money.setText(new StringBuilder(String.valueOf(items.get(position).getPrice())).append(context.getResources().getString(R.string.RMB_txt)).toString());
                final EditText pwd = (EditText) dialogPay.findViewById(R.id.pay_pwd_edit);
                // Created inside a click callback, so it is bound to the main thread's looper and
                // may change dialogs directly. The order reply arrives here.
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                        case OKBUY:
                            // 进行下载
                            dialogPay.dismiss();
                            // On success the pay dialog closes and the download starts with a null
                            // button and null design, and with classtitle as the type where the
                            // row button passes appClass.
                            intoDownloadManager(items.get(position).getAppfilename(), null, items.get(position).getUUID(),null,items.get(position).version, items.get(position).classtitle);
                            break;
                        case NO_BUYANDPWD:
                            dialogPay.dismiss();
                            AlertDialog.Builder registerbuilder = new AlertDialog.Builder(context);
                            registerbuilder.setMessage(context.getResources().getString(R.string.dialog_message_registered));
                            registerbuilder.setTitle(context.getResources().getString(R.string.dialog_title));

                            registerbuilder.setPositiveButton(context.getResources().getString(R.string.dialog_positive_btn), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // 跳转到注册支付密码页面
                                    Intent intent = new Intent(context, RegisterPayPwd.class);
                                    // The registration screen gets the stored credentials and the
                                    // app's UUID.
                                    intent.putExtra("username", username);
                                    intent.putExtra("password", password);
                                    intent.putExtra("uuid", items.get(position).getUUID());
                                    context.startActivity(intent);

                                }
                            });

                            registerbuilder.setNegativeButton(context.getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            registerbuilder.create().show();
                            break;
                        // The pay dialog is not dismissed on a wrong pay password, so the user can
                        // correct it and submit again.
                        case PAY_PWD_ERROR:

                            AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                            builder1.setMessage(context.getResources().getString(R.string.dialog_pay_error));
                            builder1.setTitle(context.getResources().getString(R.string.dialog_title));
                            builder1.setPositiveButton(context.getResources().getString(R.string.dialog_sure), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder1.create().show();
                            break;

                        case ISBUY_NOMONEY:
                            dialogPay.dismiss();
                            final AlertDialog.Builder builder11 = new AlertDialog.Builder(context);
                            builder11.setMessage(context.getResources().getString(R.string.dialog_insufficient_balance));
                            builder11.setTitle(context.getResources().getString(R.string.dialog_title));

                            builder11.setPositiveButton(context.getResources().getString(R.string.dialog_recharge), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The positive button opens PayActivity so the user can
                                    // recharge.
                                    final AlertDialog.Builder bulider2 = builder11;
                                    bulider2.create().dismiss();
                                    Intent intent = new Intent(context, PayActivity.class);
                                    context.startActivity(intent);

                                }
                            });
                            builder11.setNegativeButton(context.getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    builder11.create().dismiss();

                                }
                            });

                            builder11.create().show();

                            break;
                        // Every other code, including the remaining ISBUY codes and SYSTEM_ERROR,
                        // closes the pay dialog and shows the server timeout message.
                        default:
                            dialogPay.dismiss();
                            AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
                            builder2.setMessage(context.getResources().getString(R.string.dialog_message_server_timedout));
                            builder2.setTitle(context.getResources().getString(R.string.dialog_title));

                            builder2.setPositiveButton(context.getResources().getString(R.string.dialog_sure), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            builder2.create().show();
                            break;
                        }
                    }
                };

                Button submit = (Button) dialogPay.findViewById(R.id.submit_pay);
                submit.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 点击确定的时候提交支付
                        MD5Pass md5 = new MD5Pass();
                        // The typed password is passed through MD5Pass.md5, and only that result
                        // is sent.
                        String payPwd = md5.md5(pwd.getText().toString());
                        if (pwd.getText().toString() != null) {
                            // A duration of 1 is Toast.LENGTH_LONG.
                            Toast.makeText(context, context.getResources().getString(R.string.pay_click), 1).show();
                            dialog.dismiss();
                            // The order request is given the handler above, so its result code
                            // comes back as msg.what. Arguments in order: username, the app's
                            // UUID, password, the action "order" and the hashed pay password.
                            SendDataToServer send = new SendDataToServer(handler, context);
                            send.sendIsBuyDataToServer(username, items.get(position).getUUID(), password, "order", payPwd);

                        }
                    }

                });
                getNewOrderInfo(position);
                return;
            }
        });
        builder.setNegativeButton(context.getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        show = builder.show();

    }

    private String getNewOrderInfo(final int position) {
        return null;
    }

    /**
     * Starts one download and ties its progress to the given label. The handler is created on the
     * calling thread, the main thread when called from a click, so it may change the TextView.
     */
    private void intoDownloadManager(final String appfilename, final TextView download, String uuid, String design, String version, String type) {
        Handler mhandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                // what 100 means complete. Any other message shows msg.obj followed by a percent
                // sign; for example, obj 42 shows "42%".
                case 100:
                    download.setText("100%");
                    break;
                default:
                    download.setText(new StringBuilder(String.valueOf(msg.obj)).append("%").toString());		//进度在 msg.obj 中
                    break;
                }
            }
        };
        // 不把列表交给 DownloadUtils 刷新：每次刷新都会按价格重写这一行, 进度被冲掉
        DownloadUtils down = new DownloadUtils(context, appfilename, null, mhandler, download, username, password,uuid,design,version,type);
        // Starts the download; progress reaches mhandler.
        down.execute();

    }

    public int getNowSelectedIndex() {
        return nowSelectedIndex;
    }

    public void setNowSelectedIndex(int nowSelectedIndex) {
        this.nowSelectedIndex = nowSelectedIndex;
        // Redraws the visible rows after the index changes.
        notifyDataSetChanged();
    }

    /**
     * Appends the next page after the existing rows and redraws, so ranks keep counting up.
     */
    public void addData(List<GameDetailItem> mList) {
        items.addAll(mList);
        notifyDataSetChanged();
    }
}
