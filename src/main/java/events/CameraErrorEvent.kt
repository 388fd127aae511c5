package events

/** The camera failed: the home screen offers to restart the app. */
class CameraErrorEvent
