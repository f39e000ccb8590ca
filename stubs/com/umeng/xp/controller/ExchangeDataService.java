// Stand-in for the umeng ad exchange's data service: it fetches no ads and holds only the fields
// that the app sets.
package com.umeng.xp.controller;

public class ExchangeDataService {
    public int autofill = 1;
    public XpListenersCenter.InitializeListener initializeListener;
}
