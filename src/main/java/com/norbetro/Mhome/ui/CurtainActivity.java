/*
 * Curtain control screen that turns the seek bar position into one of eleven curtain images and a
 * percentage label, and shows the value in a toast when the user lets go. onCreate binds the views
 * in initView before curtainChange attaches the listener, because the listener reads those fields
 * on every change.
 */
package com.norbetro.Mhome.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norbetro.Mhome.R;
import com.norbetro.Mhome.util.ToastUtils;

public class CurtainActivity extends BaseActivity {

    private int fCodeID;
    private ImageView mCurtain_iv;
    private SeekBar mCurtainProgress_sb;
    private TextView mCurtainProgress_Now;
    private TextView mCurtainProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curtain);
        getIntent();
        initView();
        curtainChange();
    }

    /**
     * 窗帘改变事件
     */
    private void curtainChange(){

        mCurtainProgress_sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reads the bar's progress, which is the same value as the progress argument.
                int seekBarProgress = mCurtainProgress_sb.getProgress();
                // Integer division picks the image in steps of ten: 0–9 gives curtain_0, 37 gives
                // case 3 (curtain_30) and 100 gives case 10 (curtain_100); a value outside 0–109
                // matches no case and keeps the current image.
                switch (seekBarProgress/10){
                    case 0:
                        mCurtain_iv.setImageDrawable(getResources().getDrawable(R.drawable.curtain_0));
                        break;
                    case 1:
                        mCurtain_iv.setImageDrawable(getResources().getDrawable(R.drawable.curtain_10));
                        break;
                    case 2:
                        mCurtain_iv.setImageDrawable(getResources().getDrawable(R.drawable.curtain_20));
                        break;
                    case 3:
                        mCurtain_iv.setImageDrawable(getResources().getDrawable(R.drawable.curtain_30));
                        break;
                    case 4:
                        mCurtain_iv.setImageDrawable(getResources().getDrawable(R.drawable.curtain_40));
                        break;
                    case 5:
                        mCurtain_iv.setImageDrawable(getResources().getDrawable(R.drawable.curtain_50));
                        break;
                    case 6:
                        mCurtain_iv.setImageDrawable(getResources().getDrawable(R.drawable.curtain_60));
                        break;
                    case 7:
                        mCurtain_iv.setImageDrawable(getResources().getDrawable(R.drawable.curtain_70));
                        break;
                    case 8:
                        mCurtain_iv.setImageDrawable(getResources().getDrawable(R.drawable.curtain_80));
                        break;
                    case 9:
                        mCurtain_iv.setImageDrawable(getResources().getDrawable(R.drawable.curtain_90));
                        break;
                    case 10:
                        mCurtain_iv.setImageDrawable(getResources().getDrawable(R.drawable.curtain_100));
                        break;
                }
                // The label shows the exact progress, not the rounded step used for the image.
                mCurtainProgress.setText(mCurtainProgress_sb.getProgress() + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int sbprogress = mCurtainProgress_sb.getProgress();
                // Shows the final position as a plain number once the user stops dragging.
                ToastUtils.showMessage(CurtainActivity.this,sbprogress + "");

            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView(){
        mCurtain_iv = (ImageView)findViewById(R.id.curtain_iv);
        mCurtainProgress_sb = (SeekBar)findViewById(R.id.curtain_seekbar);
        mCurtainProgress_Now = (TextView)findViewById(R.id.curtain_nowprogress_tv);
        mCurtainProgress = (TextView)findViewById(R.id.curtain_progress);
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    @Override
    protected String initTitleCenterString() {
        return "窗帘控制";
    }
}
