/*
 * Tests the update check that the main screen runs at start. serve writes a JSON document keyed by
 * package name, serves it with UpdateServer on port 8765, and gives the active network the
 * internet capability. checked then starts the main screen and polls for the update_data
 * preference that the check stores. The tests check that the string is cached, that a dialog
 * titled with its first field is offered, what a final true field changes, and that cached data is
 * offered with no server running.
 */
package com.solrania.autoprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.solrania.autoprofile.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.nio.file.Files;
import java.nio.file.Path;

import server.UpdateServer;

public class UpdateCheckTest extends AppTestBase {
    public HttpServer server;

    // The update server stand-in on this machine, holding one package's document.
    public void serve(String packageName, String updateData) throws Exception {
        Path file = Files.createTempFile("updates", ".json");
        // Maps the package name to an object whose update_data field holds the pipe-separated
        // string.
        Files.writeString(file, "{\"" + packageName + "\": {\"update_data\": \"" + updateData + "\"}}");
        server = UpdateServer.start(file, 8765);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        // The active network is given the internet capability so that the main screen sees a
        // connected network.
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    @After
    public void stopServer() {
        // server stays null when a test never calls serve, as in the offline test.
        if (server != null) {
            server.stop(0);
        }
    }

    // Starts the main screen and gives the check's thread a few seconds to answer.
    public MainActivity checked() throws Exception {
        readyMain(true);
        MainActivity main = mainController().get();
        // Polls every 100 ms, at most 50 times (5 s), until update_data is stored; for an unknown
        // package it is never stored, so that case waits the full time.
        for (int i = 0; i < 50 && prefs().getString("update_data", null) == null; i++) {
            Thread.sleep(100);
        }
        // The extra wait and the looper idle let whatever the check hands to the main thread run
        // and show its dialog.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void onlineANewerVersionIsCachedAndOffered() throws Exception {
        serve("com.solrania.autoprofile", "New|Faster schedules|140|120|false");
        MainActivity main = checked();
        assertEquals("New|Faster schedules|140|120|false", prefs().getString("update_data", null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New", shadowOf(dialog).getTitle().toString());
        // With a final field of false the dialog can be cancelled, and its positive button opens
        // the store page while the screen stays open.
        assertTrue(shadowOf(dialog).isCancelable());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/apps/details?id=com.solrania.autoprofile",
                shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aCriticalUpdateCannotBeCancelledAndItsButtonsFinishTheScreen() throws Exception {
        serve("com.solrania.autoprofile", "Fix|Needed now|140|135|true");
        MainActivity main = checked();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With a final field of true the dialog cannot be cancelled, and even the negative button
        // finishes the main screen.
        assertFalse(shadowOf(dialog).isCancelable());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void offlineTheCachedUpdateIsOffered() {
        // No server runs, so the dialog can come only from the cached string.
        prefs().edit().putString("update_data", "Cached|From before|141|120|false").commit();
        readyMain(true);
        mainController();
        assertEquals("Cached", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void noDialogForAnOldVersionOrAnUnknownPackage() throws Exception {
        // Cached data with 130 in place of 140 or 141 shows no dialog.
        prefs().edit().putString("update_data", "Old|Same version|130|120|false").commit();
        readyMain(true);
        mainController();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        stopServer();

        prefs().edit().remove("update_data").commit();
        serve("other.package", "Other|Not this app|150|120|false");
        checked();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A document for another package leaves update_data unset, so nothing is cached or
        // offered.
        assertNull(prefs().getString("update_data", null));
    }
}
