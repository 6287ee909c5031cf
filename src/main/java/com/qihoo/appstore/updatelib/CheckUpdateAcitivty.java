/*
 * Shows an update prompt as a dialog on top of an activity whose own window is made fully
 * transparent, driven by an UpdateInfo parcel passed in the launching intent under "UpdateInfo".
 * onCreate applies a dialog theme and zero window alpha, reads the parcel, builds the dialog and
 * shows it, and any dismissal finishes the activity. The dialog's message and its optional
 * positive button both depend on showAppStore, hasGift, hasPatch and whether the app store package
 * is installed. Button clicks lead to a store-assisted download, a direct download or nothing, and
 * the two download paths also report the choice through AppStoreUtils.
 */
package com.qihoo.appstore.updatelib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.WindowManager;

public class CheckUpdateAcitivty extends Activity implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
    
    /**
     * Set once in onCreate from the intent; the dialog builders and click handlers all read it, so
     * they may only run after onCreate has stored a non-null value.
     */
    UpdateInfo updateInfo;
    

    /**
     * The title puts the version in full-width parentheses, e.g. appName "Foo" and versionName
     * "2.1" give "Foo（2.1）". The positive button is added only when showAppStore is set, and its
     * label key is chosen like the message: gift when hasGift and the store is not installed,
     * otherwise patch when hasPatch, otherwise speed. For example, hasGift and hasPatch with the
     * store already installed selects the patch label. All three buttons report to this activity's
     * onClick.
     */
    public Dialog createUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String version_name = String.format("%s（%s）", updateInfo.appName, updateInfo.versionName );
        builder.setTitle(ResourceUtils.getString(this,"appstore_dialog_title_found_new_version",version_name));
        setDialogMessage(this, updateInfo, builder);
        if (updateInfo.showAppStore) {
            String installStoreKey = "appstore_update_speed";
            boolean isAppStoreInstalled = AppStoreUtils.isAppInstalled(getApplicationContext(), "com.qihoo.appstore");
            int giftTextColor = Color.parseColor("#f35c47");
            if (updateInfo.hasGift && !isAppStoreInstalled) {
                installStoreKey = "appstore_update_gift";
            }else if(updateInfo.hasPatch){
                installStoreKey = "appstore_update_patch";
            }
            String installStore = ResourceUtils.getString(this, installStoreKey);
            SpannableString installStoreSs = new SpannableString(installStore);
            // The span runs from 0 to the full length, so the whole button label takes the color.
            installStoreSs.setSpan(new ForegroundColorSpan(giftTextColor), 0, installStore.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setPositiveButton(installStoreSs, this);

        }

        builder.setNeutralButton(ResourceUtils.getString(this, "appstore_update"), this);
        builder.setNegativeButton(android.R.string.cancel, this);
        return builder.create();
    }

    /**
     * Follows the same gift, patch or plain selection as createUpdateDialog, so the message
     * matches the positive button. The gift case joins two separately highlighted strings, the
     * size inside the normal message and the literal "200" inside the gift message. When
     * showAppStore is false, the normal message is used with no highlight at all.
     */
    private void setDialogMessage(Context context, UpdateInfo updateInfo, AlertDialog.Builder builder) {
        
        boolean isAppStoreInstalled = AppStoreUtils.isAppInstalled(getApplicationContext(), "com.qihoo.appstore");
        
        // formatFileSize turns the byte count into a localized text such as "12 MB"; that same
        // text is both a format argument and the search target for the highlight, so both must
        // come from this one call.
        String totalSize = Formatter.formatFileSize(context, updateInfo.apkSize);
        if(updateInfo.showAppStore){
            if(updateInfo.hasGift && !isAppStoreInstalled){
                String normalMsg = ResourceUtils.getString(context, "appstore_dialog_message_update_normal", updateInfo.description, totalSize);
                SpannableString sizeSs = highlightText(context, normalMsg, totalSize, Color.parseColor("#32c3b7"));
                String giftMsg = ResourceUtils.getString(context, "appstore_dialog_message_update_gift");
                SpannableString giftSs = highlightText(context, giftMsg, "200", Color.parseColor("#f35c47"));
                SpannableStringBuilder text = new SpannableStringBuilder();
                text.append(sizeSs).append(giftSs);
                builder.setMessage(text);
            }else{
                if(updateInfo.hasPatch){
                    String patchSize = Formatter.formatFileSize(context, updateInfo.patchSize);
                    String message = ResourceUtils.getString(context, "appstore_dialog_message_update_patch", updateInfo.description,totalSize, patchSize);
                    SpannableString sizeSs = new SpannableString(message);
                    // Searching from the end finds the size that the format placed after the
                    // description, not a matching piece of text inside the description. If it is
                    // not found, startIndex is -1, the check below fails, and the plain message is
                    // shown instead.
                    int startIndex = message.lastIndexOf(patchSize);
                    int endIndex = startIndex + patchSize.length();
                    // Example: a 40-character message with "3.2 MB" (6 chars) found at index 30
                    // colors the range 30 to 36.
                    if(startIndex >= 0 && endIndex > startIndex && endIndex <= message.length()){
                        sizeSs.setSpan(new ForegroundColorSpan(Color.parseColor("#32c3b7")), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setMessage(sizeSs);
                    }else{
                        builder.setMessage(message);
                    }
                }else{
                    String sizeMsg = ResourceUtils.getString(context, "appstore_dialog_message_update", updateInfo.description,totalSize);
                    int startIndex = sizeMsg.lastIndexOf(totalSize);
                    int endIndex = startIndex + totalSize.length();
                    if(startIndex >= 0 && endIndex > startIndex && endIndex <= sizeMsg.length()){
                        SpannableString sizeSs = new SpannableString(sizeMsg);
                        sizeSs.setSpan(new ForegroundColorSpan(Color.parseColor("#32c3b7")), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setMessage(sizeSs);
                    }else{
                        builder.setMessage(sizeMsg);
                    }
                    
                }
                
            }
        }else{
            String normalMsg = ResourceUtils.getString(context, "appstore_dialog_message_update_normal", updateInfo.description,totalSize);
            builder.setMessage(normalMsg);
        }
    }
    
    /**
     * Colors the last occurrence of dest within text.
     */
    private SpannableString highlightText(Context context, String text, String dest, int color){
        SpannableString ss = new SpannableString(text);
        int startIndex = text.lastIndexOf(dest);
        int endIndex = startIndex + dest.length();
        // An absent dest yields -1 and an empty dest makes endIndex equal to startIndex, so in
        // both cases the text is returned without a span.
        if(startIndex >= 0 && endIndex > startIndex && endIndex <= text.length()){
            ss.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * @param which
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing first fires onDismiss, which calls finish; finish only schedules teardown, so
        // the branch below still runs in this call.
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            // 取消

        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            // 应用商店下载
            startDownloadFromDialog(getApplicationContext());
            AppStoreUtils.reportStoreDownload(getApplicationContext(), updateInfo);
        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            // 直接下载
            startDirectDownload();
            AppStoreUtils.reportDirectDownload(getApplicationContext(), updateInfo);
        }

    }
    
    /**
     * Must run before super.onCreate so that the theme is in place before the window is set up.
     * API 14 and later get the Holo light dialog theme without an action bar. An alpha of 0 hides
     * the activity's own window, leaving only the AlertDialog visible.
     */
    private void setupDialogWindow(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            setTheme(android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        }else{
            setTheme(android.R.style.Theme_Dialog);
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.0f;
        getWindow().setAttributes(params);
    }

    /**
     * @param savedInstanceState
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window setup comes first because the theme has to be applied before super.onCreate.
        setupDialogWindow();
        
        super.onCreate(savedInstanceState);
        updateInfo = getIntent().getParcelableExtra("UpdateInfo");
        // Without the parcel there is nothing to show, so the activity closes at once without a
        // dialog.
        if (updateInfo == null) {
            finish();
            return;
        }

        Dialog dialog = createUpdateDialog();
        dialog.setOnDismissListener(this);
        if (updateInfo == null) {
            dialog.dismiss();
        } else {
            dialog.show();
            AppStoreUtils.reportDialogShown(getApplicationContext(), updateInfo);
        }
    }

    /**
     * When the app store package is installed, the work is handed to
     * CheckUpdateService.startAppStore with autoDownload true; otherwise a patch download starts
     * through UpdateUtils. Any exception is only logged in debug builds, so a failed click gives
     * the user no feedback.
     */
    private void startDownloadFromDialog(Context context) {
        try {
            if (AppStoreUtils.isAppInstalled(context, "com.qihoo.appstore")) {
                CheckUpdateService.startAppStore(context, updateInfo,true); 
            } else {
                UpdateUtils.startPatchDownload(context, updateInfo);
            }

        } catch (Exception e) {
            if (UpdateUtils.isDebug()) {
                Log.w("CheckUpdateAcitivty", "doPatchDownload fail ",e);
            }
        }

    }

    /**
     * Same pattern as startDownloadFromDialog: errors are swallowed and only logged in debug
     * builds.
     */
    private void startDirectDownload() {
        try {
            UpdateUtils.downloadDirectly(this, updateInfo);
        } catch (Exception e) {
            if (UpdateUtils.isDebug()) {
                Log.w("CheckUpdateAcitivty", "doDirectDownload fail ",e);
            }
        }

    }

    /**
     * @param dialog
     * @see android.content.DialogInterface.OnDismissListener#onDismiss(android.content.DialogInterface)
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every dismissal, whether by a button, back or a touch outside, ends the transparent
        // activity so it does not stay behind invisibly.
        this.finish();
    }

}
