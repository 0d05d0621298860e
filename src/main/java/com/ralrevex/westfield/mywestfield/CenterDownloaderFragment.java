/*
 * Downloads one center's zipped data payload, unzips it into the cache's tmp folder, attaches the
 * result to the main database off the main thread, and then calls
 * mainWindowActivity.onCenterDownloaded. The view shows a percentage bar, and the download begins
 * 350 ms after the view is created. The static AppLaunch.downloadQueList marks a center code as in
 * flight between the start of a request and onFinish. A connectivity receiver, registered in
 * onAttach and unregistered in onDestroy, restarts the download when the online status has
 * changed, no request is in flight and no payload has been unpacked.
 */
package com.ralrevex.westfield.mywestfield;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.ralrevex.westfield.R;
import com.ralrevex.westfield.helpers.AppIcon;
import com.ralrevex.westfield.helpers.BaseFragment;
import com.ralrevex.westfield.helpers.BaseLinearLayout;
import com.ralrevex.westfield.helpers.CustomTextView;
import com.ralrevex.westfield.helpers.Decompress;
import com.ralrevex.westfield.main_app.AppLaunch;
import com.ralrevex.westfield.objects.Center;

import java.io.File;

import org.apache.http.Header;

public class CenterDownloaderFragment extends BaseFragment {
    private DownloadBroadcastReceiver downloadBroadcastReceiver;

    public Center viewingCenter = null;
    private NumberProgressBar progressBar = null;
    private CustomTextView downloading_center = null;
    private String mFileToDownload;
    /**
     * A snapshot of AppLaunch.onlineStatus at construction; appending "" turns a null status into
     * the string "null". The receiver compares against this value and refreshes it before each
     * retry.
     */
    private String currentNetworkStatus;
    private Handler handler;
    /**
     * Set only once an unzipped file exists; from then on the receiver never restarts the
     * download.
     */
    private boolean downloaded = false;

    public interface callBacks {
        void onCenterDownloaded(Center c);
    }

    public CenterDownloaderFragment(){
        this.currentNetworkStatus = AppLaunch.onlineStatus + "";
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mainWindowActivity.unregisterReceiver(downloadBroadcastReceiver);
    }

    @Override
    public void onDestroyView() {
        // Cancels the delayed start if the view goes away within 350 ms. Passing null removes
        // every pending post on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        downloadBroadcastReceiver = new DownloadBroadcastReceiver();
        mainWindowActivity.registerReceiver(downloadBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION ));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        BaseLinearLayout downloaderView = (BaseLinearLayout) inflater.inflate(R.layout.downloader_activity, container, false);

        ((AppIcon)downloaderView.findViewById(R.id.westfield_logo)).load(R.raw.westfield_logo);

        downloading_center = (CustomTextView)downloaderView.findViewById(R.id.downloading_center);
        // viewingCenter must already be set, since both this line and the delayed Runnable
        // dereference it.
        downloading_center.setText("Requesting " + this.viewingCenter.getCenter_name() + "...");

        progressBar = (NumberProgressBar)downloaderView.findViewById(R.id.download_progress);

        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                downloading_center.setText("Downloading " + viewingCenter.getCenter_name() + "..." );

                downLoadPayload(viewingCenter.getCenter_code());
            }
        }, 350);

        return downloaderView;
    }


    void downLoadPayload(final String fileToDownload){

        this.mFileToDownload = fileToDownload;

        // Keeps a code in the shared list at most once per request; onFinish removes it, which
        // re-enables retries from the receiver.
        if(!AppLaunch.downloadQueList.contains(fileToDownload)) {
            AppLaunch.downloadQueList.add(fileToDownload);
        }

        AsyncHttpClient client = new AsyncHttpClient();
        // The local file name includes a cache-breaker suffix in minutes, while the request query
        // carries today's date.
        File saveTo = new File(getActivity().getCacheDir(), fileToDownload + ".zip?" + AppLaunch.CacheBreakerMinutes());
        client.get("https://cdn.payloads.example/v32/mini_payloads/" + fileToDownload + ".zip?" + AppLaunch.TodaysDate(), new FileAsyncHttpResponseHandler(saveTo) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                Decompress decompress = new Decompress(file.getPath(), mainWindowActivity.getCacheDir()+"/tmp/");
                final String fileLocation = decompress.unzip();

                File unzippedFile = new File(fileLocation);
                // If unzipping produced no file, nothing further happens: downloaded stays false,
                // no callback fires, and a later connectivity change may retry.
                if(unzippedFile.exists()){
                    downloaded = true;
                    new AsyncTask<Void,Void,Boolean>(){

                        @Override
                        protected Boolean doInBackground(Void... voids) {
                            // The database attach runs on a background thread. Its Boolean result
                            // is ignored, because onPostExecute calls onCenterDownloaded either
                            // way.
                            return appLaunch.attachToMainDB(fileLocation, fileToDownload);
                        }

                        @Override
                        protected void onPreExecute() {
                        }

                        @Override
                        protected void onPostExecute(Boolean aBoolean) {
                            super.onPostExecute(aBoolean);

                            mainWindowActivity.onCenterDownloaded(viewingCenter);

                        }
                    }.execute();

                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                AppLaunch.Logger("DOWNLOAD", "FAILED CODE STATUS: " + statusCode );

                // Every failure shows the same internet-required dialog, whatever the status code;
                // the progress view stays on screen.
                final Dialog dialog = new Dialog(mainWindowActivity,R.style.PauseDialog);
                dialog.setTitle("WESTFIELD");

                dialog.setContentView(R.layout.activity_alert_dialog);
                CustomTextView dialog_message = (CustomTextView) dialog.findViewById(R.id.dialog_message);
                dialog_message.setText("Sorry, an internet connection is required to download additional data.\n\nPlease ensure your device is connected to the internet.");
                CustomTextView dialog_close = (CustomTextView) dialog.findViewById(R.id.dialog_close);
                dialog_close.setText("OK");
                dialog_close.setOnClickListener(
                        new View.OnClickListener() {

                            public void onClick(View v) {
                                dialog.dismiss();
                            }

                        }
                );

                dialog.show();

            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // Converts bytes to a whole percentage, e.g. 450 of 1000 bytes gives 45. From 89
                // upward the label changes to "Installing", while the bar keeps updating in both
                // branches.
                int totProgress = (int) ((bytesWritten * 100) / totalSize);

                if(totProgress < 89){
                    progressBar.setProgress(totProgress);
                }else{
                    progressBar.setProgress(totProgress);
                    downloading_center.setText("Installing " + viewingCenter.getCenter_name() + "..." );
                }


            }


            @Override
            public void onStart() {
                super.onStart();
                AppLaunch.Logger("DOWNLOAD","STARTED");


            }

            @Override
            public void onFinish() {
                super.onFinish();
                AppLaunch.Logger("DOWNLOAD","FINISH");
                // onFinish runs after either success or failure, so the code always leaves the
                // in-flight list when a request ends.
                if(AppLaunch.downloadQueList.contains(fileToDownload)) {
                    AppLaunch.downloadQueList.remove(fileToDownload);
                }

            }
        });



    }

    public class DownloadBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            AppLaunch.Logger("HOURS", "INTENT : " + intent.toString());
             // A retry needs a prior request, no unpacked payload, no request still in flight, and
             // an online status different from the one recorded at the last attempt. Recording the
             // new status first stops repeated broadcasts from restarting the download twice.
             if(mFileToDownload != null && !downloaded && !AppLaunch.downloadQueList.contains(mFileToDownload)
                     && !AppLaunch.onlineStatus.equalsIgnoreCase(currentNetworkStatus)){

                currentNetworkStatus = AppLaunch.onlineStatus;
                downLoadPayload(mFileToDownload);

            }

        }

    }

}
