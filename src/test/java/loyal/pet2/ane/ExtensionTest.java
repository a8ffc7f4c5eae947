/*
 * Drives the extension the way the AIR runtime does: a fresh Extension and context for each test,
 * functions fetched by name from getFunctions and called with string FREObjects. Before each test,
 * a new MiCommplatform is put in its static instance field and a Robolectric activity is set into
 * the shared AIR wrapper. Status events are recorded as "code level". Tests check these events,
 * return values, log lines, the static fields of GamePetPayCharge and Extension, started
 * activities and process kills. Some tests swap in an SDK subclass that answers pay or exit at
 * once, so that each answer path can be checked.
 */
package loyal.pet2.ane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Process;
import android.view.WindowManager;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import loginserver.LoginServer;
import loyal.pey2.ane.function.GamePetPayCharge;

/** Calls the extension as the AIR runtime does: through Extension and getFunctions() by name. */
@RunWith(RobolectricTestRunner.class)
public class ExtensionTest {
    /**
     * Thread-safe because events can arrive after a call returns, as awaitEvent's polling expects.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * The wrapper comes from a static getter, so each test swaps its own activity into it in
     * startRuntime.
     */
    private final AndroidActivityWrapper wrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();
    private Extension extension;
    private ExtensionContext context;
    private Activity activity;

    @Before
    public void startRuntime() throws Exception {
        // A new SDK object for each test clears any account or override a previous test set.
        useSdk(new MiCommplatform());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        wrapper.setActivity(activity);
        extension = new Extension();
        extension.initialize();
        context = (ExtensionContext) extension.createContext("");
        context.setStatusEventListener((code, level) -> events.add(code + " " + level));
    }

    @After
    public void endRuntime() {
        context.dispose();
        extension.dispose();
    }

    /**
     * Replaces the private static field directly, so getInstance hands the extension the given
     * object, including subclasses that override miUniPay or miAppExit.
     */
    private static void useSdk(MiCommplatform sdk) throws Exception {
        Field instance = MiCommplatform.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, sdk);
    }

    private FREObject call(String name, String... args) throws Exception {
        FREObject[] objects = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            objects[i] = FREObject.newObject(args[i]);
        }
        // An unknown name returns null from the map, so this call throws for it.
        return context.getFunctions().get(name).call(context, objects);
    }

    /**
     * Waits up to 100 times 50 ms and returns the first event, or null if none came.
     */
    private String awaitEvent() throws InterruptedException {
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            Thread.sleep(50);
        }
        return events.isEmpty() ? null : events.get(0);
    }

    private String login(String serverUrl, MiAccountInfo account) throws Exception {
        CommonHttpRequest.getInsctance().LoginSeverPost = serverUrl;
        MiCommplatform.getInstance().setAccount(account);
        // InitSDK sends its own event, so events is cleared after it, and the awaited event is
        // then Login's.
        call("InitSDK");
        events.clear();
        call("Login");
        return awaitEvent();
    }

    @Test
    public void contextRegistersWithWrapperAndDisposeUnregisters() {
        // The static SetMessageToAS reaches this context's listener, and the event is recorded as
        // "code level".
        Extension.SetMessageToAS("code", "level");
        assertEquals(Arrays.asList("code level"), events);
        wrapper.onActivityStateChanged(AndroidActivityWrapper.ActivityState.RESUMED);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // After dispose, RESUMED no longer forces landscape, which shows that the context stopped
        // reacting to the wrapper.
        context.dispose();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        wrapper.onActivityStateChanged(AndroidActivityWrapper.ActivityState.RESUMED);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void keepsLandscape() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // PAUSED leaves the orientation alone; only RESUMED requests landscape.
        wrapper.onActivityStateChanged(AndroidActivityWrapper.ActivityState.PAUSED);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        wrapper.onActivityStateChanged(AndroidActivityWrapper.ActivityState.RESUMED);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        Configuration config = new Configuration();
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        // The handler rewrites the orientation field of the passed Configuration in place, from
        // portrait to landscape.
        wrapper.onConfigurationChanged(config);
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, config.orientation);
    }

    @Test
    public void routesAllEighteenNames() {
        // Names and classes pair by index, e.g. "Login" to GameLoginSDK and "Pay" to
        // GamePetPayCharge; the size check ensures no extra names are registered.
        String[] names = {"InitSDK", "GetChanelStr", "Login", "Logout", "AccountSwitch", "SubmitExtendData",
                "Pay", "ResetPay", "ShowFloatButton", "GetAnnouncementInfo", "Openweb", "ExitSDK", "ForceExit",
                "UmengManualUpdate", "UmengShowUpdateDialog", "RealNameRegister", "AntiAddictionQuery", "LogMasgeForAS"};
        String[] classes = {"InitSDK", "GetChanelStr", "LoginSDK", "LoginOutSDK", "AccountSwitchSDK",
                "SubmitExtendData", "PetPayCharge", "ResetPayCharge", "ShowToolBar", "AnnouncementInfo", "OpenWeb",
                "ExitSDK", "ForceExit", "UmengManualUpdate", "UmengUpdateDialog", "RealNameRegister",
                "AntiAddictionQuery", "LogMasgeForAS"};
        Map<String, FREFunction> functions = context.getFunctions();
        assertEquals(18, functions.size());
        for (int i = 0; i < names.length; i++) {
            assertEquals("Game" + classes[i], functions.get(names[i]).getClass().getSimpleName());
        }
    }

    @Test
    public void initSdkKeepsScreenOnAndSetsChannel() throws Exception {
        assertNull(call("InitSDK"));
        // A bit test, because the window can carry other flags next to FLAG_KEEP_SCREEN_ON.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(Arrays.asList("initsucees xiaomi"), events);
        assertEquals("xiaomi", call("GetChanelStr").getAsString());
    }

    @Test
    public void loginConfirmedByServerReportsAccount() throws Exception {
        LoginServer server = new LoginServer();
        try {
            // The local server accepts uid 7 with session ab, the event gives "7-xiaomi", and the
            // uid is kept in Extension.userChanelId. An empty session gets the server's refusal
            // back as err.
            assertEquals("login_success 7-xiaomi", login(server.url(), new MiAccountInfo("7", "ab")));
            assertEquals("7", Extension.userChanelId);
            assertEquals("err login check failed: uid and session are required",
                    login(server.url(), new MiAccountInfo("7", "")));
        } finally {
            server.stop();
        }
    }

    @Test
    public void loginFailuresReportErr() throws Exception {
        HttpServer notJson = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        notJson.createContext("/", exchange -> {
            // The length 4 matches "oops", a 200 reply whose body is not JSON, which gives the
            // parse-error variant of the message.
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("oops".getBytes());
            exchange.close();
        });
        notJson.start();
        try {
            assertEquals("err 服务网络不稳定，请稍候重试！(Json parse error)",
                    login("http://127.0.0.1:" + notJson.getAddress().getPort() + "/", new MiAccountInfo("7", "ab")));
        } finally {
            notJson.stop(0);
        }
        int closedPort;
        // The port is bound and then closed, so nothing listens on it, and the connection failure
        // gives the message without the suffix.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertEquals("err 服务网络不稳定，请稍候重试！",
                login("http://127.0.0.1:" + closedPort + "/", new MiAccountInfo("7", "ab")));

        events.clear();
        MiCommplatform.getInstance().setAccount(null);
        call("Login");
        // Checked right after the call returns, with no wait: a missing account must not give an
        // event at once.
        assertTrue(events.isEmpty());
    }

    @Test
    public void fixedAnswers() throws Exception {
        String[][] cases = {
                {"Logout", "loginout_success 用户登出成功"},
                {"AccountSwitch", "switchnofoud 不支持账号切换"},
                {"GetAnnouncementInfo", "errbg 无公告"},
                {"UmengManualUpdate", "SDK_UmengHasNoUpdate lebian-no update."},
                {"UmengShowUpdateDialog", "SDK_UmengHasNoUpdate lebian-no update."},
                {"RealNameRegister", "realnamenofoud 不支持实名注册"},
                {"AntiAddictionQuery", "antiaddictionnofoud 不支持防沉迷查询"},
                {"ShowFloatButton", null},
        };
        for (String[] c : cases) {
            events.clear();
            assertNull(call(c[0]));
            // c[0] names the failing case in the assertion message. ShowFloatButton sends no event
            // and is checked only through its log line below.
            assertEquals(c[0], c[1] == null ? Arrays.asList() : Arrays.asList(c[1]), events);
        }
        assertTrue(logged("petAne").containsAll(Arrays.asList("GameShowToolBar", "GameUmengUpdateDialog: no update",
                "GameRealNameRegister", "GameAntiAddictionQuery")));
    }

    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void submitExtendDataParsesPairsAndSkipsEmptyFields() throws Exception {
        // Fields are split on "&,&" and key from value on "&:&", giving roleId&:&5, an empty
        // field, and zoneId&:&2. Three parts after splitting on "=" mean exactly two entries, so
        // the empty field adds none. index 2 is the third petAne line this call logs.
        call("SubmitExtendData", "roleId&:&5&,&&,&zoneId&:&2");
        String map = logged("petAne").get(2);
        assertTrue(map, map.startsWith("Map组成：{") && map.contains("roleId=5") && map.contains("zoneId=2")
                && map.split("=").length == 3);
    }

    /**
     * Seventeen arguments: the first fifteen are checked against the keys below, and the last,
     * "a:1,,EXT:over", adds a=1 and EXT=over with its empty piece skipped. With Order_Id, that
     * gives the 18 map entries.
     */
    private static final String[] PAY = {"p1", "Gem", "6", "600", "60 gems", "coin", "10", "r1", "Hero", "30",
            "99", "3", "Guild", "s1", "Server 1", "ext-1", "a:1,,EXT:over"};

    @Test
    public void payRecordsOrderAndAsksSdkWhichAnswersUnpaid() throws Exception {
        Extension.userChanelId = "42";
        long before = System.currentTimeMillis();
        call("Pay", PAY);
        Map<String, String> info = GamePetPayCharge.mProductionInfo;
        String order = GamePetPayCharge.currentOrderID;
        assertEquals(order, info.get("Order_Id"));
        // The order ID is the channel user ID followed by a millisecond time, e.g. "42" then a
        // value no smaller than before.
        assertTrue(order.startsWith("42") && Long.parseLong(order.substring(2)) >= before);
        String[] keys = {"Product_Id", "Product_Name", "Product_Price", "Product_Count", "Product_Desc", "Coin_Name",
                "Coin_Rate", "Role_Id", "Role_Name", "Role_Grade", "Role_Balance", "Vip_Level", "Party_Name",
                "Server_Id", "Server_Name"};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], PAY[i], info.get(keys[i]));
        }
        assertEquals("over", info.get("EXT"));
        assertEquals("1", info.get("a"));
        assertEquals(18, info.size());
        // The default SDK only logs the request as unpaid, so no event follows.
        assertEquals("miUniPay order=" + order + " userInfo=ext-1 amount=600: unpaid", logged("MiCommplatform").get(0));
        assertTrue(events.isEmpty());

        call("ResetPay");
        assertEquals("NoOrder", GamePetPayCharge.currentOrderID);
        assertNull(GamePetPayCharge.mProductionInfo);
    }

    @Test
    public void paidOrderReportsSuccess() throws Exception {
        useSdk(new MiCommplatform() {
            @Override
            public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
                // Answering 0 at once, on the calling thread, gives the event before call returns,
                // carrying the stored order ID.
                listener.finishPayProcess(0);
            }
        });
        call("Pay", PAY);
        assertEquals(Arrays.asList("pay_success 支付成功/" + GamePetPayCharge.currentOrderID), events);
    }

    @Test
    public void openWebViewsUrl() throws Exception {
        call("Openweb", "https://docs.example/news");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://docs.example/news", intent.getDataString());
    }

    @Test
    public void exitKillsOnlyWhenSdkConfirms() throws Exception {
        useSdk(new MiCommplatform() {
            @Override
            public void miAppExit(Activity activity, OnExitListner listener) {
                // With the code 10002 the process is not killed; the default SDK leads to the kill
                // checked after it.
                listener.onExit(10002);
            }
        });
        call("ExitSDK");
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        useSdk(new MiCommplatform());
        call("ExitSDK");
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void forceExitKills() throws Exception {
        call("ForceExit");
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void logMessageForAs() throws Exception {
        call("LogMasgeForAS", "hello from the game");
        // Only the game's message is logged under petAne, so the call adds no log line of its own.
        assertEquals(Arrays.asList("hello from the game"), logged("petAne"));
    }

    /**
     * Nested class and field names mirror R's so setResourctID can look them up by name. The
     * fields are static and not final, so they can be assigned, and they start at 0.
     */
    public static class Res {
        public static class string {
            public static int status_bar_notification_info_overflow;
        }

        public static class layout {
            public static int notification_action;
        }
    }

    @Test
    public void fillsResourceIds() throws Exception {
        // The class is passed by name. Afterwards each field holds R's value, and the nonzero
        // check shows a real value was written.
        ExtensionContext.setResourctID(Res.class.getName(), context);
        assertEquals(R.string.status_bar_notification_info_overflow, Res.string.status_bar_notification_info_overflow);
        assertEquals(R.layout.notification_action, Res.layout.notification_action);
        assertTrue(Res.layout.notification_action != 0);
    }
}
