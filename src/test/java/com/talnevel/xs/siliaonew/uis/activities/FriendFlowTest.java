/*
 * Drives the friend screens end to end under Robolectric. In the first test, one account finds
 * another by phone number and sends a request, and its open contacts list updates when the other
 * side accepts. A third account then asks, and the first accepts from the request list. Each
 * screen is built from the Intent that the previous screen's click queued, so the order of clicks
 * and pops matters. The second test checks the empty view shown for a number that matches no one.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import static com.talnevel.xs.siliaonew.ImSession.await;
import static com.talnevel.xs.siliaonew.ImSession.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import com.talnevel.xs.R;
import com.talnevel.xs.core.ui.im.AddressBookActivity;
import com.talnevel.xs.server.StandInServer.Account;
import com.talnevel.xs.siliaonew.ImSession;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendFlowTest {

    /**
     * The session is shared by every test in the class and stopped only once after all of them, so
     * each test registers its own phone numbers (201 and 202 here, 203 in the other test).
     */
    @AfterClass
    public static void stopServer() {
        ImSession.stop();
    }

    @Test
    public void searchRequestAcceptAndTheFriendIsInTheContacts() throws Exception {
        Account a = ImSession.account("13900000201", "阿甲"), b = ImSession.account("13900000202", "阿乙");
        ImSession.login(a);

        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        EditText input = add.findViewById(R.id.et_input);
        input.setText(b.phone);
        // The search is started by an Enter key event on the input, not by a button.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        RecyclerView found = add.findViewById(R.id.rv_list);
        // Search results arrive asynchronously, so the row is looked up again after the wait
        // rather than held from before it.
        await(() -> row(found, "阿乙") != null);
        row(found, "阿乙").performClick();
        // getNextStartedActivity pops the Intent that the row click queued, so the profile screen
        // gets whatever extras the search row put in it.
        FriendInfoActivity info = Robolectric.buildActivity(FriendInfoActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        TextView sure = info.findViewById(R.id.sure);
        // The button's label is set once the profile has loaded; waiting for it makes sure the
        // click sends a request rather than acting on a half-loaded screen.
        await(() -> "添加朋友".contentEquals(sure.getText()));
        sure.performClick();
        // The profile screen finishing is the sign that the request went through.
        await(info::isFinishing);

        // the other side accepts: the one who asked has the friend in the contacts at once
        AddressBookActivity book = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
        // The contacts screen is opened before the acceptance, so the wait below checks a live
        // update of an open screen, not a fresh load.
        RecyclerView contacts = book.findViewById(R.id.list_friend);
        // The acceptance is made as account b, with the requester's id passed as a string.
        ImSession.call(b, "acceptRequest", "destid", a.id + "");
        await(() -> row(contacts, "阿乙") != null);

        // someone asks this user, who accepts: the new friend is in the contacts at once too
        Account c = ImSession.account("13900000204", "阿丁");
        ImSession.call(c, "requestFriend", "destId", a.id + "");
        FriendRequestActivity requests = Robolectric.buildActivity(FriendRequestActivity.class).setup().get();
        RecyclerView list = requests.findViewById(R.id.rv_list);
        // Waiting for both the row and its "查看" label makes sure the request is shown as pending
        // before it is opened.
        await(() -> row(list, "阿丁") != null && ImSession.shows(row(list, "阿丁"), "查看"));
        row(list, "阿丁").performClick();
        Intent detail = shadowOf(requests).getNextStartedActivity();
        FriendInfoActivity accept = Robolectric.buildActivity(FriendInfoActivity.class, detail).setup().get();
        TextView agree = accept.findViewById(R.id.sure);
        // This label puts the detail screen in accept mode for the pending request.
        await(() -> "通过好友验证".contentEquals(agree.getText()));
        agree.performClick();
        await(accept::isFinishing);
        // The server keeps friendships as a set of ids under each account's id.
        assertTrue(ImSession.server.friends.get(a.id).contains(c.id));
        // The contacts screen is still the one opened earlier, so this checks a second live
        // update.
        await(() -> row(contacts, "阿丁") != null);
    }

    @Test
    public void searchingAnUnknownNumberShowsTheEmptyView() throws Exception {
        ImSession.login(ImSession.account("13900000203", "阿丙"));
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        EditText input = add.findViewById(R.id.et_input);
        input.setText("13999999999");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The empty view appears only once the search has come back.
        await(() -> add.findViewById(R.id.empty).isShown());
        assertEquals(0, ((RecyclerView) add.findViewById(R.id.rv_list)).getChildCount());
    }
}
