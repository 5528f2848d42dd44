/*
 * Drives AuthActivity through its five steps with Robolectric against a StandInServer that
 * MerchantSupport starts once for the class, then checks the account fields the server recorded
 * and the auth state kept in AppConfig. Before each test, the setup logs in afresh and grants
 * camera and storage permissions. The camera and liveness screens are never really opened. shoot
 * fills the static CameraResult fields and answers the camera intent with RESULT_OK. livenessCheck
 * builds the two check activities itself and presses their start buttons. The click, type and text
 * helpers reach views by id.
 */
package com.talnevel.xs.core.ui.mine.auth;

import static com.talnevel.xs.core.ui.MerchantSupport.await;
import static com.talnevel.xs.core.ui.MerchantSupport.nextStarted;
import static com.talnevel.xs.core.ui.MerchantSupport.server;
import static com.talnevel.xs.core.ui.MerchantSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.talnevel.camera.CameraResult;
import com.talnevel.xs.R;
import com.talnevel.xs.core.config.AppConfig;
import com.talnevel.xs.core.ui.MerchantSupport;
import com.talnevel.xs.core.ui.bodycheck.BodyCheckActivity;
import com.talnevel.xs.core.ui.bodycheck.EnvironmentCheckActivity;
import com.talnevel.xs.server.StandInServer;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Real-name auth: ID photos, personal info, bank card, card photo, face check (the liveness stand-in). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuthTest {

    /**
     * Account logged in for the current test; its info JSON object is where the assertions read
     * what the server stored.
     */
    private StandInServer.Account user;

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
        // Granted on the application shadow, so every activity built in the test sees both
        // permissions as held.
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void allFiveStepsAuthenticateTheUser() throws Exception {
        // setup() takes the activity through create, start and resume, so its first step's views
        // are ready to tap.
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        photo(auth, R.id.iv_front_auth);
        // The back photo is not taken until the front slot's label reads 上传成功, so the two uploads
        // never overlap.
        await(() -> "上传成功".equals(text(auth, R.id.tv_front_text)));
        photo(auth, R.id.iv_back_auth);
        await(() -> "上传成功".equals(text(auth, R.id.tv_back_text)));
        click(auth, R.id.btn_next_auth1);

        // Second step: the date and region fields are filled by setting their text directly, not
        // through any picker.
        type(auth, R.id.et_id_name, "张三");
        type(auth, R.id.et_id_no, "110101199003078515");
        type(auth, R.id.tv_id_start_time, "2015-01-01");
        type(auth, R.id.tv_id_end_time, "长期");
        type(auth, R.id.tv_id_address, "北京市 东城区");
        type(auth, R.id.et_id_address, "东华门街道1号");
        click(auth, R.id.btn_next_auth2);
        // The title changing to 绑卡认证 shows that the step-two submit was accepted and the bank-card
        // step is now showing.
        assertEquals("绑卡认证", text(auth, R.id.tv_center_common_title));

        type(auth, R.id.et_card_no, "6222020000001234");
        // Tapping the bank-name field is followed by a wait until it shows 中国工商银行, the bank the
        // app fills in for this card number.
        click(auth, R.id.tv_bank_name);
        await(() -> "中国工商银行".equals(text(auth, R.id.tv_bank_name)));
        type(auth, R.id.et_bank_phone, "13912345678");
        click(auth, R.id.btn_next_auth3);

        // The card photo slot goes straight to the camera, without the 拍照 dialog that photo()
        // answers, so shoot is called directly.
        click(auth, R.id.fl_scan_card);
        shoot(auth);
        await(() -> auth.findViewById(R.id.iv_pic).isShown());
        click(auth, R.id.btn_next_auth4);
        // btn_confirm is checked for null first because findViewById gives null until the view
        // holding it is in the layout.
        await(() -> auth.findViewById(R.id.btn_confirm) != null && auth.findViewById(R.id.btn_confirm).isShown());
        // After step four the server account has real-name status "1", the typed name and
        // ID-picture status "1"; the face check is still outstanding.
        assertEquals("1", user.info.get("rnStatus").getAsString());
        assertEquals("张三", user.info.get("realName").getAsString());
        assertEquals("1", user.info.get("idPicStatus").getAsString());

        click(auth, R.id.btn_confirm);
        // Confirm starts the face check; the code livenessCheck returns is fed back as that
        // intent's result, which leads on to AuthResultActivity.
        Intent check = nextStarted(auth);
        shadowOf(auth).receiveResult(check, livenessCheck(check), null);
        Intent result = nextStarted(auth);
        assertEquals(AuthResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("1", user.info.get("fcStatus").getAsString());
        // Once the face check passes, AppConfig's isauth reads "3".
        assertEquals("3", AppConfig.INSTANCE.getIsauth());
    }

    @Test
    public void faceCheckFromFaceAuthScreen() throws Exception {
        // Runs the same face check on its own, starting from FaceAuthActivity's verify button.
        FaceAuthActivity face = Robolectric.buildActivity(FaceAuthActivity.class).setup().get();
        face.findViewById(R.id.btn_verify).performClick();
        Intent check = nextStarted(face);
        shadowOf(face).receiveResult(check, livenessCheck(check), null);
        // On success the screen finishes itself and toasts 人脸验证成功; the server marks fcStatus "1".
        await(face::isFinishing);
        assertEquals("人脸验证成功", toast());
        assertEquals("1", user.info.get("fcStatus").getAsString());
    }

    /** Runs the environment check and the liveness check (the stand-in's start button) and gives their result code. */
    private static int livenessCheck(Intent intent) throws Exception {
        // The intent started by the caller must target EnvironmentCheckActivity; building with
        // that intent passes its extras on.
        assertEquals(EnvironmentCheckActivity.class.getName(), intent.getComponent().getClassName());
        EnvironmentCheckActivity env = Robolectric.buildActivity(EnvironmentCheckActivity.class, intent).setup().get();
        pressStart(env.findViewById(R.id.llCheckContainer));
        Intent bodyIntent = nextStarted(env);
        BodyCheckActivity body = Robolectric.buildActivity(BodyCheckActivity.class, bodyIntent).setup().get();
        pressStart(body.findViewById(R.id.llBodyCheckContainer));
        // The body check sets RESULT_OK on itself, but Robolectric does not deliver it, so it is
        // handed to the environment check by hand.
        assertEquals(Activity.RESULT_OK, shadowOf(body).getResultCode());
        shadowOf(env).receiveResult(bodyIntent, Activity.RESULT_OK, null);
        // Receiving the body check's result makes the environment check finish; its own result
        // code is what the caller forwards.
        assertTrue(env.isFinishing());
        return shadowOf(env).getResultCode();
    }

    /**
     * Finds the button by its visible text 开始检测, not by id; get(0) throws
     * IndexOutOfBoundsException if no view carries that text.
     */
    private static void pressStart(View container) {
        ArrayList<View> found = new ArrayList<>();
        container.findViewsWithText(found, "开始检测", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Taps a photo slot, picks "拍照" and returns a photo from the camera (CameraResult). */
    private static void photo(AuthActivity auth, int slot) throws Exception {
        click(auth, slot);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shoot(auth);
    }

    private static void shoot(Activity auth) throws Exception {
        // The intent the previous tap started is taken as the camera request and answered below.
        Intent camera = nextStarted(auth);
        // A 320×200 bitmap filled with one colour and compressed to JPEG at quality 90 is the
        // photo.
        Bitmap b = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // The bitmap, its JPEG bytes and their Base64 (NO_WRAP, one line) all come from the same
        // image, so every form a screen reads agrees.
        CameraResult.bitmap = b;
        CameraResult.bytes = out.toByteArray();
        CameraResult.base64 = Base64.encodeToString(CameraResult.bytes, Base64.NO_WRAP);
        // The result carries null data; the photo reaches the screen only through the CameraResult
        // fields set above.
        shadowOf(auth).receiveResult(camera, Activity.RESULT_OK, null);
    }

    private static void click(Activity a, int id) {
        // Idling before the tap lets pending main-thread work, such as a dialog or a view swap,
        // settle; idling after runs whatever the tap posted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text directly with no key events; the cast to TextView also covers EditText fields.
     */
    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
