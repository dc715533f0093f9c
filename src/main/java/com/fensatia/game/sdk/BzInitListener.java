/*
 * Callbacks through which BzConnectSDK reports to the game: on the main thread after a server
 * answer, or at once on the caller's thread for logout and exit.
 */
package com.fensatia.game.sdk;

import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.game.sdk.verify.BzToken;

/**
 * What the SDK reports to the game. The codes are BzConnectSDK's constants.
 */
public interface BzInitListener {

    void onInitResult(int code);

    void onLoginResult(int code, BzToken bzToken);

    void onLogoutResult(int code);

    void onExitSDK(int code);

    /**
     * PAY_ORDER_PLACED only says the order was accepted and the pay page opened, not that payment
     * finished.
     */
    void onPayResult(int payState);

    void onRealNameResult(BzRealNameInfo bzRealNameInfo);
}
