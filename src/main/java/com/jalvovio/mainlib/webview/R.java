package com.jalvovio.mainlib.webview;

public final class R {
    private R() {}
    public static final class layout {
        private layout() {}
        public static final int web_view_activity = 0x7f0d00bd;
    }
    
    public static final class id {
        private id() {}

		public static final int webview = 0x7f0a0295;
		
		public static final int closeButton = 0x7f0a00c7;
		
		public static final int titleLayout = 0x7f0a0275;
		
		public static final int titleTextView = 0x7f0a0276;
    }
}
