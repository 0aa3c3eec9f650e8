package net.beltelor.iknow.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ApplicationUtils {

    /**
     * True when the task on top no longer belongs to this app. With no running task known the
     * app is taken to be in front.
     */
    public static boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            return !topActivity.getPackageName().equals(context.getPackageName());
        }
        return false;
    }

    /**
     * Decodes an image file of the assets, for example "movies/1.jpg"; null when it can't be read.
     */
    public static Bitmap getBitmapFromAsset(Context context, String filePath) {
        try (InputStream in = context.getAssets().open(filePath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Decodes one of the game's own default images, such as "question_mark.png".
     */
    public static Bitmap getBitmapFromAssetDefaults(Context context, String fileName) {
        return getBitmapFromAsset(context, "defaults/" + fileName);
    }
}
