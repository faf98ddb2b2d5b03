/*
 * Asks the API for the latest version number on a background thread and passes it to an optional
 * listener. Each attempt adds one platform parameter to the URL and parses the body with Gson into
 * UpdateResponse. There are up to three attempts, and the last one swaps the host text. A status-1
 * response yields its version; otherwise the result is -1. setListener returns the task so it can
 * be chained before execute.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.prisaren.vfx.movie.editor.R;
import com.google.gson.Gson;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import response.UpdateResponse;
import app.ui.AppUtils;
import app.ui.Logger;

public class CheckUpdateTask extends AsyncTask<Void, Void, Integer> {

    private Context context;
    private UpdateListener listener;

    /**
     * The parameter name is resolved from these resource ids by AppUtils.resolveResources when the
     * URL is built.
     */
    private final Integer[] platformKeys = new Integer[] {
            R.string.o, R.string.s };
    private final int requestRetries = 3;

    public CheckUpdateTask(Context context) {
        this.context = context;
    }

    @Override
    protected Integer doInBackground(Void... voids) {

        int retry = 0;
        // Runs the body for retry 1, 2 and 3; an exception or a status other than 1 leads to the
        // next attempt.
        while (++retry <= requestRetries) {
            final String baseUrl = AppUtils.buildApiUrl(context, AppUtils.checkUpdatePathParts);

            String checkUrl = baseUrl;
            // On the third attempt only, the first match of the resolved hostPath text is replaced
            // by the resolved contentPath text.
            if (retry == requestRetries) {
                checkUrl = checkUrl.replaceFirst(AppUtils.resolveResources(context, AppUtils.hostPath),
                        AppUtils.resolveResources(context, AppUtils.contentPath));
            }

            try {
                Logger.log("TaskCheckUpdate", "requestTimer = " + retry);

                HttpUrl.Builder urlBuilder = HttpUrl.parse(checkUrl).newBuilder();
                urlBuilder.addQueryParameter(AppUtils.resolveResources(context, platformKeys),
                        "android");
                String url = urlBuilder.build().toString();
                Logger.log("TaskCheckUpdate", "url = " + url);

                OkHttpClient okHttp = new OkHttpClient();
                Request request = new Request.Builder().url(url).build();

                Response response = okHttp.newCall(request).execute();
                String encoded = response.body().string();
                Logger.log("TaskCheckUpdate", "response.body() = " + encoded);

                UpdateResponse data = new Gson().fromJson(encoded, UpdateResponse.class);
                // Any status other than 1 is treated like a failed request.
                if (data.getStatus() == 1) { return data.getVersion(); }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // -1 after three failed attempts; it is lower than any non-negative version number a
        // caller compares it with.
        return -1;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Integer value) {
        super.onPostExecute(value);
        // Runs on the main thread; the Integer result is unboxed into the listener's int
        // parameter.
        if (listener != null) listener.onResult(value);
    }

    public CheckUpdateTask setListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public interface UpdateListener {
        void onResult(int version);
    }
}
