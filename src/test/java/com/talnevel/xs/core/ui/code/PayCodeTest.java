package com.talnevel.xs.core.ui.code;

import static com.talnevel.xs.core.ui.MerchantSupport.await;
import static com.talnevel.xs.core.ui.MerchantSupport.nextStarted;
import static com.talnevel.xs.core.ui.MerchantSupport.server;
import static com.talnevel.xs.core.ui.code.PaySupport.dialogWith;
import static com.talnevel.xs.core.ui.code.PaySupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.talnevel.xs.R;
import com.talnevel.xs.core.config.AppConfig;
import com.talnevel.xs.core.ui.MerchantSupport;
import com.talnevel.xs.core.ui.webview.AndroidInterface;
import com.talnevel.xs.core.ui.webview.CommonWebActivity;
import com.talnevel.xs.server.StandInServer;
import java.time.Duration;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Pay a scanned collection code: amount shown, location, pay method, pay password, SMS code (3014), result, bill. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaySupport.AddressGeocoder.class)
public class PayCodeTest {

    /**
     * Both set again before every test: payee a fresh merchant, payer the logged-in user.
     */
    private StandInServer.Account payee, payer;

    @BeforeClass
    public static void start() throws Exception {
        MerchantSupport.startServer();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        // merchant() registers with a new phone number on each call, so each test pays into a new
        // payee.
        payee = PaySupport.merchant();
        payer = MerchantSupport.login();
        payer.info.addProperty("payPwd", "135790");
        // The local flag matches the server profile, so the app treats the payer as having a pay
        // password.
        AppConfig.INSTANCE.setPayPwd("1");
        // The payer's only card until the card-list test binds a second one.
        PaySupport.debitCard(payer);
        // The payment flow reads a location and address and loads pictures through Picasso, so
        // both are prepared before any screen is built.
        PaySupport.locate();
        PaySupport.picasso();
    }

    /** Scans the code and confirms up to the pay password dialog; gives the payment screen. */
    private PaymentActivity scanAndConfirm(String amount) throws Exception {
        ScanCodeActivity scan = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
        // handleResult is called directly with the payee's code, carrying the amount and a fixed
        // trade info, as if the camera had read it.
        scan.handleResult(PaySupport.code(payee, amount, "午餐"));
        Intent pay = nextStarted(scan);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        // The amount is shown exactly as in the code, so callers pass it already formatted with
        // two decimals.
        assertEquals(amount, ((TextView) payment.findViewById(R.id.tv_amount)).getText().toString());
        payment.findViewById(R.id.btn_confirm_payment).performClick();
        // Confirming shows the pay-method dialog, and its pay button leads on to the password
        // dialog that the caller types into.
        dialogWith(R.id.btn_pay).findViewById(R.id.btn_pay).performClick();
        return payment;
    }

    @Test
    public void payWithPasswordAndSmsCodeShowsSuccessAndRecordsTheBill() throws Exception {
        PaymentActivity payment = scanAndConfirm("12.34");
        // The correct password, typed key by key on the num_pan pad of the password dialog.
        type(dialogWith(R.id.pwd_input).findViewById(R.id.num_pan), "135790");
        // a card payment without an SMS code answers 3014: the code dialog sends one and pays with it
        type(dialogWith(R.id.et_verification_code).findViewById(R.id.num_pan), awaitSms());
        // Success starts the results screen; its intent carries the result parcel holding the
        // trade number.
        Intent result = nextStarted(payment);
        PaymentCodeResultsActivity results = Robolectric.buildActivity(PaymentCodeResultsActivity.class, result).setup().get();
        // Advances the main looper by three seconds of virtual time, so delayed work on the
        // results screen runs before the text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TextView text = results.findViewById(R.id.tv_results);
        await(() -> "支付成功".equals(text.getText().toString()));
        // The bill is read as the payee by that trade number; post returns the reply's data
        // object, which must hold the amount and type "1".
        JsonObject bill = PaySupport.post(payee, "wfbuserbill/queryBillDetail",
                StandInServer.obj("tradeNo", ((com.talnevel.xs.core.bean.PayResultBean) result.getParcelableExtra("result")).getTradeNo()));
        assertEquals("12.34", bill.get("tradeAmount").getAsString());
        assertEquals("1", bill.get("type").getAsString());
    }

    @Test
    public void wrongPayPasswordShowsTheFailurePage() throws Exception {
        PaymentActivity payment = scanAndConfirm("5.00");
        Dialog prompt = dialogWith(R.id.pwd_input);
        View pan = prompt.findViewById(R.id.num_pan);
        // This dialog shows only the num_pan pad, while the other two pad ids in the layout stay
        // hidden.
        assertTrue(pan.isShown() && !prompt.findViewById(R.id.number_pan).isShown() && !prompt.findViewById(R.id.keyboard_mp_numpan).isShown());
        type(pan, "246802");
        // A wrong password still moves on to the results screen, which shows the error text
        // instead of success.
        PaymentCodeResultsActivity results = Robolectric.buildActivity(PaymentCodeResultsActivity.class, nextStarted(payment)).setup().get();
        assertEquals("支付密码错误", ((TextView) results.findViewById(R.id.tv_results)).getText().toString());
    }

    @Test
    public void scannedUserCodeWithoutANumberKeepsScanning() throws Exception {
        ScanCodeActivity scan = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
        // a user code whose id is not a number is passed over like any code that is not a payment code
        scan.handleResult("a_x");
        // Nothing finishes and nothing is started, so the scanner stays open; the valid code
        // afterwards shows that it still reacts.
        assertFalse(scan.isFinishing());
        assertNull(shadowOf(scan).getNextStartedActivity());
        scan.handleResult(PaySupport.code(payee, "3.00", "午餐"));
        assertEquals(PaymentActivity.class.getName(), nextStarted(scan).getComponent().getClassName());
    }

    @Test
    public void h5CashierStartedByTheWebBridgePaysTheOrder() throws Exception {
        // The web screen loads a blank page, since only the bridge object bound to it is needed.
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class,
                new Intent().putExtra(CommonWebActivity.KEY_COMMON_URL, "about:blank")).setup().get();
        // The bridge takes one JSON string of amount, order id, trade source and code; the code
        // carries no amount or info, so 20.00 comes only from this call.
        new AndroidInterface(web).jumpToCashier("{\"amount\":\"20.00\",\"orderId\":\"M100\",\"tradeSrc\":\"WMALL\",\"qrcodeData\":\""
                + PaySupport.code(payee, null, null) + "\"}");
        Intent cashier = nextStarted(web);
        assertEquals(H5PayDialogActivity.class.getName(), cashier.getComponent().getClassName());
        H5PayDialogActivity h5 = Robolectric.buildActivity(H5PayDialogActivity.class, cashier).setup().get();
        TextView amount = h5.findViewById(R.id.tv_payment_amount);
        // The amount is filled in asynchronously, so it is awaited before being compared.
        await(() -> amount.getText().length() > 0);
        assertEquals("20.00", amount.getText().toString());
        h5.findViewById(R.id.btn_immediate_payment).performClick();
        // The H5 cashier's password view uses the number_pan pad, not num_pan as on the payment
        // screen.
        type(dialogWith(R.id.pay_pwd_view).findViewById(R.id.number_pan), "135790");
        Dialog sms = dialogWith(R.id.et_verification_code);
        // Its SMS dialog types on myNumPan while num_pan stays hidden.
        assertTrue(sms.findViewById(R.id.myNumPan).isShown() && !sms.findViewById(R.id.num_pan).isShown());
        type(sms.findViewById(R.id.myNumPan), awaitSms());
        // The cashier finishing is the only success signal; the bill found by trade source must
        // then keep the order id as its original trade number.
        await(h5::isFinishing);
        JsonObject bill = PaySupport.post(payee, "wfbuserbill/queryBill", StandInServer.obj("tradeSrc", "WMALL"));
        assertEquals("20.00", bill.get("tradeAmount").getAsString());
        assertEquals("M100", bill.get("oriTradeNo").getAsString());
    }

    @Test
    public void h5CashierPaysWithACardPickedFromTheList() throws Exception {
        // A second card whose number ends in the payer id; post gives the last entry of the reply,
        // whose id is kept for the final check.
        String second = PaySupport.post(payer, "wfbuserbindcards/insert", StandInServer.obj("cardNo", "6217000000000" + payer.id, "mobile", payer.phone))
                .get("id").getAsString();
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class,
                new Intent().putExtra(CommonWebActivity.KEY_COMMON_URL, "about:blank")).setup().get();
        new AndroidInterface(web).jumpToCashier("{\"amount\":\"8.00\",\"orderId\":\"M101\",\"tradeSrc\":\"WMALL\",\"qrcodeData\":\"" + PaySupport.code(payee, null, null) + "\"}");
        H5PayDialogActivity h5 = Robolectric.buildActivity(H5PayDialogActivity.class, nextStarted(web)).setup().get();
        // The card list loads asynchronously, so the pay-way row is tapped only once it exists.
        await(() -> h5.getBankList() != null);
        h5.findViewById(R.id.rl_pay_way).performClick();
        RecyclerView cards = dialogWith(R.id.rv_bank_list).findViewById(R.id.rv_bank_list);
        // The dialog's list gets no real window size under Robolectric, so it is measured and laid
        // out at 720 by 1280 to create its rows.
        cards.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 720, 1280);
        // The last row, expected to be the card bound second.
        cards.getChildAt(cards.getChildCount() - 1).performClick();
        type(dialogWith(R.id.pay_pwd_view).findViewById(R.id.number_pan), "135790");
        type(dialogWith(R.id.et_verification_code).findViewById(R.id.myNumPan), awaitSms());
        await(h5::isFinishing);
        // With an empty filter, post returns the last bill in the list, taken to be this payment.
        JsonObject bill = PaySupport.post(payee, "wfbuserbill/queryBill", StandInServer.obj());
        assertEquals("8.00", bill.get("tradeAmount").getAsString());
        // The bill's card number and the cashier's chosen card both point to the second card.
        assertEquals("6217000000000" + payer.id, bill.get("cardNo").getAsString());
        assertEquals(second, String.valueOf(h5.getBankBean().getId()));
    }

    private String awaitSms() throws Exception {
        await(() -> server.smsCode(payer.phone, "pay") != null);
        return server.smsCode(payer.phone, "pay");
    }
}
