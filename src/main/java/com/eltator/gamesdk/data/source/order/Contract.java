/*
 * Callback for OrderRepository. Its results are split by GetOrderResult.getErrorCode() instead of
 * by BaseService.post.
 */
package com.eltator.gamesdk.data.source.order;

import com.eltator.gamesdk.net.model.GetOrderResult;
import com.eltator.gamesdk.net.service.BaseService.FailCallback;

public interface Contract {

    /**
     * ret 不为 0 的结果走 onGetOrderFailData，请求失败走 onDataNotAvailable
     */
    interface LoadOrderCallback extends FailCallback {
        void onGetOrderSuccess(GetOrderResult result);

        void onGetOrderFailData(GetOrderResult result);
    }
}
