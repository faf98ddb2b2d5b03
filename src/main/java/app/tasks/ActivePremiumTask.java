/*
 * Fetches the premium accounts for one user from the API on a background thread and hands them to
 * an optional listener on the main thread. doInBackground builds the base URL with AppUtils and
 * adds five query parameters. It makes up to three blocking OkHttp calls and parses each body with
 * Gson into PremiumResponse. The data of the first response with status 1 is returned, otherwise
 * null. setListener has to be called before the task finishes for the result to be delivered.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.prisaren.vfx.movie.editor.R;
import com.google.gson.Gson;

import app.model.PremiumAccount;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import response.PremiumResponse;
import app.ui.AppHelper;
import app.ui.AppUtils;
import app.ui.Logger;

import java.util.List;

public class ActivePremiumTask extends AsyncTask<Void, Void, List<PremiumAccount>> {

    private Context context;
    private String userId;
    private ActivePremiumListener listener;

    /**
     * Parameter names are not written as literals: each array of string resource ids is passed to
     * AppUtils.resolveResources when the URL is built, and its result becomes the query parameter
     * name.
     */
    private final Integer[] packageKeys = new Integer[] {
            R.string.a, R.string.p, R.string.p, R.string.P, R.string.a, R.string.c, R.string.k, R.string.a,
            R.string.g, R.string.e };
    private final Integer[] userKeys = new Integer[] {
            R.string.a, R.string.p, R.string.p, R.string.I, R.string.D };
    private final Integer[] deviceKeys = new Integer[] {
            R.string.t, R.string.o, R.string.k, R.string.e, R.string.n };
    private final Integer[] platformKeys = new Integer[] {
            R.string.O, R.string.S };
    private final Integer[] versionKeys = new Integer[] {
            R.string.v, R.string.e, R.string.r, R.string.s, R.string.i, R.string.o, R.string.n, R.string.C,
            R.string.o, R.string.d, R.string.e };
    /**
     * Number of attempts made by doInBackground before it gives up.
     */
    private final int requestRetries = 3;

    public ActivePremiumTask(Context context, String userId) {
        this.context = context;
        this.userId = userId;
    }

    @Override
    protected List<PremiumAccount> doInBackground(Void... voids) {

        int retry = 0;
        // retry is incremented before the test, so the body runs for retry 1, 2 and 3 and then
        // exits. An exception or a status other than 1 moves on to the next attempt.
        while (++retry <= requestRetries) {
            final String baseUrl = AppUtils.buildApiUrl(context, AppUtils.activePremiumPathParts);

            String checkUrl = baseUrl;
            // Only on the last attempt (retry 3) is the first match of the resolved hostPath text
            // in the URL replaced by the resolved contentPath text; replaceFirst treats the
            // hostPath text as a regular expression.
            if (retry == requestRetries) {
                checkUrl = checkUrl.replaceFirst(AppUtils.resolveResources(context, AppUtils.hostPath),
                        AppUtils.resolveResources(context, AppUtils.contentPath));
            }

            try {
                Logger.log("TaskActivePremiumAccount", "requestTimer = " + retry);

                // HttpUrl.parse returns null for a URL it cannot parse, and the resulting
                // exception is caught below, which uses up this attempt.
                HttpUrl.Builder urlBuilder = HttpUrl.parse(checkUrl).newBuilder();
                urlBuilder.addQueryParameter(AppUtils.resolveResources(context, packageKeys),
                        context.getPackageName());
                urlBuilder.addQueryParameter(AppUtils.resolveResources(context, userKeys),
                        userId);
                urlBuilder.addQueryParameter(AppUtils.resolveResources(context, deviceKeys),
                        AppUtils.getApiToken(context));
                urlBuilder.addQueryParameter(AppUtils.resolveResources(context, platformKeys),
                        "Android");
                urlBuilder.addQueryParameter(AppUtils.resolveResources(context, versionKeys),
                        String.valueOf(AppHelper.getVersionCode(context)));
                String url = urlBuilder.build().toString();
                Logger.log("TaskActivePremiumAccount", "url = " + url);

                OkHttpClient okHttp = new OkHttpClient();
                Request request = new Request.Builder().url(url).build();

                // execute blocks this background thread until the server answers, and the whole
                // body is then read as text.
                Response response = okHttp.newCall(request).execute();
                String encoded = response.body().string();
                Logger.log("TaskActivePremiumAccount", "response.body() = " + encoded);

                PremiumResponse data = new Gson().fromJson(encoded, PremiumResponse.class);
                // Only status 1 ends the loop early; any other status retries.
                if (data.getStatus() == 1) { return data.getData(); }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Null means all three attempts failed.
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(List<PremiumAccount> list) {
        super.onPostExecute(list);
        // Runs on the main thread and passes a null result on as well; without a listener the
        // result is dropped.
        if (listener != null) listener.onResult(list);
    }

    public void setListener(ActivePremiumListener listener) {
        this.listener = listener;
    }

    public interface ActivePremiumListener {
        void onResult(List<PremiumAccount> list);
    }
}
