/*
 * Stand-in for the maker's library (com.example.appcenter): downloads params[0] (a URL) to the
 * file params[1] and tells the listener whether it worked.
 */
package com.example.appcenter.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class DownloadFileFromURL extends AsyncTask<String, Void, Boolean> {
    private final DownloadListener listener;

    public DownloadFileFromURL(Context context, boolean showProgress, DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        File file = new File(params[1]);
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(params[0]).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            file.delete();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean downloaded) {
        listener.onDownload(downloaded);
    }

    public interface DownloadListener {
        void onDownload(boolean status);
    }
}
