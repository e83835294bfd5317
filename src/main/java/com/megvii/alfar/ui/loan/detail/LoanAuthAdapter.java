/*
 * Builds each row of a loan product's authentication list: it reuses a cached holder per row,
 * resets the row's leftover state, and renders a status button whose style, text and tap action
 * depend on the item's type and status. Rows of type IDCARD_AUTH or INFO_AUTH decide
 * "authenticated" from isAuth plus a minimum auth level. On tap they log an analytics event and
 * open the auth-material screen. WEB_VIEW rows map an authStatus string to the button and open the
 * auth-status screen for three auth types. The resetAuth flag marks beans unauthenticated as they
 * are bound until the last row has been drawn.
 */
package com.megvii.alfar.ui.loan.detail;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.megvii.alfar.APIConfig;
import com.megvii.alfar.R;
import com.megvii.alfar.analytics.Analytics;
import com.megvii.alfar.util.AlfarPreferences;
import com.megvii.alfar.util.IntentRouter;
import com.megvii.alfar.util.ViewStyles;
import com.megvii.alfar.data.model.loan.LoanAuthData;
import com.megvii.common.adapter.BaseListAdapter;
import com.megvii.common.image.ImageLoader;
import com.megvii.common.log.Logger;
import com.megvii.common.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class LoanAuthAdapter extends BaseListAdapter<LoanAuthData.ResultBean> {

    /**
     * Origin label passed to analytics and to the auth-status screen; a blank value is sent to
     * analytics as an empty string.
     */
    private String source;
    /**
     * While true, each bound row's bean is changed to isAuth false, level 0 and status NO_AUTH;
     * binding the last position sets it back to false.
     */
    private boolean resetAuth = false;

    public LoanAuthAdapter(Context context, String source) {
        super(context);
        this.source = source;
    }

    /**
     * Takes effect on the next binding pass, so callers usually follow it with a data-set refresh.
     */
    public void setResetAuth(boolean resetAuth){
        this.resetAuth = resetAuth;
    }

    @Override
    protected View getItemView(View convertView, int position, ViewGroup parent) {
        // Inflates and caches child views only for a new row; a recycled convertView brings its
        // holder back through its tag.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.loan_detail_auth_list_item, parent, false);
            holder = new ViewHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.authButton = (TextView) convertView.findViewById(R.id.btn_auth);
            holder.failText = (TextView) convertView.findViewById(R.id.tv_auth_fail);
            holder.underline = convertView.findViewById(R.id.view_auth_underline);
            holder.item = (RelativeLayout) convertView.findViewById(R.id.rl_auth_list_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LoanAuthData.ResultBean result = dataList.get(position);
        // This changes the shared bean itself, not just the row's display, so later reads of these
        // fields see the reset values.
        if(resetAuth){
            result.setAuth(false);
            result.setAuthLevel(0);
            result.setAuthStatus("NO_AUTH");
        }
        if(getCount() > 0){
            // The last row hides its divider and ends the reset pass; e.g. with 5 items, binding
            // position 4 clears resetAuth.
            if(position == getCount() - 1){
                holder.underline.setVisibility(View.INVISIBLE);
                resetAuth = false;
            } else {
                holder.underline.setVisibility(View.VISIBLE);
            }

        } else {
            resetAuth = false;
        }
        // A recycled row may still show a fail message from its previous item, so it is hidden
        // before the AUTH_FAIL branch decides again.
        holder.failText.setVisibility(View.INVISIBLE);

        Logger.debug("authName========" + result.getName());

        holder.name.setText(result.getName());
        ImageLoader.getInstance().display(result.getLogoUrl(), holder.logo);
        // Drops any click listener left from the row's previous item; rows that fall through
        // without setting a new one do not react to taps.
        holder.item.setOnClickListener(null);

        // With auth globally hidden or authenStatus 0, the row shows only name and logo: no button
        // and no tap action.
        if(APIConfig.isAuthHidden() || result.getAuthenStatus() == 0){
            holder.authButton.setVisibility(View.GONE);
            return convertView;
        }
        holder.authButton.setVisibility(View.VISIBLE);

        // These values are captured when the row is bound, so a click uses them even if the bean
        // changes later.
        final String type = result.getType();
        final boolean isAuth = result.isAuth();
        final int authLevel = result.getAuthLevel();
        final String authName = result.getName();
        final ViewHolder finalHolder = holder;

        // Forwards every touch on the button to the row so that a tap on the button is handled by
        // the row's click listener; returning false leaves the button itself free to process the
        // event.
        holder.authButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //传递touch事件
                finalHolder.item.onTouchEvent(event);
                return false;
            }
        });

        //身份认证
        if("IDCARD_AUTH".equals(type)){
            //同步本地身份认证状态
            AlfarPreferences.setIdentifyStatus(isAuth);
            // Writes this row's ID status into preferences each time it is bound, so the stored
            // values follow the latest list data.
            AlfarPreferences.setIdentifyLevel(authLevel);
            //按钮样式
            String id = null;
            String des = null;
            // ID auth counts as done only at level 2 or above; e.g. isAuth true with level 1 still
            // shows "去认证" and logs the not-authenticated event.
            if(isAuth && authLevel >= 2){
                ViewStyles.styleCreditDisabledText(holder.authButton);
                holder.authButton.setText("已认证");
                id = "loan::product::idAuth:finishAuthClick";
                des = "产品详情页-认证入口-已认证";
            } else {
                ViewStyles.setCreditEnabled(holder.authButton);
                holder.authButton.setText("去认证");
                id = "loan::product::idAuthClick";
                des = "产品详情页-认证入口-未认证";
            }
            final String authId = id;
            final String authDes = des;
            //设置点击事件
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> authProperties = new HashMap<>();
                    authProperties.put("来源", StringUtil.isBlank(source)?"":source);
                    authProperties.put("产品名称", authName);
                    Analytics.track(authId, authProperties);
                    IntentRouter.openAuthMaterial(context,
                            type,
                            isAuth,
                            authLevel,
                            authDes);
                }
            });
        }

        //基本信息认证
        else if("INFO_AUTH".equals(type)){
            //按钮样式
            String id = null;
            String des = null;
            // Basic-info auth needs only level 1; e.g. isAuth true with level 1 shows "已认证" here,
            // whereas the ID branch would not.
            if(isAuth && authLevel >= 1){
                ViewStyles.styleCreditDisabledText(holder.authButton);
                holder.authButton.setText("已认证");
                id = "loan::product::baseAuth:finishAuthClick";
                des = "产品详情页-认证入口-已认证";
            } else {
                ViewStyles.setCreditEnabled(holder.authButton);
                holder.authButton.setText("去认证");
                id = "loan::product::baseAuthClick";
                des = "产品详情页-认证入口-未认证";
            }
            final String authId = id;
            final String authDes = des;
            //设置点击事件
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> authProperties = new HashMap<>();
                    authProperties.put("来源", StringUtil.isBlank(source)?"":source);
                    authProperties.put("产品名称", authName);
                    Analytics.track(authId, authProperties);
                    IntentRouter.openAuthMaterial(context,
                            type,
                            isAuth,
                            authLevel,
                            authDes);
                }
            });
        }

        //WebView
        else if("WEB_VIEW".equals(type)){
            // Web-based items use authType, the linked URL and the status string instead of the
            // isAuth/level pair.
            final String authType = result.getAuthType();
            final String linkedUrl = result.getLinkedItemUrl();
            final String authStatus = result.getAuthStatus();

            //认证状态
            if(StringUtil.isEqual(authStatus, "AUTH_SUCCESS")){
                ViewStyles.styleCreditDisabledText(holder.authButton);
                holder.authButton.setText("已认证");
            } else if(StringUtil.isEqual(authStatus, "NO_AUTH")){
                ViewStyles.setCreditEnabled(holder.authButton);
                holder.authButton.setText("去认证");
            } else if(StringUtil.isEqual(authStatus, "AUTH_FAIL")){
                ViewStyles.setCreditEnabled(holder.authButton);
                ViewStyles.showText(holder.failText);
                holder.authButton.setText("去认证");
            } else if(StringUtil.isEqual(authStatus, "AUTHING")){
                ViewStyles.styleCreditDisabledText(holder.authButton);
                holder.authButton.setText("认证中");
            } else if(StringUtil.isEqual(authStatus, "NEED_UPDATE")){
                ViewStyles.setCreditEnabled(holder.authButton);
                holder.authButton.setText("更新认证");
            }

            //银行卡认证
            if("BR_BANK_CARD".equals(authType)){
                holder.item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the status captured at bind time together with the source to the
                        // auth-status screen.
                        IntentRouter.openAuthStatus(context,
                                authType,
                                linkedUrl,
                                authStatus,
                                source);
                    }
                });
            }

            //京东认证
            if("JD_AUTH".equals(authType)){
                holder.item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentRouter.openAuthStatus(context,
                                authType,
                                linkedUrl,
                                authStatus,
                                source);
                    }
                });
            }

            //信用卡认证
            if("CC_AUTH".equals(authType)){
                holder.item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentRouter.openAuthStatus(context,
                                authType,
                                linkedUrl,
                                authStatus,
                                source);
                    }
                });
            }
        }

        else {
            // Unknown item types show no button; the row keeps the null click listener set above.
            holder.authButton.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs only once per inflated row.
     */
    private class ViewHolder {
        private ImageView logo;
        private TextView name;
        private TextView authButton;
        private TextView failText;
        private View underline;
        private RelativeLayout item;
    }
}
