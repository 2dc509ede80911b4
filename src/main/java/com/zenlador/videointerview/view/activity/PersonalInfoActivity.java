/*
 * Shows the user's profile from the LoginDto passed under the "DATA" intent extra, lets the user
 * edit it and sends it to the server. onCreate reads that object, finds the views, wires the
 * clicks, then fillFields copies userInfo into the fields, builds the date picker and attaches
 * text and focus listeners. Gender, work experience and education are chosen through
 * UserSession.showPicker with callback objects. Saving needs a non-empty name and mobile; it
 * writes the text fields back into userInfo, logs one of two analytics events and starts a user
 * task with the stored token while a loading dialog shows.
 */
package com.zenlador.videointerview.view.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlador.videointerview.R;
import com.zenlador.videointerview.controller.dto.LoginDto;
import com.zenlador.videointerview.controller.dto.UserInfoDto;
import com.zenlador.videointerview.controller.event.EventNames;
import com.zenlador.videointerview.controller.userInfo.UserSession;
import com.zenlador.videointerview.module.storage.PrefsManager;
import com.zenlador.videointerview.module.task.TaskFactory;
import com.zenlador.videointerview.util.AppManager;
import com.zenlador.videointerview.view.widget.DelEditText;
import com.zenlador.videointerview.view.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class PersonalInfoActivity extends BaseActivity {
    private RelativeLayout genderLayout;

    /**
     * Created in fillFields, which onCreate runs before any click can call updateUserInfo.
     */
    LoadingDialog loadingDialog;

    private DatePickerDialog datePicker;

    /**
     * The profile object read from the intent; onClick writes the edited text fields into it and
     * updateUserInfo sends this same object.
     */
    UserInfoDto userInfo;

    private DelEditText nameEdit;
    private DelEditText mobileEdit;
    private DelEditText schoolEdit;
    private RelativeLayout birthdayLayout;
    TextView genderText;
    private DelEditText companyEdit;
    TextView birthdayText;
    private DelEditText jobEdit;
    private RelativeLayout workExpLayout;
    TextView workExpText;
    private RelativeLayout educationLayout;
    TextView educationText;
    private TextView saveText;
    private TextView emailText;
    RelativeLayout nameItemLayout;
    RelativeLayout mobileItemLayout;
    RelativeLayout schoolItemLayout;
    RelativeLayout companyItemLayout;
    RelativeLayout jobItemLayout;
    LinearLayout nameItemGroup;
    LinearLayout mobileItemGroup;
    LinearLayout schoolItemGroup;
    LinearLayout companyItemGroup;
    LinearLayout jobItemGroup;

    /**
     * Shows the loading dialog, then starts the user task with the "token" preference value,
     * userInfo and a callback that holds this activity.
     */
    private void updateUserInfo() {
        loadingDialog.show();
        TaskFactory.createUserTask(
                new PersonalInfoCallback(this),
                PrefsManager.getInstance().getString(
                        "token"), userInfo);
    }

    /**
     * Gender, education and work experience are stored as values that UserSession turns into
     * display labels before they are shown.
     */
    private void fillFields() {

        loadingDialog = new LoadingDialog(this,
                R.style.mydialog);
        emailText.setText(userInfo.getEmail());
        nameEdit.setText(userInfo.getName());
        schoolEdit.setText(userInfo.getSchool());
        mobileEdit.setText(userInfo.getMobile());
        birthdayText.setText(userInfo.getBirthday());

        companyEdit.setText(userInfo.getCompany());
        jobEdit.setText(userInfo.getJob());

        genderText.setText(UserSession.getGenderName(userInfo.getGender()));
        educationText
                .setText(UserSession.getEducationName(userInfo.getEducation()));
        workExpText.setText(UserSession.formatCountLabel(userInfo.getWorkexp()));

        // The save-button color is set only after the name and mobile texts are filled, and the
        // watchers are attached last, after the fields are set.
        initDatePicker();
        updateSaveButton();
        bindEditListeners();

    }

    private void bindEditListeners() {
        nameEdit.addTextChangedListener(new NameTextWatcher(this));
        nameEdit.setOnFocusChangeListener(new NameFocusListener(this));
        mobileEdit.addTextChangedListener(new MobileTextWatcher(this));
        mobileEdit.setOnFocusChangeListener(new MobileFocusListener(this));
        schoolEdit.setOnFocusChangeListener(new SchoolFocusHighlighter(this));
        companyEdit.setOnFocusChangeListener(new CompanyFocusHighlighter(this));
        jobEdit.setOnFocusChangeListener(new JobFocusHighlighter(this));
    }

    /**
     * Only changes the save text's color as a hint when name or mobile is empty; onClick checks
     * the same two fields again on its own.
     */
    final void updateSaveButton() {
        if (TextUtils.isEmpty(nameEdit.getText().toString())
                || TextUtils.isEmpty(mobileEdit.getText().toString())) {
            saveText.setTextColor(getResources().getColor(
                    R.color.top_text_color_disable));
        } else {
            saveText.setTextColor(getResources().getColor(
                    R.drawable.top_text_color));
        }
    }

    /**
     * The picker opens on today's date; Calendar.MONTH is zero-based, which is what
     * DatePickerDialog expects.
     */
    private void initDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        datePicker = new DatePickerDialog(this, new DatePickedListener(this),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                .get(Calendar.DATE)
        );
    }

    @Override
    protected void initViews() {
        saveText = (TextView) findViewById(R.id.save_text);
        nameEdit = (DelEditText) findViewById(R.id.name_edit);
        mobileEdit = (DelEditText) findViewById(R.id.mobile_edit);
        schoolEdit = (DelEditText) findViewById(R.id.school_edit);
        emailText = (TextView) findViewById(R.id.email_text);
        genderText = (TextView) findViewById(R.id.gender_text);
        birthdayText = (TextView) findViewById(R.id.birthday_text);
        workExpText = (TextView) findViewById(R.id.workexp_text);
        educationText = (TextView) findViewById(R.id.education_text);
        companyEdit = (DelEditText) findViewById(R.id.company_edit);
        jobEdit = (DelEditText) findViewById(R.id.job_edit);
        genderLayout = (RelativeLayout) findViewById(R.id.gender_layout);
        birthdayLayout = (RelativeLayout) findViewById(R.id.birthday_layout);
        workExpLayout = (RelativeLayout) findViewById(R.id.workexp_layout);
        educationLayout = (RelativeLayout) findViewById(R.id.education_layout);
        nameItemLayout = (RelativeLayout) findViewById(R.id.name_item_layout);
        nameItemGroup = (LinearLayout) findViewById(R.id.name_item_group);
        mobileItemLayout = (RelativeLayout) findViewById(R.id.mobile_item_layout);
        mobileItemGroup = (LinearLayout) findViewById(R.id.mobile_item_group);
        schoolItemLayout = (RelativeLayout) findViewById(R.id.school_item_layout);
        schoolItemGroup = (LinearLayout) findViewById(R.id.school_item_group);
        companyItemLayout = (RelativeLayout) findViewById(R.id.company_item_layout);
        companyItemGroup = (LinearLayout) findViewById(R.id.company_item_group);
        jobItemLayout = (RelativeLayout) findViewById(R.id.job_item_layout);
        jobItemGroup = (LinearLayout) findViewById(R.id.job_item_group);
    }

    @Override
    protected void bindListeners() {
        saveText.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        workExpLayout.setOnClickListener(this);
        educationLayout.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        AppManager.showExitDialog(this);
    }

    /**
     * Each picker call passes its own code (100 gender, 200 education, 300 work experience) and
     * callback.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_text:
                String name = nameEdit.getText().toString();
                String mobile = mobileEdit.getText().toString();

                // With an empty name or mobile the click does nothing.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(mobile)) {
                    userInfo.setName(name);

                    userInfo.setMobile(mobile);
                    userInfo.setSchool(schoolEdit.getText().toString());

                    userInfo.setCompany(companyEdit.getText().toString());
                    userInfo.setJob(jobEdit.getText().toString());
                    userInfo.setBirthday(birthdayText.getText().toString());


                    // Gender, work experience and education are not read from the views here, so
                    // their values are whatever userInfo already holds. The "only required" event
                    // is logged when all seven optional fields are empty; any filled one logs the
                    // other event.
                    if (TextUtils.isEmpty(userInfo.getGender()) && TextUtils.isEmpty(userInfo.getBirthday())
                            && TextUtils.isEmpty(userInfo.getWorkexp()) && TextUtils.isEmpty(userInfo.getSchool())
                            && TextUtils.isEmpty(userInfo.getEducation()) && TextUtils.isEmpty(userInfo.getCompany())
                            && TextUtils.isEmpty(userInfo.getJob())) {
                        MobclickAgent.onEvent(getApplicationContext(), EventNames.inputPersonInfoOnlyRequired);
                    } else {
                        MobclickAgent.onEvent(getApplicationContext(), EventNames.inputPersonInfoNotOnlyRequired);
                    }

                    updateUserInfo();
                }
                break;
            case R.id.gender_layout:
                UserSession.showPicker(this,
                        100, new UserInfoGenderCallback(this));
                break;
            case R.id.birthday_layout:
                datePicker.show();
                break;
            case R.id.workexp_layout:
                UserSession.showPicker(this,
                        300, new UserInfoWorkExpCallback(this));
                break;
            case R.id.education_layout:
                UserSession.showPicker(this,
                        200, new UserInfoEducationCallback(this));
                break;
            case R.id.back_btn:
                finish();
                break;
        }

    }

    /**
     * The intent must carry a LoginDto under "DATA"; initViews must run before bindListeners and
     * fillFields, which use the views it finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_information);
        userInfo = ((LoginDto) getIntent().getSerializableExtra("DATA")).getUserinfo();
        initViews();
        bindListeners();
        fillFields();
    }
}
