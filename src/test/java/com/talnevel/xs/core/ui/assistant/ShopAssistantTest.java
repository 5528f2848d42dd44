/*
 * Walks the shop assistant screens without any server: the list, the add screen and the permission
 * settings screen. The user id is set in AppConfig before any screen is built. The test then waits
 * for the list's two rows, opens the add screen and the permission screen from the list through
 * the intents it starts, and checks one visible result on each.
 */
package com.talnevel.xs.core.ui.assistant;

import static com.talnevel.xs.core.ui.MerchantSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;
import com.talnevel.xs.R;
import com.talnevel.xs.core.config.AppConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Shop assistants: the first commit has no backend calls here (ShopAssistantViewModel is empty), so the
 * list shows its sample rows; add shows the invitation QR code, a row opens the permission settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopAssistantTest {

    @Test
    public void listAddAndPermissionScreens() throws Exception {
        // Set in the shared AppConfig singleton before any activity is built, since it holds
        // across every activity that the test creates.
        AppConfig.INSTANCE.setUserId("10086");
        ShopAssistantActivity list = Robolectric.buildActivity(ShopAssistantActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_shop_assistant);
        // The rows are bound after the activity is set up, so the test polls until exactly two
        // child views exist.
        await(() -> rv.getChildCount() == 2);
        assertEquals("已为你工作10天", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_content_assistant_item)).getText().toString());

        list.findViewById(R.id.linAdd).performClick();
        // getNextStartedActivity returns and removes the intent that the add button just started.
        Intent add = shadowOf(list).getNextStartedActivity();
        ShopAssistantAddActivity addActivity = Robolectric.buildActivity(ShopAssistantAddActivity.class, add).setup().get();
        // A BitmapDrawable with a non-null bitmap shows that the add screen drew its QR code
        // image; the cast fails if the image holds another kind of drawable.
        assertNotNull(((BitmapDrawable) ((ImageView) addActivity.findViewById(R.id.iv_qr_code_shop_assistant)).getDrawable()).getBitmap());

        // The list activity is still alive, so its second row can be tapped after the add screen
        // was built.
        rv.getChildAt(1).performClick();
        Intent permission = shadowOf(list).getNextStartedActivity();
        ShopAssistantPermissionSettingActivity settings =
                Robolectric.buildActivity(ShopAssistantPermissionSettingActivity.class, permission).setup().get();
        // The permission screen is recognised by the title text of its common title bar.
        assertEquals("店员权限设置", ((TextView) settings.findViewById(R.id.tv_center_common_title)).getText().toString());
    }
}
