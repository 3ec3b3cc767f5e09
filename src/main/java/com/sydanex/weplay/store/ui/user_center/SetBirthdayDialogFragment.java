/*
 * Bottom sheet dialog for picking a birthday on three wheels. initData builds the year list from
 * 1900 to the current year and the months 1 to 12. setupYearWheel and setupMonthWheel then fill
 * those wheels, and updateDayWheel sizes the day list to the selected month. Any year or month
 * change rebuilds the days. Confirm wraps the three selected strings in a WpkBirthday, rejects a
 * future date with a toast, and otherwise reports the date and closes.
 */
package com.sydanex.weplay.store.ui.user_center;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gsd.talvetro.weplay.thirdpart.wheelView.OnWheelChangedListener;
import com.gsd.talvetro.weplay.thirdpart.wheelView.WheelView;
import com.gsd.talvetro.weplay.thirdpart.wheelView.adapters.ArrayWheelAdapter;
import com.gsd.talvetro.weplay.util.DateUtil;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.user_center.WpkBirthday;

public class SetBirthdayDialogFragment extends DialogFragment implements View.OnClickListener, OnWheelChangedListener {
    @BindView(R.id.id_year)
    WheelView mViewYear;
    @BindView(R.id.id_month)
    WheelView mViewMonth;
    @BindView(R.id.id_day)
    WheelView mViewDay;
    @BindView(R.id.btn_cancel)
    TextView mBtnCancel;
    @BindView(R.id.btn_ok)
    TextView mBtnConfirm;

    private String[] years;
    private String[] months;
    private String[] days;

    /**
     * Created once and reused if the wheels are set up again. The day adapter is rebuilt each time
     * instead, because its length depends on the year and month.
     */
    private ArrayWheelAdapter yearAdapter;
    private ArrayWheelAdapter monthAdapter;

    private OnBirthdaySelectedListener listener;

    @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.bottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_birthday);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.dimAmount = 0.5f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(wlp);

        ButterKnife.bind(this, dialog);

        initData();
        setupListeners();
        return dialog;
    }

    private void initData() {
        final int MIN_YEAR = 1900;

        // Counts both ends inclusively: a current year 100 years after MIN_YEAR gives 101 entries,
        // the last being the current year.
        int max = DateUtil.getCurrentYear() - MIN_YEAR + 1;
        years = new String[max];
        months = new String[12];

        for (int i = 0; i < max; i++) {
            years[i] = MIN_YEAR + i + "";
        }
        for (int i = 0; i < 12; i++) {
            months[i] = (i + 1) + "";
        }

        setupYearWheel();
    }

    private void setupYearWheel() {
        if (yearAdapter == null) {
            yearAdapter = new ArrayWheelAdapter<String>(getActivity(), years);
        }
        mViewYear.setViewAdapter(yearAdapter);
        // Starts on the last entry, which is the current year.
        mViewYear.setCurrentItem(years.length - 1);

        // 设置可见条目数量
        mViewYear.setVisibleItems(7);
        mViewMonth.setVisibleItems(7);
        mViewDay.setVisibleItems(7);

        setupMonthWheel();
    }

    private void setupMonthWheel() {
        if (monthAdapter == null) {
            monthAdapter = new ArrayWheelAdapter<String>(getActivity(), months);
        }
        mViewMonth.setViewAdapter(monthAdapter);

        // The current month, treated as 1-based, becomes a 0-based index. An index past December
        // falls back to January.
        int prevMonth = DateUtil.getCurrentMonth() - 1;
        if (prevMonth >= months.length) {
            prevMonth = 0;
        }
        mViewMonth.setCurrentItem(prevMonth);

        updateDayWheel();
    }

    private void updateDayWheel() {
        // Both values are parsed back from the displayed strings, so the month passed to
        // getDaysInMonth is 1-based.
        int year = Integer.parseInt(years[mViewYear.getCurrentItem()]);
        int month = Integer.parseInt(months[mViewMonth.getCurrentItem()]);

        int days = DateUtil.getDaysInMonth(year, month);

        this.days = new String[days];
        for (int i = 0; i < days; i++) {
            this.days[i] = (i + 1) + "";
        }

        mViewDay.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), this.days));

        // Keeps today's day where it fits. With the 31st as the current day and a 28-day month,
        // index 30 is out of range, so the wheel goes to day 1.
        int prevDay = DateUtil.getCurrentDay() - 1;
        if (prevDay >= this.days.length) {
            prevDay = 0;
        }
        mViewDay.setCurrentItem(prevDay);
    }

    private void setupListeners() {
        // Only year and month are observed, because a day change needs no rebuild.
        mViewYear.addChangingListener(this);
        mViewMonth.addChangingListener(this);

        mBtnConfirm.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    @Override public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Rebuilding also moves the day wheel back to today's day, or to day 1 if that day does
        // not exist in the month.
        updateDayWheel();
    }

    @Override public void onClick(View v) {
        if (v == mBtnCancel) {
            SetBirthdayDialogFragment.this.dismiss();
        } else if (v == mBtnConfirm) {
            confirmSelection();
        }
    }

    private void confirmSelection() {
        // Without a listener, confirm does nothing and the dialog stays open.
        if (null == listener) return;

        String year = years[mViewYear.getCurrentItem()];
        String month = months[mViewMonth.getCurrentItem()];
        // days is the array last built by updateDayWheel, so this index matches the day wheel's
        // current adapter.
        String day = days[mViewDay.getCurrentItem()];

        WpkBirthday birthday = new WpkBirthday(year, month, day);
        // A future date keeps the dialog open with a toast so the user can pick again.
        if (birthday.isFuture()) {
            ToastUtil.show(getString(R.string.can_not_birth_in_future));
        } else {
            listener.onBirthdaySelected(birthday);
            SetBirthdayDialogFragment.this.dismiss();
        }
    }

    public void setOnBirthdaySelectedListener(OnBirthdaySelectedListener listener) {
        this.listener = listener;
    }

    public interface OnBirthdaySelectedListener {
        void onBirthdaySelected(WpkBirthday birthday);
    }
}
