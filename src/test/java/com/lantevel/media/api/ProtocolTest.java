/*
 * Checks request signing and reply decoding against the server. get builds a GET as the app's
 * HttpClient does: an MD5 signature over the sorted User-Agent values, the timestamp and the
 * query, plus a random key that is encrypted, hashed and signed. It sends the request through OkGo
 * and idles the main looper until the callback fills in the result. The reply test passes a sealed
 * body with its Signature-Secret header, and a plain JSON body without one, to
 * JsonResponseCallback.convertResponse; both must parse to the same model.
 */
package com.lantevel.media.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.lantevel.media.TestApp;
import com.lantevel.media.cache.Md5Util;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.cache.api.crypto.Crypto;
import com.lantevel.media.cache.api.crypto.CryptoKeys;
import com.lantevel.media.model.response.CommonConfigItem;
import com.lantevel.media.model.response.CommonConfigResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.ResponseBody;
import stubserver.StubServer;

/** The request protocol against the server stand-in, and the two reply forms. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
    @Before
    public void startServer() throws Exception {
        TestApp.startServer();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void signedGetReachesServerAndReplyParsesIntoModel() throws Exception {
        String url = ApiUrls.baseUrl + "/common/config";

        CommonConfigResponse ok = get(url, false);
        assertEquals(200, ok.getCode());
        // The server's config sets DICT_WORK_MODE to "1".
        assertEquals("1", value(ok, "DICT_WORK_MODE"));
        // The query changed after signing: the server refuses it.
        assertEquals(403, get(url, true).getCode());
    }

    @Test
    public void replyParsesWithAndWithoutSignatureSecret() throws Throwable {
        String json = "{\"code\":200,\"message\":\"success\",\"data\":[{\"code\":\"DICT_WORK_MODE\",\"value\":\"1\"}]}";
        // seal returns the sealed body first and its Signature-Secret value second.
        String[] sealed = StubServer.seal(json);
        // The sealed reply carries the secret header; the plain one does not, since reply leaves
        // the header out for null.
        for (okhttp3.Response reply : new okhttp3.Response[]{reply(sealed[0], sealed[1]), reply(json, null)}) {
            // The subclass exists only to reach convertResponse; onSuccess never runs because
            // nothing is executed.
            CommonConfigResponse model = new JsonResponseCallback<CommonConfigResponse>(CommonConfigResponse.class) {
                @Override
                public void onSuccess(Response<CommonConfigResponse> response) {
                }
            }.convertResponse(reply);
            assertEquals(200, model.getCode());
            assertEquals("1", value(model, "DICT_WORK_MODE"));
        }
    }

    /**
     * A GET built as HttpClient.get and addHeaders build it. HttpClient signs the common
     * User-Agent-* values, which User-Agent-Client carries ("" there for a null, which JSON leaves out).
     */
    private CommonConfigResponse get(String url, boolean tamper) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String agent = StringUtils.getUserAgentClient(app);
        String timestamp = "" + System.currentTimeMillis();
        String random = StringUtils.getRandomString(32);
        HttpParams params = new HttpParams();
        params.put("size", 10);

        // A TreeMap keeps the keys sorted, so the JSON that gets hashed lists them in a fixed
        // order.
        TreeMap<String, Object> signed = new TreeMap<>();
        String[] names = {"Platform", "App-Version", "System-Version", "Device-Type", "Device-Id", "Channel"};
        // The limit of six keeps any further slashes in the last value: "a/b/c/d/e/f/g" gives
        // "f/g" for Channel. The agent needs at least six parts, or values[i] is out of range.
        String[] values = agent.split("/", names.length);
        // An empty part becomes null, which the JSON leaves out, so that key is not signed.
        for (int i = 0; i < names.length; i++) signed.put("User-Agent-" + names[i], values[i].isEmpty() ? null : values[i]);
        signed.put("User-Agent-Language", "EN");
        signed.put("WeMeme-Timestamp", timestamp);
        // The size is signed as the string "10", matching the query value 10.
        signed.put("size", "10");
        if (tamper) params.put("size", 1000);

        // The 32-character random string is encrypted and then Base64-encoded URL-safe, without
        // line breaks, for the headers.
        byte[] keyEncrypt = Crypto.encrypt(random.getBytes(StandardCharsets.UTF_8), CryptoKeys.encryptKey());
        String secretEncrypt = Base64.encodeToString(keyEncrypt, Base64.URL_SAFE | Base64.NO_WRAP);
        GetRequest<CommonConfigResponse> request = OkGo.<CommonConfigResponse>get(url).tag(app)
                .headers("WeMeme-Signature", Md5Util.encode(JsonUtils.toJson(signed)))
                .headers("User-Agent-Client", URLEncoder.encode(agent, "UTF-8"))
                .headers("User-Agent-NetWork", StringUtils.getUserAgentNetWork(app))
                .headers("User-Agent-Language", "EN")
                .headers("Signature", StringUtils.hash(StringUtils.hash(secretEncrypt) + timestamp))
                .headers("Signature-Secret", URLEncoder.encode(StringUtils.encodeSecret(secretEncrypt), "UTF-8"))
                .headers("Signature-Ticket", URLEncoder.encode(Crypto.sign(random.getBytes(StandardCharsets.UTF_8), CryptoKeys.signKey()), "UTF-8"))
                .headers("Timestamp", timestamp)
                .params(params);

        // A one-element array lets the anonymous callback hand back its result.
        CommonConfigResponse[] result = new CommonConfigResponse[1];
        request.execute(new JsonResponseCallback<CommonConfigResponse>(CommonConfigResponse.class) {
            @Override
            public void onSuccess(Response<CommonConfigResponse> response) {
                result[0] = response.body();
            }
        });
        // Polls for up to 10 s, sleeping 10 ms and then idling the main looper so callbacks posted
        // to it can run.
        for (long end = System.currentTimeMillis() + 10000; result[0] == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A request that got no reply within 10 s fails here.
        assertNotNull(result[0]);
        return result[0];
    }

    private static okhttp3.Response reply(String body, String secret) {
        okhttp3.Response.Builder b = new okhttp3.Response.Builder().code(200).message("OK").protocol(Protocol.HTTP_1_1)
                .request(new okhttp3.Request.Builder().url("http://127.0.0.1/video/common/config").build())
                .body(ResponseBody.create(MediaType.parse("application/json"), body));
        // The Signature-Secret header is added only when a secret is given.
        return (secret == null ? b : b.header("Signature-Secret", secret)).build();
    }

    private static String value(CommonConfigResponse response, String code) {
        // The value of the first item with this code, or null when none matches.
        for (CommonConfigItem item : response.getData()) if (code.equals(item.getCode())) return item.getValue();
        return null;
    }
}
