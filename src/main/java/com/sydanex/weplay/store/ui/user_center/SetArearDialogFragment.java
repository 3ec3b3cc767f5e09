/*
 * Bottom sheet dialog for choosing a province and then a city on two linked wheels. Area data is
 * parsed from an XML asset into provinceNames, in file order, and into cityMap, keyed by province
 * name. The province wheel shows provinceNames, and each province change refills the city wheel
 * from cityMap. Confirm maps both wheel positions back to names, passes them to the registered
 * listener with district and code always null, then dismisses.
 */
package com.sydanex.weplay.store.ui.user_center;

import android.app.Dialog;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gsd.talvetro.weplay.thirdpart.wheelView.OnWheelChangedListener;
import com.gsd.talvetro.weplay.thirdpart.wheelView.WheelView;
import com.gsd.talvetro.weplay.thirdpart.wheelView.adapters.ArrayWheelAdapter;
import com.gsd.talvetro.weplay.thirdpart.wheelView.model.CityModel;
import com.gsd.talvetro.weplay.thirdpart.wheelView.model.ProvinceModel;
import com.gsd.talvetro.weplay.thirdpart.wheelView.parser.AreaXmlHandler;
import com.sydanex.weplay.store.R;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class SetArearDialogFragment extends DialogFragment implements OnWheelChangedListener {

    @BindView(R.id.wv_province)
    WheelView mViewProvince;
    @BindView(R.id.wv_city)
    WheelView mViewCity;
    @BindView(R.id.btn_ok)
    View mBtnConfirm;
    @BindView(R.id.btn_cancel)
    View mBtnCancle;

    protected String[] provinceNames;
    protected Map<String, String[]> cityMap = new HashMap<>();

    /**
     * May stay null, in which case confirm just dismisses without reporting.
     */
    private OnAreaSelectedListener listener;

    public void setOnAreaSelectedListener(OnAreaSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * This dialog fills only prov and city; dist and idcode arrive as null.
     */
    public interface OnAreaSelectedListener {
        void onAreaSelected(String prov, String city, String dist, String idcode);
    }


    @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window is anchored to the bottom, stretched to full width, and dims what lies behind
        // it to half.
        Dialog dialog = new Dialog(getActivity(), R.style.bottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_arear);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.dimAmount = 0.5f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(wlp);

        // Binding must follow setContentView because the views are looked up in the dialog's
        // content. The area data must load before setupWheels, which hands provinceNames to the
        // adapter and reads cityMap.
        ButterKnife.bind(this, dialog);

        loadAreaData();
        setupWheels();
        setupListeners();

        return dialog;
    }


    private void setupWheels() {

        mViewProvince.setViewAdapter(new ArrayWheelAdapter<>(getActivity(), provinceNames));

        // 设置可见条目数量
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        // cities
        updateCityWheel();

    }

    protected void loadAreaData() {
        // 解析省市的XML数据
        AssetManager manager = getActivity().getAssets();
        try {
            InputStream stream = manager.open("province_data.xml");// 加载省市数据
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            AreaXmlHandler handler = new AreaXmlHandler();
            // While the stream is parsed, the SAX handler collects province models, each with its
            // list of cities.
            parser.parse(stream, handler);
            stream.close();
            List<ProvinceModel> provinceList = handler.getDataList();

            if (provinceList != null && !provinceList.isEmpty()) {
                List<CityModel> cityList = provinceList.get(0).getCityList();
                if (cityList != null && !cityList.isEmpty()) {
                }
            }

            // provinceNames keeps the file order, so a wheel index is also an index into the
            // parsed list. Two provinces with the same name would share one cityMap entry, with
            // the later city list winning.
            provinceNames = new String[provinceList.size()];
            for (int i = 0; i < provinceList.size(); i++) {
                String provName = provinceList.get(i).getName();
                provinceNames[i] = provName;
                List<CityModel> cityList = provinceList.get(i).getCityList();

                String[] cityNames = new String[cityList.size()];
                for (int j = 0; j < cityList.size(); j++) {
                    cityNames[j] = cityList.get(j).getName();
                    cityList.get(j).getCode();
                }
                cityMap.put(provinceList.get(i).getName(), cityNames);
            }

        } catch (Throwable e) {
            // Any parse or I/O failure is only printed, so the fields keep whatever was filled
            // before it.
            e.printStackTrace();
        }
    }

    private void setupListeners() {
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);

        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null) {
                    // Wheel positions are turned back into names: the province through
                    // provinceNames, and the city through that province's array in cityMap.
                    int provincePos = mViewProvince.getCurrentItem();
                    String province = provinceNames[provincePos];

                    int cityPos = mViewCity.getCurrentItem();
                    String city = cityMap.get(province)[cityPos];

                    listener.onAreaSelected(province, city, null, null);
                }
                // The dialog closes on confirm whether or not a listener was set.
                dismiss();
            }
        });

        mBtnCancle.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void updateCityWheel() {
        int pCurrent = mViewProvince.getCurrentItem();
        // For example, moving the province wheel to index 2 looks up the third name, shows its
        // cities, and starts again at the first city.
        String province = provinceNames[pCurrent];
        String[] cityNames = cityMap.get(province);
        if (cityNames == null) {
            // A province with no entry gets a single blank row, so the wheel is never given a null
            // array.
            cityNames = new String[]{""};
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), cityNames));
        mViewCity.setCurrentItem(0);
    }

    @Override public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // City wheel changes need no work, since the city is read only on confirm.
        if (wheel == mViewProvince) {
            updateCityWheel();
        }
    }
}
