/*
 * Sends text, an image, or an image with a comment to the Twitter app package as ACTION_SEND
 * intents. Each public method gets its intent from createIntent, which sets the action, type and
 * package. It then adds EXTRA_TEXT and/or a FileProvider EXTRA_STREAM and passes the intent to
 * startIntent. startIntent opens a chooser and falls back to a toast on any exception.
 */
package com.jalvovio.android.nativesharing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

public class TwitterSharing {

	public static void shareMessage(Activity activity, String message) {
		Intent intent = TwitterSharing.createIntent("text/*")
				.putExtra(Intent.EXTRA_TEXT, message);

		startIntent(activity, intent);
	}

	public static void shareImage(Activity activity, String imagePath) {
		File photoFile = new File(imagePath);
		Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile);

		Intent intent = TwitterSharing.createIntent("image/*")
				.putExtra(Intent.EXTRA_STREAM, uri);

		startIntent(activity, intent);
	}

	public static void shareImage(Activity activity, String imagePath, String comment) {
		File photoFile = new File(imagePath);
		// The provider authority is derived from the package name. A path outside the provider's
		// configured roots throws IllegalArgumentException here, which nothing in this class
		// catches.
		Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile);

		// The wildcard type lets one intent carry both the image stream and the comment text.
		Intent intent = TwitterSharing.createIntent("*/*")
				.putExtra(Intent.EXTRA_STREAM, uri)
				.putExtra(Intent.EXTRA_TEXT, comment);

		startIntent(activity, intent);
	}

	private static void startIntent(Activity activity, Intent intent) {
		try {
			Intent chooser = Intent.createChooser(intent, "Share on Twitter");
			activity.startActivity(chooser);
		} catch (Exception ex) {
			// Twitter is not installed
			Toast.makeText(activity, "Twitter not installed", Toast.LENGTH_SHORT).show();
		}
	}
	
	private static Intent createIntent(String type) {
		return new Intent(Intent.ACTION_SEND)
				.setType(type)
				.setPackage("com.twitter.android");
	}
}
