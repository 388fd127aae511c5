/*
 * Contract for fetching session settings as a Kotlin suspend function seen from Java. It takes
 * request parameters and two suspending callbacks, one that receives a JSONObject and one that
 * receives a String.
 */
package session;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

public interface SessionFetcher {
    Object fetchSession(Map<String, String> params, Function2<? super JSONObject, ? super Continuation<? super Unit>, ? extends Object> onSuccess, Function2<? super String, ? super Continuation<? super Unit>, ? extends Object> onFailure, Continuation<? super Unit> continuation);
}
