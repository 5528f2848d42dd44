/*
 * Seeds the server with a friendship and a group before login, then checks what login leaves
 * behind. The returned Intent must lead to the main screen, and the user, the friend and the group
 * must all be found locally.
 */
package com.talnevel.xs.siliaonew.utils;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import com.talnevel.xs.core.ui.MainCoreActivity;
import com.talnevel.xs.server.StandInServer;
import com.talnevel.xs.siliaonew.ImSession;
import com.talnevel.xs.siliaonew.app.App;
import com.talnevel.xs.siliaonew.entities.ImFriendEntivity;
import com.talnevel.xs.siliaonew.entities.ImGroupEntivity;
import java.util.HashSet;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReadyTest {

    @AfterClass
    public static void stopServer() {
        ImSession.stop();
    }

    @Test
    public void readyStoresUserFriendsAndGroupsAndOpensTheMainScreen() throws Exception {
        StandInServer.Account me = ImSession.account("13900000101", "小明"), friend = ImSession.account("13900000102", "小红");
        StandInServer s = ImSession.server();
        // computeIfAbsent creates the owner's friend set on first use; only one direction of the
        // friendship is seeded.
        s.friends.computeIfAbsent(me.id, k -> new HashSet<>()).add(friend.id);
        // A new group with a fresh id and the account as its owner.
        StandInServer.Group g = new StandInServer.Group(s.newId(), me.id);
        g.info.addProperty("name", "周末群");
        // Only the key counts for membership; the value is left null.
        g.members.put(me.id, null);
        s.groups.put(g.id, g);

        Intent next = ImSession.login(me);

        // login returns the Intent of the screen it opens next.
        assertEquals(MainCoreActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(me.id), App.getInstance().myUserId);
        assertEquals("小明", ToolsUtils.getUser().getName());
        assertEquals("小红", ToolsUtils.getMyFriendForUid(friend.id).getNickName());
        // The group is stored locally under the same id the server gave it.
        assertEquals("周末群", ImGroupEntivity.findById(ImGroupEntivity.class, g.id).getName());
    }
}
