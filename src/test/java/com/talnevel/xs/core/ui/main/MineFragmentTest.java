/*
 * Hosts MineFragment in a bare FragmentActivity and checks its entries against the MerchantSupport
 * server. With a logged-in user who has a received amount and one bound card, the lists must show
 * the balance and card count, and each tap must start the matching screen; after
 * AppConfig.release() the name reads 请先登录 and the top entry leads to LoginActivity.
 */
package com.talnevel.xs.core.ui.main;

import static com.talnevel.xs.core.ui.MerchantSupport.await;
import static com.talnevel.xs.core.ui.MerchantSupport.nextStarted;
import static com.talnevel.xs.core.ui.MerchantSupport.server;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.talnevel.xs.R;
import com.talnevel.xs.core.config.AppConfig;
import com.talnevel.xs.core.ui.MerchantSupport;
import com.talnevel.xs.core.ui.business.BusinessActivity;
import com.talnevel.xs.core.ui.card.BankCardListActivity;
import com.talnevel.xs.core.ui.login.LoginActivity;
import com.talnevel.xs.core.ui.mine.withdraw.BalanceActivity;
import com.talnevel.xs.server.StandInServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The "mine" tab's entries to the merchant screens: balance, bank cards, merchant services. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @BeforeClass
    public static void start() throws Exception {
        MerchantSupport.startServer();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void entriesShowBalanceAndCardsAndOpenTheirScreens() throws Exception {
        StandInServer.Account user = MerchantSupport.login();
        // Balance and card are written on the server before the fragment opens, so its first load
        // already sees them.
        MerchantSupport.receive(user, "100.00");
        MerchantSupport.post(AppConfig.INSTANCE.getAccessToken(), "wfbuserbindcards/insert",
                StandInServer.obj("cardNo", "6222020000004321", "mobile", user.phone));
        FragmentActivity host = open();
        RecyclerView rows = host.findViewById(R.id.rv_mine);
        // Both lists fill asynchronously; waiting for two rows and a card count of "1" means the
        // data has been bound, with the balance in the second row.
        await(() -> rows.getChildCount() == 2 && "1".equals(text(host.findViewById(R.id.tvBankCardNum))));
        assertEquals("100.00", text(rows.getChildAt(1).findViewById(R.id.tv_mine_balance)));

        rows.getChildAt(1).performClick();
        // Each tap is checked right after it through nextStarted, so the started intents are read
        // one at a time in the order they were launched.
        assertEquals(BalanceActivity.class.getName(), nextStarted(host).getComponent().getClassName());
        host.findViewById(R.id.linBankCard).performClick();
        assertEquals(BankCardListActivity.class.getName(), nextStarted(host).getComponent().getClassName());
        RecyclerView top = host.findViewById(R.id.rv_mine_top);
        // The top list fills separately, so it is awaited on its own before its single entry is
        // tapped.
        await(() -> top.getChildCount() == 1);
        top.getChildAt(0).performClick();
        assertEquals(BusinessActivity.class.getName(), nextStarted(host).getComponent().getClassName());
    }

    @Test
    public void loggedOutEntriesLeadToLogin() throws Exception {
        // Clears the login state held in AppConfig, so the fragment renders as logged out.
        AppConfig.INSTANCE.release();
        FragmentActivity host = open();
        assertEquals("请先登录", text(host.findViewById(R.id.tv_user_name_mine)));
        RecyclerView top = host.findViewById(R.id.rv_mine_top);
        await(() -> top.getChildCount() == 1);
        top.getChildAt(0).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(host).getComponent().getClassName());
    }

    private static FragmentActivity open() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist as soon as this
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        return host;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
