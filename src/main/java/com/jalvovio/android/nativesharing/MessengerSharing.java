/*
 * Shares plain text, an image, or an image with a caption with the Messenger app package.
 * createIntent fixes the action, the MIME type and the target package. Each public method builds
 * the content URI and extras and hands the intent to startIntent, which wraps it in a chooser and
 * shows a toast if launching throws.
 */
package com.jalvovio.android.nativesharing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

public class MessengerSharing {

	public static void shareMessage(Activity activity, String message) {
		Intent intent = MessengerSharing.createIntent("text/*")
				.putExtra(Intent.EXTRA_TEXT, message);

		startIntent(activity, intent);
	}

	public static void shareImage(Activity activity, String imagePath) {
		File photoFile = new File(imagePath);
		// The authority is this app's package name plus ".fileprovider". A file outside that
		// provider's configured paths makes getUriForFile throw before startIntent's try is
		// reached.
		Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile);

		Intent intent = MessengerSharing.createIntent("image/*")
				.putExtra(Intent.EXTRA_STREAM, uri);

		startIntent(activity, intent);
	}

	public static void shareImage(Activity activity, String imagePath, String comment) {
		File photoFile = new File(imagePath);
		Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile);

		Intent intent = MessengerSharing.createIntent("*/*")
				.putExtra(Intent.EXTRA_STREAM, uri)
				.putExtra(Intent.EXTRA_TEXT, comment);

		startIntent(activity, intent);
	}

	private static void startIntent(Activity activity, Intent intent) {
		try {
			Intent chooser = Intent.createChooser(intent, "Share on Messenger");
			activity.startActivity(chooser);
		} catch (Exception ex) {
			// Messenger is not installed
			Toast.makeText(activity, "Messenger not installed", Toast.LENGTH_SHORT).show();
		}
	}
	
	private static Intent createIntent(String type) {
		return new Intent(Intent.ACTION_SEND)
				.setType(type)
				.setPackage("com.facebook.orca");
	}
}
