/*
 * Shows a grade summary: two header texts plus three game slots, each an icon and a GradeRankView.
 * setGradeData fills the slots in list order with each bean's icon and rank. Slots without a bean
 * get a default drawable, and their rank view is hidden. A click on the game container logs one of
 * two events, chosen by whether the stored user id is the current user per UserManager. It then
 * opens GradeDetailActivity for that id, so setUserId should be called before the view can be
 * clicked.
 */
package com.sydanex.weplay.store.ui.user_center.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gsd.talvetro.weplay.util.DensityUtil;
import com.gsd.talvetro.weplay.util.ImageLoader;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.manager.UserManager;
import com.sydanex.weplay.store.model.user_center.GradeBean;
import com.sydanex.weplay.store.ui.user_center.activity.GradeDetailActivity;

import java.util.List;

public class GameGradeOverView extends FrameLayout {
    /**
     * Container for the whole game area; the click handler is bound to this id.
     */
    @BindView(R.id.id_over_view_game)
    ViewGroup mGameItemView;
    @BindView(R.id.id_header_total)
    TextView mHeaderTotal;
    @BindView(R.id.id_header_percent)
    TextView mHeaderPercent;
    @BindView(R.id.id_first_image)
    ImageView mImage1;
    @BindView(R.id.id_second_image)
    ImageView mImage2;
    @BindView(R.id.id_third_image)
    ImageView mImage3;
    @BindView(R.id.id_rank_num1)
    GradeRankView mRankView1;
    @BindView(R.id.id_rank_num2)
    GradeRankView mRankView2;
    @BindView(R.id.id_rank_num3)
    GradeRankView mRankView3;

    /**
     * Static, so all instances share it, and each construction recomputes the same value: 8dp in
     * pixels. It is passed as the last argument to every loadImage call.
     */
    private static int imageSize;
    /**
     * Stays null until setUserId is called, and is passed on as it is when the view is clicked.
     */
    private String userId;

    public GameGradeOverView(@NonNull Context context) {
        this(context, null);
    }

    public GameGradeOverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameGradeOverView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this view as root adds the layout's children here, which has to happen
        // before binding so the ids can be found.
        LayoutInflater.from(getContext()).inflate(R.layout.user_view_grade_overview, this);
        ButterKnife.bind(this);
        imageSize = DensityUtil.dp2px(8.0F);
    }

    /**
     * Sets both header texts, then fills the slots from the first entries of data; null or empty
     * data leaves every slot empty. Example: with two beans, slots one and two are filled and slot
     * three shows the default drawable. Its rank view goes INVISIBLE, which hides it but keeps its
     * layout space.
     */
    public void setGradeData(String total, String percent, @Nullable List<GradeBean> data) {
        mHeaderTotal.setText(total);
        mHeaderPercent.setText(percent);
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (data != null && data.size() > 0) {
            switch (data.size()) {
                case 1:{
                    GradeBean bean = data.get(0);
                    mRankView1.setVisibility(VISIBLE);
                    mRankView2.setVisibility(INVISIBLE);
                    mRankView3.setVisibility(INVISIBLE);
                    // A rank of zero or less makes the rank view show its no-rank label instead of
                    // a number.
                    mRankView1.setRankNumber(bean.rank);
                    imageLoader.loadImage(bean.icon, mImage1, imageSize);
                    imageLoader.loadImage(R.drawable.ic_personal_game_default_copy, mImage2, imageSize);
                    imageLoader.loadImage(R.drawable.ic_personal_game_default_copy, mImage3, imageSize);
                    break;
                }
                case 2:{
                    GradeBean bean = data.get(0);
                    GradeBean second = data.get(1);
                    mRankView1.setVisibility(VISIBLE);
                    mRankView2.setVisibility(VISIBLE);
                    mRankView3.setVisibility(INVISIBLE);
                    mRankView1.setRankNumber(bean.rank);
                    mRankView2.setRankNumber(second.rank);
                    imageLoader.loadImage(bean.icon, mImage1, imageSize);
                    imageLoader.loadImage(second.icon, mImage2, imageSize);
                    imageLoader.loadImage(R.drawable.ic_personal_game_default_copy, mImage3, imageSize);
                    break;
                }
                // Three or more beans take the same path; entries after the third are not shown.
                case 3:{
                    bindTopThree(data, imageLoader);
                    break;
                }
                default:
                    bindTopThree(data, imageLoader);
            }
        } else {
            mRankView1.setVisibility(INVISIBLE);
            mRankView2.setVisibility(INVISIBLE);
            mRankView3.setVisibility(INVISIBLE);
            imageLoader.loadImage(R.drawable.ic_personal_game_default_copy, mImage1, imageSize);
            imageLoader.loadImage(R.drawable.ic_personal_game_default_copy, mImage2, imageSize);
            imageLoader.loadImage(R.drawable.ic_personal_game_default_copy, mImage3, imageSize);
        }
    }

    /**
     * The caller must pass at least three entries, since data.get(2) throws otherwise.
     */
    private void bindTopThree(@NonNull List<GradeBean> data, ImageLoader imageLoader) {
        GradeBean bean = data.get(0);
        GradeBean second = data.get(1);
        GradeBean third = data.get(2);
        mRankView1.setVisibility(VISIBLE);
        mRankView2.setVisibility(VISIBLE);
        mRankView3.setVisibility(VISIBLE);
        mRankView1.setRankNumber(bean.rank);
        mRankView2.setRankNumber(second.rank);
        mRankView3.setRankNumber(third.rank);
        imageLoader.loadImage(bean.icon, mImage1, imageSize);
        imageLoader.loadImage(second.icon, mImage2, imageSize);
        imageLoader.loadImage(third.icon, mImage3, imageSize);
    }

    @OnClick(R.id.id_over_view_game)
    public void onGradeEvent(View v) {
        if (v.getId() == R.id.id_over_view_game) {
            // The analytics event depends on whether userId is the current user; both branches
            // then open the same detail screen with that id.
            if (UserManager.isCurrentUser(userId)) {
                DlogManager.logEvent("profile", "my_profile_zhanji_xiangqing");
            } else {
                DlogManager.logEvent("profile", "profile_xiangqing");
            }
            GradeDetailActivity.start(getContext(), userId);
        }
    }

    public void setUserId(@Nullable String userId) {
        this.userId = userId;
    }
}
