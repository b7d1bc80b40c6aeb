// Stand-in for Xiaomi MiMo ad SDK (not the real one): the reward a watched video earns.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
