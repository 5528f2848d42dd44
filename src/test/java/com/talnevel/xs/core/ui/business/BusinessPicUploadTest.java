/*
 * Runs the full business certification against the MerchantSupport server with the geocoder shadow
 * installed. The server account and AppConfig are set up with real name, ID photos, a debit card
 * and shop status 3. From the home screen the test picks the business type and the region, then
 * starts the licence upload. licence() fills CameraResult's static fields before the camera
 * returns, and the result screen shows the name and code read from the picture. Confirming the
 * result updates the application, and uploading from the info screen finishes it with shop status
 * 1.
 */
package com.talnevel.xs.core.ui.business;

import static com.talnevel.xs.core.ui.MerchantSupport.await;
import static com.talnevel.xs.core.ui.MerchantSupport.nextStarted;
import static com.talnevel.xs.core.ui.MerchantSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import com.talnevel.camera.AuthCameraActivity;
import com.talnevel.camera.CameraResult;
import com.talnevel.xs.R;
import com.talnevel.xs.core.config.AppConfig;
import com.talnevel.xs.core.ui.MerchantSupport;
import com.talnevel.xs.core.ui.code.PaySupport;
import com.talnevel.xs.core.ui.mine.address.AddressTest;
import com.talnevel.xs.server.StandInServer;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Full certification from the business home: type, region, licence photo (recognised, confirmed), then the first application. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaySupport.AddressGeocoder.class)
public class BusinessPicUploadTest {

    @BeforeClass
    public static void start() throws Exception {
        MerchantSupport.startServer();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void licencePhotoCompletesTheApplication() throws Exception {
        StandInServer.Account user = MerchantSupport.login();
        user.info.addProperty("idPicStatus", "1");
        // PaySupport.shop sets up the shop on the account before the debit card is added to it.
        PaySupport.debitCard(PaySupport.shop(user));
        AppConfig.INSTANCE.setRnStatus("1");
        AppConfig.INSTANCE.setIdPicStatus("1");
        AppConfig.INSTANCE.setDepositCardStatus("1");
        // Shop status 3 in AppConfig makes the home screen show the complete-info button that is
        // awaited below.
        AppConfig.INSTANCE.setShopStatus("3");
        PaySupport.locate();
        BusinessActivity home = Robolectric.buildActivity(BusinessActivity.class).setup().get();
        await(() -> home.findViewById(R.id.btn_complete_info_business).isShown());
        home.findViewById(R.id.btn_complete_info_business).performClick();
        BusinessInfoActivity info = Robolectric.buildActivity(BusinessInfoActivity.class, nextStarted(home)).setup().get();

        info.findViewById(R.id.rl_type_business_info).performClick();
        // The type picker dialog opens after the tap, so the test waits until it is showing before
        // tapping its confirm button.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ArrayList<View> ok = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        // Confirming the preselected entry is enough to replace the placeholder label.
        assertTrue(!"请选择".equals(text(info, R.id.tv_type_business_info)));
        AddressTest.pickRegion(info, R.id.rl_location_business_info);
        // The label joins the province, city and district that pickRegion chose, with no
        // separator.
        assertEquals("北京市北京市东城区", text(info, R.id.tv_location_business_info));

        info.findViewById(R.id.rl_pic_business_info).performClick();
        BusinessPicUploadActivity upload = Robolectric.buildActivity(BusinessPicUploadActivity.class, nextStarted(info)).setup().get();
        upload.findViewById(R.id.btn_take_business_pic).performClick();
        Intent camera = nextStarted(upload);
        // The take-photo button starts AuthCameraActivity, whose result is delivered by hand
        // below.
        assertEquals(AuthCameraActivity.class.getName(), camera.getComponent().getClassName());
        // CameraResult must be filled before the OK result is delivered, because that result
        // carries no intent data and the upload screen takes the picture from these static fields.
        licence("名称:小林便利店\n统一社会信用代码:91440300MA5F000001");
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, null);
        Intent resultIntent = nextStarted(upload);
        BusinessPicResultActivity result = Robolectric.buildActivity(BusinessPicResultActivity.class, resultIntent).setup().get();
        // The name and code appear here exactly as written in the comment lines licence put into
        // the JPEG.
        assertEquals("小林便利店", text(result, R.id.tv_name_business_result));
        assertEquals("91440300MA5F000001", text(result, R.id.tv_no_business_result));
        result.findViewById(R.id.btn_upload).performClick();
        // The confirm call is asynchronous, so the test waits for the result screen to close.
        await(result::isFinishing);
        // the "UPDATE" keeps the licence and leaves the merchant a small one
        assertEquals("3", PaySupport.post(user, "qrcode/generateqrcode", StandInServer.obj()).get("applyStatus").getAsString());
        // The result screen's own result code is passed back to the upload screen, which then
        // closes itself.
        shadowOf(upload).receiveResult(resultIntent, shadowOf(result).getResultCode(), null);
        assertTrue(upload.isFinishing());
        // The info screen now shows the licence as uploaded.
        assertEquals("已上传", text(info, R.id.tv_pic_business_info));

        info.findViewById(R.id.btn_upload_business).performClick();
        await(info::isFinishing);
        // After the first application, AppConfig holds shop status 1.
        assertEquals("1", AppConfig.INSTANCE.getShopStatus());
    }

    /** What the camera hands back: a JPEG whose comment holds the licence's printed lines. */
    public static void licence(String lines) {
        // A 320x200 solid-colour bitmap is enough, since only the text embedded in the JPEG
        // carries content.
        Bitmap b = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFFCC3333);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 90 only sets the JPEG's size, not the embedded text.
        b.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        byte[] text = lines.getBytes(StandardCharsets.UTF_8), in = jpeg.toByteArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The first two bytes are the JPEG start-of-image marker, and the comment segment must
        // follow it directly.
        out.write(in, 0, 2);
        // 0xFF 0xFE opens a JPEG comment segment, followed by a big-endian 16-bit length that
        // counts its own two bytes: 40 bytes of text give 42, written as 0x00 0x2A. The text must
        // stay under 65534 bytes to fit in that length.
        out.write(new byte[]{(byte) 0xFF, (byte) 0xFE, (byte) ((text.length + 2) >> 8), (byte) (text.length + 2)}, 0, 4);
        out.write(text, 0, text.length);
        // The rest of the original JPEG follows unchanged after the inserted segment.
        out.write(in, 2, in.length - 2);
        // The bitmap, the raw bytes and their Base64 form are all set, so each form that the
        // upload screen may read matches the same picture.
        CameraResult.bitmap = b;
        CameraResult.bytes = out.toByteArray();
        CameraResult.base64 = Base64.encodeToString(CameraResult.bytes, Base64.NO_WRAP);
    }

    /**
     * Fails with ClassCastException or NullPointerException if the id is not a TextView in the
     * activity.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
