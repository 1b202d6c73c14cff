/*
 * Opens a share chooser for a text body, a subject and an optional PNG, built from the activities
 * that accept an image/png ACTION_SEND. If a priority key matches a target, only that target is
 * offered; otherwise each target gets its own labeled intent. A target whose package contains
 * "facebook", or any target when no image is given, receives text/plain without the image. Images
 * are written to the cache by CreateFileAndGetUri and shared as a FileProvider URI with read and
 * write grants.
 */
package com.privazo;

import static com.unity3d.player.UnityPlayer.currentActivity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SharingAndroidHelper {

    public static void OpenChooser(String chooserTitle, String body,
                                   String subject, byte[] imageBytes,
                                   String[] priorities) throws IOException {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        PackageManager pm = currentActivity.getPackageManager();
        // Targets are queried with the image/png type even when the image is later dropped, so
        // apps that accept only text do not appear.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);

        ResolveInfo priorityResInfo = null;
        if (priorities != null) {
            // Keys are tried in array order, and the first key that matches any target wins, so
            // earlier keys take precedence.
            for (int priorityIndex = 0; priorityIndex < priorities.length; ++priorityIndex) {
                priorityResInfo = FindPriorityRi(pm, resInfo, priorities[priorityIndex]);
                if (priorityResInfo != null) {
                    break;
                }
            }
        }

        if (priorityResInfo != null) {
            String packageName = priorityResInfo.activityInfo.packageName;
            String className = priorityResInfo.activityInfo.name;

            Intent browseIntent = new Intent(intent);
            browseIntent.setComponent(new ComponentName(packageName, className));

            if(!packageName.contains("facebook") && imageBytes != null) {
                Uri uri = CreateFileAndGetUri(imageBytes);
                browseIntent.setType("image/png");
                // setFlags clears any earlier flags before addFlags adds the write grant.
                browseIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                browseIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                browseIntent.putExtra(Intent.EXTRA_STREAM, uri);
            } else {
                browseIntent.setType("text/plain");
            }

            Intent chooserIntent = Intent.createChooser(browseIntent, chooserTitle);
            currentActivity.startActivity(chooserIntent);
        } else {
            // Each target is wrapped in a LabeledIntent with its own label and icon, so the
            // chooser lists each one explicitly.
            List<LabeledIntent> targetedShareIntents = new ArrayList<LabeledIntent>();
            for (int i = 0; i < resInfo.size(); i++) {
                ResolveInfo ri = resInfo.get(i);
                String packageName = ri.activityInfo.packageName;
                String className = ri.activityInfo.name;

                Intent browseIntent = new Intent(intent);
                browseIntent.setComponent(new ComponentName(packageName, className));

                if(!packageName.contains("facebook") && imageBytes != null) {
                    // The image is rewritten to the same cache file once per target.
                    Uri uri = CreateFileAndGetUri(imageBytes);
                    browseIntent.setType("image/png");
                    browseIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    browseIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    browseIntent.putExtra(Intent.EXTRA_STREAM, uri);
                } else {
                    browseIntent.setType("text/plain");
                }

                LabeledIntent targetedShareIntent = new LabeledIntent(browseIntent, packageName, ri.loadLabel(pm), ri.icon);
                targetedShareIntents.add(targetedShareIntent);
            }

            if(targetedShareIntents.size() == 0) {
                return;
            }

            // The last labeled intent becomes the chooser's main intent and the rest go into
            // EXTRA_INITIAL_INTENTS. With targets A, B and C, C is the main intent and A and B are
            // initial.
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(targetedShareIntents.size() - 1), chooserTitle);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new LabeledIntent[targetedShareIntents.size()]));

            currentActivity.startActivity(chooserIntent);
        }
    }

    /**
     * Returns the first target, in query order, whose package, class name or loaded label contains
     * the key as a case-sensitive substring, or null if none does.
     */
    static ResolveInfo FindPriorityRi(PackageManager pm, List<ResolveInfo> resInfo, String priorityKey) {
        for (int i = 0; i < resInfo.size(); i++) {
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            String className = ri.activityInfo.name;
            String label = ri.loadLabel(pm).toString();

            if (packageName.contains(priorityKey) || className.contains(priorityKey) || label.contains(priorityKey)) {
                return ri;
            }
        }
        return null;
    }

    static Uri CreateFileAndGetUri(byte[] imageBytes) throws IOException {
        final String authority = currentActivity.getPackageName() + ".fileprovider";
        // Every image goes to cache/image/shareImage.png and overwrites the previous one. mkdirs
        // creates the folder on first use.
        final String path = currentActivity.getCacheDir().getCanonicalPath() + "/image/";

        new File(path).mkdirs();
        File file = new File(path, "shareImage.png");

        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(imageBytes);
        }
        return FileProvider.getUriForFile(currentActivity, authority, file);
    }
}
