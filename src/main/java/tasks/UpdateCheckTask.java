package tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solrania.autoprofile.R;
import com.solrania.autoprofile.activity.MainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.listeners.JsonWrapper;

/**
 * The update check. Action 4, on its own thread, fetches the update document of the package in
 * parameters[0] and reads the field parameters[1] from it; any other action shows parameters[0]
 * in the update dialog, on the main thread. The listener wraps a wrapper of the MainActivity.
 */
public final class UpdateCheckTask implements Runnable {
    public final JsonWrapper listener;
    public final int action;
    public final String[] parameters;

    public UpdateCheckTask(JsonWrapper listener, int action, String[] parameters) {
        this.listener = listener;
        this.action = action;
        this.parameters = parameters;
    }

    @Override
    public final void run() {
        // Throws ClassCastException unless listener's payload is a JsonWrapper whose payload is
        // the MainActivity.
        MainActivity activity = (MainActivity) ((JsonWrapper) listener.payload).payload;
        switch (action) {
            case 4:
                // The server's base address is a resource, and the document is named by the package.
                try {
                    // This makes a network call, so action 4 must run off the main thread, where
                    // Android throws NetworkOnMainThreadException.
                    URL url = new URL(activity.getString(R.string.update_server_url) + parameters[0]);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    StringBuilder body = new StringBuilder();
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                            connection.getInputStream(), StandardCharsets.UTF_8))) {
                        String line;
                        // readLine drops the line breaks, so the body is joined into one line.
                        while ((line = reader.readLine()) != null) {
                            body.append(line);
                        }
                    }
                    String data = new JsonWrapper(body.toString()).getJsonString(parameters[1]);
                    // Cached where checkForUpdate reads it when offline.
                    activity.getSharedPreferences(activity.getPackageName() + "_pref",
                            Context.MODE_PRIVATE).edit()
                            .putString("update_data", data).apply();
                    // Posted to the main looper, because views may only be touched there.
                    new Handler(Looper.getMainLooper()).post(new UpdateCheckTask(listener, 5, new String[]{data}));
                } catch (IOException e) {
                    // After a failed fetch nothing is cached and no dialog is shown.
                    e.printStackTrace();
                }
                return;
            default:
                activity.showUpdateDialog(parameters[0]);
        }
    }
}
