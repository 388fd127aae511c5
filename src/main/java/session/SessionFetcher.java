package session;

import functions.CoroutineBlock;

import coroutine.Continuation;

import java.util.Map;

import org.json.JSONObject;

import xb.KotlinUnit;

public interface SessionFetcher {
    /**
     * Results come back only through the two suspending handlers: a JSONObject goes to onSuccess
     * and a String goes to onFailure.
     */
    Object fetchSession(Map<String, String> params, CoroutineBlock<? super JSONObject, ? super Continuation<? super KotlinUnit>, ? extends Object> onSuccess, CoroutineBlock<? super String, ? super Continuation<? super KotlinUnit>, ? extends Object> onFailure, Continuation<? super KotlinUnit> continuation);
}
