/*
 * A bottom dialog that walks through region levels: selected holds one Address per level, level is
 * the level whose list is shown, and options mirrors the list rows. load asks the address model
 * for a level and, when the answer arrives, updates level, rows and tabs together; choose records
 * a tap and either loads the next level or reports the whole choice. The address model has to be
 * set before the view is created, because onCreateView loads at once.
 */
package com.talnevel.utilslib.widget.selAddress.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnevel.utilslib.widget.selAddress.model.Address;
import com.talnevel.utilslib.widget.selAddress.model.IAddressCallback;
import com.talnevel.utilslib.widget.selAddress.model.IAddressModel;
import com.talnevel.xs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom region picker: province, city, county and, with setTown(true), town. Each level is
 * asked from the IAddressModel with the region chosen one level up; choosing the last level, or a
 * region with no children, hands the choice to the listener and closes.
 */
public class SelectAddressPop extends DialogFragment {

    /**
     * The parent handed to the model for the province level.
     */
    public static final Address ROOT = new Address("0", null);

    public interface OnAddressSelectSuccessListener {
        void onSelected(Address province, Address city, Address county, Address town);
    }

    /**
     * Tab labels by level, 0 to 3, shown for the current level and for levels with no choice.
     */
    private static final String[] HINTS = {"请选择省", "请选择市", "请选择区/县", "请选择街道"};

    private IAddressModel addressModel;
    private OnAddressSelectSuccessListener listener;
    private boolean town = true;
    /**
     * One slot per level: province, city, county, town; levels not yet chosen stay null.
     */
    private final Address[] selected = new Address[4];
    /**
     * Kept in the same order as the adapter rows, so a tapped position maps back to its Address.
     */
    private final List<Address> options = new ArrayList<>();
    /**
     * Starts at 0, or at the level setAddress preset; after that it changes only when a list
     * arrives.
     */
    private int level;
    private LinearLayout tabs;
    private ArrayAdapter<String> adapter;

    public void setAddressModel(IAddressModel addressModel) {
        this.addressModel = addressModel;
    }

    public void setListener(OnAddressSelectSuccessListener listener) {
        this.listener = listener;
    }

    public void setTown(boolean town) {
        this.town = town;
    }

    public void setAddress(Address province, Address city, Address county) {
        setAddress(province, city, county, null);
    }

    /**
     * Presets the choice; the picker then opens on the last level given.
     */
    public void setAddress(Address province, Address city, Address county, Address town) {
        selected[0] = province;
        selected[1] = city;
        selected[2] = county;
        selected[3] = town;
        // Level 3 when a town is given, else 2; onCreateView clamps it, so with setTown(false) a
        // preset town still opens on the county list.
        level = town != null ? 3 : 2;
    }

    private int lastLevel() {
        return town ? 3 : 2;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            // Full width and 60% of the screen height, e.g. 1200 px on a screen 2000 px tall.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (getResources().getDisplayMetrics().heightPixels * 0.6f));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pop_select_address, container, false);
        tabs = view.findViewById(R.id.ll_address_tabs);
        ListView list = view.findViewById(R.id.lv_address);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                choose(options.get(position));
            }
        });
        view.findViewById(R.id.tv_address_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        load(Math.min(level, lastLevel()));
        return view;
    }

    private void choose(Address address) {
        selected[level] = address;
        // Clears the deeper levels so that a new city, say, leaves no stale county or town behind.
        for (int i = level + 1; i < selected.length; i++) {
            selected[i] = null;
        }
        // level still points at the shown list here, since load changes it only when the next
        // answer comes.
        if (level == lastLevel()) {
            finishChoice();
        } else {
            load(level + 1);
        }
    }

    private void finishChoice() {
        if (listener != null) {
            listener.onSelected(selected[0], selected[1], selected[2], selected[3]);
        }
        dismiss();
    }

    private void load(final int target) {
        // Provinces are asked for with ROOT; any other level with the region chosen just above it.
        final Address parent = target == 0 ? ROOT : selected[target - 1];
        addressModel.getAddress(target, parent, new IAddressCallback() {
            @Override
            public void onAddressResp(List<Address> list) {
                // An answer arriving after the dialog was closed is dropped.
                if (!isAdded()) {
                    return;
                }
                // An empty province list is still shown as an empty list, since only levels above
                // 0 end the choice here.
                if (list.isEmpty() && target > 0) {
                    // the region chosen has no lower level
                    finishChoice();
                    return;
                }
                // Set only now, so the list, the tabs and choose all switch to the new level
                // together.
                level = target;
                options.clear();
                options.addAll(list);
                List<String> names = new ArrayList<>();
                for (Address a : list) {
                    names.add(a.getName());
                }
                adapter.clear();
                adapter.addAll(names);
                showTabs();
            }

            @Override
            public void onError(Exception e) {
                // On an error, level and the rows stay as they were, so the previous list remains.
                if (isAdded()) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * One tab per chosen level up to the current one; a tab opens its level again.
     */
    private void showTabs() {
        tabs.removeAllViews();
        for (int i = 0; i <= level; i++) {
            final int tabLevel = i;
            TextView tab = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_select_address_tab, tabs, false);
            boolean current = i == level;
            // The current tab always shows its hint; e.g. at level 2 the tabs read the province
            // name, the city name, then the third hint.
            tab.setText(!current && selected[i] != null ? selected[i].getName() : HINTS[i]);
            tab.setSelected(current);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reloads an earlier level; its deeper choices are kept until choose clears
                    // them.
                    if (tabLevel != level) {
                        load(tabLevel);
                    }
                }
            });
            tabs.addView(tab);
        }
    }
}
