/*
 * A lazily created single instance that posts order requests and sorts each reply by its error
 * code. Both public methods serialize the TWPayParams to JSON in a payParams field and then share
 * order(). order() uses BaseService.request rather than post, so a reply with a non-zero ret still
 * reaches the caller as a full GetOrderResult.
 */
package com.eltator.gamesdk.data.source.order;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.internal.Singleton;
import com.eltator.gamesdk.net.model.GetOrderResult;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.utils.JsonUtils;

import java.util.Map;

/**
 * 下单接口
 */
public class OrderRepository {

    private static final Singleton<OrderRepository> singleton =
            new Singleton<OrderRepository>() {
                @Override
                public OrderRepository of() {
                    return new OrderRepository();
                }
            };

    public static OrderRepository provide() {
        return singleton.create();
    }

    private OrderRepository() {
    }

    public void loadOrder(String userId, String username, TWPayParams payParams, Contract.LoadOrderCallback callback) {
        order("order/create", BaseService.fields("userId", userId, "username", username,
                "payParams", JsonUtils.toJson(payParams)), callback);
    }

    public void loadOrderByChannel(String userId, String username, String sdkUserId, String radio,
                                   TWPayParams payParams, Contract.LoadOrderCallback callback) {
        order("order/channel", BaseService.fields("userId", userId, "username", username, "sdkUserId", sdkUserId,
                "radio", radio, "payParams", JsonUtils.toJson(payParams)), callback);
    }

    private void order(String path, Map<String, String> fields, final Contract.LoadOrderCallback callback) {
        BaseService.request(path, fields, GetOrderResult.class, result -> {
            // getErrorCode() returns ret, so ret 0 means success. A reply with ret 1, for example,
            // goes to onGetOrderFailData, where its msg and data can still be read.
            if (result.getErrorCode() == 0) {
                callback.onGetOrderSuccess(result);
            } else {
                callback.onGetOrderFailData(result);
            }
        }, callback);
    }
}
