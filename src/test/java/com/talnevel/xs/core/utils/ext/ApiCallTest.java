/*
 * Exercises OtherExtKt.apiCall with calls that answer or throw at once. Success data lands in
 * results, error messages in errors, and EventBus string events in events. waitFor polls with
 * main-looper idles because the callbacks arrive asynchronously. Three cases are covered: the
 * loading dialog opening and closing around a success, a server error code being toasted and
 * handed on, and an HTTP 401 turning into an error plus a forced_offline event with no toast.
 */
package com.talnevel.xs.core.utils.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.talnevel.xs.core.bean.CommonResponseV1;
import com.talnevel.xs.core.bean.ErrorMessage;
import com.talnevel.xs.core.widget.UenDialogActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import okhttp3.ResponseBody;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiCallTest {

    /**
     * JUnit builds a new instance for each test method, so these lists start empty in every test.
     */
    private final List<Object> results = new ArrayList<>();
    private final List<ErrorMessage> errors = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    /** The repository call, answering at once (a suspend function that does not suspend). */
    private static Function1<Continuation<? super CommonResponseV1<? extends String>>, Object> call(
            final Callable<CommonResponseV1<String>> answer) {
        return new Function1<Continuation<? super CommonResponseV1<? extends String>>, Object>() {
            @Override
            public Object invoke(Continuation<? super CommonResponseV1<? extends String>> c) {
                try {
                    return answer.call();
                } catch (RuntimeException e) {
                    // Runtime exceptions such as retrofit's HttpException are rethrown unchanged
                    // so apiCall sees their real type; checked ones are wrapped.
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
    }

    private void apiCall(boolean loading, Callable<CommonResponseV1<String>> answer) {
        OtherExtKt.apiCall(loading, true, call(answer), new Function1<ErrorMessage, Unit>() {
            @Override
            public Unit invoke(ErrorMessage e) {
                errors.add(e);
                return Unit.INSTANCE;
            }
        }, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String data) {
                results.add(data);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Polls for up to 5 s, sleeping 10 ms and idling the main looper between tries; the final
     * assert fails the test on a timeout.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /**
     * Receives EventBus String events, but only while registered, which happens only in the 401
     * test.
     */
    @Subscribe
    public void onEvent(String event) {
        events.add(event);
    }

    @Test
    public void successGetsDataWhileTheLoadingDialogIsUp() throws Exception {
        final ShadowApplication app = shadowOf(RuntimeEnvironment.application);
        OtherExtKt.dismissLoadingDialog(); // a loading screen an earlier test in this sandbox left up
        app.clearNextStartedActivities();
        final Intent[] during = new Intent[1];
        apiCall(true, () -> {
            // The newest started activity; Robolectric hands them out newest first, so it is read here, mid-call.
            during[0] = app.peekNextStartedActivity();
            return new CommonResponseV1<>("ok", 200, "");
        });
        // Done when data has arrived and a newer started activity than the one seen mid-call
        // exists, which is the dialog's close request.
        waitFor(() -> {
            Intent last = app.peekNextStartedActivity();
            return !results.isEmpty() && last != null && last != during[0];
        });
        assertEquals("ok", results.get(0));
        assertEquals(UenDialogActivity.class.getName(), during[0].getComponent().getClassName());
        // The opening intent carries no ACTION extra, while the closing one carries
        // UenDialogActivity.CLOSE.
        assertNull(during[0].getStringExtra(UenDialogActivity.ACTION));
        assertEquals(UenDialogActivity.CLOSE, app.peekNextStartedActivity().getStringExtra(UenDialogActivity.ACTION));
    }

    @Test
    public void serverFailureIsToastedAndHandedOn() throws Exception {
        apiCall(false, () -> new CommonResponseV1<>(null, 500, "余额不足"));
        waitFor(() -> !errors.isEmpty() && ShadowToast.getLatestToast() != null);
        // The numeric code 500 reaches the error callback as the string "500", with the server's
        // message unchanged.
        assertEquals(new ErrorMessage("500", "余额不足"), errors.get(0));
        assertEquals("余额不足", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(results.isEmpty());
    }

    @Test
    public void expiredLoginBecomesTheEnvelopeAndForcesOfflineWithoutToast() throws Exception {
        // Registered just for this call and unregistered in finally, so a failure here cannot
        // leave the subscriber on the default bus.
        EventBus.getDefault().register(this);
        try {
            apiCall(false, () -> {
                // A 401 with an empty body and no media type.
                throw new HttpException(Response.error(401, ResponseBody.create(null, "")));
            });
            waitFor(() -> !errors.isEmpty());
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("401", errors.get(0).getCode());
        assertEquals("登录已失效，请重新登录", errors.get(0).getContent());
        // Exactly one event, forced_offline, is posted for the expired login.
        assertEquals(1, events.size());
        assertEquals("forced_offline", events.get(0));
        // Idling first means a toast posted by the error path would already be visible, so a null
        // here really means none was shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
    }
}
