/*
 * Full-screen activity that shows one web page in a WebView with a title bar and a close button.
 * onCreate first reads the URL and title extras, hides the system bars, inflates the layout and
 * looks up the views. It then sets the title, wires the close button and loads the page, so the
 * later steps depend on fields set by the earlier ones. The page's own title fills the title view
 * only when no title was passed.
 */
package com.privazo;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.unity3d.player.R;

public class WebViewActivity extends Activity
{
	private String url;
	private String title;
	private WebView webView;
	private Button closeButton;
	private TextView titleTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ParseBundle();
		HideStatusAndNavigationBar();
		SetupActivity();
		SetTitleFromBundle();
		HandleCloseButton();
		OpenUrl();
	}
	
	private void HideStatusAndNavigationBar() {
		Window window = getWindow();
		if(window == null) {
			return;
		}

		// API 30 and up hides the status and navigation bars through WindowInsetsController. Older
		// versions use FLAG_FULLSCREEN, which hides only the status bar.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			View view = window.getDecorView();
			if(view == null) {
				return;
			}
			WindowInsetsController controller = view.getWindowInsetsController();
			if(controller == null) {
				return;
			}
			controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
		} else {
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	private void SetupActivity() {
		// The layout and view ids come from com.unity3d.player.R. Any of these views may be null,
		// and each later step checks for that.
		setContentView(R.layout.web_view_activity);

		webView = findViewById(R.id.webview);
		closeButton = findViewById(R.id.closeButton);
		titleTextView = findViewById(R.id.titleTextView);
	}

	private void ParseBundle() {
		Intent intent = getIntent();
		if(intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				url = bundle.getString(NativeUtility.URL_BUNDLE_KEY);
				title = bundle.getString(NativeUtility.TITLE_BUNDLE_KEY);
			}
		}
	}

	private void SetTitleFromBundle() {
		if(title != null && title.length() != 0 && titleTextView != null) {
			titleTextView.setText(title);
		}
	}

	private void HandleCloseButton() {
		if(closeButton != null) {
			// Tapping close finishes this activity.
			closeButton.setOnClickListener((view) -> finish());
		}
	}
	
	private void OpenUrl() {
		if(url != null && webView != null) {
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String loadedUrl) {
					// Fall back to the page title when no title was passed in
					if(titleTextView != null && titleTextView.getText().length() == 0 && view != null) {
						titleTextView.setText(view.getTitle());
					}
				}
			});
			webView.loadUrl(url);
		}
	}
}
