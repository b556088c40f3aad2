package com.google.android.play.corecommon;

public final class R {

    private R() {

    }

    public final static class style {
        public static int Theme_PlayCore_Transparent = 2131558691;

        private style() {

        }
    }

}
