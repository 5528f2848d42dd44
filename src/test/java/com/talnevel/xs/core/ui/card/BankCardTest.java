package com.talnevel.xs.core.ui.card;

import static com.talnevel.xs.core.ui.MerchantSupport.await;
import static com.talnevel.xs.core.ui.MerchantSupport.nextStarted;
import static com.talnevel.xs.core.ui.MerchantSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.talnevel.xs.R;
import com.talnevel.xs.core.config.AppConfig;
import com.talnevel.xs.core.ui.MerchantSupport;
import com.talnevel.xs.core.ui.business.BusinessPicUploadTest;
import com.talnevel.xs.core.widget.view.PwdInputView;
import com.talnevel.xs.server.StandInServer;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Bind a card (number → details → result) and see it in the list; unbind it with the pay password. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

    private StandInServer.Account user;

    /**
     * One server for the whole class, reached through the static MerchantSupport.server that both
     * the tests and stop() use.
     */
    @BeforeClass
    public static void start() throws Exception {
        MerchantSupport.startServer();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Before
    public void login() {
        user = MerchantSupport.login();
        // The server-side pay password; the tests type these digits on the number pad, and any
        // other six digits lead to the wrong-password toast.
        user.info.addProperty("payPwd", "135790");
        // the profile agrees with the app: a screen that reloads it (BankCardResultActivity's "login_success") keeps the real name
        user.info.addProperty("rnStatus", "1");
        // The local flags are set alongside the profile, so app and server agree that the user is
        // verified and has a pay password.
        AppConfig.INSTANCE.setRnStatus("1");
        AppConfig.INSTANCE.setPayPwd("1");
    }

    @Test
    public void bindDebitCardShowsItInTheListThenUnbindIt() throws Exception {
        BankCardListActivity list = Robolectric.buildActivity(BankCardListActivity.class).setup().get();
        // The list starts with no cards, so its tip view shows; waiting for it means the first
        // load has answered before a card is added.
        await(() -> list.findViewById(R.id.ll_card_tips).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.btn_add_bank_card).performClick();
        // The intent is kept because the list later receives 2002 for it, as if the
        // card-information screen it started had finished.
        Intent infoIntent = nextStarted(list);
        // true takes the camera path, so the number reaches the field from a picture rather than
        // from typing.
        Activity add = enterNumber(infoIntent, "6222020000001234", true);
        ((EditText) add.findViewById(R.id.et_phone)).setText("13912345678");
        // A debit card needs only the phone, and agreeing leads straight to the result screen that
        // finishResult checks.
        add.findViewById(R.id.btn_agree_bind).performClick();
        finishResult(nextStarted(add), add);

        // 2002 is what the result screen's complete button returns; delivering it to the list is
        // what makes it show the new card.
        shadowOf(list).receiveResult(infoIntent, 2002, null);
        RecyclerView rv = list.findViewById(R.id.rv_card_list);
        // Both the adapter count and the laid-out children are awaited, because the assertions
        // read views inside the first row, not the data.
        await(() -> rv.getAdapter().getItemCount() == 1 && rv.getChildCount() == 1);
        assertEquals("中国工商银行", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_card_name)).getText().toString());
        assertEquals("储蓄卡", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_card_type)).getText().toString());
        // Binding a debit card also leaves the local deposit-card status at "1".
        assertEquals("1", AppConfig.INSTANCE.getDepositCardStatus());

        rv.getChildAt(0).performClick();
        Intent unbindIntent = nextStarted(list);
        UnbindBankCardActivity unbind = Robolectric.buildActivity(UnbindBankCardActivity.class, unbindIntent).setup().get();
        // The per-transaction quota of this card, shown with two decimals.
        assertEquals("50000.00", ((TextView) unbind.findViewById(R.id.tv_per_quota)).getText().toString());
        unbind.findViewById(R.id.btn_unbinding).performClick();
        Intent pwdIntent = nextStarted(unbind);
        IdentityAuthenticationActivity pwd = Robolectric.buildActivity(IdentityAuthenticationActivity.class, pwdIntent).setup().get();
        // With the right password, the authentication screen finishes by itself; its RESULT_OK is
        // then relayed by hand to the unbind screen and the list.
        type(pwd, "135790");
        await(pwd::isFinishing);
        shadowOf(unbind).receiveResult(pwdIntent, Activity.RESULT_OK, null);
        assertTrue(unbind.isFinishing());
        shadowOf(list).receiveResult(unbindIntent, Activity.RESULT_OK, null);
        // The list reloads to empty, so the tip view shows again and the adapter holds no cards.
        await(() -> list.findViewById(R.id.ll_card_tips).getVisibility() == View.VISIBLE);
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void creditCardIsSignedWithTheSmsCode() throws Exception {
        // false types the number; a credit card also needs expiry and security code, and binding
        // it sends a "sign" SMS that goes into a code dialog before the result screen opens.
        Activity add = enterNumber(new Intent(), "6225750000005678", false);
        ((EditText) add.findViewById(R.id.et_phone)).setText("13912345678");
        ((TextView) add.findViewById(R.id.tv_valid_time)).setText("2030-12");
        ((EditText) add.findViewById(R.id.et_safe_code)).setText("123");
        add.findViewById(R.id.btn_agree_bind).performClick();
        await(() -> server.smsCode("13912345678", "sign") != null);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        PwdInputView code = ShadowDialog.getLatestDialog().findViewById(R.id.pv_code);
        // No confirm click follows, so filling the code view is what leads on to the result screen
        // checked below.
        code.setText(server.smsCode("13912345678", "sign"));
        finishResult(nextStarted(add), add);
    }

    @Test
    public void wrongPayPasswordKeepsTheCard() throws Exception {
        Activity add = enterNumber(new Intent(), "6217000000009999", false);
        ((EditText) add.findViewById(R.id.et_phone)).setText("13912345678");
        add.findViewById(R.id.btn_agree_bind).performClick();
        // The result screen's intent is taken but never opened: the card is already bound on the
        // server, which the new list below shows.
        nextStarted(add);
        BankCardListActivity list = Robolectric.buildActivity(BankCardListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_card_list);
        // A new list activity loads the single card from the server; its row opens the unbind
        // screen.
        await(() -> rv.getChildCount() == 1);
        rv.getChildAt(0).performClick();
        UnbindBankCardActivity unbind = Robolectric.buildActivity(UnbindBankCardActivity.class, nextStarted(list)).setup().get();
        unbind.findViewById(R.id.btn_unbinding).performClick();
        IdentityAuthenticationActivity pwd = Robolectric.buildActivity(IdentityAuthenticationActivity.class,
                nextStarted(unbind)).setup().get();
        // Six digits that differ from the pay password set in login().
        type(pwd, "111111");
        await(() -> "支付密码错误".equals(MerchantSupport.toast()));
        // A wrong password shows a toast and leaves the authentication screen open.
        assertFalse(pwd.isFinishing());
    }

    /** Types the card number (or photographs a card that carries it) on the first screen and follows "下一步" to the details screen. */
    private static Activity enterNumber(Intent intent, String cardNo, boolean photo) throws Exception {
        // Built from the caller's intent, so the bind test can later hand 2002 back for the very
        // intent the list started.
        BankCardInformationActivity info = Robolectric.buildActivity(BankCardInformationActivity.class, intent).setup().get();
        EditText number = info.findViewById(R.id.et_card_no);
        if (photo) {
            info.findViewById(R.id.iv_camera).performClick();
            Intent camera = nextStarted(info);
            // The camera result carries no data; the number is expected from the picture prepared
            // here, whose text is the card-number label followed by the digits.
            BusinessPicUploadTest.licence("卡号:" + cardNo);
            shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
            // The field shows the number in space-separated groups, so spaces are removed before
            // comparing with the digits.
            await(() -> cardNo.equals(number.getText().toString().replace(" ", "")));
        } else number.setText(cardNo);
        // The next button must be enabled, which checks that the number was accepted before moving
        // on.
        assertTrue(info.findViewById(R.id.btn_next).isEnabled());
        info.findViewById(R.id.btn_next).performClick();
        return Robolectric.buildActivity(AddBankCardActivity.class, nextStarted(info)).setup().get();
    }

    /** The result screen's "完成" hands 2002 back, which closes the details screen too. */
    private static void finishResult(Intent resultIntent, Activity add) {
        // The details screen must have started the result screen, not some other step.
        assertEquals(BankCardResultActivity.class.getName(), resultIntent.getComponent().getClassName());
        BankCardResultActivity result = Robolectric.buildActivity(BankCardResultActivity.class, resultIntent).setup().get();
        result.findViewById(R.id.btn_complete).performClick();
        assertEquals(2002, shadowOf(result).getResultCode());
        // The details screen gets the same 2002 and must finish, closing the flow back to whatever
        // started it.
        shadowOf(add).receiveResult(resultIntent, 2002, null);
        assertTrue(add.isFinishing());
    }

    private static void type(Activity pwd, String digits) {
        View pan = pwd.findViewById(R.id.num_pan);
        // Each key is found by a tag equal to its digit; a character with no such key gives
        // findViewWithTag null and the click throws.
        for (char c : digits.toCharArray()) pan.findViewWithTag(String.valueOf(c)).performClick();
    }
}
