/*
 * Downloads one theme video per request on the IntentService worker thread and writes it to
 * callscreenshow/<filename>.mp4 on external storage. Percent progress goes to the caller's
 * ResultReceiver with result code 8344. The target path is checked against the directory before
 * any bytes are written. A failure after the file is opened shows a toast and deletes the partial
 * file.
 */
package com.soldedor.callscreentheme;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends IntentService {
    /**
     * These fields persist across intents handled by the same service instance.
     */
    public int downloadedBytes;
    public int contentLength;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        int progress;
        String urlToDownload = intent.getStringExtra("url");
        String fileName = intent.getStringExtra("filename");
        ResultReceiver result = intent.getParcelableExtra("receiver");
        String filePath = Environment.getExternalStorageDirectory().toString() + "/callscreenshow";
        File directory = new File(filePath);
        if (!directory.exists()) {
            // If mkdirs fails, opening the output file throws FileNotFoundException and the
            // request ends below.
            directory.mkdirs();
        }
        FileOutputStream fileOutput = null;
        try {
            File outFile = new File(filePath, "/" + fileName + ".mp4");
            // Canonical paths keep a filename from leaving the directory: with filePath
            // /sdcard/callscreenshow, the filename ../x resolves to /sdcard/x.mp4, and nothing is
            // written.
            if (!isInsideDirectory(directory, outFile)) {
                return;
            }
            fileOutput = new FileOutputStream(outFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        InputStream inputStream = null;
        try {
            try {
                URL url = new URL(urlToDownload);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                // A missing header makes Integer.valueOf throw NumberFormatException, which the
                // outer catch handles like a network failure.
                contentLength = Integer.valueOf(urlConnection.getHeaderField("Content-Length"));
                inputStream = urlConnection.getInputStream();
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // progress is counted per download
                    downloadedBytes = 0;
                    byte[] buffer = new byte[8192];
                    while (true) {
                        int bufferLength;
                        if ((bufferLength = inputStream.read(buffer)) != -1) {
                            fileOutput.write(buffer, 0, bufferLength);
                            downloadedBytes += bufferLength;
                            Bundle resultData = new Bundle();
                            // Long arithmetic keeps downloadedBytes * 100 from overflowing int;
                            // for example, 50,000 of 200,000 bytes gives 25.
                            progress = (int) (downloadedBytes * 100L / contentLength);
                            resultData.putInt("progress", progress);
                            result.send(8344, resultData);
                        } else {
                            // End of stream always reports 100, whatever Content-Length said.
                            Bundle resultData = new Bundle();
                            resultData.putInt("progress", 100);
                            result.send(8344, resultData);
                            break;
                        }
                    }
                } else {
                    // Opening the output stream already created the file, so a non-200 response
                    // deletes it here.
                    Toast.makeText(this, "Internet problem", Toast.LENGTH_SHORT).show();
                    File file = new File(filePath + "/" + fileName + ".mp4");
                    if (file.isFile() && file.exists()) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Internet problem", Toast.LENGTH_SHORT).show();
                File file = new File(filePath + "/" + fileName + ".mp4");
                if (file.isFile() && file.exists()) {
                    file.delete();
                }
            }
        } finally {
            try {
                fileOutput.close();
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        // The trailing separator keeps a sibling such as callscreenshowX from passing the prefix
        // test.
        String directoryPath = directory.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(directoryPath);
    }
}
