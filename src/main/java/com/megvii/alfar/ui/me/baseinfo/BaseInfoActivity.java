/*
 * Collects and submits a user's basic profile: repayment limit, education, social insurance, car,
 * job, and job-specific income and tenure fields. On start it asks BaseInfoPresenter for the
 * option lists, then for the saved profile, and pre-fills the form from it. Each picker writes a
 * ChooseData into a field, and validateInput and submitBaseInfo read those fields back into a
 * BaseInfoRequest. A successful submit also posts a user action through ActionPresenter and closes
 * the screen. Which extra rows appear, and which request fields are sent, depends on the selected
 * job's tab value.
 */
package com.megvii.alfar.ui.me.baseinfo;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.megvii.alfar.R;
import com.megvii.alfar.analytics.Analytics;
import com.megvii.alfar.app.BaseActivity;
import com.megvii.alfar.core.AccountManager;
import com.megvii.alfar.data.CreditRepository;
import com.megvii.alfar.data.DataRepository;
import com.megvii.alfar.data.model.baseinfo.BaseInfoListResponse;
import com.megvii.alfar.data.model.baseinfo.BaseInfoResponse;
import com.megvii.alfar.data.model.baseinfo.BaseInfoSubmitData;
import com.megvii.alfar.data.model.baseinfo.ChooseData;
import com.megvii.alfar.data.model.me.AuthStatusResponse;
import com.megvii.alfar.data.remote.request.BaseInfoRequest;
import com.megvii.alfar.data.remote.request.UserActionRequest;
import com.megvii.alfar.ui.credit.action.ActionPresenter;
import com.megvii.common.util.StringUtil;
import com.megvii.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseInfoActivity extends BaseActivity implements BaseInfoView {
    private static final String TAG = "BaseInfoActivity";
    /**
     * Intent extra key whose value is kept in source and sent with each analytics event.
     */
    public static final String SOURCE_FROM = "from";
    private BaseInfoPresenter presenter;
    private ActionPresenter actionPresenter;
    Unbinder unbinder;
    /**
     * Option lists shown by the pickers. initChooseData fills them with local defaults, and
     * showBaseInfoList overwrites them with the server's lists.
     */
    private List<ChooseData> educationList, socialInsuranceList, carList, jobList, operatingLifeList, workingLifeList;
    /**
     * Current selections. Null means not chosen; validateInput rejects a submit while a required
     * one is null.
     */
    private ChooseData education, socialInsurance, car, job, operatingSub, workingSub;
    /**
     * Saved profile from the server. Its id is sent back on submit, and setJob uses it to pre-fill
     * the first sub-item.
     */
    private BaseInfoResponse.ResultBean baseInfo;
    private String source;
    @BindView(R.id.mtvlimit)
    TextView mEtLimit;
    @BindView(R.id.mtvsub1)
    TextView mEtSub1;
    @BindView(R.id.btn_submit)
    TextView mBtnSubmit;
    @BindView(R.id.mtvedu)
    TextView mTvEdu;
    @BindView(R.id.mtvsocial)
    TextView mTvSocial;
    @BindView(R.id.mtvcar)
    TextView mTvCar;
    @BindView(R.id.mtvjob)
    TextView mTvJob;
    @BindView(R.id.mtvsub2)
    TextView mTvSub2;
    @BindView(R.id.tv_sub1_text)
    TextView mTvSub1Text;
    @BindView(R.id.tv_sub1_yuan)
    TextView mTvSub1Yuan;
    @BindView(R.id.tv_sub2_text)
    TextView mTvSub2Text;
    @BindView(R.id.mitemsub1)
    RelativeLayout mItemSub1;
    @BindView(R.id.mitemsub2)
    RelativeLayout mItemSub2;
    @BindView(R.id.mitemedu)
    RelativeLayout mItemEdu;
    @BindView(R.id.mitemsocial)
    RelativeLayout mItemSocial;
    @BindView(R.id.mitemcar)
    RelativeLayout mItemCar;
    @BindView(R.id.mitemjob)
    RelativeLayout mItemJob;
    @BindView(R.id.mitemlimit)
    RelativeLayout mItemLimit;

    @Override
    public int viewBindLayout() {
        return R.layout.activity_base_info;
    }

    @Override
    public void viewInit(LayoutInflater inflater) {
        toggleHeaderVisiable(true);
        setMiddleText("基本信息认证");

        // Binding must happen before any @BindView field is touched, including the visibility
        // calls just below.
        unbinder = ButterKnife.bind(this);
        source = getIntent().getStringExtra(SOURCE_FROM);
        // Both job-specific rows stay hidden until setJob picks a layout for the chosen job.
        mItemSub1.setVisibility(View.GONE);
        mItemSub2.setVisibility(View.GONE);

        presenter = new BaseInfoPresenter(new DataRepository());
        actionPresenter = new ActionPresenter(new CreditRepository());
        presenter.attachView(this);
        // Starts the load chain: the list response triggers fetchBaseInfo in showBaseInfoList,
        // which ends in showBaseInfo.
        presenter.fetchBaseInfoList();

        initChooseData();
        Map properties = new HashMap<>();
        properties.put("信息认证来源", source);
        Analytics.track("baseAuth::basePage::pageStart", properties);
    }

    @Override
    public void showAuthStatus(AuthStatusResponse data) {

    }

    @Override
    public void showBaseInfoList(BaseInfoListResponse result) {
        educationList = result.getResult().getEducationLevel();
        socialInsuranceList = result.getResult().getPayInsurance();
        carList = result.getResult().getVehicleStatus();
        jobList = result.getResult().getProfession();
        operatingLifeList = result.getResult().getOperatingLife();
        workingLifeList = result.getResult().getWorkingLife();
        // The saved profile is requested only after the lists are stored, because showBaseInfo and
        // setSub2Value index into these lists.
        presenter.fetchBaseInfo(AccountManager.getInstance().getAccountInfo().user.userId);
    }

    @Override
    public void showSubmitResult(BaseInfoSubmitData data) {
        ToastUtil.showShortToast(this, "提交成功");
        //提交基本信息
        if (AccountManager.getInstance().isLogined()) {
            // Records the submit as a user action, only while an account is logged in.
            actionPresenter.postAction(new UserActionRequest("100003", "", AccountManager.getInstance().getAccountInfo().user.userId));
        }
        finish();
    }

    @Override
    public void showBaseInfo(BaseInfoResponse result) {
        // An empty response leaves the form blank and every selection null.
        if (result == null || result.getResult() == null) {
            return;
        }
        try {
            baseInfo = result.getResult();
            // The stored limit is cast to int, so a fractional value is truncated, e.g. 12.7 shows
            // as 12.
            mEtLimit.setText(String.valueOf((int) baseInfo.getRepayMaxLimitMonth()));

            // Education, insurance and car are rebuilt from the saved tab and text, not looked up
            // in the lists.
            setEducation(new ChooseData(baseInfo.getEducationLevel(), baseInfo.getEducationLevelText()));
            setSocialInsurance(new ChooseData(baseInfo.getPayInsurance(), baseInfo.getPayInsuranceText()));
            setCar(new ChooseData(baseInfo.getVehicleStatus(), baseInfo.getVehicleStatusText()));
            // Profession is a 1-based tab and setJob needs a 0-based list index, so profession 3
            // becomes index 2. setJob must run before the tenure lines, because it clears
            // operatingSub and workingSub and setSub2Value branches on job.
            setJob(baseInfo.getProfession() - 1, true);
            // The first positive tenure value wins, converted from 1-based to an index the same
            // way. For example, workingLife 2 gives index 1, which with the default working-life
            // list shows "6-12个月".
            if (baseInfo.getWorkingLife() > 0) {
                setSub2Value(baseInfo.getWorkingLife() - 1);
            } else if (baseInfo.getOperatingLife() > 0) {
                setSub2Value(baseInfo.getOperatingLife() - 1);
            } else if (baseInfo.getWorkingYears() > 0) {
                setSub2Value(baseInfo.getWorkingYears() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding and detaching stop presenter callbacks from reaching views of a destroyed
        // activity.
        unbinder.unbind();
        presenter.detachView();
        actionPresenter.detachView();
    }

    /**
     * The limit row and the first sub-item row are registered here, but no case below matches
     * them, so tapping them does nothing.
     */
    @OnClick({R.id.mitemlimit, R.id.mitemedu, R.id.mitemsocial, R.id.mitemcar, R.id.mitemjob, R.id.mitemsub1, R.id.mitemsub2, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Each branch hides the soft keyboard first, so a picker or toast is not covered
                // by it.
                hideKeyboard();
                submitBaseInfo();

                Map properties = new HashMap<>();
                properties.put("信息认证来源", source);
                Analytics.track("baseAuth::basePage::submitClick", properties);
                break;
            case R.id.mitemedu:
                hideKeyboard();
                showEducationPicker();
                break;
            case R.id.mitemsocial:
                hideKeyboard();
                showSocialInsurancePicker();
                break;
            case R.id.mitemcar:
                hideKeyboard();
                showCarPicker();
                break;
            case R.id.mitemjob:
                hideKeyboard();
                showJobPicker();
                break;
            case R.id.mitemsub2:
                hideKeyboard();
                showSub2Picker();
                break;
        }
    }

    private void submitBaseInfo() {
        if (!validateInput()) {
            return;
        }
        // When no account is logged in, the method returns after validation and nothing is sent.
        if (AccountManager.getInstance().isLogined()) {
            String userId = AccountManager.getInstance().getAccountInfo().user.userId;
            BaseInfoRequest request = new BaseInfoRequest();
            request.setUserId(userId);
            request.setRepayMaxLimitMonth(mEtLimit.getText().toString());
            // The tab values, not the list positions, are sent as strings.
            request.setEducationLevel(String.valueOf(education.getTab()));
            request.setPayInsurance(String.valueOf(socialInsurance.getTab()));
            request.setVehicleStatus(String.valueOf(car.getTab()));
            request.setProfession(String.valueOf(job.getTab()));
            // Job tabs 1 and 2 send trade volume and operating life. Tab 3 sends monthly salary
            // and working years. Tab 5 sends only an average salary. Tab 4 sends none of these.
            if (job.getTab() == 1 || job.getTab() == 2) {
                request.setTradeVolume(mEtSub1.getText().toString());
                request.setOperatingLife(String.valueOf(operatingSub.getTab()));
            }
            if (job.getTab() == 3) {
                request.setMonthlySalary(mEtSub1.getText().toString());
                request.setWorkingYears(String.valueOf(workingSub.getTab()));
            }
            if (job.getTab() == 5) {
                request.setMonthlySalaryAverage(mEtSub1.getText().toString());
            }
            if (baseInfo != null) {
                // Carries the loaded record's id. It is left unset when no saved profile was
                // loaded.
                request.setId(String.valueOf(baseInfo.getId()));
            }

            presenter.submitBaseInfo(userId, request);
        }
    }

    /**
     * Runs the checks in order and stops at the first failure; every failure shows the same
     * fill-all-fields toast.
     */
    private boolean validateInput() {
        if (StringUtil.isBlank(mEtLimit.getText().toString())) {
            ToastUtil.showShortToast(this, getResources().getString(R.string.plase_fill_all_input));
            return false;
        }
        if (education == null) {
            ToastUtil.showShortToast(this, getResources().getString(R.string.plase_fill_all_input));
            return false;
        }
        if (socialInsurance == null) {
            ToastUtil.showShortToast(this, getResources().getString(R.string.plase_fill_all_input));
            return false;
        }
        if (car == null) {
            ToastUtil.showShortToast(this, getResources().getString(R.string.plase_fill_all_input));
            return false;
        }
        if (job == null) {
            ToastUtil.showShortToast(this, getResources().getString(R.string.plase_fill_all_input));
            return false;
        }
        // Sub-field checks mirror submitBaseInfo, so every value it reads for the chosen job is
        // non-null or non-blank. Job tab 4 needs no extra input.
        if (job.getTab() == 1 || job.getTab() == 2) {
            if (operatingSub == null || StringUtil.isBlank(mEtSub1.getText().toString())) {
                ToastUtil.showShortToast(this, getResources().getString(R.string.plase_fill_all_input));
                return false;
            }
        }
        if (job.getTab() == 3) {
            if (workingSub == null || StringUtil.isBlank(mEtSub1.getText().toString())) {
                ToastUtil.showShortToast(this, getResources().getString(R.string.plase_fill_all_input));
                return false;
            }
        }

        if (job.getTab() == 5) {
            if (StringUtil.isBlank(mEtSub1.getText().toString())) {
                ToastUtil.showShortToast(this, getResources().getString(R.string.plase_fill_all_input));
                return false;
            }
        }
        return true;
    }

    private void initChooseData() {
        // Defaults keyed by tab. For job, education, insurance and both tenure lists, tab = index
        // + 1. Car starts at tab 0, so there tab equals index.
        educationList = new ArrayList<>();
        educationList.add(new ChooseData(1, "硕士及以上"));
        educationList.add(new ChooseData(2, "本科"));
        educationList.add(new ChooseData(3, "大专"));
        educationList.add(new ChooseData(4, "中专/高中及以下"));

        socialInsuranceList = new ArrayList<>();
        socialInsuranceList.add(new ChooseData(1, "缴纳本地社保"));
        socialInsuranceList.add(new ChooseData(2, "未缴纳社保"));

        carList = new ArrayList<>();
        carList.add(new ChooseData(0, "无车"));
        carList.add(new ChooseData(1, "本人名下有车，无贷款"));
        carList.add(new ChooseData(2, "本人名下有车，有按揭贷款"));
        carList.add(new ChooseData(3, "本人名下有车，但已被抵押"));

        jobList = new ArrayList<>();
        jobList.add(new ChooseData(1, "企业主"));
        jobList.add(new ChooseData(2, "个体工商户"));
        jobList.add(new ChooseData(3, "上班人群"));
        jobList.add(new ChooseData(4, "学生"));
        jobList.add(new ChooseData(5, "无固定职业"));

        operatingLifeList = new ArrayList<>();
        operatingLifeList.add(new ChooseData(1, "0-3个月"));
        operatingLifeList.add(new ChooseData(2, "3-6个月"));
        operatingLifeList.add(new ChooseData(3, "7-12个月"));
        operatingLifeList.add(new ChooseData(4, "1-2年"));
        operatingLifeList.add(new ChooseData(5, "3-4年"));
        operatingLifeList.add(new ChooseData(6, "5年以上"));

        workingLifeList = new ArrayList<>();
        workingLifeList.add(new ChooseData(1, "0-5个月"));
        workingLifeList.add(new ChooseData(2, "6-12个月"));
        workingLifeList.add(new ChooseData(3, "1-3年"));
        workingLifeList.add(new ChooseData(4, "3-7年"));
        workingLifeList.add(new ChooseData(5, "7年以上"));
    }

    public void showEducationPicker() {
        // All pickers anchor at the education row and open at the bottom centre. The listener's
        // index is a position in the list passed here.
        NumberPickerPopWindow picker = new NumberPickerPopWindow(this, educationList);
        picker.showAtLocation(mItemEdu, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        picker.setOnNumberSelectedListener(new NumberPickerPopWindow.OnNumberSelectedListener() {
            @Override
            public void onNumberSelected(int index) {
                setEducation(educationList.get(index));
            }
        });
    }

    private void setEducation(ChooseData education) {
        this.education = education;
        mTvEdu.setText(this.education.getName());
        // Switching the text colour marks the row as chosen instead of showing a placeholder; the
        // other setters do the same.
        mTvEdu.setTextColor(getResources().getColor(R.color.button_black));
    }

    public void showSocialInsurancePicker() {
        NumberPickerPopWindow picker = new NumberPickerPopWindow(this, socialInsuranceList);
        picker.showAtLocation(mItemEdu, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        picker.setOnNumberSelectedListener(new NumberPickerPopWindow.OnNumberSelectedListener() {
            @Override
            public void onNumberSelected(int index) {
                setSocialInsurance(socialInsuranceList.get(index));
            }
        });
    }

    private void setSocialInsurance(ChooseData socialInsurance) {
        this.socialInsurance = socialInsurance;
        mTvSocial.setText(this.socialInsurance.getName());
        mTvSocial.setTextColor(getResources().getColor(R.color.button_black));
    }

    public void showCarPicker() {
        NumberPickerPopWindow picker = new NumberPickerPopWindow(this, carList);
        picker.showAtLocation(mItemEdu, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        picker.setOnNumberSelectedListener(new NumberPickerPopWindow.OnNumberSelectedListener() {
            @Override
            public void onNumberSelected(int index) {
                setCar(carList.get(index));
            }
        });
    }

    private void setCar(ChooseData car) {
        this.car = car;
        mTvCar.setText(this.car.getName());
        mTvCar.setTextColor(getResources().getColor(R.color.button_black));
    }

    public void showJobPicker() {
        NumberPickerPopWindow picker = new NumberPickerPopWindow(this, jobList);
        picker.showAtLocation(mItemEdu, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        picker.setOnNumberSelectedListener(new NumberPickerPopWindow.OnNumberSelectedListener() {
            @Override
            public void onNumberSelected(int index) {
                // Passing false clears the first sub-item input instead of refilling it from the
                // saved profile.
                setJob(index, false);
            }
        });
    }

    /**
     * Index is a position in jobList, while the other methods test job.getTab(). With the default
     * list, index 2 is tab 3.
     */
    private void setJob(int index, boolean init) {
        job = jobList.get(index);
        // Clearing the tenure selections and both sub texts stops a previous job's values from
        // being submitted with a new job.
        operatingSub = null;
        workingSub = null;
        mEtSub1.setText("");
        mTvSub2.setText("");
        // Only the initial fill copies saved income. The first positive value among trade volume,
        // monthly salary and average salary goes into the first sub-item, and trade volume is
        // truncated to int.
        if (init && baseInfo != null) {
            if (baseInfo.getTradeVolume() > 0) {
                mEtSub1.setText(String.valueOf((int) baseInfo.getTradeVolume()));
            } else if (baseInfo.getMonthlySalary() > 0) {
                mEtSub1.setText(String.valueOf(baseInfo.getMonthlySalary()));
            } else if (baseInfo.getMonthlySalaryAverage() > 0) {
                mEtSub1.setText(String.valueOf(baseInfo.getMonthlySalaryAverage()));
            }
        }
        // Index 0 or 1 shows turnover in 万元 with operating years. Index 2 shows salary in 元 with
        // years at the current employer. Index 3 hides both rows. Index 4 shows only average
        // income. Any other index leaves the rows as they were.
        switch (index) {
            case 0:
            case 1:
                mItemSub1.setVisibility(View.VISIBLE);
                mItemSub2.setVisibility(View.VISIBLE);
                mTvSub1Text.setText("经营流水（对公流水）");
                mTvSub1Yuan.setText("万元");
                mTvSub2Text.setText("经营年限");
                break;
            case 2:
                mItemSub1.setVisibility(View.VISIBLE);
                mItemSub2.setVisibility(View.VISIBLE);
                mTvSub1Text.setText("月工资收入（元）");
                mTvSub1Yuan.setText("元");
                mTvSub2Text.setText("现单位工作年限");
                break;
            case 3:
                mItemSub1.setVisibility(View.GONE);
                mItemSub2.setVisibility(View.GONE);
                break;
            case 4:
                mItemSub1.setVisibility(View.VISIBLE);
                mItemSub2.setVisibility(View.GONE);
                mTvSub1Text.setText("月平均收入");
                mTvSub1Yuan.setText("元");
                break;
        }
        mTvJob.setText(job.getName());
        mTvJob.setTextColor(getResources().getColor(R.color.button_black));
    }

    public void showSub2Picker() {
        // Tenure applies only to job tabs 1, 2 and 3. For the other tabs the method returns
        // without opening a picker.
        List<ChooseData> data = null;
        if (job.getTab() == 1 || job.getTab() == 2) {
            data = operatingLifeList;
        } else if (job.getTab() == 3) {
            data = workingLifeList;
        } else {
            return;
        }
        NumberPickerPopWindow picker = new NumberPickerPopWindow(this, data);
        picker.showAtLocation(mItemEdu, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        picker.setOnNumberSelectedListener(new NumberPickerPopWindow.OnNumberSelectedListener() {
            @Override
            public void onNumberSelected(int index) {
                setSub2Value(index);
            }
        });
    }

    /**
     * The chosen job decides which list the index refers to and which selection field is set. For
     * other tabs nothing is stored and only the text colour changes.
     */
    private void setSub2Value(int index) {
        if (job.getTab() == 1 || job.getTab() == 2) {
            operatingSub = operatingLifeList.get(index);
            mTvSub2.setText(operatingSub.getName());
        } else if (job.getTab() == 3) {
            workingSub = workingLifeList.get(index);
            mTvSub2.setText(workingSub.getName());
        }
        mTvSub2.setTextColor(getResources().getColor(R.color.button_black));
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding uses the decor view's token, so it works whichever view currently has focus.
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

}
