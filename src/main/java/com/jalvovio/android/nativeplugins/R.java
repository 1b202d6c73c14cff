package com.jalvovio.android.nativeplugins;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int ratingBar = 2131362301;
        public static final int textView = 2131362407;

        private id() {
        }
    }

    public static final class layout {
        public static final int rating = 2131558566;

        private layout() {
        }
    }
}
