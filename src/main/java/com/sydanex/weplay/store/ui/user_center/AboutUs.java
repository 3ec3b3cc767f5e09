package com.sydanex.weplay.store.ui.user_center;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.gsd.talvetro.weplay.config.ServerConfig;
import com.gsd.talvetro.weplay.base.BaseActivity;
import com.gsd.talvetro.weplay.config.AppConfig;
import com.gsd.talvetro.weplay.config.PreferenceHelper;
import com.gsd.talvetro.weplay.util.AppUtils;
import com.gsd.talvetro.weplay.util.StringUtils;
import com.gsd.talvetro.weplay.widget.NearTitleBar;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.widget.bottomdialog.BottomDialog;

public class AboutUs extends BaseActivity {

    @BindView(R.id.id_company)
    TextView mCompanyView;
    @BindView(R.id.id_copyright)
    TextView mCopyRightView;

    /**
     * Sliding window of the last five tap times, oldest first. The entries start at 0, so the
     * check below cannot pass until the window has filled within the time limit.
     */
    long[] clickTimes = new long[5];
    private String versionInfo = "";
    private TextView versionView = null;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_obout_us;
    }

    @Override
    protected void handleChildLogic(@Nullable Bundle savedInstanceState) {
        NearTitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setTitle(getString(R.string.aboutme));
            // The override only calls through to the default left-click handling.
            titleBar.setTitleListener(new NearTitleBar.TitleBarListener() {
                @Override
                public void onLeftClick(View view) {
                    super.onLeftClick(view);
                }
            });
        }
        versionView = (TextView) findViewById(R.id.version_code);
        versionInfo = AppUtils.getVersionName(this) + "_" + AppUtils.getVersionCode(this);
        // Only codes 0, 1 and 2 add a suffix; any other code, including 3 (offered as the
        // production option in the dialog), leaves the plain version string.
        switch (AppConfig.getInstance().getEnvironment()) {
            case 0:
                versionInfo += "(开发环境)";
                break;
            case 1:
                versionInfo += "(测试环境)";
                break;
            case 2:
                versionInfo += "(沙盒环境)";
                break;
        }
        versionView.setText(versionInfo);

        findViewById(R.id.user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AboutUs.this, UserAgreementActivity.class));
            }
        });


        mCompanyView.setText(StringUtils.toDisplayString(ServerConfig.copyrightCompany));
        mCopyRightView.setText(StringUtils.toDisplayString(ServerConfig.copyrightReserved));
    }

    /**
     * Shifts the window left and records the current time. The dialog opens when the oldest of the
     * five taps is no more than 2000 ms old. For example, taps at 1000, 1300, 1600, 1900 and 2200
     * pass, because 1000 >= 2200 - 2000. The window is not cleared afterwards, so a sixth quick
     * tap opens the dialog again.
     */
    public void click5Times(View view) {
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        if (clickTimes[0] >= SystemClock.uptimeMillis() - 2000) {
            Toast.makeText(this, "您已在[" + 2000 + "]ms内连续点击【" + clickTimes.length + "】次了！！！", Toast.LENGTH_SHORT).show();

            new BottomDialog.Builder(this)
                    .addOption("正式环境", getResources().getColor(R.color.red), new EnvironmentSwitcher(3))
                    .addOption("开发环境", getResources().getColor(R.color.c12), new EnvironmentSwitcher(0))
                    .addOption("测试环境", getResources().getColor(R.color.c6), new EnvironmentSwitcher(1))
                    .addOption("沙盒环境", getResources().getColor(R.color.c36), new EnvironmentSwitcher(2))
                    .create()
                    .show();
        }
    }

    /**
     * Binds one environment code to a dialog option; choosing the option writes only that code to
     * preferences.
     */
    class EnvironmentSwitcher implements BottomDialog.OnOptionClickListener {

        private int environment;

        public EnvironmentSwitcher(int environment) {
            this.environment = environment;
        }

        @Override
        public void onOptionClick() {
            PreferenceHelper.putInt("environment_key", environment);
        }
    }

    @Override
    protected boolean addTitleBar() {
        return true;
    }
}
