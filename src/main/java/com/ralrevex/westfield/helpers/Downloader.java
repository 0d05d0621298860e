/*
 * Fetches a zipped payload by name into the app cache, unzips it in the background and attaches
 * the unpacked database to the app's main database. The shared AppLaunch.downloadQueList tracks
 * names in progress: downLoadPayload adds the name and the unzip task's onPostExecute removes it.
 * mainAppWindow must be set before any call, since its Application supplies the paths and the
 * attach.
 */
package com.ralrevex.westfield.helpers;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.ralrevex.westfield.main_app.AppLaunch;
import com.ralrevex.westfield.main_app.MainAppWindow;

import java.io.File;

import org.apache.http.Header;

public class Downloader {
    public  MainAppWindow mainAppWindow = null;

    public void downLoadPayload(final String fileToDownload, final String centerCode ){

        // The name is added only if absent, so a repeat call keeps one entry, but the request is
        // still sent again.
        if(!AppLaunch.downloadQueList.contains(fileToDownload)) AppLaunch.downloadQueList.add(fileToDownload);

        final AppLaunch appLaunch = (AppLaunch) mainAppWindow.getApplication();

        AsyncHttpClient client = new AsyncHttpClient();
        // Saved as the payload name plus .zip in the cache directory, and fetched with
        // AppLaunch.CacheBreakerMinutes() appended as the query string.
        final File saveTo = new File (appLaunch.getCacheDir() , fileToDownload + ".zip");
        client.get("https://cdn.mall-content.example/v32/mini_payloads/" + fileToDownload + ".zip?" + AppLaunch.CacheBreakerMinutes(),
                new FileAsyncHttpResponseHandler(saveTo)
                {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if(fileToDownload.equalsIgnoreCase("center_forcast") ) {

                            SharedPreferences    forecast_settings   =  appLaunch.getSharedPreferences("currentCenter", 0);
                            SharedPreferences.Editor     forecast_editor     =  forecast_settings.edit();

                            forecast_editor.putString("forecastUpdate", AppLaunch.TodaysDate())
                                    .apply();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                        // Failures are only logged, and the name stays in downloadQueList on this
                        // path.
                        AppLaunch.Logger("DOWNLOAD", "FAILED CODE STATUS: "+statusCode);

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, final File file) {




                        final AppLaunch appLaunch = (AppLaunch) mainAppWindow.getApplication();

                        AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {

                            @Override
                            protected Boolean doInBackground(Void... params) {
                                String tmpPath;

                                Decompress unzipArchive = new Decompress(file.getPath() , appLaunch.getCacheDir() + "/tmp/");
                                tmpPath = unzipArchive.unzip();

                                File databaseFile = new File(tmpPath);

                                if (databaseFile.exists()) {
                                    if (centerCode != null) {
                                        return appLaunch.attachToMainDB(tmpPath, centerCode);
                                    } else {
                                         return appLaunch.attachToMainDB(tmpPath, fileToDownload);
                                    }
                                }{
                                   return false ;
                                }

                            }

                            @Override
                            protected void onPreExecute() {

                            }

                            @Override
                            protected void onPostExecute(Boolean result) {

                                // Runs whether or not the attach succeeded, clearing the
                                // in-progress entry.
                                if (AppLaunch.downloadQueList.contains(fileToDownload))
                                    AppLaunch.downloadQueList.remove(fileToDownload);
                             }
                        };
                        asyncTask.execute();

                    }
                }
        );

    }
}
