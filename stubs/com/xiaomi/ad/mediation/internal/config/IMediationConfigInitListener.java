// Stand-in for Xiaomi MiMo ad SDK (not the real one): the init callback.
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
