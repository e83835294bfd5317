/*
 * Shows the home React Native screen inside a pull-to-refresh layout and bridges it to native
 * events delivered over EventBus. On view creation it reuses the root view and instance manager
 * preloaded by ReactNativeHomeManager, or starts its own pair when either is missing; an update
 * event tears that down and starts a fresh one. A pull sends a refresh event to JavaScript and
 * stops spinning on a reload-finish event or after twelve seconds. Picker requests from JavaScript
 * arrive as events carrying a Promise, which is resolved with the chosen label.
 */
package com.megvii.alfar.ui.rn;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Promise;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.growingio.android.sdk.agent.VdsAgent;
import com.megvii.alfar.APIConfig;
import com.megvii.alfar.R;
import com.megvii.alfar.app.BaseFragment;
import com.megvii.alfar.data.model.NetworkModel;
import com.megvii.alfar.data.model.reactnative.ReactNativeReloadFinishEvent;
import com.megvii.alfar.data.model.reactnative.ReactNativeShowChooseEvent;
import com.megvii.alfar.data.model.reactnative.ReactNativeUpdateEvent;
import com.megvii.alfar.ui.rn.jsinterface.CommonReactNativeEvent;
import com.megvii.alfar.util.NetworkErrorView;
import com.megvii.common.thread.ThreadUtil;
import com.megvii.common.ui.OptionPickerPopup;
import com.megvii.common.log.Logger;
import com.megvii.common.util.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Description: ReactNative展示的Fragment
 */
public class ReactNativeFragment extends BaseFragment implements DefaultHardwareBackBtnHandler{

    private FrameLayout rnRootLayout;
    private LinearLayout rootLayout;
    private SmartRefreshLayout refreshLayout;
    private ReactRootView reactRootView;
    private ReactInstanceManager reactInstanceManager;
    /**
     * Labels of the last picker shown, kept between calls, so a later request with unparsable or
     * empty JSON reuses them.
     */
    private String[] pickerItems;
    public static ReactNativeFragment newInstance() {
        ReactNativeFragment fragment = new ReactNativeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_reactnative, container, false);
        if (getArguments() != null) {

        }
        // Registering only when not yet registered keeps a recreated view from registering the
        // same fragment twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        bindViews(view);
        loadReactView();
        return view;
    }
    private void bindViews(View view){
        rootLayout = (LinearLayout) view.findViewById(R.id.root_layout);
        rnRootLayout = (FrameLayout) view.findViewById(R.id.rn_root_layout);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // JavaScript is expected to reply with a ReactNativeReloadFinishEvent, handled by
                // onReloadFinish, which stops the spinner before the delayed task runs.
                CommonReactNativeEvent.sendRefreshEvent();
                // 兜底：12秒后仍未收到刷新完成事件则结束刷新
                ThreadUtil.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (ReactNativeFragment.this.refreshLayout != null) {
                                ReactNativeFragment.this.refreshLayout.finishRefresh();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 12000L);
            }
        });
    }
    private void loadReactView(){
        reactRootView = ReactNativeHomeManager.getRootView();
        reactInstanceManager = ReactNativeHomeManager.getInstanceManager();
        if(reactRootView != null && reactInstanceManager != null){
            // A view can have only one parent, so the shared root view is detached from any
            // earlier container before being added here; addView would otherwise throw
            // IllegalStateException.
            if (reactRootView.getParent() != null) {
                ((ViewGroup) reactRootView.getParent()).removeView(reactRootView);
            }
            rnRootLayout.addView(reactRootView);
         }else{
            // Either object missing, for example after ReactNativeHomeManager.destroy() has nulled
            // both, makes the fragment build its own pair.
            reloadReactBundle();
        }
    }
    /**
     * 重新加载RNBundle
     */
    private void reloadReactBundle(){
        // The new view and manager are held only by this fragment and are not stored back into
        // ReactNativeHomeManager. Any exception is logged and swallowed, which can leave
        // rnRootLayout empty because its views were already removed.
        try {
            if(rnRootLayout != null){
                rnRootLayout.removeAllViews();
            }
            if(reactRootView != null){
                reactRootView.removeAllViews();
            }
            if(reactInstanceManager != null){
                reactInstanceManager.destroy();
            }
            reactRootView = new ReactRootView(getActivity());
            reactInstanceManager = ReactNativeHomeManager.createInstanceManager();
            Bundle bundle = new Bundle();
            // Initial props give JavaScript the request headers, the logged-in user as JSON and
            // the API environment, the same three keys that ReactNativeHomeManager.start passes.
            bundle.putString("headerInfo", ReactNativeInfoProvider.headerInfoJson());
            bundle.putString("userInfo", ReactNativeInfoProvider.userInfoJson());
            bundle.putString("env", APIConfig.getInstance().getEnv());
            reactRootView.startReactApplication(reactInstanceManager, ReactNativeHomeManager.moduleName, bundle);
            rnRootLayout.addView(reactRootView);
            Logger.debug("=====","RN BUNDLE LOAD SUCCESS!");
        }catch(Exception e){
            e.printStackTrace();
            Logger.error("=====","RN BUNDLE LOAD ERROR");
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (reactInstanceManager != null) {
            // Passing this fragment as the back-button handler routes unhandled JavaScript back
            // presses to invokeDefaultOnBackPressed, which is empty here.
            reactInstanceManager.onHostResume(getActivity(), this);
        }
        NetworkErrorView.showOrHideErrorView(getActivity(), rootLayout, refreshLayout);
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Destroys the shared pair, so the next fragment's loadReactView finds nulls and builds
        // its own.
        ReactNativeHomeManager.destroy();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostDestroy(getActivity());
        }
    }

    @Subscribe
    public void onRnBundleUpdate(ReactNativeUpdateEvent reactNativeUpdateEvent){
        reloadReactBundle();
    }

    @Override
    public void invokeDefaultOnBackPressed() {

    }
    @Subscribe
    public void onNetRetry(NetworkModel networkModel){
        // A network retry asks JavaScript to refresh its data, then reruns the same error-view
        // check done in onResume.
        CommonReactNativeEvent.sendRefreshEvent();
        NetworkErrorView.showOrHideErrorView(getActivity(), rootLayout, refreshLayout);
    }
    @Subscribe
    public void onShowPicker(ReactNativeShowChooseEvent event){
       showPicker(event.promise,event.jsonArray,event.defult);
    }
    @Subscribe
    public void onReloadFinish(ReactNativeReloadFinishEvent event){
        if(refreshLayout != null){
            refreshLayout.finishRefresh();
        }
    }
    public void showPicker(final Promise promise,String jsonArray,String defult){
        try {
            // Each element becomes a label via toString, for example ["7",30] gives {"7","30"}.
            // When isNotEmpty rejects the string, pickerItems is left untouched, and a parse error
            // is printed and likewise keeps the earlier items.
            if(StringUtil.isNotEmpty(jsonArray)) {
                JSONArray array = new JSONArray(jsonArray);
                pickerItems = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    pickerItems[i] = array.get(i).toString();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(pickerItems == null || pickerItems.length == 0) {
            // Default labels are used only when no items were ever loaded or the last parsed array
            // was empty.
            pickerItems = new String[]{"7天以内", "7-30天", "1-6个月", "6-12个月", "12个月以上"};
        }
        OptionPickerPopup optionPickerPopup = new OptionPickerPopup(getActivity(), pickerItems,defult);
        // A PopupWindow instance is shown through VdsAgent.showAtLocation and other types are
        // shown directly; both are anchored at the bottom centre of the React root view.
        if (!(optionPickerPopup instanceof PopupWindow)) {
            optionPickerPopup.showAtLocation(reactRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            VdsAgent.showAtLocation((PopupWindow) optionPickerPopup, reactRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        optionPickerPopup.setOnOptionSelectedListener(new OptionPickerPopup.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int index) {
                // The index selects from pickerItems as it stands when the user picks, and the
                // chosen label string, not the index, goes back to JavaScript through the promise.
                promise.resolve(pickerItems[index]);
            }
        });
    }
}
