/*
 * Stand-in for the Flutter engine's BinaryMessenger. Messages are passed as Java objects, with no
 * codec: a message sent on a channel name reaches the handler that the other side set for it.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void send(String channel, Object message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }
}
