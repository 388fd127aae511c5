package common

import android.os.Message

/** The stream service's client: receives the messages its work handler hands on (what = 3, 7, 8, 12 ...). */
interface SmartStreamListener {
    fun onMessage(msg: Message)
}
