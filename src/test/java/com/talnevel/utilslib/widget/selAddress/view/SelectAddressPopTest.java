/*
 * Drives SelectAddressPop level by level with an address model that answers each parent code with
 * a fixed child list, and records each lookup and the final choice. With towns off, picking
 * province, city and district ends the choice at the district. When the city's district lookup
 * comes back empty, the choice ends at the city. In both cases the pop is no longer added
 * afterwards.
 */
package com.talnevel.utilslib.widget.selAddress.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.talnevel.utilslib.widget.selAddress.model.Address;
import com.talnevel.xs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectAddressPopTest {

    /**
     * Each lookup as level type and parent code, in call order.
     */
    private final List<String> asked = new ArrayList<>();
    /**
     * The names chosen at the four levels; null until the listener fires.
     */
    private String[] chosen;

    private SelectAddressPop open(final boolean shenzhenHasDistricts) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SelectAddressPop pop = new SelectAddressPop();
        // Answers at once on the calling thread: code 0 gives a province, 44 a city, 4403 a
        // district or nothing, and any other code one child whose code appends 1.
        pop.setAddressModel((type, parent, callBack) -> {
            asked.add(type + ":" + parent.getCode());
            switch (parent.getCode()) {
                case "0": callBack.onAddressResp(Arrays.asList(new Address("44", "广东省"))); break;
                case "44": callBack.onAddressResp(Arrays.asList(new Address("4403", "深圳市"))); break;
                case "4403": callBack.onAddressResp(shenzhenHasDistricts
                        ? Arrays.asList(new Address("440305", "南山区")) : Collections.<Address>emptyList()); break;
                default: callBack.onAddressResp(Arrays.asList(new Address(parent.getCode() + "1", "某街道")));
            }
        });
        pop.setListener((p, c, co, t) -> chosen = new String[]{name(p), name(c), name(co), name(t)});
        // Turns off the town level, so the district should be the last level.
        pop.setTown(false);
        pop.show(activity.getSupportFragmentManager(), "region");
        // Runs the show transaction now, so the view exists before items are clicked.
        activity.getSupportFragmentManager().executePendingTransactions();
        return pop;
    }

    private static String name(Address a) {
        return a == null ? null : a.getName();
    }

    private static void pickFirst(SelectAddressPop pop) {
        ListView list = pop.getView().findViewById(R.id.lv_address);
        list.performItemClick(null, 0, 0);
        // Runs posted main-thread work, so the next level's list is loaded before the next pick.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void withoutTownTheCountyEndsTheChoice() {
        SelectAddressPop pop = open(true);
        pickFirst(pop);
        pickFirst(pop);
        // After province and city the listener has not fired yet.
        assertNull(chosen);
        pickFirst(pop);
        assertArrayEquals(new String[]{"广东省", "深圳市", "南山区", null}, chosen);
        // Exactly three lookups happen: none is made below the district while towns are off.
        assertArrayEquals(new String[]{"0:0", "1:44", "2:4403"}, asked.toArray());
        // The pop has been dismissed once the choice ended.
        assertFalse(pop.isAdded());
    }

    @Test
    public void aRegionWithoutChildrenEndsTheChoice() {
        SelectAddressPop pop = open(false);
        pickFirst(pop);
        pickFirst(pop);
        // The empty district answer ends the choice at the city, with district and town null.
        assertArrayEquals(new String[]{"广东省", "深圳市", null, null}, chosen);
        assertFalse(pop.isAdded());
    }
}
