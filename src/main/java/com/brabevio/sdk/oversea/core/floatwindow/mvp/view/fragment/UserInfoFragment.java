/*
 * Profile form that shows a UserDate passed in the arguments, lets the user edit it, and sends the
 * edited fields as a string map to FormPresenter.saveUserInfo. Location, phone code and contact
 * type are each chosen in a ChoiceFragment pushed on top of this one. The pick comes back as a
 * ListDateEvent on the default EventBus, which this fragment registers for in onCreate and leaves
 * in onDestroy. The presenter answers through showError or onDone, and onDone also posts a
 * WelcomeEvent with the entered name before leaving.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.channel.ChannelConfig;
import com.brabevio.sdk.oversea.core.common.entity.LoginDate;
import com.brabevio.sdk.oversea.core.common.entity.UserDate;
import com.brabevio.sdk.oversea.core.datepicker.CustomDatePicker;
import com.brabevio.sdk.oversea.core.datepicker.DatePickerCallback;
import com.brabevio.sdk.oversea.core.floatwindow.event.ListDateEvent;
import com.brabevio.sdk.oversea.core.floatwindow.event.WelcomeEvent;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.UserInfoSaveActions;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.StatusView;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.login.FormPresenter;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.manager.AccountStore;
import com.brabevio.sdk.oversea.core.ui.BaseActivity;
import com.brabevio.sdk.oversea.core.ui.BaseFragment;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 完善信息页面
 */

public final class UserInfoFragment extends BaseFragment
        implements DatePickerCallback, StatusView {
    /**
     * Argument key for the Serializable UserDate. Without it the form keeps its defaults, and
     * choice events are ignored.
     */
    public static String userInfoKey = "userInfo";

    private TextView accountView;
    private ImageView manView;
    private ImageView womanView;
    private EditText nameInput;
    private TextView birthdayView;
    private TextView locationView;
    private EditText phoneInput;
    private TextView phoneView;
    private EditText cityInput;
    private Button updateButton;
    private TextView messageTypeView;
    private EditText messageIdInput;
    private EditText facebookInput;

    /**
     * True when the woman button is checked. The update map sends "2" for true and "1" for false.
     * It starts false, so with no UserDate and no tap the form submits "1".
     */
    private boolean female = false;
    private CustomDatePicker datePicker;
    private UserDate userData;
    private UserInfoSaveActions presenter;
    /**
     * Formatted birthday from the picker. It is kept so that a rebuilt view shows the picked date
     * rather than the stored one.
     */
    private String birthdayText;
    /**
     * The gender tapped in this fragment, "1" or "2", kept like birthdayText; null until a tap.
     */
    private String tappedGender;

    /**
     * Set from userData when the view is built and by choice events, so a choice left untouched is
     * submitted with the value the view shows.
     */
    private String area = "";
    private String creaNum = "";
    private String communicationType = "";

    public static UserInfoFragment newInstance(Bundle arguments) {
        UserInfoFragment fragment = new UserInfoFragment();
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        return fragment;
    }

    /**
     * birthdayText only matters if onCreateView runs again. The value that gets submitted is read
     * from the label.
     */
    @Override
    public void onBirthdaySelected(long date) {
        birthdayView.setText(ChannelConfig.formatDate(date, false));
        birthdayText = ChannelConfig.formatDate(date, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription is held for the whole fragment lifetime, not only while its view
        // exists, so a ListDateEvent from ChoiceFragment still arrives while this fragment is
        // covered.
        EventBus.getDefault().register(this);
        presenter = new FormPresenter(getActivity(), this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourcesUtils.getLayoutID("turing_sdk_fragment_user_info", getActivity()), null);
        accountView = (TextView) rootView.findViewById(ResourcesUtils.getID("tr_info_account", getActivity()));
        nameInput = (EditText) rootView.findViewById(ResourcesUtils.getID("tr_info_name", getActivity()));
        manView = (ImageView) rootView.findViewById(ResourcesUtils.getID("tr_info_man", getActivity()));
        womanView = (ImageView) rootView.findViewById(ResourcesUtils.getID("tr_info_woman", getActivity()));
        birthdayView = (TextView) rootView.findViewById(ResourcesUtils.getID("tr_info_birthday", getActivity()));
        locationView = (TextView) rootView.findViewById(ResourcesUtils.getID("tr_info_location", getActivity()));
        cityInput = (EditText) rootView.findViewById(ResourcesUtils.getID("tr_info_city", getActivity()));
        phoneView = (TextView) rootView.findViewById(ResourcesUtils.getID("tr_info_move_phone", getActivity()));
        phoneInput = (EditText) rootView.findViewById(ResourcesUtils.getID("tr_info_input_phone", getActivity()));
        facebookInput = (EditText) rootView.findViewById(ResourcesUtils.getID("tr_info_facebook_name", getActivity()));
        messageTypeView = (TextView) rootView.findViewById(ResourcesUtils.getID("tr_info_message_type", getActivity()));
        messageIdInput = (EditText) rootView.findViewById(ResourcesUtils.getID("tr_info_message_id", getActivity()));
        updateButton = (Button) rootView.findViewById(ResourcesUtils.getID("tr_info_update", getActivity()));

        manView.setOnClickListener(this);
        womanView.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        locationView.setOnClickListener(this);
        phoneView.setOnClickListener(this);
        messageTypeView.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        // The picker allows dates from the parsed start date up to the moment this view is built.
        long min = ChannelConfig.parseDateMillis("1970-01-02", false);
        long max = System.currentTimeMillis();
        datePicker = new CustomDatePicker(getActivity(), this, min, max);
        datePicker.setCancelable(false);
        datePicker.setShowTime(false);
        datePicker.setScrollLoop(false);
        datePicker.setShowAnimation(false);
        // Today's date is a placeholder. With a UserDate it is replaced below. Without one it
        // stays and is submitted as the birthday.
        birthdayView.setText(ChannelConfig.formatDate(System.currentTimeMillis(), false));
        Bundle bundle = getArguments();
        userData = (UserDate) bundle.getSerializable(userInfoKey);
        // Without a UserDate the early return skips all filling, so area, creaNum and
        // communicationType stay empty and the account label keeps its layout text.
        if (userData == null) {
            return rootView;
        }
        // The logged-in account wins. The account stored in the UserDate is used only when the
        // login data has an empty one.
        LoginDate data = AccountStore.getInstance().getLoginData();
        if (!TextUtils.isEmpty(data.getAccount())) {
            accountView.setText(data.getAccount());
        } else {
            accountView.setText(userData.getAccount());
        }
        // Birthday priority: first a date picked in this fragment, then the stored birthday, then
        // the please-choose prompt.
        if (!TextUtils.isEmpty(birthdayText)) {
            birthdayView.setText(birthdayText);
        } else if (!TextUtils.isEmpty(userData.getBirthday())) {
            birthdayView.setText(userData.getBirthday());
        } else {
            birthdayView.setText(ResourcesUtils.getString("turing_sdk_please_choose", getActivity()));
        }
        // Each choice label and its field are overwritten only by a non-empty stored value.
        // onItemClickEvent writes picks into userData, so if this method reruns after a
        // ChoiceFragment closes, the label shows the new pick.
        if (!TextUtils.isEmpty(userData.getArea())) {
            locationView.setText(userData.getArea());
            area = userData.getArea();
        }
        if (!TextUtils.isEmpty(userData.getCrea_num())) {
            phoneView.setText(userData.getCrea_num());
            creaNum = userData.getCrea_num();
        }
        if (!TextUtils.isEmpty(userData.getCommunication_type())) {
            messageTypeView.setText(userData.getCommunication_type());
            communicationType = userData.getCommunication_type();
        }
        nameInput.setText(userData.getName());
        messageIdInput.setText(userData.getEmail());
        cityInput.setText(userData.getAddress());
        phoneInput.setText(userData.getTel());
        facebookInput.setText(userData.getThird_name());
        // A gender tapped earlier in this fragment wins over the stored one. Only "1" selects man.
        // Any other value, including null or empty, selects woman.
        if("1".equals(tappedGender != null ? tappedGender : userData.getGender())){
            female = false;
            manView.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_btn_checked", getActivity()));
            womanView.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_btn_unchecked", getActivity()));
        }else{
            female = true;
            manView.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_btn_unchecked", getActivity()));
            womanView.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_btn_checked", getActivity()));
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // The picker always opens on today's date, not on the birthday currently shown.
        if (view.getId() == birthdayView.getId()) {
            datePicker.show(ChannelConfig.formatDate(System.currentTimeMillis(), false));
        } else if (view.getId() == locationView.getId()) {
            Bundle bundle = new Bundle();
            bundle.putInt(ChoiceFragment.listTypeKey, ChoiceFragment.TYPE_LOCATION);
            addFragment(ChoiceFragment.newInstance(bundle));
        } else if (view.getId() == phoneView.getId()) {
            Bundle bundle = new Bundle();
            bundle.putInt(ChoiceFragment.listTypeKey, ChoiceFragment.TYPE_PHONE_CODE);
            addFragment(ChoiceFragment.newInstance(bundle));
        } else if (view.getId() == messageTypeView.getId()) {
            Bundle bundle = new Bundle();
            bundle.putInt(ChoiceFragment.listTypeKey, ChoiceFragment.TYPE_COMMUNICATION);
            addFragment(ChoiceFragment.newInstance(bundle));
        } else if (view.getId() == manView.getId()) {
            // The images change only when the selection flips. tappedGender is recorded on every
            // tap, so a rebuilt view keeps the choice.
            if (female) {
                manView.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_btn_checked", getActivity()));
                womanView.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_btn_unchecked", getActivity()));
                female = false;
            }
            tappedGender = "1";
        } else if (view.getId() == womanView.getId()) {
            if (!female) {
                manView.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_btn_unchecked", getActivity()));
                womanView.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_btn_checked", getActivity()));
                female = true;
            }
            tappedGender = "2";
        } else if(view.getId() == updateButton.getId()) {
            // Values are read from the views at click time. The birthday is the label's text, not
            // birthdayText; the please-choose prompt is sent as no birthday.
            HashMap<String, String> map = new HashMap<>();
            map.put("act", accountView.getText().toString());
            map.put("name", nameInput.getText().toString());
            map.put("gender", female ? "2" : "1");
            ((BaseActivity) getActivity()).onExit();
            setPageTitle(ResourcesUtils.getString("turing_sdk_update", getActivity()));
            map.put("address", cityInput.getText().toString());
            String birthday = birthdayView.getText().toString();
            map.put("birthday", birthday.equals(ResourcesUtils.getString("turing_sdk_please_choose", getActivity())) ? "" : birthday);
            map.put("tel", phoneInput.getText().toString());
            map.put("third_name", facebookInput.getText().toString());
            map.put("email", messageIdInput.getText().toString());
            // The three choice values come from the fields rather than the labels. They hold the
            // stored value or the last event's value, and are empty when neither exists.
            map.put("area", area);
            map.put("crea_num", creaNum);
            map.put("communication_type", communicationType);
            // All values are strings. An empty input is sent as an empty string rather than left
            // out.
            presenter.saveUserInfo(map);
        }
    }

    /**
     * Shows the error text as the page title and calls onLoadFailed. There is no goBack, so the
     * form stays open for another try.
     */
    @Override
    public void showError(String error) {
        setPageTitle(error);
        onLoadFailed();
    }

    /**
     * On success the title shows the change-success text, the entered name goes out in a
     * WelcomeEvent, and the fragment leaves with goBack.
     */
    @Override
    public void onDone() {
        setPageTitle(ResourcesUtils.getString("turing_sdk_change_success", getActivity()));
        onLoadFailed();
        EventBus.getDefault().post(new WelcomeEvent(nameInput.getText().toString()));
        goBack();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onCreate. EventBus keeps a reference to registered
        // subscribers, so skipping this would keep delivering events to a destroyed fragment.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, the same thread onClick runs on. Each type
     * updates both userData and the matching field. The labels are not touched here and only show
     * the pick when onCreateView runs again. With no UserDate every event is ignored, so picks
     * made then are not submitted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClickEvent(ListDateEvent event) {
        if (event.getType() == ChoiceFragment.TYPE_LOCATION) {
            if (userData != null) {
                userData.setArea(event.getDate());
                area = event.getDate();
            }
        } else if (event.getType() == ChoiceFragment.TYPE_PHONE_CODE) {
            if (userData != null) {
                userData.setCrea_num(event.getDate());
                creaNum = event.getDate();
            }
        } else if (event.getType() == ChoiceFragment.TYPE_COMMUNICATION) {
            if (userData != null) {
                userData.setCommunication_type(event.getDate());
                communicationType = event.getDate();
            }
        }
    }
}
