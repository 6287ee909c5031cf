/*
 * A Parcelable description of one download, passed in Intents. It carries the source URL and
 * target file, the notification settings, and what to do when the download finishes. The Parcel
 * constructor reads the fields in the same order that writeToParcel writes them.
 */
package com.qihoo.appstore.updatelib;

import android.os.Parcel;
import android.os.Parcelable;

/** 一次下载：从 downloadUrl 下载到 filePath */
public class DownloadInfo implements Parcelable {

	public UpdateInfo updateInfo;
	/** 下载的是哪个应用的安装包（应用商店时为 com.qihoo.appstore） */
	public String packageName;
	public String downloadUrl;
	public String filePath;
	public boolean showNotification;
	/**
	 * Also serves as the id for both the progress notification and the completion notification.
	 */
	public int notificationId;
	/** 下载完发起安装 */
	public boolean autoInstall;
	/** 下载的是应用商店：装好后打开它更新 */
	public boolean openAppStore;

	public DownloadInfo() {
	}

	private DownloadInfo(Parcel in) {
		// The order here must match writeToParcel field by field; a new field must be added at the
		// same position in both.
		updateInfo = in.readParcelable(UpdateInfo.class.getClassLoader());
		packageName = in.readString();
		downloadUrl = in.readString();
		filePath = in.readString();
		// Booleans travel as ints, 1 for true, because writeToParcel writes them with writeInt.
		showNotification = in.readInt() != 0;
		notificationId = in.readInt();
		autoInstall = in.readInt() != 0;
		openAppStore = in.readInt() != 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeParcelable(updateInfo, flags);
		out.writeString(packageName);
		out.writeString(downloadUrl);
		out.writeString(filePath);
		out.writeInt(showNotification ? 1 : 0);
		out.writeInt(notificationId);
		out.writeInt(autoInstall ? 1 : 0);
		out.writeInt(openAppStore ? 1 : 0);
	}

	@Override
	public int describeContents() {
		// The contents hold no file descriptors.
		return 0;
	}

	public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
		public DownloadInfo createFromParcel(Parcel in) {
			return new DownloadInfo(in);
		}

		public DownloadInfo[] newArray(int size) {
			return new DownloadInfo[size];
		}
	};
}
