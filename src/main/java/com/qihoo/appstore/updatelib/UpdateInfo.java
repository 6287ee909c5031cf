/*
 * The result of an update check, parsed from the server's JSON with the opt getters, so missing
 * keys default to false, 0 or an empty string. It is Parcelable so it can travel in Intents.
 * packageName is not in the JSON, so callers set it after parsing. The Parcel constructor and
 * writeToParcel keep the same field order.
 */
package com.qihoo.appstore.updatelib;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/** 更新查询的应答（JSON）；packageName 由调用方填 */
public class UpdateInfo implements Parcelable {

	public String packageName;
	public boolean hasUpdate;
	public String appName;
	public String versionName;
	public int versionCode;
	public String description;
	public long apkSize;
	public String downloadUrl;
	public boolean showAppStore;
	public boolean hasGift;
	public boolean hasPatch;
	public long patchSize;

	/**
	 * The opt getters never throw for a missing key; they return defaults instead.
	 */
	public UpdateInfo(JSONObject json) {
		hasUpdate = json.optBoolean("hasUpdate");
		appName = json.optString("appName");
		versionName = json.optString("versionName");
		// optInt also converts a numeric string such as "12" to 12; any other value gives 0.
		versionCode = json.optInt("versionCode");
		description = json.optString("description");
		apkSize = json.optLong("apkSize");
		downloadUrl = json.optString("downloadUrl");
		showAppStore = json.optBoolean("showAppStore");
		hasGift = json.optBoolean("hasGift");
		hasPatch = json.optBoolean("hasPatch");
		patchSize = json.optLong("patchSize");
	}

	private UpdateInfo(Parcel in) {
		// packageName comes first both here and in writeToParcel; it is the only field not taken
		// from the JSON.
		packageName = in.readString();
		// Booleans travel as ints, 1 for true, to match writeToParcel.
		hasUpdate = in.readInt() != 0;
		appName = in.readString();
		versionName = in.readString();
		versionCode = in.readInt();
		description = in.readString();
		apkSize = in.readLong();
		downloadUrl = in.readString();
		showAppStore = in.readInt() != 0;
		hasGift = in.readInt() != 0;
		hasPatch = in.readInt() != 0;
		patchSize = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(packageName);
		out.writeInt(hasUpdate ? 1 : 0);
		out.writeString(appName);
		out.writeString(versionName);
		out.writeInt(versionCode);
		out.writeString(description);
		out.writeLong(apkSize);
		out.writeString(downloadUrl);
		out.writeInt(showAppStore ? 1 : 0);
		out.writeInt(hasGift ? 1 : 0);
		out.writeInt(hasPatch ? 1 : 0);
		out.writeLong(patchSize);
	}

	@Override
	public int describeContents() {
		// The contents hold no file descriptors.
		return 0;
	}

	public static final Creator<UpdateInfo> CREATOR = new Creator<UpdateInfo>() {
		public UpdateInfo createFromParcel(Parcel in) {
			return new UpdateInfo(in);
		}

		public UpdateInfo[] newArray(int size) {
			return new UpdateInfo[size];
		}
	};
}
