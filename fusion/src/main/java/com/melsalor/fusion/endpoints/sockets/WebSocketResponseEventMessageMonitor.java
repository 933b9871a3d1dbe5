/*
 * Builds logging wrappers around an optional WebSocketCallback. A caller gets a factory from
 * getCallbackFactory, and each event passed to that factory produces a fresh callback that
 * captures the event. On completion the callback logs through logUtil and then delegates. On error
 * it logs, delegates, and then closes the channel.
 */
package com.melsalor.fusion.endpoints.sockets;

import io.undertow.websockets.core.WebSocketCallback;
import io.undertow.websockets.core.WebSocketChannel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.xnio.IoUtils;

/**
 * Creates callbacks that log when a message sent over a websocket completes or fails. On failure the
 * wrapped callback is notified and the channel is closed.
 */
@Component
@Scope("prototype")
public class WebSocketResponseEventMessageMonitor {
  private static final Logger logger = LoggerFactory.getLogger(WebSocketResponseEventMessageMonitor.class);

  private final WebSocketResponseEventCallbackLogUtil logUtil;

  WebSocketResponseEventMessageMonitor(WebSocketResponseEventCallbackLogUtil logUtil) {
    this.logUtil = logUtil;
  }

  /**
   * ogCallback may be null, in which case only logging and, on error, closing take place.
   */
  WebSocketResponseEventCallbackFactory getCallbackFactory(final WebSocketCallback<Void> ogCallback) {
    return (event) -> new WebSocketCallback<>() {
      @Override
      public void complete(WebSocketChannel wsChannel, Void arg) {
        logUtil.logOnComplete(logger, event);
        if (ogCallback != null) {
          ogCallback.complete(wsChannel, arg);
        }
      }

      @Override
      public void onError(WebSocketChannel wsChannel, Void arg, Throwable t) {
        logUtil.logOnError(logger, event, t);
        if (ogCallback != null) {
          ogCallback.onError(wsChannel, arg, t);
        }
        // The close comes after delegation, so the wrapped callback still sees an open channel;
        // IoUtils.safeClose does not throw if the close fails.
        IoUtils.safeClose(wsChannel);
      }
    };
  }

}
