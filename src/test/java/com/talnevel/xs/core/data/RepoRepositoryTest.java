package com.talnevel.xs.core.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.talnevel.xs.core.UenApp;
import com.talnevel.xs.core.bean.CommonResponseV1;
import com.talnevel.xs.core.bean.LoginResultBean;
import com.talnevel.xs.core.bean.RequestRegisterBean;
import com.talnevel.xs.core.bean.UserInfoResponse;
import com.talnevel.xs.core.config.AppConfig;
import com.talnevel.xs.core.net.error.ExceptionEngine;
import com.talnevel.xs.core.utils.DeviceUtils;
import com.talnevel.xs.server.StandInServer;
import com.talnevel.xs.siliaonew.entities.RegisEntity;
import java.net.ServerSocket;
import java.net.URI;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.HttpException;

/** The app's own RepoRepository and RetrofitManager against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RepoRepositoryTest {

    private static StandInServer server;
    private final RepoRepository repo = new RepoRepository();

    @BeforeClass
    public static void startServer() throws Exception {
        // AppConfig reads xs.baseUrl once per class loader, so the first test picks the port and the rest reuse it
        if (System.getProperty("xs.baseUrl") == null) {
            try (ServerSocket free = new ServerSocket(0)) {
                System.setProperty("xs.baseUrl", "http://127.0.0.1:" + free.getLocalPort() + "/");
            }
        }
        server = new StandInServer(URI.create(AppConfig.INSTANCE.getBASE_URL()).getPort()).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void logout() {
        AppConfig.INSTANCE.setAccessToken("");
        server.tokenLifetimeSeconds = 7200;
    }

    /** A suspend call of the repository. */
    private interface Suspend<T> {
        Object call(Continuation<? super T> c);
    }

    /** Runs a suspend call to its end; Retrofit answers on the main looper, so that is idled meanwhile. */
    @SuppressWarnings("unchecked")
    private static <T> T await(Suspend<T> call) throws InterruptedException {
        final Object[] result = new Object[1];
        Object r = call.call(new Continuation<T>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object value) {
                result[0] = value == null ? Void.TYPE : value;
            }
        });
        if (r != IntrinsicsKt.getCOROUTINE_SUSPENDED()) return (T) r;
        for (long end = System.currentTimeMillis() + 10000; result[0] == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (result[0] == null) fail("no answer from the stand-in");
        ResultKt.throwOnFailure(result[0]);
        return result[0] == Void.TYPE ? null : (T) result[0];
    }

    private void register(String phone, String pwd) throws InterruptedException {
        await(c -> repo.sendVerCode(phone, "100001", c));
        RequestRegisterBean bean = new RequestRegisterBean(phone, pwd, server.smsCode(phone, "100001"), null, "小明",
                DeviceUtils.getAndroidID(UenApp.getApplication()));
        CommonResponseV1<? extends RegisEntity> registered = await(c -> repo.register(bean, c));
        assertTrue(registered.getMessage(), registered.isSuccess());
    }

    private CommonResponseV1<LoginResultBean> login(String phone, String pwd) throws InterruptedException {
        return await(c -> repo.login(phone, pwd, "", c));
    }

    @Test
    public void registerLoginAndFetchProfileWithTheIssuedToken() throws Exception {
        register("13900000001", "secret1");
        CommonResponseV1<LoginResultBean> login = login("13900000001", "secret1");
        assertTrue(login.getMessage(), login.isSuccess());
        AppConfig.INSTANCE.setAccessToken(login.getData().getAccess_token());

        CommonResponseV1<UserInfoResponse> profile = await(c -> repo.getUserInfo(c));

        assertTrue(profile.getMessage(), profile.isSuccess());
        assertEquals("13900000001", profile.getData().getMobile());
        assertEquals("小明", profile.getData().getNickName());
    }

    @Test
    public void wrongPasswordComesBackAsTheErrorEnvelope() throws Exception {
        register("13900000002", "secret2");

        CommonResponseV1<LoginResultBean> login = login("13900000002", "wrong");

        assertFalse(login.isSuccess());
        assertEquals("账号或密码错误", login.getMessage());
        assertNull(login.getData());
    }

    @Test
    public void expiredTokenTakesThe401Path() throws Exception {
        register("13900000003", "secret3");
        server.tokenLifetimeSeconds = 0;
        AppConfig.INSTANCE.setAccessToken(login("13900000003", "secret3").getData().getAccess_token());

        try {
            await(c -> repo.getUserInfo(c));
            fail("an expired token was accepted");
        } catch (HttpException e) {
            assertEquals(401, ExceptionEngine.INSTANCE.handleException(e).getCode());
        }
    }
}
