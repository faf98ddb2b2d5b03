/*
 * Requests the effects related to one video from the API on a background thread and returns them
 * to an optional listener. The video id and an effect count are fixed at construction. Each
 * attempt sends them, along with the API token, the platform and the app version code, as five
 * query parameters named through AppUtils.resolveResources. Like the other tasks, it makes up to
 * three blocking attempts and swaps the host text on the last one. It returns the data of the
 * first status-1 response, or null.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.prisaren.vfx.movie.editor.R;
import com.google.gson.Gson;

import app.model.Effect;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import response.ListResponse;
import app.ui.AppHelper;
import app.ui.AppUtils;
import app.ui.Logger;

import java.util.List;

public class RelationTask extends AsyncTask<Void, Void, List<Effect>> {

    private Context context;
    /**
     * Held as a long, so an id beyond int range is still sent in full.
     */
    private long videoId;
    private int effectCount;
    private RelationListener listener;

    private final Integer[] idKeys = new Integer[] {
            R.string.i, R.string.d };
    /**
     * Uses the same resource id sequence as pageSizeKeys in ListEffectsTask, so both parameter
     * names are resolved from identical ids.
     */
    private final Integer[] countKeys = new Integer[] {
            R.string.m, R.string.e, R.string.m, R.string.b, R.string.e, R.string.r, R.string.I, R.string.n,
            R.string.P, R.string.a, R.string.g, R.string.e };
    private final Integer[] tokenKeys = new Integer[] {
            R.string.t, R.string.o, R.string.k, R.string.e, R.string.n };
    private final Integer[] platformKeys = new Integer[] {
            R.string.O, R.string.S };
    private final Integer[] versionKeys = new Integer[] {
            R.string.v, R.string.e, R.string.r, R.string.s, R.string.i, R.string.o, R.string.n, R.string.C,
            R.string.o, R.string.d, R.string.e };
    private final int requestRetries = 3;

    public RelationTask(Context context, long videoId, int effectCount) {
        this.context = context;
        this.videoId = videoId;
        this.effectCount = effectCount;
    }

    @Override
    protected List<Effect> doInBackground(Void... voids) {

        int retry = 0;
        // Three attempts at most, for retry 1, 2 and 3; an exception or a status other than 1
        // moves on to the next one.
        while (++retry <= requestRetries) {
            final String baseUrl = AppUtils.buildApiUrl(context, AppUtils.relatedEffectsPathParts);

            String checkUrl = baseUrl;
            if (retry == requestRetries) {
                // On the final attempt only, the first match of the resolved hostPath text in the
                // URL is replaced by the resolved contentPath text; replaceFirst reads that text
                // as a regular expression.
                checkUrl = checkUrl.replaceFirst(AppUtils.resolveResources(context, AppUtils.hostPath),
                        AppUtils.resolveResources(context, AppUtils.contentPath));
            }

            try {
                Logger.log("TaskGetListRelation", "requestTimer = " + retry);

                HttpUrl.Builder urlBuilder = HttpUrl.parse(checkUrl).newBuilder();
                // videoId and effectCount are sent as decimal text, for example id=42.
                urlBuilder.addQueryParameter(AppUtils.resolveResources(context, idKeys),
                        String.valueOf(videoId));
                // effectCount is sent as decimal text; a value of 0 is sent as "0".
                urlBuilder.addQueryParameter(AppUtils.resolveResources(context, countKeys),
                        String.valueOf(effectCount));
                // The token comes from AppUtils.getApiToken, which is called again on each
                // attempt.
                urlBuilder.addQueryParameter(AppUtils.resolveResources(context, tokenKeys),
                        AppUtils.getApiToken(context));
                urlBuilder.addQueryParameter(AppUtils.resolveResources(context, platformKeys),
                        "Android");
                urlBuilder.addQueryParameter(AppUtils.resolveResources(context, versionKeys),
                        String.valueOf(AppHelper.getVersionCode(context)));
                String url = urlBuilder.build().toString();
                Logger.log("TaskGetListRelation", "url = " + url);

                OkHttpClient okHttp = new OkHttpClient();
                Request request = new Request.Builder().url(url).build();

                // A blocking call on this background thread; the full body is read as text for
                // logging and parsing.
                Response response = okHttp.newCall(request).execute();
                String encoded = response.body().string();
                Logger.log("TaskGetListRelation", "response.body() = " + encoded);

                ListResponse data = new Gson().fromJson(encoded, ListResponse.class);
                // Only status 1 counts as success.
                if (data.getStatus() == 1) { return data.getData(); }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Null after three failed attempts; the listener receives it unchanged.
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(List<Effect> list) {
        super.onPostExecute(list);
        // Runs on the main thread; without a listener the result is dropped.
        if (listener != null) listener.onResult(list);
    }

    public void setListener(RelationListener listener) {
        this.listener = listener;
    }

    public interface RelationListener {
        void onResult(List<Effect> list);
    }
}
