/*
 * Acts as the More page: each row in the inflated layout opens another screen, except the clear
 * row. The clear row opens a confirm dialog that shows the size of the cache folder
 * App.PACKAGE_FILE_PATH. Confirming deletes everything under that folder but keeps the folder
 * itself. getFileSize gets the size from getFolderSize, deleteFolderFile does the deletion, and
 * both walk the folder tree recursively.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.ei.app.application.App;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.gxtv.zongyi.AboutUsActivity;
import com.dalnorix.gxtv.zongyi.LoginActivity;
import com.dalnorix.gxtv.zongyi.R;
import com.dalnorix.gxtv.zongyi.SearchActivity;
import com.dalnorix.gxtv.zongyi.SetActivity;
import com.dalnorix.gxtv.zongyi.UserInfoActivity;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

public class MoreView extends BaseView implements View.OnClickListener {
	private Context mContext;
	private LinearLayout moreSet;
	private LinearLayout moreAboutUs;
	private LinearLayout moreSearch;
	private LinearLayout moreMember;
	private LinearLayout moreClear;

	private AdposterWidget adposterWidget;

	public MoreView(Context context) {
		super(context);
		this.mContext = context;
		this.initViews();
	}

	private void initViews() {
		// The lookups below find the rows in R.layout.view_more, so this call has to come first.
		setContentView(R.layout.view_more);
		moreSet = (LinearLayout) findViewById(R.id.more_set);
		moreSet.setOnClickListener(this);

		moreAboutUs = (LinearLayout) findViewById(R.id.more_about_us);
		moreAboutUs.setOnClickListener(this);

		moreSearch = (LinearLayout) findViewById(R.id.more_search);
		moreSearch.setOnClickListener(this);

		moreMember = (LinearLayout) findViewById(R.id.more_member);
		moreMember.setOnClickListener(this);

		moreClear = (LinearLayout) findViewById(R.id.more_clear);
		moreClear.setOnClickListener(this);

		adposterWidget = (AdposterWidget) findViewById(R.id.more_adposter);
	}

	@Override
	protected void updataUI(String packet_name, String packet_id) {
		Logger.e("  ---> 跟新信息 = package_id = " + packet_id + " / packet_name = " + packet_name);

		super.updataUI(packet_name, packet_id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.more_search:
				mContext.startActivity(new Intent(mContext, SearchActivity.class));
				break;
			case R.id.more_member:
				// A state of "0", or no stored value, opens the login screen, and "1" opens the
				// user info screen. Any other value starts nothing.
				String userState = App.getPreference("nns_user_login_state");
				if (!TextUtils.isEmpty(userState)) {
					if (userState.equals("0")) {
						mContext.startActivity(new Intent(mContext, LoginActivity.class));
					} else if (userState.equals("1")) {
						mContext.startActivity(new Intent(mContext, UserInfoActivity.class));
					}
				} else {
					mContext.startActivity(new Intent(mContext, LoginActivity.class));
				}
				break;
			case R.id.more_set:
				mContext.startActivity(new Intent(mContext, SetActivity.class));
				break;
			case R.id.more_clear:
                popupDialog();
                break;
			case R.id.more_about_us:
				mContext.startActivity(new Intent(mContext, AboutUsActivity.class));
					break;
		}
	}

    private AlterDialog dialog;
    private void popupDialog() {
        // The dialog and its buttons are built once and reused. Only the message is recomputed on
        // each call, so the size shown is current every time the dialog opens.
        if(dialog==null){
            dialog = new AlterDialog(mContext,R.style.dialog);
            dialog.setCancelable(false);
            dialog.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                }
            });

            dialog.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    try {
                        // Passing false keeps the cache folder itself and removes only what is
                        // inside it.
                        deleteFolderFile(App.PACKAGE_FILE_PATH.toString(), false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        String message;
        try{
            message =  "清除缓存   "+getFileSize() + "M";
        }catch(Exception  e){
            e.printStackTrace();
            message = "清除缓存   0M";
        }

        dialog.setMessage(message);
        dialog.show();
    }

    /**
     * @return cache size in MB with two decimals
     */
    private String getFileSize() {
        double size = 0;
        /*获取文件大小*/
        try {
            // Dividing the byte count by 1024 × 1024 gives megabytes. For example, 3,670,016 bytes
            // becomes 3.5 and is shown as 3.50. If the folder walk throws, size stays 0 and the
            // result is 0.00.
            size = getFolderSize(new File(App.PACKAGE_FILE_PATH.toString()))/(1024.0f*1024.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        /*格式化文件大小，小数点后保留两位*/
        DecimalFormat df = new DecimalFormat("0.00");
        // The pattern 0.00 always gives two decimals and at least one integer digit. DecimalFormat
        // uses the default locale's symbols, so the decimal separator may be a comma.
        return df.format(size);
    }

    /**
     * 统计文件夹大小(递归)
     *
     * @return 文件夹大小(字节)
     * @throws Exception
     */
    public static long getFolderSize(File file) throws Exception {

        long size = 0;

        // listFiles returns null when the path is not a readable directory, and the loop then
        // throws; getFileSize catches that exception.
        File[] fileList = file.listFiles();

        for (int i = 0; i < fileList.length; i++)
        {

            // A directory adds only what its contents add, and a regular file adds its length in
            // bytes.
            if (fileList[i].isDirectory())
            {

                size = size + getFolderSize(fileList[i]);

            } else {

                size = size + fileList[i].length();

            }

        }

        return size;

    }


    /**
     * 清空目录下的文件,如果deleteThisPath为true，则删除本身
     *
     * @param filePath
     *            文件夹完整绝对路径
     *
     */
    public void deleteFolderFile(String filePath, boolean deleteThisPath)
            throws IOException {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.isDirectory()) {// 如果是目录下的文件
                File[] files = file.listFiles();
                // Each child is deleted with deleteThisPath set to true. Files are removed
                // directly, and subfolders are emptied first and then removed.
                for (int i = 0; i < files.length; i++) {
                    deleteFolderFile(files[i].getAbsolutePath(), true);
                }
            }
            if (deleteThisPath) {
                if (!file.isDirectory()) {// 如果是文件，删除
                    file.delete();
                } else {// 目录
                    // A directory is removed only if it ends up empty, so a child that could not
                    // be deleted also keeps its parent in place.
                    if (file.listFiles().length == 0) {// 目录下没有文件或者目录，删除
                        file.delete();
                    }
                }
            }
        }
    }



}
