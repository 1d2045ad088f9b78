package com.torlavio.sdk.hw.pay;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the SDK's Google Play billing module, a billing service that is not rebuilt here.
 * No store is reached, so nothing is ever paid: every purchase fails, no subscription is active and
 * no product is listed.
 */
public class MARSDKPay {
    private static MARSDKPay instance = new MARSDKPay();

    private final Map<String, PayResult> subStatus = new HashMap<>();

    public interface PayCallback {
        void onResult(boolean isSuccess, PayResult payResult);
    }

    public static MARSDKPay getInstance() {
        return instance;
    }

    public void pay(PayParams params, PayCallback callback) {
        PayResult result = new PayResult();
        result.productId = params.productId;
        callback.onResult(false, result);
    }

    public void reqSubStatus(PayCallback callback) {
        callback.onResult(false, new PayResult());
    }

    public Map<String, PayResult> getAllSubStatus() {
        return subStatus;
    }

    public void reqProductInfo(PayCallback callback) {
        callback.onResult(false, new PayResult());
    }

    /**
     * null: the store listed no products.
     */
    public List<ProductInfo> getProductInfo() {
        return null;
    }
}
