/*
 * Builds a screen as a RelativeLayout that holds an inflated header bar pinned to the top and a
 * caller-supplied content layout placed below it. The constructor does all the inflating and looks
 * up the header's sub-views once. It caches them in fields, which the getters expose so callers
 * can fill them in or hide them.
 */
package com.megvii.alfar.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.megvii.alfar.R;

public class BaseLayout extends RelativeLayout {
    /**
     * 头标题栏
     */
    private View headerBar;
    private View bottomDivider;
    /**
     * 头标题左区域布局
     */
    private LinearLayout leftLayout;
    /**
     * 头标题右区域布局
     */
    private LinearLayout rightLayout;
    /**
     * 头标题中区域布局
     */
    private LinearLayout middleLayout;
    /**
     * 头标题左区域图标按钮控制
     */
    private ImageView leftImg;
    /**
     * 头标题中区域图标按钮控制
     */
    private ImageView middleImg;
    /**
     * 头标题右区域图标按钮控制
     */
    private ImageView rightImg;
    /**
     * 头标题左区域控件（left_tv）
     */
    private ImageView leftTv;
    /**
     * 头标题中区域文字控制
     */
    private TextView middleTv;
    /**
     * 头标题右区域文字控制
     */
    private TextView rightTv;
    /**
     * 标题下部之下的展示区域
     */
    private View contentView;

    /**
     * contentId is a layout resource id, inflated with no parent, so its root gets the
     * MATCH_PARENT params set below instead of its own.
     */
    public BaseLayout(Context context, int contentId) {
        super(context);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 初始化标题栏
        headerBar = mInflater.inflate(R.layout.base_top_title, null);
        // The content's BELOW rule refers to R.id.header_bar, so the header must carry this id for
        // the content to sit under it.
        headerBar.setId(R.id.header_bar);
        // The header height comes from the top_title_height dimension, a float pixel value
        // truncated to int.
        RelativeLayout.LayoutParams headerParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int) getResources()
                .getDimension(R.dimen.top_title_height));
        headerParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        leftLayout = (LinearLayout) headerBar.findViewById(R.id.left);
        rightLayout = (LinearLayout) headerBar.findViewById(R.id.right);
        middleLayout = (LinearLayout) headerBar.findViewById(R.id.middle);
        leftImg = (ImageView) headerBar.findViewById(R.id.left_img);
        middleImg = (ImageView) headerBar.findViewById(R.id.middle_img);
        rightImg = (ImageView) headerBar.findViewById(R.id.right_img);
        // left_tv is cast to ImageView despite the name, so that view in the header layout must be
        // an ImageView or this cast throws.
        leftTv = (ImageView) headerBar.findViewById(R.id.left_tv);
        middleTv = (TextView) headerBar.findViewById(R.id.middle_tv);
        rightTv = (TextView) headerBar.findViewById(R.id.right_tv);
        bottomDivider = headerBar.findViewById(R.id.bottom_divider);
        addView(headerBar, headerParam);
        // 初始化页面布局
        contentView = mInflater.inflate(contentId, null);
        RelativeLayout.LayoutParams contentParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentParam.addRule(RelativeLayout.BELOW, R.id.header_bar);
        addView(contentView, contentParam);
    }

    public View getHeader_bar() {
        return headerBar;
    }

    public LinearLayout getLeftLayout() {
        return leftLayout;
    }

    public LinearLayout getMiddleLayout() {
        return middleLayout;
    }

    public LinearLayout getRightLayout() {
        return rightLayout;
    }

    public ImageView getLeftImg() {
        return leftImg;
    }

    public ImageView getMiddleImg() {
        return middleImg;
    }

    public ImageView getRightImg() {
        return rightImg;
    }

    public ImageView getLeftTv() {
        return leftTv;
    }

    public TextView getMiddleTv() {
        return middleTv;
    }

    public TextView getRightTv() {
        return rightTv;
    }

    public View getBottomDivider() {
        return bottomDivider;
    }


}
