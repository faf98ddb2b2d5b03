/*
 * Fetches one page of effects of a chosen kind from the API on a background thread and passes the
 * list to an optional listener. The constructor turns the EffectType into the text sent as the
 * category value and fixes the page at 0 for RANDOM. doInBackground adds seven query parameters to
 * the URL and makes up to three blocking OkHttp calls. Each body is parsed with Gson into
 * ListResponse. The data of the first status-1 response is returned, otherwise null, and
 * onPostExecute forwards either value to the listener.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.prisaren.vfx.movie.editor.R;
import com.google.gson.Gson;

import app.sort.EffectType;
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
import java.util.Locale;

public class ListEffectsTask extends AsyncTask<Void, Void, List<Effect>> {

    private Context context;
    private String effectType;
    private Integer page;
    private Integer pageSize;
    private ListEffectsListener listener;

    /**
     * Each of these arrays holds string resource ids that AppUtils.resolveResources turns into one
     * query parameter name when the URL is built.
     */
    private final Integer[] typeKeys = new Integer[] {
            R.string.c, R.string.a, R.string.t };
    private final Integer[] pageKeys = new Integer[] {
            R.string.p, R.string.a, R.string.g, R.string.e };
    private final Integer[] pageSizeKeys = new Integer[] {
            R.string.m, R.string.e, R.string.m, R.string.b, R.string.e, R.string.r, R.string.I, R.string.n,
            R.string.P, R.string.a, R.string.g, R.string.e };
    private final Integer[] tokenKeys = new Integer[] {
            R.string.t, R.string.o, R.string.k, R.string.e, R.string.n };
    private final Integer[] flagKeys = new Integer[] {
            R.string.i, R.string.s, R.string.T, R.string.e, R.string.s, R.string.t, R.string.M, R.string.o,
            R.string.d, R.string.e };
    private final Integer[] platformKeys = new Integer[] {
            R.string.O, R.string.S };
    private final Integer[] versionKeys = new Integer[] {
            R.string.v, R.string.e, R.string.r, R.string.s, R.string.i, R.string.o, R.string.n, R.string.C,
            R.string.o, R.string.d, R.string.e };
    private final int requestRetries = 3;

    /**
     * A null type throws from the switch. For NEW and TREND the page is stored as given, so a null
     * page is sent as the text "null".
     */
    public ListEffectsTask(Context context, EffectType type, Integer page, Integer pageSize) {
        this.context = context;
        switch (type) {
            case NEW: {
                this.effectType = "new";
                this.page = page;
            } break;
            case TREND: {
                this.effectType = "trend";
                this.page = page;
            } break;
            case RANDOM: {
                this.effectType = "random";
                // RANDOM always requests page 0, whatever page was passed in.
                this.page = 0;
            } break;
        }
        // pageSize can be null; String.valueOf then sends the text "null".
        this.pageSize = pageSize;
    }

    @Override
    protected List<Effect> doInBackground(Void... voids) {

        int retry = 0;
        // The body runs for retry 1, 2 and 3; an exception or a status other than 1 moves on to
        // the next attempt.
        while (++retry <= requestRetries) {
            final String baseUrl = AppUtils.buildApiUrl(context, AppUtils.listEffectsPathParts);

            String checkUrl = baseUrl;
            // On the third attempt only, the first match of the resolved hostPath text is replaced
            // by the resolved contentPath text.
            if (retry == requestRetries) {
                checkUrl = checkUrl.replaceFirst(AppUtils.resolveResources(context, AppUtils.hostPath),
                        AppUtils.resolveResources(context, AppUtils.contentPath));
            }

            try {
                // The upper-casing with Locale.ROOT is only for the log text, for example "TREND";
                // the query value stays lower case.
                Logger.log("TaskGetListEffects", "requestTimer "
                        + effectType.toUpperCase(Locale.ROOT) + " = " + retry);

                HttpUrl.Builder urlBuilder = HttpUrl.parse(checkUrl).newBuilder();
                urlBuilder.addQueryParameter(AppUtils.resolveResources(context, typeKeys),
                        effectType);
                // Sent as decimal text, for example "2" for page 2; for RANDOM it is always "0".
                urlBuilder.addQueryParameter(AppUtils.resolveResources(context, pageKeys),
                        String.valueOf(page));
                urlBuilder.addQueryParameter(AppUtils.resolveResources(context, pageSizeKeys),
                        String.valueOf(pageSize));
                urlBuilder.addQueryParameter(AppUtils.resolveResources(context, tokenKeys),
                        AppUtils.getApiToken(context));
                // This flag is always sent as the text "false".
                urlBuilder.addQueryParameter(AppUtils.resolveResources(context, flagKeys),
                        String.valueOf(false));
                urlBuilder.addQueryParameter(AppUtils.resolveResources(context, platformKeys),
                        "Android");
                // The app's version code is sent as decimal text.
                urlBuilder.addQueryParameter(AppUtils.resolveResources(context, versionKeys),
                        String.valueOf(AppHelper.getVersionCode(context)));
                String url = urlBuilder.build().toString();
                Logger.log("TaskGetListEffects", "url "
                        + effectType.toUpperCase(Locale.ROOT) + " = " + url);

                OkHttpClient okHttp = new OkHttpClient();
                Request request = new Request.Builder().url(url).build();

                Response response = okHttp.newCall(request).execute();
                String encoded = response.body().string();
                Logger.log("TaskGetListEffects", "response.body() "
                        + effectType.toUpperCase(Locale.ROOT) + " = " + encoded);

                ListResponse data = new Gson().fromJson(encoded, ListResponse.class);
                // Only status 1 ends the loop early.
                if (data.getStatus() == 1) { return data.getData(); }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Null after three failed attempts; onPostExecute still passes it to the listener.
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

    public void setListener(ListEffectsListener listener) {
        this.listener = listener;
    }

    public interface ListEffectsListener {
        void onResult(List<Effect> list);
    }
}
