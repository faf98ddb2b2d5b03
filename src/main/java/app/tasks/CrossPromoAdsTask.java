/*
 * Downloads cross-promotion ads on a background thread, removes the ad for this app's own package,
 * sorts the rest and gives them to the listener. The URL comes from buildBaseUrl rather than
 * buildApiUrl and carries one query parameter with the fixed value "1". As in the other tasks,
 * there are up to three attempts, and the host text is swapped on the last one. An attempt
 * succeeds only if the status is 1 and at least one ad is left after filtering; otherwise the
 * result is null.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.prisaren.vfx.movie.editor.R;
import com.google.gson.Gson;

import app.ads.Ad;
import ads.AdsResponse;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import app.ui.AppUtils;
import app.ui.Logger;

import java.util.Collections;
import java.util.Vector;

public class CrossPromoAdsTask extends AsyncTask<Void, Void, Vector<Ad>> {

    private Context context;
    private AdsListener listener;

    /**
     * The query parameter name is resolved from these resource ids by AppUtils.resolveResources
     * when the URL is built.
     */
    private final Integer[] adKeys = new Integer[] {
            R.string.s, R.string.t, R.string.o, R.string.r, R.string.e, R.string.underscore, R.string.i,
            R.string.d };
    private final int requestRetries = 3;

    public CrossPromoAdsTask(Context context) {
        this.context = context;
    }

    @Override
    protected Vector<Ad> doInBackground(Void... voids) {

        int retry = 0;
        // Three attempts at most, for retry 1, 2 and 3.
        while (++retry <= requestRetries) {
            final String baseUrl = AppUtils.buildBaseUrl(context, AppUtils.crossPromoPathParts);

            String checkUrl = baseUrl;
            if (retry == requestRetries) {
                // Last attempt only: the first match of the resolved hostPath text is replaced by
                // the resolved contentPath text.
                checkUrl = checkUrl.replaceFirst(AppUtils.resolveResources(context, AppUtils.hostPath),
                        AppUtils.resolveResources(context, AppUtils.contentPath));
            }

            try {
                Logger.log("TaskGetListNorvexAds", "requestTimer = " + retry);

                HttpUrl.Builder urlBuilder = HttpUrl.parse(checkUrl).newBuilder();
                urlBuilder.addQueryParameter(AppUtils.resolveResources(context, adKeys),
                        "1");
                String url = urlBuilder.build().toString();
                Logger.log("TaskGetListNorvexAds", "url = " + url);

                OkHttpClient okHttp = new OkHttpClient();
                Request request = new Request.Builder().url(url).build();

                Response response = okHttp.newCall(request).execute();
                String encoded = response.body().string();
                Logger.log("TaskGetListNorvexAds", "response.body() = " + encoded);

                AdsResponse data = new Gson().fromJson(encoded, AdsResponse.class);
                Vector<Ad> list = data.getAds();
                // A missing or empty ad list counts as a failed attempt, just like a status other
                // than 1.
                if (data.getStatus() == 1 && list != null && !list.isEmpty()) {
                    // Drop the entry that advertises this app itself
                    for (int i = list.size() - 1; i >= 0; i--) {
                        // The loop walks from the end so that removeElementAt, which shifts later
                        // elements down, never skips an entry; for example, with three ads and a
                        // match at index 1, index 2 has already been checked. An ad with a null
                        // package name throws here, and the catch below counts the attempt as
                        // failed.
                        if (list.get(i).getPackageName().equals(context.getPackageName()))
                            list.removeElementAt(i);
                    }
                    // Collections.sort uses Ad's natural ordering, so the order is whatever Ad's
                    // compareTo defines.
                    Collections.sort(list);
                    // If the only ad was this app's own, the list is now empty and the loop tries
                    // again.
                    if (!list.isEmpty()) { return list; }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Vector<Ad> list) {
        super.onPostExecute(list);
        // A null result is not passed on, so the listener only ever receives a non-empty, filtered
        // and sorted list.
        if (listener != null && list != null) listener.onResult(list);
    }

    /**
     * Returns this task so the call can be chained with execute.
     */
    public CrossPromoAdsTask setListener(AdsListener listener) {
        this.listener = listener;
        return this;
    }

    public interface AdsListener {
        void onResult(Vector<Ad> list);
    }
}
