// Stand-in for Xiaomi MiMo ad SDK (not the real one): its start options, which nothing here reads.
package com.xiaomi.ad.mediation.mimonew;

public class MIMOAdSdkConfig {

    public static class Builder {
        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setStaging(boolean staging) {
            return this;
        }

        public MIMOAdSdkConfig build() {
            return new MIMOAdSdkConfig();
        }
    }
}
