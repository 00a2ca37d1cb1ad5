/*
 * Drives the app's networking against the BoardServer from BoardTestSupport in two scenarios:
 * sign-up and portrait upload and fetch over HTTP, and CoreService's MQTT session through dropped
 * connections, a refused token and a missing user. Each step starts an asynchronous call, then
 * waits with BoardTestSupport.until, which settles the phone while it polls. The callbacks have
 * run on the main looper before any assertion reads their results. preRegister yields the upload
 * Uri whose Key and Token are shared by the upload, the registration's portrait and the image
 * URLs. register stores the user in BoardPreference, where the service and ContentDelegate read
 * it.
 */
package com.taltaza.board.api;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.FileCache;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.statfs.StatFsHelper;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.taltaza.board.BoardTestSupport;
import com.taltaza.board.Phone;
import com.taltaza.board.dao.MessageDao;
import com.taltaza.board.dao.UserDao;
import com.taltaza.board.data.BoardDataType;
import com.taltaza.board.imageload.DisplayImage;
import com.taltaza.board.model.RpcResponse;
import com.taltaza.board.model.user.BaseUser;
import com.taltaza.board.model.user.User;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.server.BoardServer;
import com.taltaza.board.server.RpcError;
import com.taltaza.board.service.ContentDelegate;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.service.CoreService;
import com.taltaza.board.utils.Board;
import com.taltaza.board.utils.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import io.realm.Realm;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.imageio.ImageIO;

import static com.taltaza.board.BoardTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The app against the backend stand-in: sign-up over HTTP JSON-RPC through RpcManager, the
 * portrait upload through BoardUpload and its fetch through the app's image pipeline, and the MQTT
 * session of CoreService, whose replies come back through NotificationReceiver and BoardData.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    private Application app;
    private BoardServer server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = BoardTestSupport.server();
    }

    @Test
    public void signUpRejectsAWrongCodeAndTheUploadedPortraitIsFetchedBack() throws Exception {
        JSONObject uri = preRegister("backend-http@example.org");
        String code = server.lastMailedCode("backend-http@example.org");
        // The code sent is whichever of the two constants the mailed code is not, so it is wrong
        // in every run. An error reply fills the array as {"E", code, message}, so slot 2 is
        // compared with the message table's text for BAD_VCODE.
        String[] wrong = rpc("register", registration("backend-http@example.org", uri, code.equals("000000") ? "000001" : "000000"));
        assertEquals("E", wrong[0]);
        assertEquals(ErrorCode.messages.get(RpcError.BAD_VCODE.code), wrong[2]);

        // The id only ties the bytes given to setData to the uploadBytes call below; both calls
        // must pass the same value.
        long uploadId = 77;
        BoardUpload.getInstance().setData(uploadId, png());
        String[] uploaded = new String[1];
        // The callback only writes the shared slot; until polls it. onError keeps the code, so a
        // failed upload shows it in the assertion below.
        BoardUpload.getInstance().uploadBytes(uploadId, uri.getString("Key"), uri.getString("Token"), new BoardUpload.UploadCallBack() {
            public void onSuccess(String key, String filekey, long index) { uploaded[0] = "ok"; }
            public void onError(long key, int errorCode) { uploaded[0] = "error " + errorCode; }
            public void onProgress(String key, String filekey, long index, double percent) { }
        });
        until("the upload", () -> uploaded[0] != null);
        assertEquals("ok", uploaded[0]);

        // The registration's portrait is the Key just uploaded to, so the URL built from that Key
        // names the uploaded picture.
        register("backend-http@example.org", uri);
        String url = DisplayImage.buildImageUrl(uri.getString("Key"), DisplayImage.defaultViewMode, 100, 100);
        DataSource<CloseableReference<PooledByteBuffer>> image = Fresco.getImagePipeline().fetchEncodedImage(ImageRequest.fromUri(url), null);
        until("the image", image::isFinished);
        // getResult is null when the fetch failed, so the assertion message carries the pipeline's
        // failure cause.
        CloseableReference<PooledByteBuffer> bytes = image.getResult();
        assertNotNull("fetch failed: " + image.getFailureCause(), bytes);
        // ImageIO.read returns null for bytes it cannot decode, so this checks that a real picture
        // came back and not just some bytes.
        assertNotNull(ImageIO.read(new PooledByteBufferInputStream(bytes.get())));

        // The disk cache keeps it when the picture is fetched again at another size, on a phone
        // whose storage has room (Robolectric's has none, which keeps Fresco to its low-space size)
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        StatFsHelper.getInstance().resetStats();
        FileCache disk = Fresco.getImagePipelineFactory().getMainFileCache();
        // The encoded cache key is derived from each URL, so the 100 and 200 sizes get separate
        // disk entries.
        Function<String, CacheKey> key = u -> DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(u), null);
        // The disk write can come after the fetch has finished, so the test waits for the entry
        // instead of checking it once.
        until("the picture on disk", () -> disk.hasKey(key.apply(url)));
        String larger = DisplayImage.buildImageUrl(uri.getString("Key"), DisplayImage.defaultViewMode, 200, 200);
        Fresco.getImagePipeline().fetchEncodedImage(ImageRequest.fromUri(larger), null);
        until("the larger picture on disk", () -> disk.hasKey(key.apply(larger)));
        // The first size's entry must still be there after the larger one was written.
        assertTrue(disk.hasKey(key.apply(url)));
    }

    @Test
    public void theServiceTalksOverMqttAsTheUserAndAWrongTokenIsRefused() throws Exception {
        // The user is stored before the service starts, so its first connection runs as this user.
        BaseUser me = register("backend-mqtt@example.org", preRegister("backend-mqtt@example.org"));
        List<CoreService.ConnectionStatus> statuses = new ArrayList<>();
        CoreDelegate.StatusReceiver receiver = new CoreDelegate.StatusReceiver();
        receiver.addHandler(new CoreDelegate.StatusHandler() {
            public void onStatusChanged(CoreService.ConnectionStatus status, String message) { statuses.add(status); }
            public void onResponseError(int errorCode, String topic, boolean hasRequest) { }
        });
        // Every status broadcast is appended in order; refusals() later counts the CONFLICT
        // entries in this list.
        app.registerReceiver(receiver, new IntentFilter("com.taltaza.board.services.mqtt.STATUS"));

        CoreDelegate.startService(app);
        until("the connection", () -> server.isOnline(me.getId()));
        // The reply reaches Realm only through the MQTT path, so the nickname "Ann" set in
        // registration() shows the whole round trip worked.
        CoreDelegate.publish(app, DateUtil.currentSnowflakeBase(), "userInfo", Topic.buildUserIdParams(me.getId()));
        Realm realm = Realm.getDefaultInstance();
        until("the user in Realm", () -> {
            User user = new UserDao(realm).getUserById(me.getId());
            return user != null && "Ann".equals(user.getNickname());
        });

        // the connection drops twice; each time the network comes back the service connects again
        for (int drop = 0; drop < 2; drop++) {
            server.disconnect(me.getId());
            until("the connection lost", () -> !CoreService.connected);
            Phone.networkChanged();
            until("the connection again", () -> server.isOnline(me.getId()) && CoreService.connected);
        }

        // The stored token is replaced and saved, so the service's next connect presents it and
        // the server refuses it.
        me.setPassword(Board.toTokenJson("0000"));
        BoardPreference.getInstance().saveUser(me);
        // the connection drops; when the network comes back the service connects with that token
        server.disconnect(me.getId());
        until("the connection lost", () -> !CoreService.connected);
        Phone.networkChanged();
        until("the refusal", () -> statuses.contains(CoreService.ConnectionStatus.CONFLICT));

        // stopped without a user, the service starts again and has no client: a message sent then
        // is marked failed
        int refused = refusals(statuses);
        BoardPreference.getInstance().clearUser();
        // With no user stored, the restarted service is expected to report one more CONFLICT.
        app.stopService(new Intent(app, CoreService.class));
        until("the refusal without a user", () -> refusals(statuses) == refused + 1);
        // The user is restored so that sendMessage stores the message, but the running service has
        // no client to send it with.
        BoardPreference.getInstance().saveUser(me);
        long sid = DateUtil.currentSnowflakeBase();
        ContentDelegate.getInstance().sendMessage(sid, "buddy", "hello", BoardDataType.MediaType.MediaTypeText, "", "", "", null);
        until("the message marked failed", () -> {
            com.taltaza.board.model.message.Message message = new MessageDao(realm).findMessageByUid("" + sid);
            // A status of -1 is what marks a message as failed.
            return message != null && message.getStatus() == -1;
        });
        // this service never connected; stopped, it goes (and starts again, to be refused again)
        app.stopService(new Intent(app, CoreService.class));
        // Each restart adds one refusal, so two stops since the count give refused + 2.
        until("the refusal of the next one", () -> refusals(statuses) == refused + 2);
        // The Realm instance was opened on the test thread for the checks, so it is closed here.
        realm.close();
    }

    private static int refusals(List<CoreService.ConnectionStatus> statuses) {
        return Collections.frequency(statuses, CoreService.ConnectionStatus.CONFLICT);
    }

    private JSONObject preRegister(String email) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("lang", "en");
        String[] reply = rpc("preRegister", params);
        assertEquals("S", reply[0]);
        // The reply is RpcResponse JSON whose result field is itself a JSON string, hence two
        // parses before reading "Uri".
        return JSON.parseObject(JSON.parseObject(reply[1], RpcResponse.class).result).getJSONObject("Uri");
    }

    /** Signs up with the mailed code and stores the user as RegActivity does. */
    private BaseUser register(String email, JSONObject uri) throws Exception {
        String[] reply = rpc("register", registration(email, uri, server.lastMailedCode(email)));
        assertEquals("S", reply[0]);
        BaseUser user = JSON.parseObject(JSON.parseObject(reply[1], RpcResponse.class).result, BaseUser.class);
        // The user comes back without a usable password; the token is built from the decrypted
        // secret so the MQTT login can use it.
        user.setPassword(Board.toTokenJson(Board.encryptFromBase64(user.getSecret())));
        BoardPreference.getInstance().saveUser(user);
        return user;
    }

    private static Map<String, Object> registration(String email, JSONObject uri, String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("nickname", "Ann");
        params.put("password", "secret1");
        params.put("portrait", uri.getString("Key"));
        params.put("vcode", code);
        return params;
    }

    /** Sends one request through RpcManager; gives {"S", reply} or {"E", code, message}. */
    private static String[] rpc(String method, Object params) {
        // Each callback writes slot 0 last, so once until sees it set, slots 1 and 2 are already
        // filled.
        String[] out = new String[3];
        RpcManager.getInstance().sendRequest(DateUtil.currentSnowflakeBase(), method, params, new RpcManager.RpcRequestListener() {
            public void onRequestStart(String m) { }
            public void onError(String m, int code, String message, Throwable t) { out[1] = "" + code; out[2] = message; out[0] = "E"; }
            public void onSuccess(String m, String result) { out[1] = result; out[0] = "S"; }
        });
        // The method name labels the wait, so a reply that never comes shows which request hung.
        until(method, () -> out[0] != null);
        return out;
    }

    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 300 by 200 RGB image encoded as PNG is enough for the server to store and the
        // pipeline to decode.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
