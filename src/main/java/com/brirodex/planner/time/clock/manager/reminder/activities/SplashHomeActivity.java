/*
 * Runs a splash screen that fetches a promotional-app feed, fills static lists in Share from it,
 * and shows the ads in a three-column grid, while the start button opens MainActivity and shows a
 * full-screen ad. onCreate builds the views, starts GetAdData when online (or shows the
 * no-connection panel), and asks for storage write permission. GetAdData downloads the feed on a
 * worker thread, stores the raw text in SharedPrefs, parses it with readResponse, then updates the
 * panels on the UI thread. Parsed ads are also collected in offline_list, which
 * downlaoadOfflineAds walks to fetch each full-size image to local storage whenever a permission
 * check completes. Back presses show a rating dialog.
 */
package com.brirodex.planner.time.clock.manager.reminder.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.appcenter.adapter.SplashAdAdapter;
import com.example.appcenter.model.AdModel;
import com.example.appcenter.model.CategoryModel;
import com.example.appcenter.model.SubCatModel;
import com.example.appcenter.utils.AppHelper;
import com.example.appcenter.utils.DownloadFileFromURL;
import com.example.appcenter.utils.RateDialog;
import com.example.appcenter.utils.Share;
import com.example.appcenter.utils.SharedPrefs;
import com.example.appcenter.utils.WebserviceHelper;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.brirodex.planner.time.clock.manager.reminder.R;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashHomeActivity extends Activity {
    public ProgressDialog dialog;
    /**
     * Set to the current instance in initViews; being static, it holds the most recently
     * initialized splash activity until another one replaces it.
     */
    public static Activity activity;

    private ImageView ivHalfLogo;
    private Button start;
    private ProgressBar progressBar;
    private LinearLayout llAdview;
    private LinearLayout llAdData;
    private LinearLayout llNoConnection;
    private RecyclerView rvLoadAds;
    private TextView tvRetryStart;
    /**
     * Blocking progress dialog created in GetAdData.onPreExecute and dismissed in onPostExecute;
     * it is null until the first fetch starts.
     */
    private ProgressDialog pd;
    private Context mContext;
    /**
     * readResponse appends to this list and never clears it, so each successful parse adds its
     * entries again.
     */
    private ArrayList<AdModel> list = new ArrayList<>();
    /**
     * Holds the same ads as list, for the image downloads; the synchronized wrapper serializes
     * each add, get and size call, since readResponse fills it on the GetAdData worker thread
     * while the permission callback reads it.
     */
    private List<AdModel> offline_list = Collections.synchronizedList(new ArrayList<AdModel>());
    private File[] allFiles;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When launched with RecentPurchase set to true, the activity closes at once without
        // inflating its layout, so no views, fetch or permission check are set up.
        if (this.getIntent().getBooleanExtra("RecentPurchase", false)) {
            this.finish();
        } else {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.setContentView(R.layout.activity_splash_home);
            this.mContext = this;
            // Order matters: initViews must run before initData, because initData may call
            // showNoInternet, which touches progressBar and the panels found in initViews.
            this.initViews();
            this.initData();
            // The permission check runs here and again in GetAdData's pre- and post-execute steps;
            // each completed check starts downloads for whatever offline_list holds at that
            // moment, which is empty until readResponse has parsed a feed.
            this.requestReadWrite();
            this.start.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Opens the main screen and shows a full-screen ad; the splash activity is not
                    // finished, so it stays on the back stack.
                    SplashHomeActivity.this.startActivity(new Intent(SplashHomeActivity.this.mContext, MainActivity.class));
                    AppHelper.showFullScreenAd(mContext);
                }
            });
        }

    }

    private void requestReadWrite() {
        // The listener starts the download pass on every completed check without reading the
        // report, so it runs whether WRITE_EXTERNAL_STORAGE was granted or denied.
        Dexter.withActivity((Activity) this.mContext).withPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}).withListener(new MultiplePermissionsListener() {
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                SplashHomeActivity.this.downlaoadOfflineAds();
            }

            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continues straight to the system prompt without showing any rationale of its
                // own.
                token.continuePermissionRequest();
            }
        }).check();
    }

    private void initData() {
        // When offline at start, the fetch is skipped entirely and only the no-connection panel is
        // shown.
        if (AppHelper.isOnline(this.mContext)) {
            new GetAdData().execute();
        } else {
            Log.e("TAG", "else :");
            this.showNoInternet();
        }

    }

    public void initViews() {
        activity = this;

        this.ivHalfLogo = this.findViewById(R.id.iv_half_logo);
        this.start = this.findViewById(R.id.start);
        this.llAdview = this.findViewById(R.id.ll_adview);
        this.llAdData = this.findViewById(R.id.ll_ad_data);
        this.rvLoadAds = this.findViewById(R.id.rv_load_ads);
        this.llNoConnection = this.findViewById(R.id.ll_no_connection);
        this.tvRetryStart = this.findViewById(R.id.tv_retry_start);
        this.progressBar = this.findViewById(R.id.progressBar);
        // Ads are laid out three per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this.mContext, 3);
        this.rvLoadAds.setLayoutManager(layoutManager);
    }

    private void showNoInternet() {
        // Hides the spinner and the ad panel and shows the no-connection panel; it is used both
        // when offline at start and when the fetch or its parse fails.
        this.progressBar.setVisibility(View.GONE);
        this.llAdData.setVisibility(View.GONE);
        this.llNoConnection.setVisibility(View.VISIBLE);
    }

    public void onBackPressed() {
        // super is not called, so pressing back only shows the rating dialog and does not by
        // itself close the activity.
        RateDialog.ratingDialog(this.mContext);
    }


    /**
     * Fetches and parses the ad feed: onPreExecute blocks the UI with a dialog, doInBackground
     * downloads and parses on a worker thread, and onPostExecute updates the panels. The Boolean
     * result is readResponse's verdict, or false on any network or URL exception.
     */
    private class GetAdData extends AsyncTask<String, Void, Boolean> {
        /**
         * Raw feed text from the last GET, kept for logging and parsing.
         */
        String response;

        protected void onPreExecute() {
            super.onPreExecute();
            SplashHomeActivity.this.requestReadWrite();
            SplashHomeActivity.this.pd = new ProgressDialog(SplashHomeActivity.this.mContext);
            SplashHomeActivity.this.pd.setMessage("Please wait..");
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            SplashHomeActivity.this.pd.setCancelable(false);
            SplashHomeActivity.this.pd.show();
        }

        protected Boolean doInBackground(String... params) {
            String pkgName = SplashHomeActivity.this.getPackageName();
            Log.i("pkgName", "doInBackground: " + pkgName);

            try {
                // The request path ends with this app's package name; any spaces are then encoded
                // as %20 before the URL is built.
                String link = "https://adserver.example/artwork_apps/api/" + "AdvertiseNewApplications" + "/" + "17" + "/" + pkgName;
                link = link.replaceAll(" ", "%20");
                URL url = new URL(link);
                Log.i("URLLLLLL", "doInBackground: " + link);
                this.response = WebserviceHelper.GET(url);
                Log.i("response", "doInBackground: " + response);
                // The raw text is saved under Ad_data before parsing, so it is stored even when
                // readResponse later rejects it.
                SharedPrefs.save(mContext, "Ad_data", response);
                // Parsing runs here on the worker thread and fills the static Share lists, which
                // onPostExecute reads afterwards on the UI thread.
                return SplashHomeActivity.this.readResponse(this.response);

            } catch (Exception e) {
                // The rate dialog and finish() belong on the UI thread, not on this worker.
                SplashHomeActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        SplashHomeActivity.this.onBackPressed();
                        SplashHomeActivity.this.finish();
                    }
                });
                e.printStackTrace();
                // Besides the UI-thread exit above, false also sends onPostExecute to the
                // no-connection branch.
                return false;
            }
        }

        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {
                // Asks for permission again now that offline_list has been filled, so this
                // callback's download pass has ads to fetch.
                SplashHomeActivity.this.requestReadWrite();
                // pd was created in onPreExecute and is non-null here; the surrounding catch turns
                // any failure in this block into the no-connection panel.
                SplashHomeActivity.this.pd.dismiss();
                if (result) {
                    // With ads present, the grid shows Share.al_ad_data; with none and the device
                    // now offline, the no-connection panel shows; with none while still online,
                    // the panels stay as they were. Example: status 1 with two data entries, one
                    // of them this app's own package, leaves one ad and a one-cell grid.
                    if (Share.al_ad_data.size() > 0) {
                        SplashHomeActivity.this.llAdData.setVisibility(View.VISIBLE);
                        SplashHomeActivity.this.llNoConnection.setVisibility(View.GONE);
                        SplashAdAdapter adapter = new SplashAdAdapter(SplashHomeActivity.this.mContext, Share.al_ad_data);
                        SplashHomeActivity.this.rvLoadAds.setAdapter(adapter);
                    } else if (!AppHelper.isOnline(SplashHomeActivity.this.mContext)) {
                        SplashHomeActivity.this.showNoInternet();
                    }

                    if (Share.full_ad.size() > 0) {
                    }
                } else {
                    // False covers empty text, a parse failure and a network exception; APD_FLAG
                    // is cleared, matching readResponse's path for a non-1 status.
                    Share.APD_FLAG = false;
                    SplashHomeActivity.this.showNoInternet();
                }
            } catch (Exception e) {
                SplashHomeActivity.this.showNoInternet();
            }

        }
    }

    /**
     * Returns true whenever the text parses through, including a status other than 1, which leaves
     * the lists cleared, sets APD_FLAG false and still returns true. Empty text returns false, and
     * null text throws on equals and is caught below as false. Any missing key or wrong type
     * returns false, leaving the Share lists with whatever was parsed before the failure.
     */
    public boolean readResponse(final String result) {
        try {
            if (!result.equals("")) {
                // These three lists are cleared before parsing starts, so a later failure does not
                // restore their earlier contents; more_apps_data is handled separately below.
                Share.al_ad_data.clear();
                Share.al_app_center_home_data.clear();
                Share.al_app_center_data.clear();
                try {
                    JSONObject mainObj = new JSONObject(result);
                    String status = mainObj.getString("status");
                    if (status.equals("1")) {
                        JSONArray advertiseArr = mainObj.getJSONArray("data");

                        JSONObject adObj;
                        // i is reused as the index of the sub_category loops below.
                        int i;
                        for(i = 0; i < advertiseArr.length(); ++i) {
                            adObj = advertiseArr.getJSONObject(i);
                            // Entries for this app's own package are skipped, so it never lists
                            // itself; each kept entry goes to list, offline_list and
                            // Share.al_ad_data.
                            if (!this.getApplicationContext().getPackageName().equals(adObj.getString("package_name"))) {
                                AdModel objAdData = new AdModel();
                                objAdData.setApp_link(adObj.getString("app_link"));
                                objAdData.setThumb_image(adObj.getString("thumb_image"));
                                objAdData.setFull_thumb_image(adObj.getString("full_thumb_image"));
                                objAdData.setPackage_name(adObj.getString("package_name"));
                                objAdData.setName(adObj.getString("name"));
                                this.list.add(objAdData);
                                this.offline_list.add(objAdData);
                                Share.al_ad_data.add(objAdData);
                            }
                        }

                        // Each app_center category carries a sub_category array whose entries need
                        // all nine string keys; a missing key throws and ends parsing.
                        JSONArray appcenterArr = mainObj.getJSONArray("app_center");

                        for(int j = 0; j < appcenterArr.length(); ++j) {
                            JSONObject jobj = appcenterArr.getJSONObject(j);
                            CategoryModel objCategoryModel = new CategoryModel();
                            objCategoryModel.setId(jobj.getString("id"));
                            objCategoryModel.setName(jobj.getString("name"));
                            objCategoryModel.setIs_active(jobj.getString("is_active"));
                            ArrayList<SubCatModel> SubCatData = new ArrayList<>();
                            JSONArray subcatArr = jobj.getJSONArray("sub_category");

                            for(i = 0; i < subcatArr.length(); ++i) {
                                JSONObject subobj = subcatArr.getJSONObject(i);
                                SubCatModel obj_data = new SubCatModel();
                                obj_data.setId(subobj.getString("id"));
                                obj_data.setApp_id(subobj.getString("app_id"));
                                obj_data.setPosition(subobj.getString("position"));
                                obj_data.setName(subobj.getString("name"));
                                obj_data.setIcon(subobj.getString("icon"));
                                obj_data.setStar(subobj.getString("star"));
                                obj_data.setInstalled_range(subobj.getString("installed_range"));
                                obj_data.setApp_link(subobj.getString("app_link"));
                                obj_data.setBanner(subobj.getString("banner"));
                                Log.i("BAnner", "onPostExecute: " + subobj.getString("banner"));
                                Log.i("BAnner", "onPostExecute: " + subobj.getString("icon"));
                                Log.i("BAnner", "onPostExecute: " + subobj.getString("name"));
                                SubCatData.add(obj_data);
                            }

                            objCategoryModel.setSub_category(SubCatData);
                            Share.al_app_center_data.add(objCategoryModel);
                        }

                        // Home categories are parsed the same way and go to
                        // al_app_center_home_data in feed order.
                        JSONArray homeArr = mainObj.getJSONArray("home");

                        for(int k = 0; k < homeArr.length(); ++k) {
                            JSONObject homeObj = homeArr.getJSONObject(k);
                            CategoryModel objHomeCategoryModel = new CategoryModel();
                            objHomeCategoryModel.setId(homeObj.getString("id"));
                            objHomeCategoryModel.setName(homeObj.getString("name"));
                            objHomeCategoryModel.setIs_active(homeObj.getString("is_active"));
                            ArrayList<SubCatModel> homeSubCatData = new ArrayList<>();
                            JSONArray homeSubcatArr = homeObj.getJSONArray("sub_category");

                            for(i = 0; i < homeSubcatArr.length(); ++i) {
                                JSONObject subobj = homeSubcatArr.getJSONObject(i);
                                SubCatModel obj_data = new SubCatModel();
                                obj_data.setId(subobj.getString("id"));
                                obj_data.setApp_id(subobj.getString("app_id"));
                                obj_data.setPosition(subobj.getString("position"));
                                obj_data.setName(subobj.getString("name"));
                                obj_data.setIcon(subobj.getString("icon"));
                                obj_data.setStar(subobj.getString("star"));
                                obj_data.setInstalled_range(subobj.getString("installed_range"));
                                obj_data.setApp_link(subobj.getString("app_link"));
                                obj_data.setBanner(subobj.getString("banner"));
                                homeSubCatData.add(obj_data);
                                Log.i("BAnner", "onPostExecute: " + subobj.getString("banner"));
                                Log.i("BAnner", "onPostExecute: " + subobj.getString("icon"));
                                Log.i("BAnner", "onPostExecute: " + subobj.getString("name"));
                            }

                            objHomeCategoryModel.setSub_category(homeSubCatData);
                            Share.al_app_center_home_data.add(objHomeCategoryModel);
                        }

                        JSONArray more_apps = mainObj.getJSONArray("more_apps");
                        // Only the first more_apps element is read; more_apps_data is replaced
                        // only when the array is non-empty, so an empty array keeps the previous
                        // contents.
                        if (more_apps.length() > 0) {
                            JSONObject jsonObject = more_apps.getJSONObject(0);
                            ArrayList<SubCatModel> subCatModelArrayList = new ArrayList<>();
                            JSONArray moreSubcatArr = jsonObject.getJSONArray("sub_category");

                            for(int k = 0; k < moreSubcatArr.length(); ++k) {
                                JSONObject subobj = moreSubcatArr.getJSONObject(k);
                                SubCatModel obj_data = new SubCatModel();
                                obj_data.setId(subobj.getString("id"));
                                obj_data.setApp_id(subobj.getString("app_id"));
                                obj_data.setPosition(subobj.getString("position"));
                                obj_data.setName(subobj.getString("name"));
                                obj_data.setIcon(subobj.getString("icon"));
                                obj_data.setStar(subobj.getString("star"));
                                obj_data.setInstalled_range(subobj.getString("installed_range"));
                                obj_data.setApp_link(subobj.getString("app_link"));
                                obj_data.setBanner(subobj.getString("banner"));
                                Log.i("BAnner", "onPostExecute: " + subobj.getString("banner"));
                                Log.i("BAnner", "onPostExecute: " + subobj.getString("icon"));
                                Log.i("BAnner", "onPostExecute: " + subobj.getString("name"));
                                subCatModelArrayList.add(obj_data);
                            }

                            Share.more_apps_data.clear();
                            Share.more_apps_data.addAll(subCatModelArrayList);
                        }

                        // native_add must be an object holding image and playstore_link, which are
                        // copied into Share.ntv_img and Share.ntv_inglink.
                        JSONObject arr_nativ_add = mainObj.getJSONObject("native_add");
                        Log.e("TAG", "arr_nativ_add-----" + arr_nativ_add.toString());
                        Share.ntv_img = arr_nativ_add.getString("image");
                        Share.ntv_inglink = arr_nativ_add.getString("playstore_link");
                        Log.e("TAG", "Image " + Share.ntv_img + " ---0--- " + Share.ntv_inglink);
                        // Set true only after every section above parsed without error.
                        Share.APD_FLAG = true;
                    } else {
                        Share.APD_FLAG = false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Starts one concurrent download per ad with a non-empty full_thumb_image, saving to the
     * full-ads output folder under a name built from the package name: a.b.c becomes a_b_c.jpg.
     * Each call starts downloads for the whole list again, including files fetched by an earlier
     * call.
     */
    private void downlaoadOfflineAds() {
        try {
            for(int i = 0; i < offline_list.size(); ++i) {
                String imageUrl = offline_list.get(i).getFull_thumb_image();
                if (!TextUtils.isEmpty(imageUrl)) {
                    String fileName = TextUtils.concat(offline_list.get(i).getPackage_name().replace(".", "_"), ".jpg").toString();
                    String file_download_path = AppHelper.getFullAdsOutputPath(mContext) + File.separator + fileName;
                    // The listener logs the target path when a download ends; the status value is
                    // not used.
                    DownloadFileFromURL downloadFileFromURL = new DownloadFileFromURL(mContext, false, new DownloadFileFromURL.DownloadListener() {
                        public void onDownload(boolean status) {
                            Log.i("doInBackground:", "onDownload: " + file_download_path);
                        }
                    });

                    // From HONEYCOMB on, AsyncTask's default executor runs tasks one at a time, so
                    // the thread pool is chosen to run the downloads concurrently.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        downloadFileFromURL.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageUrl, file_download_path);
                    } else {
                        downloadFileFromURL.execute(imageUrl, file_download_path);
                    }
                }
            }
        } catch (Exception e) {
            // An exception ends the loop, so ads after the failing one are not downloaded in this
            // pass.
            e.printStackTrace();
        }
    }
}
