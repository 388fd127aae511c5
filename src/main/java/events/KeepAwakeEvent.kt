package events

/** The stream wants the screen kept on (going live) or no longer (stopped). */
class KeepAwakeEvent(val enabled: Boolean)
