/*
 * Turns a BaseResponse into a Boolean Single for flatMap. Failures from RxUtil.singlePreProcess
 * pass through as errors. On success, the optional consumer runs and then true is emitted, so the
 * response itself is discarded.
 */
package com.cyreza.jetpack.network.reactivex;

import com.cyreza.jetpack.network.model.BaseResponse;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * responseOrError
 */
public class SingleBooleanFlatMap<T extends BaseResponse> implements Function<T, SingleSource<Boolean>> {

    private Consumer<T> consumer;

    public SingleBooleanFlatMap(Consumer<T> consumer) {
        this.consumer = consumer;
    }

    public SingleBooleanFlatMap() {}

    @Override
    public SingleSource<Boolean> apply(T t) throws Exception {
        SingleSource<Boolean> singleSource = RxUtil.singlePreProcess(t);
        // Null from singlePreProcess means code "200". An exception thrown by the consumer
        // propagates out of apply and errors the stream instead of emitting true.
        if (singleSource == null) {
            if (consumer != null)
                consumer.accept(t);
            singleSource = Single.just(true);
        }
        return singleSource;
    }

    public static <T extends BaseResponse> SingleBooleanFlatMap<T> create() {
        return new SingleBooleanFlatMap<>();
    }

    public static <T extends BaseResponse> SingleBooleanFlatMap<T> create(Consumer<T> consumer) {
        return new SingleBooleanFlatMap<>(consumer);
    }
}
