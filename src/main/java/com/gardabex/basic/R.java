package com.gardabex.basic;

public final class R
{
    public final static class string
    {
        public static final int app_name = 2131296385;
    }

    public final static class style
    {
        public static final int AppTheme = 2131493033;
    }
}
