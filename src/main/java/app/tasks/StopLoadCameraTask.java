/*
 * Decodes a sequence of PNG frame files into PreviewSceneActivity's frame bitmap array on a
 * background thread, shrinking them when the PreviewHD setting is off or memory is low. The
 * constructor picks a starting sample size of 1 or 2, and doInBackground multiplies it by 2 or 4
 * depending on free memory. It then walks the frames, decoding each one while more than a third of
 * the heap is free, and records in stopLoad how far loading got. onPostExecute reports stopLoad
 * and the final sample size to the listener. A frame is only stored if the activity is a
 * PreviewSceneActivity whose frame array has a slot for it; otherwise the exception is caught and
 * that frame is skipped.
 */
package app.tasks;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;

import com.prisaren.videoeffect.activity.PreviewSceneActivity;

import app.ui.AppHelper;
import app.ui.Logger;

public class StopLoadCameraTask extends AsyncTask<Void, Void, Void> {

    private Activity activity;
    private int frameCount;
    private String framePath;
    private ProgressListener listener;
    /**
     * Set to the 1-based index after a frame is decoded and to the 0-based i when memory was
     * short; the skip test in doInBackground reads it.
     */
    private int stopLoad;
    private int sampleSize = 1;
    /**
     * Public per-frame percentage computed with integer division; for example, frame i = 2 of 12
     * gives 300 / 12 = 25.
     */
    public int progress = 0;

    public StopLoadCameraTask(Activity activity, int frameCount, String framePath,
                              ProgressListener listener) {
        this.activity = activity;
        this.frameCount = frameCount;
        this.framePath = framePath;
        this.listener = listener;
        // With PreviewHD off, frames start at half width and half height.
        if (!AppHelper.getSettingEnabled(activity, AppHelper.SettingMode.PreviewHD)) {
            sampleSize = 2;
        }
        Logger.log(getClass(), "TaskGetStopLoadCameraX | SET inSampleSize 1 "
                + " = " + sampleSize);
    }

    @Override
    protected Void doInBackground(Void... aVoid) {

        Runtime runtime = Runtime.getRuntime();
        // Before Android O the estimate uses this process's Java heap in units of 1,000,000 bytes;
        // from O on it uses the system-wide available memory from ActivityManager in MiB.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            long maxHeapMemoryTemp = runtime.maxMemory() / 1000000;
            long usedMemoryTemp = (runtime.totalMemory() - runtime.freeMemory()) / 1000000;
            long availableMemoryTemp = maxHeapMemoryTemp - usedMemoryTemp;
            Logger.log(getClass(), "TaskGetStopLoadCameraX | SDK_INT < 26 usedMemoryTemp = "
                + usedMemoryTemp + " MB | maxHeapMemoryTemp = " + maxHeapMemoryTemp
                + " MB | availableMemoryTemp = " + availableMemoryTemp + " MB");
            // Above 150 and below 400 the sample size doubles, and at 150 or below it is
            // multiplied by four; 400 or more leaves it unchanged. For example, a start of 2 with
            // 120 available gives 8.
            if (availableMemoryTemp < 400 && availableMemoryTemp > 150) {
                sampleSize *= 2;
            } else if (availableMemoryTemp <= 150) {
                sampleSize *= 4;
            }
        } else {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .getMemoryInfo(memoryInfo);
            // 0x100000 is 1,048,576, so this converts bytes to MiB.
            long availableMegs = memoryInfo.availMem / 0x100000L;
            Logger.log(getClass(), "TaskGetStopLoadCameraX | SDK_INT >= 26 availableMemoryTemp = "
                + availableMegs + " MB");
            if (availableMegs < 400 && availableMegs > 150) {
                sampleSize *= 2;
            } else if (availableMegs <= 150) {
                sampleSize *= 4;
            }
        }

        Logger.log(getClass(), "TaskGetStopLoadCameraX | SET inSampleSize 2 "
                + " = " + sampleSize);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves the memory
        // each frame takes.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        for (int i = 0; i < frameCount; i++) {

            Logger.log(getClass(), "TaskGetStopLoadCameraX | i = "
                + i + " | stopload = " + stopLoad);

            int index = i + 1;
            int value = index * 100;
            try {

                progress = value / frameCount;
                // Normally stopLoad equals i here. It falls below i only after a memory shortage
                // at frame stopLoad. If that shortage came at frame 30 or later, stopLoad never
                // changes again, so every later frame is skipped with a 10 ms sleep and only
                // progress advances; for example, a shortage at i = 35 leaves stopLoad at 35 to
                // the end. A shortage before frame 30 does not stop loading.
                if (stopLoad >= 30 && stopLoad <= i - 1) {
                    Logger.log(getClass(), "TaskGetStopLoadCameraX | continue i = "
                        + i + " | stopload = " + stopLoad + " | progress = " + progress);
                    Thread.sleep(10);
                } else {

                    // The Java heap is measured again before each frame so that the decision
                    // reflects the bitmaps already decoded.
                    long usedMemory = runtime.totalMemory() - runtime.freeMemory();
                    long maxHeapMemory = runtime.maxMemory();
                    long availableMemory = maxHeapMemory - usedMemory;

                    Logger.log(getClass(), "TaskGetStopLoadCameraX | usedMemory = "
                        + (usedMemory / 1000000) + " MB | maxHeapMemory = "
                        + (maxHeapMemory / 1000000) + " MB | availableMemory = "
                        + (availableMemory / 1000000) + " MB");

                    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

                    ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                        .getMemoryInfo(memoryInfo);

                    // percentAvail and availableMegs are only logged; the decision below uses the
                    // Java heap figures.
                    double percentAvail =
                        (double) memoryInfo.availMem / (double) memoryInfo.totalMem * 100.0d;
                    double availableMegs = memoryInfo.availMem / 0x100000L;

                    Logger.log(getClass(),
                        "TaskGetStopLoadCameraX | availableMegs = " + availableMegs
                            + " MB | percentAvail = " + percentAvail + "%");

                    // Only decode the next frame while at least a third of the heap is free
                    if (availableMemory > maxHeapMemory / 3) {

                        // The files are named by the 1-based index, so slot i of the array holds
                        // file d(i+1).png; for example, i = 0 reads d1.png.
                        String path = framePath + "/d" + index + ".png";
                        // The activity is switched to HD preview once any frame file exists; this
                        // happens on each frame that is decoded.
                        if (AppHelper.fileExists(path))
                            ((PreviewSceneActivity) activity).setHdPreview(true);

                        // decodeFile returns null for a missing or undecodable file, and that null
                        // is stored in the slot.
                        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                        ((PreviewSceneActivity) activity).getFrameBitmaps()[i] = bitmap;
                        // The next frame now passes the skip test as long as memory stays above
                        // the threshold.
                        stopLoad = index;
                    } else {
                        // The frame is left undecoded, and its 0-based position is recorded for
                        // the skip test on the following frames.
                        stopLoad = i;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Called on the main thread with how far loading got and the sample size actually used for
        // decoding.
        if (listener != null)
            listener.onProgress(stopLoad, sampleSize);
    }

    public interface ProgressListener {
        void onProgress(int stopLoad, int sampleSize);
    }
}
