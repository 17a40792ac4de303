/*
 * Tests each function the extension registers by calling it by name from the context, the way AIR
 * does, with Robolectric as the host. Every test gets a fresh activity and context, and stdout is
 * captured so status events, which the context prints, can be asserted. A local HttpServer answers
 * the rep and image downloads. Services a call starts are run by AneHost.runStartedServices before
 * the call returns, so their events are already printed when the asserts run.
 */
package com.Jalvinix.avonaneAndroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.jalvinix.avonaneandroid.MBrochoureContentProvider;
import com.sun.net.httpserver.HttpServer;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import air.com.avon.mobile.AvonMobile.GetVersionCode;

/** The extension as AIR joins it, its functions called by name from the context; and the version. */
@RunWith(RobolectricTestRunner.class)
public class UAPushNotificationExtensionTest {

    /**
     * Captured stdout, where each status event lands as a "StatusEvent code: level" line.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;
    private Activity activity;
    private UAPushNotificationExtension extension;
    private FREContext context;
    private Map<String, FREFunction> functions;
    private HttpServer server;
    /**
     * Body of the latest request to any served path, written on the server's thread.
     */
    private String posted;

    @Before
    public void setUp() throws Exception {
        // The take-off lives in a static field that could carry over from an earlier test;
        // clearing it makes each test start before take-off.
        Field flying = UAirship.class.getDeclaredField("sharedAirship");
        flying.setAccessible(true);
        flying.set(null, null);
        stdout = System.out;
        System.setOut(new PrintStream(printed, true));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        extension = new UAPushNotificationExtension();
        extension.initialize();
        context = extension.createContext("");
        context.setActivity(activity);
        functions = context.getFunctions();
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
        // Only tests that served something have a server; it stops at once with no grace delay.
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Runs any services the call started before returning; a null result stays null rather than
     * becoming the string "null".
     */
    private String callWith(String name, FREObject... args) throws Exception {
        FREObject result = functions.get(name).call(context, args);
        AneHost.runStartedServices(activity);
        return result == null ? null : result.toString();
    }

    /**
     * Wraps each string as an FREObject; callWith is used directly when an argument must hold
     * null.
     */
    private String call(String name, String... args) throws Exception {
        FREObject[] objects = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            objects[i] = FREObject.newObject(args[i]);
        }
        return callWith(name, objects);
    }

    private String printed() {
        return printed.toString();
    }

    /**
     * True when any log line under the tag equals the message exactly.
     */
    private boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
    }

    private SharedPreferences preferences(String name) {
        return activity.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Serves the path with the status and body; the last request body lands in posted. */
    private String serve(String path, int status, byte[] body) throws Exception {
        // One server per test on a free loopback port (port 0); later calls only add paths, and
        // serving the same path twice in one test would make createContext throw.
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.start();
        }
        server.createContext(path, exchange -> {
            // The request body is read before the response is sent, so posted holds it by the time
            // the caller's request has finished.
            posted = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // A length of 0 asks for a chunked response, which for the empty bodies used here
            // still carries no bytes.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    // Version

    @Test
    public void versionIsPrinted() {
        // Expects only the version string on stdout, surrounding whitespace aside.
        GetVersionCode.main(new String[0]);
        assertEquals("2.3.21", printed().trim());
    }

    // Extension life

    @Test
    public void extensionServesAllFunctionsAndDisposeClearsIt() {
        // containsAll together with the size of 7 pins the exact set of function names.
        assertTrue(functions.keySet().containsAll(List.of("aneInit", "aneGetAPID", "aneSubscribe",
                "aneUnsubscribe", "aneStoreInDB", "aneLoadParseRepData", "aneSaveImage")));
        assertEquals(7, functions.size());
        // Reference equality: the static that IntentReceiver reads must be the very context
        // createContext returned.
        assertTrue(UAPushNotificationExtension.context == context);
        extension.dispose();
        assertNull(UAPushNotificationExtension.context);
    }

    // Push

    @Test
    public void initTakesOffWithTheConfigKeysAndStoresThem() throws Exception {
        // Expects the keys from the app's airshipconfig.properties asset to be logged at take-off
        // and saved in the init function's preferences file.
        assertEquals("true", call("aneInit"));
        assertTrue(logged("UAirship", "Take off with app key sampleAppKey, secret sampleAppSecret"));
        SharedPreferences stored = preferences(UAPushNotificationExtensionInitFunction.URBANAIRSHIPPREFERENCES);
        assertEquals("sampleAppKey", stored.getString("appKey", null));
        assertEquals("sampleAppSecret", stored.getString("appSecret", null));
    }

    @Test
    public void initFallsBackToTheStoredKeysWhenTheConfigHasNone() throws Exception {
        // Builds a package holding an empty airshipconfig.properties; the test relies on this file
        // being the one read, so the asset opens but has neither key.
        File config = File.createTempFile("config", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(config))) {
            zip.putNextEntry(new ZipEntry("assets/airshipconfig.properties"));
        }
        AssetManager assets = activity.getApplication().getAssets();
        // addAssetPath is not public API, hence the reflective call.
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, config.getPath());
        // commit writes synchronously, so the stored keys are in place before aneInit reads them
        // as the fallback.
        preferences(UAPushNotificationExtensionInitFunction.URBANAIRSHIPPREFERENCES).edit()
                .putString("appKey", "storedKey").putString("appSecret", "storedSecret").commit();

        assertEquals("true", call("aneInit"));
        assertTrue(logged("UAirship", "Take off with app key storedKey, secret storedSecret"));
    }

    @Test
    public void apidIsKeptAfterTakeOffAndNullBefore() throws Exception {
        // Before take-off there is no push manager, so the id is null; once made it is kept in
        // preferences, so two later calls agree.
        assertNull(call("aneGetAPID"));
        call("aneInit");
        String apid = call("aneGetAPID");
        assertNotNull(apid);
        assertEquals(apid, call("aneGetAPID"));
    }

    @Test
    public void subscribeWithoutInitTakesOffThroughTakeOffHelper() throws Exception {
        // aneSubscribe returns nothing, yet it must take off by itself with the config keys and
        // then enable push.
        assertNull(call("aneSubscribe"));
        assertTrue(logged("UAirship", "Take off with app key sampleAppKey, secret sampleAppSecret"));
        assertTrue(preferences("com.urbanairship.push").getBoolean("push_enabled", false));
    }

    @Test
    public void unsubscribeDisablesPush() throws Exception {
        // Subscribing first puts the airship in flight; reading with a default of true proves that
        // false was actually stored.
        call("aneSubscribe");
        assertNull(call("aneUnsubscribe"));
        assertFalse(preferences("com.urbanairship.push").getBoolean("push_enabled", true));
    }

    @Test
    public void pushReachesAirAndOpeningItBringsTheActivityForward() throws Exception {
        call("aneInit");
        PushManager.shared().deliver(PushManager.ACTION_PUSH_RECEIVED, "Sale today");
        PushManager.shared().deliver(PushManager.ACTION_NOTIFICATION_OPENED, "Sale today");
        // The deliveries are queued broadcasts; the looper idle inside runStartedServices lets
        // them reach IntentReceiver.
        AneHost.runStartedServices(activity);

        assertTrue(printed().contains("StatusEvent ACTION_PUSH_RECEIVED: Sale today"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The receiver builds a fresh intent for the activity's class, so the component name is
        // checked, not the instance, along with FLAG_ACTIVITY_NEW_TASK.
        assertEquals(Activity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void openedNotificationBeforeInitStartsNothing() throws Exception {
        // Subscribing takes off without aneInit; the test expects the receiver to get and log the
        // intent while the extension context still has no activity, so nothing is started.
        call("aneSubscribe");
        PushManager.shared().deliver(PushManager.ACTION_NOTIFICATION_OPENED, null);
        AneHost.runStartedServices(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(logged("IntentReceiver", "Received intent: " + PushManager.ACTION_NOTIFICATION_OPENED));
    }

    // Setup data

    @Test
    public void setupDataReadsBackThroughTheProvider() throws Exception {
        // The stored text must read back unchanged through the provider's CONTENT_URI.
        assertEquals("success", call("aneStoreInDB", "{\"setup\":1}"));
        try (Cursor cursor = activity.getContentResolver().query(MBrochoureContentProvider.CONTENT_URI,
                new String[] {"data"}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("{\"setup\":1}", cursor.getString(0));
        }
    }

    @Test
    public void failedStoreAfterASuccessIsNoSuccess() throws Exception {
        call("aneStoreInDB", "first");
        // A store with no argument must give null even right after a success, so the result must
        // not be left over from the earlier call.
        assertNull(call("aneStoreInDB"));
    }

    // Rep items

    private static final String REPS = "{\"lclLineNrResp\": {\"code\": \"200\", \"lclLineNr\": ["
            + "{\"cmpgnYrNr\": 2026, \"cmpgnNr\": 12, \"lineNr\": \"L1\", \"brchrPrcAmt\": \"4.99\", \"busId\": \"7\","
            + " \"itemFscNr\": 12345678901, \"lclLineNrLang\": [{\"lineNrNm\": \"first\", \"lineNrShrtDescTxt\": \"a\"},"
            + " {\"lineNrNm\": \"Lipstick\", \"lineNrShrtDescTxt\": \"Red\"}]},"
            + "{\"lineNr\": \"L2\", \"busId\": \"12a\", \"greyedOut\": \"Y\", \"other\": {\"x\": 1}}]}}";

    /**
     * Passes a fresh database path, the table name, the URL and the JSON body; the return only
     * confirms the call, while results arrive later as status events from the started service.
     */
    private String loadReps(String url) throws Exception {
        File db = File.createTempFile("reps", ".db");
        assertEquals("Call made successfully to the Native extension",
                call("aneLoadParseRepData", db.getPath(), "reps", url, "{\"token\":\"t\"}"));
        return db.getPath();
    }

    @Test
    public void repItemsArePostedParsedAndStored() throws Exception {
        // Worked example: the two items become rows L1 and L2; the nested "other" object of L2 is
        // not a column.
        String db = loadReps(serve("/reps", 200, REPS.getBytes(StandardCharsets.UTF_8)));

        // The JSON argument must be sent as the request body unchanged.
        assertEquals("{\"token\":\"t\"}", posted);
        // Both items count, including the second, which lacks most fields.
        assertTrue(printed().contains("StatusEvent ACTION_SUCCESS: Data rows added succesfully: 2"));
        try (SQLiteDatabase database = SQLiteDatabase.openDatabase(db, null, SQLiteDatabase.OPEN_READONLY);
             Cursor rows = database.rawQuery("SELECT lineNr, busId, lineNrNm, lineNrShrtDescTxt, brchrPrcAmt,"
                     + " cmpgnYrNr, campaignNumber, itemFscNr, greyedOut FROM reps ORDER BY id", null)) {
            assertTrue(rows.moveToNext());
            assertEquals("L1", rows.getString(0));
            // busId "7" is stored as the number 7; the second item's "12a" is not a number and
            // comes out as 0 below.
            assertEquals(7, rows.getInt(1));
            // Of the two lclLineNrLang entries, the last one's name and text are kept.
            assertEquals("Lipstick", rows.getString(2));
            assertEquals("Red", rows.getString(3));
            assertEquals(4.99, rows.getDouble(4), 0);
            assertEquals(2026, rows.getInt(5));
            // cmpgnNr is stored in the campaignNumber column.
            assertEquals(12, rows.getInt(6));
            // 12345678901 exceeds the int range, so the column must keep it as a long.
            assertEquals(12345678901L, rows.getLong(7));
            // The first item has no greyedOut and gets "N"; the second item's "Y" is kept.
            assertEquals("N", rows.getString(8));
            assertTrue(rows.moveToNext());
            assertEquals("L2", rows.getString(0));
            assertEquals(0, rows.getInt(1));
            assertEquals("Y", rows.getString(8));
        }
    }

    @Test
    public void expiredTokenFailsWith600() throws Exception {
        // A 200 answer whose lclLineNrResp code is 600 still fails, with that code as the level;
        // the newline checks that the level is exactly 600.
        loadReps(serve("/expired", 200, "{\"lclLineNrResp\": {\"code\": \"600\"}}".getBytes(StandardCharsets.UTF_8)));
        assertTrue(printed().contains("StatusEvent ACTION_FAILED: 600\n"));
        assertFalse(printed().contains("ACTION_SUCCESS"));
    }

    @Test
    public void repItemsFailOnAnAnswerOtherThan200() throws Exception {
        // An HTTP 500 with an empty body must fail with the response code and report no success.
        loadReps(serve("/reps", 500, new byte[0]));
        assertTrue(printed().contains("StatusEvent ACTION_FAILED: Exception, Http response code: 500"));
        assertFalse(printed().contains("ACTION_SUCCESS"));
    }

    @Test
    public void repItemsWithAMissingArgumentAreRefused() throws Exception {
        FREObject text = FREObject.newObject("x");
        // The fourth argument holds null, which getAsString rejects with a type mismatch; the
        // function answers with a refusal and starts no service.
        assertEquals("Failed: Params null",
                callWith("aneLoadParseRepData", text, text, text, FREObject.newObject((String) null)));
        assertNull(shadowOf(activity).getNextStartedService());
    }

    // Images

    @Test
    public void imageIsSavedWithTheServedBytes() throws Exception {
        // Arbitrary bytes; the saved file must match them byte for byte.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        File folder = Files.createTempDirectory("img").toFile();
        // The folder path ends with a separator and names a new subfolder, which must be created;
        // the event reports the full path of the file.
        assertEquals("Success", call("aneSaveImage", serve("/a.png", 200, png), folder.getPath() + "/new/", "a.png"));

        File saved = new File(folder, "new/a.png");
        assertTrue(printed().contains("StatusEvent ACTION_SUCCESS: " + saved.getPath()));
        assertArrayEquals(png, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void imageInAFolderWithoutATrailingSeparatorIsReportedWhereItIs() throws Exception {
        File folder = Files.createTempDirectory("img").toFile();
        // Without a trailing separator the event must still name folder/b.png, and the newline
        // checks that nothing follows the path.
        call("aneSaveImage", serve("/b.png", 200, new byte[] {1}), folder.getPath(), "b.png");
        assertTrue(printed().contains("StatusEvent ACTION_SUCCESS: " + new File(folder, "b.png").getPath() + "\n"));
    }

    @Test
    public void missingImageFailsWithTheResponseCode() throws Exception {
        File folder = Files.createTempDirectory("img").toFile();
        // A 404 reports its code and must leave no file behind.
        call("aneSaveImage", serve("/a.png", 404, new byte[0]), folder.getPath() + "/", "a.png");
        assertTrue(printed().contains("StatusEvent ACTION_FAILED: Http response code: 404"));
        assertFalse(new File(folder, "a.png").exists());
    }
}
