/*
 * Uploads a three-contact phone book for a logged-in merchant account and opens the discovery list
 * that the server builds from it. Two rows are removed before either reply is handled, and exactly
 * the third must remain. The server comes from MerchantSupport; it is started once before and
 * stopped once after the class.
 */
package com.talnevel.xs.siliaonew.uis.fragments;

import static com.talnevel.xs.core.ui.MerchantSupport.server;
import static com.talnevel.xs.siliaonew.ImSession.await;
import static com.talnevel.xs.siliaonew.ImSession.row;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talnevel.xs.R;
import com.talnevel.xs.core.config.AppConfig;
import com.talnevel.xs.core.ui.MerchantSupport;
import com.talnevel.xs.server.StandInServer;
import com.talnevel.xs.siliaonew.uis.activities.DiscoveryFriendActivity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The people found through the uploaded phone book, and their removal. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MerchantSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void twoRowsRemovedBeforeEitherReplyBothGo() throws Exception {
        MerchantSupport.login();
        JsonArray book = new JsonArray();
        String[] names = {"阿甲", "阿乙", "阿丙"};
        // Each index is appended to the prefix, giving 13800000300 to 13800000302, one account per
        // name.
        for (int i = 0; i < names.length; i++) {
            StandInServer.Account a = server.register("1380000030" + i, "abc12345");
            a.info.addProperty("nickName", names[i]);
            JsonArray phones = new JsonArray();
            phones.add(a.phone);
            JsonObject contact = StandInServer.obj("contactName", names[i]);
            contact.add("phones", phones);
            book.add(contact);
        }
        JsonObject body = new JsonObject();
        body.add("data", book);
        // The upload uses the access token from the login above, so login must come first.
        MerchantSupport.post(AppConfig.INSTANCE.getAccessToken(), "mobile/spider/deliverPhoneBook", body);

        DiscoveryFriendActivity screen = Robolectric.buildActivity(DiscoveryFriendActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        // The list is filled asynchronously from the server; all three contacts must be there
        // before any is removed.
        await(() -> list.getAdapter().getItemCount() == 3);
        // the list sits under the tabs: lay it out tall enough for all three rows
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 1280);
        // both crosses are tapped before the looper hands on either reply
        row(list, "阿甲").findViewById(R.id.iv_cross).performClick();
        row(list, "阿乙").findViewById(R.id.iv_cross).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);
        assertNotNull(row(list, "阿丙"));
    }
}
