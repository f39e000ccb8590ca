// Stand-in for the umeng ad exchange SDK's settings (only the one the app sets).
package com.umeng.xp.common;

public final class ExchangeConstants {
    public static boolean ONLY_CHINESE = true;
}
