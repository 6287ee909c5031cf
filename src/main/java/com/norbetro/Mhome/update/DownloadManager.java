/*
 * Checks a server for a newer app version and, if one is found, offers to download it.
 * checkDownload decides whether to query, using the network state, the isAccord flag and dates
 * kept in SharedPreferences. sendRequestCheck posts the installed version code and parses the JSON
 * reply into apkinfo. The outcome reaches handler as a what code: handler closes the loading
 * dialog and either shows the notice dialog or, for a user-started check only, a toast. The notice
 * dialog's confirm button starts a DownloadAsyncTask that writes the APK into the cache directory.
 */
package com.norbetro.Mhome.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.norbetro.Mhome.R;
import com.norbetro.Mhome.beanJson.ResponseUpdate;
import com.norbetro.Mhome.util.FileUtils;
import com.norbetro.Mhome.util.MhomeUtils;
import com.norbetro.Mhome.widget.LoadingDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用于下载进行校验并下载
 * 
 */
public class DownloadManager{

	private Context mContext;

	private TextView pTextView;
	private TextView pTextView_title;
	private ProgressBar progressBar;
	private AlertDialog dialog;// 确定对话框

	// 检查更新结果
	static final int CHECK_FAIL = 0;
	static final int CHECK_SUCCESS = 1;
	static final int CHECK_NOUPGRADE = 2;
	static final int CHECK_NETFAIL = 3;

	private AlertDialog downloadDialog;
	private AlertDialog noticeDialog;

	/**
	 * Set by each successful response; showNoticeDialog and its confirm button read it, and
	 * CHECK_SUCCESS is only sent once it is non-null.
	 */
	private ResponseUpdate apkinfo;
	/**
	 * When false the check runs silently: there is no loading dialog and no toasts, and the date
	 * gate in checkTodayUpdate applies.
	 */
	private boolean isAccord;// 是否是主动的

	/**
	 * Day-only format for the stored dates, so two times on the same day format to equal strings.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	// 后台联网工具类
	private HttpUtils hu;

	// 提示框
	private LoadingDialog pd;

	// 后台返回处理
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (pd != null) {
				pd.dismiss();
			}
			switch (msg.what) {
			case CHECK_SUCCESS:
				showNoticeDialog();
				break;
			case CHECK_NOUPGRADE: {
				if (isAccord) {
					Toast.makeText(mContext, "当前版本是最新版", Toast.LENGTH_SHORT)
							.show();
				}
			}
				break;
			case CHECK_FAIL: {
				if (isAccord) {
					Toast.makeText(mContext, "从服务器获取更新数据失败",
							Toast.LENGTH_SHORT).show();
				}
			}
				break;
			case CHECK_NETFAIL: {
				if (isAccord) {
					Toast.makeText(mContext, "网络连接不正常", Toast.LENGTH_SHORT)
							.show();
				}
			}
				break;
			}
		}
	};

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param isAccord
	 *            是否是主动的，true表示点击进入
	 */
	public DownloadManager(Context context, boolean isAccord) {
		this.mContext = context;
		this.isAccord = isAccord;
		this.hu = new HttpUtils(5000);
		this.pd = new LoadingDialog(context);
	}

	/**
	 * 用于检查手机版本升级
	 */
	public void checkDownload() {
		if (isAccord) {
			// 弹出对话框
			pd.setDialogText("请稍后，正在检查更新...");
			pd.show();
		}
		// With no connection the failure is reported at once, even for a silent check, but its
		// toast only appears when isAccord is true.
		if (!IntentUtil.isConnect(mContext)) {
			handler.sendEmptyMessage(CHECK_NETFAIL);
		} else if (checkTodayUpdate() || isAccord) {// 在一天没有检查更新的情况下，或者主动检查
			// 正常操作
			Runnable check = new Runnable() {
				@Override
				public void run() {
					sendRequestCheck();
				}
			};
			new Thread(check).start();
		}
	}

	private void sendRequestCheck() {
		RequestParams params = new RequestParams();
		// The server compares this installed version code with its latest; type is sent as the
		// fixed value 1.
		params.addBodyParameter("versionCode", IntentUtil.getCurrentVersionCode(mContext) + "");
		params.addBodyParameter("type", "1");
		hu.send(HttpRequest.HttpMethod.POST, "http://appapi.example:8089/lmAPI/AppVersion",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						LogUtils.w(result);
						Gson gson = new GsonBuilder().disableHtmlEscaping().create();
						// A null parse result is treated as no upgrade rather than as a failure.
						apkinfo = gson.fromJson(result, ResponseUpdate.class);
						if (apkinfo != null) {
							if (checkApkVercode()) {
								// Today is saved as the check date only when a newer version is
								// found, so a silent check that finds nothing records no date.
								alreayCheckTodayUpdate();
								handler.sendEmptyMessage(CHECK_SUCCESS);
							} else {
								handler.sendEmptyMessage(CHECK_NOUPGRADE);
							}
						} else {
							handler.sendEmptyMessage(CHECK_NOUPGRADE);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						handler.sendEmptyMessage(CHECK_FAIL);
					}
				});
	}

	/**
	 * Preference file name and keys; UPDATE_DATE and APK_VERCODE are only written on first run,
	 * while CHECK_DATE is also rewritten whenever an upgrade is found.
	 */
	interface UpdateShared {
		public static final String SETTING_UPDATE_APK_INFO = "cbt_upgrade_setting";
		public static final String CHECK_DATE = "checkdate";
		public static final String UPDATE_DATE = "updatedate";
		public static final String APK_VERSION = "apkversion";
		public static final String APK_VERCODE = "apkvercode";
	}

	private boolean checkTodayUpdate() {
		SharedPreferences sharedPreference = mContext.getSharedPreferences(
				UpdateShared.SETTING_UPDATE_APK_INFO, Context.MODE_PRIVATE);
		String checkDate = sharedPreference.getString(UpdateShared.CHECK_DATE,
				"");
		String updateDate = sharedPreference.getString(UpdateShared.UPDATE_DATE,
				"");
		// When neither date has been saved yet, both are set to today together with the installed
		// version name and code, and a check is allowed.
		if ("".equals(checkDate) && "".equals(updateDate)) {
			int versionCode = IntentUtil.getCurrentVersionCode(mContext);
			String versionName = IntentUtil.getCurrentVersionName(mContext);
			String date = sdf.format(new Date());
			sharedPreference.edit().putString(UpdateShared.CHECK_DATE, date)
					.putString(UpdateShared.UPDATE_DATE, date)
					.putString(UpdateShared.APK_VERSION, versionName)
					.putLong(UpdateShared.APK_VERCODE, versionCode).commit();
			return true;
		} else {
			Date update;
			boolean needUpdate = false;
			try {
				update = sdf.parse(updateDate);
				Date now = new Date();
				// Whole days since UPDATE_DATE, truncated: 29 days 23 hours gives 29, so a silent
				// check is skipped; from 30 days on it runs at most once a day, because a
				// CHECK_DATE equal to today blocks it.
				long longTime = now.getTime() - update.getTime();
				long dayCount = longTime / 1000 / 3600 / 24;
				if (dayCount < 30) {// 非手动，只检查30天以后的数据
					needUpdate = false;
				} else if (!checkDate.equalsIgnoreCase(sdf.format(now))) {
					needUpdate = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return needUpdate;
		}
	}

	// 发现更新之后，修改checkdate
	private void alreayCheckTodayUpdate() {
		String date = sdf.format(new Date());
		SharedPreferences sharedPreference = mContext.getSharedPreferences(
				UpdateShared.SETTING_UPDATE_APK_INFO, Context.MODE_PRIVATE);
		sharedPreference.edit().putString(UpdateShared.CHECK_DATE, date).commit();
	}

	private boolean checkApkVercode() {
		SharedPreferences sharedPreference = mContext.getSharedPreferences(
				UpdateShared.SETTING_UPDATE_APK_INFO, Context.MODE_PRIVATE);
		// Compares with the code saved on first run, not the running build; a missing key reads as
		// 0, so any positive server code counts as newer.
		long localCode = sharedPreference.getLong(UpdateShared.APK_VERCODE, 0);
		return apkinfo.getVersionCode() > localCode;
	}

	// 显示提示对话框
	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.dialog_confirm, null);
		TextView tv_newV = (TextView) v.findViewById(R.id.confirm_newV);
		TextView tv_newV_info = (TextView) v.findViewById(R.id.confirm_newV_info);
		TextView tv_ok = (TextView) v.findViewById(R.id.confirm_dialog_ok);
		TextView tv_cancel = (TextView) v
				.findViewById(R.id.confirm_dialog_cancel);

		// The title is the app name followed directly by the new version name; the body shows the
		// text from getCharacter.
		tv_newV.setText("可更新至" + mContext.getResources().getString(R.string.app_name)
				+ apkinfo.getVersionName());
		tv_newV_info.setText(apkinfo.getCharacter());

		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The target is the cache directory plus the version name with an .apk suffix,
				// e.g. <cache>/2.1.apk for version 2.1; the task receives getFileInfo() and this
				// path.
				String apkPath = FileUtils.getCachePath(mContext)
						+ File.separator + apkinfo.getVersionName() + ".apk";
				DownloadCallback downCallback = new DownloadInstall(mContext,
						apkPath, apkinfo.getVersionName(), apkinfo.getVersionCode());
				DownloadAsyncTask request = new DownloadAsyncTask(downCallback);
				request.execute(apkinfo.getFileInfo(), apkPath);
				dialog.dismiss();
			}
		});

		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.cancel();
				}
			}
		});

		dialog = builder.create();

		// 显示对话框
		dialog.show();

		// The view is set on the window after show(), at seven tenths of the screen width; integer
		// division runs first, so 1080 px gives 1080/10*7 = 756 px.
		Window window = dialog.getWindow();
		int width = MhomeUtils.getScreenWidth(mContext);
		// 设置对话框占据屏幕宽度的比例
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width / 10 * 7,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		window.setContentView(v, params);
	}
}
