/* Stand-in for the IronSource (LevelPlay) ad SDK, not served here: the end of its initialisation. */
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener {
    void onInitializationComplete();
}
