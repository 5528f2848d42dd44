/*
 * Drives a withdrawal from BalanceActivity through WithdrawalActivity to the pay-password dialog
 * against a StandInServer that MerchantSupport starts once for the class. Before each test a
 * merchant logs in and is credited 100.00. The server's pay password is set to 135790, a debit
 * card is bound and AppConfig marks real-name, ID-picture and pay-password status as set. enter
 * waits for the balance and the bank, types an amount and returns the password dialog. type taps
 * that dialog's number pad key by key.
 */
package com.talnevel.xs.core.ui.mine.withdraw;

import static com.talnevel.xs.core.ui.MerchantSupport.await;
import static com.talnevel.xs.core.ui.MerchantSupport.nextStarted;
import static com.talnevel.xs.core.ui.MerchantSupport.server;
import static com.talnevel.xs.core.ui.MerchantSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.talnevel.xs.R;
import com.talnevel.xs.core.config.AppConfig;
import com.talnevel.xs.core.ui.MerchantSupport;
import com.talnevel.xs.core.ui.code.PaySupport;
import com.talnevel.xs.server.StandInServer;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Withdraw part of the balance to a debit card with the pay password, and see the balance drop. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawalTest {

    @BeforeClass
    public static void start() throws Exception {
        MerchantSupport.startServer();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private StandInServer.Account user;

    @Before
    public void merchantWithBalanceAndCard() throws Exception {
        user = MerchantSupport.login();
        // Credits the logged-in merchant with 100.00, the balance both tests start from.
        MerchantSupport.receive(user, "100.00");
        // The dialog's digits are checked against this payPwd on the server account.
        user.info.addProperty("payPwd", "135790");
        // The card is bound through the server API with the access token from login, so the
        // withdrawal screen can show its bank.
        MerchantSupport.post(AppConfig.INSTANCE.getAccessToken(), "wfbuserbindcards/insert",
                StandInServer.obj("cardNo", "6222020000004321", "mobile", user.phone));
        AppConfig.INSTANCE.setRnStatus("1");
        AppConfig.INSTANCE.setIdPicStatus("1");
        AppConfig.INSTANCE.setPayPwd("1");
    }

    @Test
    public void withdrawLowersTheBalance() throws Exception {
        ActivityController<BalanceActivity> controller = Robolectric.buildActivity(BalanceActivity.class).setup();
        BalanceActivity balance = controller.get();
        await(() -> "100.00".equals(text(balance.findViewById(R.id.tv_balance))));
        balance.findViewById(R.id.rl_withdraw_balance).performClick();
        WithdrawalActivity withdraw = Robolectric.buildActivity(WithdrawalActivity.class, nextStarted(balance)).setup().get();
        Dialog pwd = enter(withdraw, "50");
        // Worked fee: 50 × 0.1% = 0.05, so 49.95 reaches the card and the fee comes out of the 50,
        // not on top of it.
        assertEquals("¥49.95", text(pwd.findViewById(R.id.tv_amount_withdraw_dialog)));
        assertEquals("¥0.05", text(pwd.findViewById(R.id.tv_fee_withdraw_dialog)));
        assertEquals("(收取0.1%手续费）", text(withdraw.findViewById(R.id.tvWithdrawFee)));
        type(pwd, "135790");
        await(withdraw::isFinishing);
        assertEquals("提现成功", toast());
        // The bill query with type "4" reports a tradeFee of 0.05, matching the fee shown in the
        // dialog.
        assertEquals("0.05", PaySupport.post(user, "wfbuserbill/queryBill", StandInServer.obj("type", "4")).get("tradeFee").getAsString());

        // Pausing and resuming the balance screen makes it reload; 100.00 − 50 gives 50.00.
        controller.pause().resume();
        await(() -> "50.00".equals(text(balance.findViewById(R.id.tv_balance))));
    }

    @Test
    public void tooMuchOrAWrongPasswordIsRefused() throws Exception {
        // Built directly, without going through the balance screen.
        WithdrawalActivity withdraw = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        await(() -> "可提余额100.00元".equals(text(withdraw.findViewById(R.id.tv_balance_withdraw)))
                && "中国工商银行".equals(text(withdraw.findViewById(R.id.tv_bank_name_withdraw))));
        ((EditText) withdraw.findViewById(R.id.et_amount_withdraw)).setText("150");
        // 150 exceeds the 100.00 balance, so the balance label turns into a warning and the next
        // button is disabled.
        assertEquals("超过可提余额", text(withdraw.findViewById(R.id.tv_balance_withdraw)));
        assertFalse(withdraw.findViewById(R.id.btn_next).isEnabled());
        ((EditText) withdraw.findViewById(R.id.et_amount_withdraw)).setText("");

        // The field was cleared first because enter waits for the label to start with 可提余额100,
        // which the warning would never satisfy.
        Dialog pwd = enter(withdraw, "50");
        type(pwd, "111111");
        // A wrong password is toasted as 支付密码错误; the screen stays and the dialog stays open for
        // another try.
        await(() -> "支付密码错误".equals(toast()));
        assertFalse(withdraw.isFinishing());
        assertTrue(pwd.isShowing());
    }

    /** Types the amount, presses "下一步" and gives the password dialog that the pre-check opens. */
    private static Dialog enter(WithdrawalActivity withdraw, String amount) throws Exception {
        // startsWith matches the full label 可提余额100.00元; typing waits until both the balance and
        // the bank name have loaded.
        await(() -> text(withdraw.findViewById(R.id.tv_balance_withdraw)).startsWith("可提余额100")
                && "中国工商银行".equals(text(withdraw.findViewById(R.id.tv_bank_name_withdraw))));
        ((EditText) withdraw.findViewById(R.id.et_amount_withdraw)).setText(amount);
        assertTrue(withdraw.findViewById(R.id.btn_next).isEnabled());
        withdraw.findViewById(R.id.btn_next).performClick();
        // Only a showing dialog that contains the myinput pad counts, so any other dialog that is
        // latest is not returned by mistake.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.myinput) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog d, String digits) {
        View pan = d.findViewById(R.id.myinput);
        // Each key is a view tagged with its digit; findViewWithTag gives null if no key has that
        // tag, and performClick then throws.
        for (char c : digits.toCharArray()) pan.findViewWithTag(String.valueOf(c)).performClick();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
