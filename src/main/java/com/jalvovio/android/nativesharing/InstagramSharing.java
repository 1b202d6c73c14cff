/*
 * Builds an ACTION_SEND intent aimed at the Instagram app package for one local image or video
 * file and opens it through a system chooser. The two public methods differ only in the MIME type
 * they pass to createIntent. startIntent shows a short toast if starting the chooser throws.
 */
package com.jalvovio.android.nativesharing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

public class InstagramSharing {

	// Shares image on Instagram
	public static void shareImage(Activity activity, String filePath) {
		Intent intent = InstagramSharing.createIntent(activity, "image/*", filePath);
		startIntent(activity, intent);
	}
	
	// Shares video on Instagram
	public static void shareVideo(Activity activity, String filePath) {
		Intent intent = InstagramSharing.createIntent(activity, "video/*", filePath);
		startIntent(activity, intent);
	}

	private static void startIntent(Activity activity, Intent intent) {
		try {
			Intent chooser = Intent.createChooser(intent, "Share on Instagram");
			activity.startActivity(chooser);
		} catch (Exception ex) {
			// Instagram is not installed
			Toast.makeText(activity, "Instagram not installed", Toast.LENGTH_SHORT).show();
		}
	}
	
	private static Intent createIntent(Activity activity, String type, String filePath) {
		File photoFile = new File(filePath);
		// The authority is the package name plus ".fileprovider", so a provider with that
		// authority must be declared. getUriForFile throws IllegalArgumentException for a file
		// outside the provider's paths, and this call runs outside startIntent's try.
		Uri photoURI = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile);

		return new Intent(Intent.ACTION_SEND)
				.setType(type)
				.setPackage("com.instagram.android")
				.putExtra(Intent.EXTRA_STREAM, photoURI);
	}

}
