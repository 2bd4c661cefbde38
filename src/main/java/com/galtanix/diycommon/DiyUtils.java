package com.galtanix.diycommon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.widget.Toast;

import com.galtanix.smileydiy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Saves pictures and builds the About dialog. configure must be called before the first save.
 */
public class DiyUtils {

    private static String directory;
    private static String filePrefix;
    private static String fileRegex;

    /**
     * Sets where pictures are saved: the folder under external storage, the file name before the
     * four digit number, and the pattern of the names of saved pictures.
     */
    public static void configure(String directory, String filePrefix, String fileRegex) {
        DiyUtils.directory = directory;
        DiyUtils.filePrefix = filePrefix;
        DiyUtils.fileRegex = fileRegex;
    }

    /**
     * Saves the layered view as a PNG named with the next number and shows a toast that names the
     * file, or one that tells the save failed.
     * 
     * @return the saved file, or null when the save failed
     */
    public static File save(Context context, LayeredView layeredView) {
        File folder = new File(Environment.getExternalStorageDirectory(), directory);
        folder.mkdirs();
        // The next number is one more than the highest among the saved pictures.
        int number = 0;
        String[] names = folder.list();
        if (names != null) {
            for (String name : names) {
                if (name.matches(fileRegex)) {
                    number = Math.max(number,
                            Integer.parseInt(name.substring(filePrefix.length(), filePrefix.length() + 4)));
                }
            }
        }
        File file = new File(folder, String.format(Locale.US, "%s%04d.png", filePrefix, number + 1));

        Bitmap bitmap = Bitmap.createBitmap(layeredView.faceSize, layeredView.faceSize, Bitmap.Config.ARGB_8888);
        layeredView.draw(new Canvas(bitmap));
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Toast.makeText(context, R.string.save_failed, Toast.LENGTH_SHORT).show();
            return null;
        }
        Toast.makeText(context, context.getString(R.string.saved, file.getPath()), Toast.LENGTH_SHORT).show();
        return file;
    }

    /**
     * Creates the About dialog: the icon, the name as title, the version and message, a line that
     * is left out when null.
     */
    public static Dialog createAboutDialog(Activity activity, int nameId, int iconId, String message) {
        String versionName;
        try {
            versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the running package is always installed
            throw new IllegalStateException(e);
        }
        String text = activity.getString(R.string.version, versionName);
        if (message != null) {
            text += "\n" + message;
        }
        return new AlertDialog.Builder(activity).setIcon(iconId).setTitle(nameId).setMessage(text)
                .setPositiveButton(android.R.string.ok, null).create();
    }
}
