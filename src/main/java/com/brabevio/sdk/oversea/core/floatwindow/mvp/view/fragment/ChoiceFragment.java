/*
 * Shows a titled list of choices, chosen by an integer list type read from the arguments, and
 * hands the picked value back through the default EventBus. onCreateView builds TRListDate entries
 * from LocationDate and binds them to TrDateListAdapter. onItemClick then posts a ListDateEvent
 * carrying the chosen value and the same type, and closes the list with goBack. UserInfoFragment
 * opens it for each type and receives the event.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.common.entity.LocationDate;
import com.brabevio.sdk.oversea.core.common.entity.TRListDate;
import com.brabevio.sdk.oversea.core.common.entity.TRLocationDate;
import com.brabevio.sdk.oversea.core.floatwindow.adapter.TrDateListAdapter;
import com.brabevio.sdk.oversea.core.floatwindow.event.ListDateEvent;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.ui.BaseFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择列表页面
 */

public final class ChoiceFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Argument key under which callers put one of the three TYPE_ values. A missing key reads as
     * 0, which matches no type.
     */
    public static String listTypeKey = "listType";
    public static int TYPE_LOCATION = 1;
    public static int TYPE_PHONE_CODE = 2;
    public static int TYPE_COMMUNICATION = 3;

    private TextView titleView;
    private ListView listView;
    /**
     * Raw list of TRListDate shared with the adapter, so onItemClick reads the clicked entry at
     * the same position the adapter shows it.
     */
    private ArrayList items = new ArrayList();
    private TrDateListAdapter adapter;
    private int listType;

    public static ChoiceFragment newInstance(Bundle arguments) {
        ChoiceFragment fragment = new ChoiceFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourcesUtils.getLayoutID("turing_sdk_fragment_user_info_list", getActivity()), null);
        titleView = (TextView) rootView.findViewById(ResourcesUtils.getID("tr_info_title", getActivity()));
        listView = (ListView) rootView.findViewById(ResourcesUtils.getID("tr_info_list", getActivity()));
        listType = getArguments().getInt(listTypeKey, 0);
        // The location and phone code types build the same entries from getLocationDate, each made
        // of a name and an area code. They differ only in their title and in which value
        // onItemClick sends. An unknown type leaves the list empty.
        if (listType == TYPE_LOCATION) {
            titleView.setText(ResourcesUtils.getString("turing_sdk_choose_location", getActivity()));
            ArrayList<TRLocationDate> date = (ArrayList<TRLocationDate>) LocationDate.getLocationDate();
            for (TRLocationDate locationDate: date) {
                items.add(new TRListDate(locationDate.getChName(), locationDate.getAreaCode(), ""));
            }
        } else if (listType == TYPE_PHONE_CODE) {
            titleView.setText(ResourcesUtils.getString("turing_sdk_phone_area_code", getActivity()));
            ArrayList<TRLocationDate> date = (ArrayList<TRLocationDate>) LocationDate.getLocationDate();
            for (TRLocationDate locationDate: date) {
                items.add(new TRListDate(locationDate.getChName(), locationDate.getAreaCode(), ""));
            }
        } else if (listType == TYPE_COMMUNICATION) {
            titleView.setText(ResourcesUtils.getString("turing_sdk_communication_way", getActivity()));
            ArrayList<TRLocationDate> date = (ArrayList<TRLocationDate>) LocationDate.getCommunication();
            for (TRLocationDate locationDate: date) {
                // Communication entries carry only the communication text, with an empty name and
                // a number of 0.
                items.add(new TRListDate("", 0, locationDate.getCommunication()));
            }
        }
        adapter = new TrDateListAdapter(getActivity(), listType, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return rootView;
    }

    /**
     * The posted value depends on the type: location sends the entry's getCountry, phone code
     * sends getNumber turned into a string (for example 44 becomes "44"), and communication sends
     * getCommunication. goBack runs on every click, so with an unknown type the list still closes
     * but nothing is posted.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (listType == TYPE_LOCATION) {
            EventBus.getDefault().post(new ListDateEvent(((TRListDate)items.get(position)).getCountry(), listType));
        } else if (listType == TYPE_PHONE_CODE) {
            EventBus.getDefault().post(new ListDateEvent(((TRListDate)items.get(position)).getNumber() + "", listType));
        } else if (listType == TYPE_COMMUNICATION) {
            EventBus.getDefault().post(new ListDateEvent(((TRListDate)items.get(position)).getCommunication(), listType));
        }
        goBack();
    }
}
