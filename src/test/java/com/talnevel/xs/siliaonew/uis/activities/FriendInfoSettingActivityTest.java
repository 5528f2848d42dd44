/*
 * Walks the friend settings path. A friend's profile opens settings, settings opens remark
 * editing, the remark is saved, and the settings screen gets it back through an activity result.
 * The friend is then deleted through a confirm dialog. Robolectric does not pass a result between
 * activities built separately, so the test hands it over itself with receiveResult. The second
 * test checks that a remark of only spaces is refused.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import static com.talnevel.xs.siliaonew.ImSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.talnevel.xs.R;
import com.talnevel.xs.core.ui.im.AddressBookActivity;
import com.talnevel.xs.server.StandInServer.Account;
import com.talnevel.xs.siliaonew.ImSession;
import com.talnevel.xs.siliaonew.utils.ToolsUtils;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FriendInfoSettingActivityTest {

    @AfterClass
    public static void stopServer() {
        ImSession.stop();
    }

    /** From the friend's page: settings, remark, then delete the friend. */
    @Test
    public void setARemarkThenDeleteTheFriend() throws Exception {
        Account me = ImSession.account("13900000401", "大刘"), friend = ImSession.account("13900000402", "小周");
        ImSession.befriend(me, friend);
        ImSession.login(me);

        // The profile is opened with type 1 and the friend's uid, and the wait on the nickname
        // makes sure it has loaded before settings are opened.
        FriendInfoActivity info = Robolectric.buildActivity(FriendInfoActivity.class,
                new Intent().putExtra("type", 1).putExtra("uid", friend.id)).setup().get();
        await(() -> "小周".contentEquals(((TextView) info.findViewById(R.id.tv_nick_name)).getText()));
        // The right-hand title icon on the profile opens the friend's settings.
        info.findViewById(R.id.iv_center_right_title).performClick();
        FriendInfoSettingActivity settings = Robolectric.buildActivity(FriendInfoSettingActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();

        settings.findViewById(R.id.rl_remark).performClick();
        // The Intent is kept so that receiveResult below can be matched to this request.
        Intent toRemark = shadowOf(settings).getNextStartedActivity();
        RemarkSettingActivity remark = Robolectric.buildActivity(RemarkSettingActivity.class, toRemark).setup().get();
        ((EditText) remark.findViewById(R.id.et_remark)).setText("老同学");
        remark.findViewById(R.id.tv_commit).performClick();
        await(remark::isFinishing);
        // The remark is already in the local friend record before the settings screen is told of
        // it.
        assertEquals("老同学", ToolsUtils.getMyFriendForUid(friend.id).getRemark());
        // This replays the remark screen's result code and data into settings, as the platform
        // would on return.
        shadowOf(settings).receiveResult(toRemark, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        assertEquals("老同学", ((TextView) settings.findViewById(R.id.tv_mark)).getText().toString());

        settings.findViewById(R.id.tv_delete).performClick();
        // The latest dialog is the delete confirmation opened by the click above.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm_delete).performClick();
        // Deletion is asynchronous; the screen it starts afterwards is the signal that it is done.
        await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(AddressBookActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The friend must be gone both from the server's set and from the local store.
        assertFalse(ImSession.server.friends.get(me.id).contains(friend.id));
        assertNull(ToolsUtils.getMyFriendForUid(friend.id));
    }

    @Test
    public void aBlankRemarkIsRefused() throws Exception {
        Account me = ImSession.account("13900000403", "大张"), friend = ImSession.account("13900000404", "小吴");
        ImSession.befriend(me, friend);
        ImSession.login(me);
        // The remark screen is built directly from the friend record stored at login, passed under
        // friend_info.
        RemarkSettingActivity remark = Robolectric.buildActivity(RemarkSettingActivity.class,
                new Intent().putExtra("friend_info", ToolsUtils.getMyFriendForUid(friend.id))).setup().get();
        ((EditText) remark.findViewById(R.id.et_remark)).setText("   ");
        remark.findViewById(R.id.tv_commit).performClick();
        // The toast is shown asynchronously, so the test waits for it before reading its text.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请输入备注", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // A refused remark leaves the screen open.
        assertFalse(remark.isFinishing());
    }
}
