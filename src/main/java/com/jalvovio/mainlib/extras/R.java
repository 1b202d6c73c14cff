package com.jalvovio.mainlib.extras;

public final class R {
    private R() {}
    public static final class xml {
        private xml() {}
        public static final int filepaths = 0x7f150001;

        public static final int network_security_config = 0x7f150003;
    }
    
    public static final class raw {
        private raw() {}
        public static final int charles = 0x7f110003;
    }
}
