/*
 * Declares the one callback an ad show answers through, with a mutable holder that pairs the
 * outcome code with a free-text description; both fields stay null until set.
 */
package com.tellefen.platforms.common.ads;

/**
 *
 * 广告结果回调：type "1" 失败，"2" 未看完，"3" 成功
 */
public interface AdsCallback {

    void showAdsResult(AdsCallbackObj data);

    class AdsCallbackObj {
        private String type;
        private String desc;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
