package connection

/** Where a chat or pubsub socket stands. */
enum class ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
