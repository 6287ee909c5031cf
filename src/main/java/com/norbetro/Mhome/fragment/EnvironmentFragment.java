/*
 * Shows environment sensor readings on a scrolling page. `updateValue` takes a two-character type
 * code and a reading, writes the formatted reading into the matching `TextView`, and for five of
 * the readings also passes the parsed number to an `EnvironmentStatusTextView`. The views are
 * looked up once in `onCreateView` through `bindViews`, so `updateValue` must not run before that.
 * While the fragment is resumed, a `BroadcastReceiver` listens for the WSDATACHANGED action, and
 * `refreshData` attaches a `DataChangeListener` to a fresh `DataLoader`; both listener objects are
 * given this fragment when they are built.
 */
package com.norbetro.Mhome.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norbetro.Mhome.R;
import com.norbetro.Mhome.util.DataLoader;
import com.norbetro.Mhome.widget.EnvironmentStatusTextView;

public class EnvironmentFragment extends BaseFragment
{
    /**
     * Held as a field so that onPause() unregisters the same instance onResume() registered.
     */
    private BroadcastReceiver dataChangedReceiver = new DataChangedReceiver(this);

    private TextView temperatureView;

    private TextView humidityView;

    private TextView pmView;

    private EnvironmentStatusTextView pmStatusView;

    private TextView windSpeedView;

    private TextView lightView;

    private TextView rainView;

    private TextView formaldehydeView;

    private EnvironmentStatusTextView formaldehydeStatusView;

    private TextView co2View;

    private EnvironmentStatusTextView co2StatusView;

    private TextView gasView;

    private EnvironmentStatusTextView gasStatusView;

    private TextView smokeView;

    private EnvironmentStatusTextView smokeStatusView;

    private TextView humanSensorView;

    private TextView doorView;

    private DataLoader dataLoader;

    /**
     * Resolves every view from the inflated layout. `updateValue` uses these fields without null
     * checks, so this has to run first. Every status view gets the same three thresholds, 100, 200
     * and 300; what it does with them is up to `EnvironmentStatusTextView`.
     */
    private void bindViews(View anchorView)
    {
        temperatureView = (TextView) anchorView.findViewById(R.id.tv_env_wendu);
        humidityView = (TextView) anchorView.findViewById(R.id.tv_env_shidu);
        pmView = (TextView) anchorView.findViewById(R.id.tv_env_pm);
        windSpeedView = (TextView) anchorView.findViewById(R.id.tv_env_feng);
        lightView = (TextView) anchorView.findViewById(R.id.tv_env_guang);
        rainView = (TextView) anchorView.findViewById(R.id.tv_env_yu);
        formaldehydeView = (TextView) anchorView.findViewById(R.id.tv_env_jiaquan);
        co2View = (TextView) anchorView.findViewById(R.id.tv_env_eryanghuatan);
        gasView = (TextView) anchorView.findViewById(R.id.tv_env_tianranqi);
        smokeView = (TextView) anchorView.findViewById(R.id.tv_env_yanwu);
        humanSensorView = (TextView) anchorView.findViewById(R.id.tv_env_rentiganying);
        doorView = (TextView) anchorView.findViewById(R.id.tv_env_menci);
        pmStatusView = (EnvironmentStatusTextView) anchorView.findViewById(R.id.tv_env_pm_status);
        pmStatusView.setThresholds(100f, 200f, 300f);
        formaldehydeStatusView = (EnvironmentStatusTextView) anchorView.findViewById(R.id.tv_env_jiaquan_status);
        formaldehydeStatusView.setThresholds(100f, 200f, 300f);
        co2StatusView = (EnvironmentStatusTextView) anchorView.findViewById(R.id.tv_env_eryanghuatan_status);
        co2StatusView.setThresholds(100f, 200f, 300f);
        gasStatusView = (EnvironmentStatusTextView) anchorView.findViewById(R.id.tv_env_tianranqi_status);
        gasStatusView.setThresholds(100f, 200f, 300f);
        smokeStatusView = (EnvironmentStatusTextView) anchorView.findViewById(R.id.tv_env_yanwu_status);
        smokeStatusView.setThresholds(100f, 200f, 300f);
    }

    /**
     * Matches `type` exactly and case-sensitively, so "0b" is not "0B", and an unknown code
     * changes nothing. For the five readings with a status view, `Float.valueOf` parses `value`
     * after the text is set. A non-numeric value therefore throws `NumberFormatException` with the
     * text already shown. Example: type "07" with value "150" shows "150" and passes 150f to
     * `pmStatusView`.
     */
    void updateValue(String type, String value)
    {
        if (type.equals("01"))
        {
            temperatureView.setText(value + "°");
        }
        else if (type.equals("02"))
        {
            humidityView.setText(value + "%");
        }
        else if (type.equals("07"))
        {
            pmView.setText(value);
            pmStatusView.setData(Float.valueOf(value));
        }
        else if (type.equals("0B"))
        {
            windSpeedView.setText(value + "m/s");
        }
        else if (type.equals("05"))
        {
            lightView.setText(value + "LM");
        }
        else if (type.equals("0C"))
        {
            rainView.setText(value + "mg/m³");
        }
        else if (type.equals("03"))
        {
            formaldehydeView.setText(value + "");
            formaldehydeStatusView.setData(Float.valueOf(value));
        }
        else if (type.equals("0A"))
        {
            co2View.setText(value + "");
            co2StatusView.setData(Float.valueOf(value));
        }
        else if (type.equals("04"))
        {
            gasView.setText(value + "");
            gasStatusView.setData(Float.valueOf(value));
        }
        else if (type.equals("08"))
        {
            smokeView.setText(value + "");
            smokeStatusView.setData(Float.valueOf(value));
        }
        else if (type.equals("06"))
        {
            // Only the exact string "1" means someone passed by. Any other value shows that nobody
            // passed.
            if (value.equals("1"))
            {
                humanSensorView.setText("有人经过");
            }
            else
            {
                humanSensorView.setText("无人经过");
            }
        }
        else if (type.equals("09"))
        {
            // "1" shows the doors and windows as closed; any other value shows them open.
            if (value.equals("1"))
            {
                doorView.setText("门窗关闭");
            }
            else
            {
                doorView.setText("门窗打开");
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
    {
        View view = null;
        // With no parent container there is nothing to attach to, so no view is created.
        if (container == null)
        {
            return null;
        }
        // `attachToRoot` is false because the fragment framework attaches the returned view
        // itself. The cast requires the layout root to be a `ScrollView`, otherwise a
        // `ClassCastException` is thrown.
        view = (ScrollView) inflater.inflate(R.layout.fragment_environment, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void refreshView()
    {
        // Hides both right-hand title-bar buttons, since the shared title bar may still show
        // buttons set up by another page.
        activity.getTitlebar().getBt_right().setVisibility(View.GONE);
        activity.getTitlebar().getBt_right2().setVisibility(View.GONE);
    }

    @Override
    public void refreshData(long delay)
    {
        // A new loader and listener are created on every call; delay is not used.
        dataLoader = new DataLoader(activity);

        // The listener is handed this fragment, so it stays reachable for as long as the loader
        // holds the listener.
        DataChangeListener dataChangeListener = new DataChangeListener(this);
        dataLoader.setListener(dataChangeListener);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Pairs with the registration in onResume(); calling onPause() without a prior onResume() would make
        // unregisterReceiver throw.
        activity.unregisterReceiver(dataChangedReceiver);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The receiver gets only this action. It is registered here and dropped in `onPause`, so
        // broadcasts are not delivered while the fragment is paused.
        IntentFilter filter = new IntentFilter("com.norbetro.Mhome.action.WSDATACHANGED");
        activity.registerReceiver(dataChangedReceiver, filter);
    }

}
