/*
 * Runs JSON bodies through the Moshi-backed response converter for a CommonResponseV1 envelope
 * holding BankCardInfoResponse data, and checks how ExceptionEngine maps failures. A well-formed
 * envelope parses with its code and nested data. A literal null, cut-off JSON and a string where
 * the code should be a number each map to PARSE_ERROR with the parse message, and a refused
 * connection maps to NETWORK_ERROR.
 */
package com.talnevel.xs.core.net.error;

import static org.junit.Assert.assertEquals;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.talnevel.xs.core.bean.BankCardInfoResponse;
import com.talnevel.xs.core.bean.CommonResponseV1;
import com.talnevel.xs.core.net.converter.JsonResponseBodyConverter;

import java.net.ConnectException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExceptionEngineTest {

    /**
     * The parameterized type keeps the generic argument, so data is read as BankCardInfoResponse
     * and not as a plain map.
     */
    private final JsonAdapter<CommonResponseV1<BankCardInfoResponse>> adapter = new Moshi.Builder().build()
            .adapter(Types.newParameterizedType(CommonResponseV1.class, BankCardInfoResponse.class));
    private final JsonResponseBodyConverter<CommonResponseV1<BankCardInfoResponse>> converter =
            new JsonResponseBodyConverter<>(adapter);

    private static ResponseBody body(String json) {
        return ResponseBody.create(MediaType.parse("application/json"), json);
    }

    /**
     * Returns the engine's mapping of whatever the converter throws; a body that converts without
     * error fails the test, showing the JSON.
     */
    private ApiException parseFailure(String json) {
        try {
            converter.convert(body(json));
        } catch (Exception e) {
            return ExceptionEngine.INSTANCE.handleException(e);
        }
        throw new AssertionError("parsed: " + json);
    }

    @Test
    public void envelopeIsParsed() throws Exception {
        CommonResponseV1<BankCardInfoResponse> r =
                converter.convert(body("{\"code\":200,\"message\":\"ok\",\"data\":{\"id\":0,\"bankName\":\"余额\"}}"));
        assertEquals(200, r.getCode());
        // Reading bankName proves the nested data object was bound to its class.
        assertEquals("余额", r.getData().getBankName());
    }

    @Test
    public void parseFailuresMapToParseError() {
        // Three different ways parsing can fail; each must map to the same error code.
        assertEquals(ExceptionEngine.PARSE_ERROR, parseFailure("null").getCode());
        assertEquals("报文解析异常", parseFailure("{\"code\":200,\"message\":").getMsg());
        assertEquals(ExceptionEngine.PARSE_ERROR, parseFailure("{\"code\":\"x\"}").getCode());
    }

    @Test
    public void networkFailureMapsToNetworkError() {
        // A connection failure raised before any body exists maps to the network code, not the
        // parse code.
        assertEquals(ExceptionEngine.NETWORK_ERROR,
                ExceptionEngine.INSTANCE.handleException(new ConnectException("refused")).getCode());
    }
}
