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
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        RecyclerView found = add.findViewById(R.id.rv_list);
        await(() -> row(found, "阿乙") != null);
        row(found, "阿乙").performClick();
        FriendInfoActivity info = Robolectric.buildActivity(FriendInfoActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        TextView sure = info.findViewById(R.id.sure);
        await(() -> "添加朋友".contentEquals(sure.getText()));
        sure.performClick();
        await(info::isFinishing);

        ImSession.login(b);
        FriendRequestActivity requests = Robolectric.buildActivity(FriendRequestActivity.class).setup().get();
        RecyclerView list = requests.findViewById(R.id.rv_list);
        await(() -> row(list, "阿甲") != null && ImSession.shows(row(list, "阿甲"), "查看"));
        row(list, "阿甲").performClick();
        Intent detail = shadowOf(requests).getNextStartedActivity();
        FriendInfoActivity accept = Robolectric.buildActivity(FriendInfoActivity.class, detail).setup().get();
        TextView agree = accept.findViewById(R.id.sure);
        await(() -> "通过好友验证".contentEquals(agree.getText()));
        agree.performClick();
        await(accept::isFinishing);
        assertTrue(ImSession.server.friends.get(b.id).contains(a.id));

        // the contacts come from the friends that ready hands over
        ImSession.login(b);
        AddressBookActivity book = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
        RecyclerView contacts = book.findViewById(R.id.list_friend);
        await(() -> row(contacts, "阿甲") != null);
    }

    @Test
    public void searchingAnUnknownNumberShowsTheEmptyView() throws Exception {
        ImSession.login(ImSession.account("13900000203", "阿丙"));
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        EditText input = add.findViewById(R.id.et_input);
        input.setText("13999999999");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        await(() -> add.findViewById(R.id.empty).isShown());
        assertEquals(0, ((RecyclerView) add.findViewById(R.id.rv_list)).getChildCount());
    }
}
