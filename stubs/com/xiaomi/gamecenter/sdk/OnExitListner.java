// Stand-in for Xiaomi's game-center SDK (not the real one): the exit callback.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
