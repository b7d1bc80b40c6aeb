// Stand-in for Xiaomi MiMo ad SDK (not the real one): a failed ad request.
package com.xiaomi.ad.mediation;

public class MMAdError {
    public final int errorCode;
    public final String errorMessage;

    public MMAdError(int errorCode) {
        this.errorCode = errorCode;
        this.errorMessage = "ad error " + errorCode;
    }
}
