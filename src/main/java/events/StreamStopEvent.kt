package events

/** The service stopped a live stream on its own (failure or engine error). */
class StreamStopEvent
