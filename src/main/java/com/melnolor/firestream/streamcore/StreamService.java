/*
 * Runs a live-stream session as an Android Service: it reads encoder and overlay settings from
 * RxSharedPreferences, drives the camera, the GL renderer and several window overlays, and starts,
 * reconnects and stops the RecordEngine. Most asynchronous events arrive as Message codes on
 * workHandler, whether an engine pipe state, a camera availability change, a connectivity
 * broadcast or a timed check. Its switch moves streamState.liveState and phase and forwards many
 * codes to the bound SmartStreamListener. A client binds through LocalBinder, sets the listener,
 * calls configureStream and attachGlView, then startStream, which proceeds only while
 * hasConnectivity is true and hands the real start to a delayed TimedTask. A drop leads to
 * reconnectStream, which marks liveState 6 and retries with the stored url and flags, at most nine
 * times between calls to resetStream. streamType chooses the chat side: 1 uses the chat client
 * singletons and the edge socket, any other value a ChatManager.
 */
package com.melnolor.firestream.streamcore;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Point;
import android.hardware.camera2.CameraManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.ServiceCompat;

import analytics.EventBuilder;
import analytics.Newsy;
import analytics.StreamEvent;

import app.camera.CameraSource;

import com.melnolor.firestream.data.db.FireStreamDatabase;
import com.melnolor.firestream.data.model.MeChannel;
import com.melnolor.firestream.data.model.RoomKeepLive;
import com.melnolor.firestream.streamcore.engine.GLTextureView;
import com.melnolor.firestream.streamcore.engine.GLThread;
import com.melnolor.firestream.streamcore.engine.GlRenderer;
import com.melnolor.firestream.streamcore.engine.RecordEngine;

import common.ColorIds;
import common.DrawableIds;
import common.SmartStreamListener;
import common.StringIds;
import common.ThreadUtils;

import events.EventHub;
import events.KeepAwakeEvent;
import events.StreamStopEvent;

import app.alerts.HelixWebSocket;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import overlay.CountDownOverlay;
import overlay.OverlayDrawer;
import overlay.StreamBarOverlay;
import overlay.WebViewOverlay;

import app.chat.ChatManager;

import pubsub.TwEdgeWebSocket;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

import state.HandlerMessages;
import state.StreamState;

import tasks.TimedTask;

import com.heapanalytics.android.Heap;

import app.twitchchat.TwitchChatClient;
import app.twitchchat.TwitchIrcClient;

public class StreamService extends Service implements OverlayDrawer {

	// The foreground service types the manifest declares; API 29 knew neither.
	private static final int FOREGROUND_TYPES = Build.VERSION.SDK_INT >= 30
			? ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA | ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE : 0;
	/**
	 * Handed out by onBind; LocalBinder gives an in-process client the listener setter and this
	 * service instance.
	 */
	private final LocalBinder binder = new LocalBinder();
	/**
	 * Created in onCreate as a screen-dim lock and acquired without a timeout; updateWakeLock and
	 * acquireWakeLock use it without a null check, so they must not run before onCreate.
	 */
	public PowerManager.WakeLock wakeLock = null;
	/**
	 * Gates startStream and fallbackStreaming; only onConnectivityChanged and reconnectStream set
	 * it, so it stays false until one of them has run.
	 */
	public boolean hasConnectivity;
	/**
	 * True only when connected over Wi-Fi; it picks the network icon in onConnectivityChanged.
	 */
	public boolean onWifi;
	private boolean keepAlive = false;
	/**
	 * first and second hold the real display width and height in pixels, third the density dpi;
	 * onConfigurationChanged refreshes only the first two, and the same object goes to the
	 * renderer and the engine init.
	 */
	public StreamCoreUtils.Triple screenSize;
	/**
	 * Created on the first attachGlView; setFps, detachPreview and case 20 use it unchecked, so
	 * they need that call first.
	 */
	public GlRenderer renderer;
	/**
	 * Shared with the camera source and the engine start; liveState and phase steer the
	 * workHandler cases, and attempts chooses the release mode in onStreamEnded.
	 */
	public StreamState streamState;
	public RecordEngine streamEngine;
	public WindowManager windowManager;
	public CountDownOverlay auxHooks;
	public CameraSource cameraController;
	/**
	 * Wall-clock time of the latest startRecording call, stamped before the engine start is tried.
	 */
	public long lastStartTime;
	public ChatManager providerSession;
	public int windowType;
	/**
	 * Set through LocalBinder.setListener and cleared by clearClient on unbind and in onDestroy;
	 * each forward checks it for null, so messages are dropped while no client is bound.
	 */
	private SmartStreamListener streamListener;
	// prefs
	private RxSharedPreferences prefs;
	private NotificationChannel notificationChannel;
	private Notification liveNotification;
	private Notification stopNotification;
	/**
	 * Counts reconnect attempts; the tenth call with connectivity ends the stream, and only
	 * resetStream sets it back to zero.
	 */
	private int retryCount = 0;
	/**
	 * Guards unregisterReceiver in onDestroy so the receiver is unregistered once.
	 */
	private boolean receiverRegistered;
	private StreamBarOverlay streamHooks;
	private WebViewOverlay overlayView;
	// Twitch Helix websocket
	private HelixWebSocket helixSession;
	/**
	 * Set to TwitchChatClient.INSTANCE for streamType 1 by configureStream or connectPlatforms,
	 * and nulled on an unbind without a stream and in onDestroy.
	 */
	private TwitchChatClient youTubeClient;
	private TwitchIrcClient chatClient;
	private TwEdgeWebSocket edgeSocket;
	private String authToken;
	/**
	 * streamUrl and streamFlags keep the last start request so retryStart can repeat it after a
	 * drop.
	 */
	private String streamUrl;
	// smart streaming: the room the stream bar's heartbeat keeps live
	private RoomKeepLive roomKeepLive;
	private String channelId;
	private String streamToken;
	private String channel;
	private int streamFlags;
	/**
	 * 1 selects the two chat client singletons and the edge socket; any other value uses
	 * providerSession, and setStreamType(2) also arms the case 25 token check that repeats every
	 * 300000 ms.
	 */
	private int streamType;
	private Newsy analytics;
	private FireStreamDatabase database;
	private CameraManager cameraManager;
	private CameraManager.AvailabilityCallback cameraCallback;
	/**
	 * Started in onCreate, joined and nulled by stopGlThread; attachGlView makes a new one when it
	 * is null and a renderer already exists.
	 */
	GLThread glThread;
	/**
	 * Main-looper handler that draw hands overlay drawing to; stopGlThread also uses it as the
	 * monitor it notifies before joining.
	 */
	Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * One map reused for each Heap.track call; it is cleared before filling so keys from an
	 * earlier event are not sent again.
	 */
	private Map<String, String> analyticsParams = new HashMap<>();

	/**
	 * Registered in onCreate for connectivity, the app's own notification action, screen-off and
	 * phone-state broadcasts; screen-off falls to the default case and does nothing.
	 */
	private final BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (intent.getAction()) {
				case "android.intent.action.PHONE_STATE":
					// Auto-mute acts only while streaming and with the amute pref on; otherwise
					// phone-state changes are ignored.
					if (streamState.isStreaming() && prefs.getBoolean("amute", false).get()) {
						String extraState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
						if (extraState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
							StreamCoreUtils.INSTANCE.logInfo("AUTO_MUTE triggered - phone is RINGING");

							if (analytics != null) {
								EventBuilder event = new EventBuilder("Mobile App: Phone call Started during stream");
								if (providerSession != null) {
									event.setProvider(providerSession.getPlatformName());
								}
								analytics.track(event);
							}

							// Only a track this code mutes gets its amuteATri or amuteVTri flag,
							// so the idle branch later unmutes just those and keeps a mute the
							// user set.
							if (!streamEngine.isAudioMuted()) {
								prefs.getBoolean("amuteATri").set(true);
								streamEngine.setAudioMuted(1);
							}
							if (!streamEngine.isVideoMuted()) {
								prefs.getBoolean("amuteVTri").set(true);
								streamEngine.setVideoMode(1);
							}
						} else if (extraState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
							// The restore runs 1234 ms after the IDLE state, on workHandler; both
							// flags are cleared afterwards even when nothing was unmuted, so a
							// stale flag cannot unmute a later stream.
							workHandler.postDelayed(() -> {
								StreamCoreUtils.INSTANCE.logInfo("AUTO_MUTE triggered - phone is IDLE");
								if (analytics != null) {
									EventBuilder event = new EventBuilder("Mobile App: Phone call Ended during stream");
									if (providerSession != null) {
										event.setProvider(providerSession.getPlatformName());
									}
									analytics.track(event);
								}
								// A stream that ended during the delay is left alone; a track is
								// unmuted only if its flag is set and it is still muted.
								if (streamState.isStreaming()) {
									if (prefs.getBoolean("amuteATri", false).get() && streamEngine.isAudioMuted()) {
										streamEngine.setAudioMuted(0);
									}
									if (prefs.getBoolean("amuteVTri", false).get() && streamEngine.isVideoMuted()){
										streamEngine.setVideoMode(0);
									}
								}
								prefs.getBoolean("amuteATri").set(false);
								prefs.getBoolean("amuteVTri").set(false);
							}, 1234);
						}
					}
					break;
				case "android.net.conn.CONNECTIVITY_CHANGE":
					onConnectivityChanged();
					break;
				// Sent by the notification tap below API 31 through a one-shot broadcast; it
				// cancels this app's notifications and opens the home screen.
				case "com.melnolor.APP":
					NotificationManagerCompat.from(context).cancelAll();
					context.startActivity(showHomeIntent());
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Returns silently until channel, database, channelId, streamToken and authToken are all set,
	 * so configureStream's delayed call connects only if setDatabase ran first or within its 1500
	 * ms delay. The ChatManager is built once; each later call updates its database and reconnects
	 * it with the current credentials.
	 */
	private void initProvider() {

		if (channel == null || database == null || channelId == null || streamToken == null || authToken == null) {
			return;
		}

		if (providerSession == null) {
			providerSession = new ChatManager(this, workHandler, database);
		}
		providerSession.setDatabase(database);
		providerSession.connect(this.streamType, this.channel, this.channelId, this.streamToken, this.authToken);
	}

	/**
	 * Height comes from pref stres (default 720) and width from the getResolutions map keyed by
	 * that height; bitrate is stbits times 1000, so the default 3.0 gives 3000, and audio is fixed
	 * at 44100 Hz and 128. Prefs are read when this is called, so a start uses them as they were
	 * when startStream or fallbackStreaming ran.
	 */
	private RecordEngine.EncoderSettings buildStreamConfig(){
		RecordEngine.EncoderSettings config = streamEngine.new EncoderSettings();
		int targetResolution = prefs.getInteger("stres", 720).get();
		config.width = StreamCoreUtils.INSTANCE.getResolutions().get(targetResolution);
		config.height = targetResolution;
		config.bitrate = (int) (1000 * prefs.getFloat("stbits", 3f).get());
		config.sampleRate = 44100;
		config.audioBitrate = 128;
		return config;
	}
	/**
	 * Only on API 26 and up: deletes the channel with id "MelnoLor default", ignoring failures,
	 * and creates channelName only when it does not exist yet, so the repeated calls from onCreate
	 * and onStartCommand keep the existing channel and any settings the user changed on it.
	 */
	private void createNotificationChannel(String channelName) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			if (notificationManager != null) {
				try {
					notificationManager.deleteNotificationChannel("MelnoLor default");
					notificationManager.getNotificationChannel("MelnoLor default");
				} catch (Exception ignore) {}
				notificationChannel = notificationManager.getNotificationChannel(channelName);
				if (notificationChannel == null) {
					notificationChannel = new NotificationChannel(channelName, channelName, NotificationManager.IMPORTANCE_LOW);
					notificationChannel.setDescription(channelName);
					notificationChannel.enableLights(true);
					notificationChannel.setLightColor(getColor(ColorIds.PRIMARY));
					notificationChannel.enableVibration(true);
					notificationChannel.setSound(null, null);
					notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
					notificationManager.createNotificationChannel(notificationChannel);
				}
			}
		}
	}

	/**
	 * Removes the stream bar window and adds it again, swallowing SecurityException and
	 * IllegalArgumentException; startLiveHooks calls it last, after the countdown window was
	 * added.
	 */
	private void detachLiveWindow(){
		try {
			if (streamHooks != null) {
				streamHooks.detach(windowManager);
				streamHooks.attach(windowManager);
			}
		} catch (SecurityException | IllegalArgumentException ignore){}
	}


	/*
	 * Start / Stop Stream
	 * */
	private void retryStart() {
		// Repeats the last request with the stored streamUrl and streamFlags; reconnectStream's
		// timed task calls it, so the restart also passes through startStream's own 20 s delay.
		startStream(streamUrl, streamFlags);
	}

	/**
	 * Subscriber of reconnectStream's timed task: it ignores its argument and releases the engine
	 * with mode 0.
	 */
	private void stopEncoder(Boolean ignore) {
		streamEngine.release(0);
	}
	// Router
	public final Handler workHandler = new Handler(new Handler.Callback() {
		// Routes message codes posted by this service and by the objects built around workHandler,
		// on the looper of the thread that constructs the service. Most cases first remove queued
		// copies of their own code, so a burst of the same code is handled once. The callback
		// returns true when a case handled the message, and false for unknown codes or when a case
		// throws, after logging the throwable.
		@Override
		public boolean handleMessage(Message message) {
			try {
				int what = message.what;
				switch (what) {
					case 0: {
						// pipe state reported by the engine
						handlePipeState(message.arg1);
						return true;
					}
					case 1: {
						// stop step
						workHandler.removeMessages(1);
						// liveState 6 is set by reconnectStream, so a release queued before a drop
						// is skipped while the retry runs; otherwise the steps below end the
						// engine and overlays, stop chat, swap the notification, then mark
						// liveState 2 and let the wake lock go.
						if (streamState.liveState == 6){
							return true;
						}
						prefs.getBoolean("goLvForStopEL").set(false);
						// arg2 is the end reason: 1 and 2 post a StreamStopEvent, anything else,
						// such as the 0 of sendEmptyMessage, sends code 8 to the listener.
						onStreamEnded(message.arg2);
						stopProviderChat();
						if (streamState.isNotifying()) {
							updateForegroundNotification(false);
						}
						streamState.liveState = 2;
						updateWakeLock(false);
						return true;
					}
					case 2: {
						// stream disconnected or stopped through the api
						workHandler.removeMessages(2);
						// Chat and event sockets are closed first, whichever branch follows.
						if (helixSession != null) {
							helixSession.disconnect();
						}
						if (youTubeClient != null) {
							youTubeClient.disconnect();
						}
						if (chatClient != null) {
							chatClient.disconnect();
						}
						if (edgeSocket != null) {
							edgeSocket.cancelReconnect();
							edgeSocket.disconnect();
						}
						// liveState 4 is set when the pipe reported 4, so a stream that had
						// connected is treated as dropped here: the drop is tracked with the
						// stored viCnt, reconnectStream retries and the listener gets code 15.
						if (streamState.liveState == 4) {
							if (analytics != null) {
								EventBuilder event = new EventBuilder("Mobile App: Stream Disconnected");
								if (providerSession != null) {
									event.setProvider(providerSession.getPlatformName());
								}
								event.setProperty(StreamEvent.CONCURRENTVIEWS, prefs.getInteger("viCnt", 0).get().toString());
								analytics.track(event);
							}

							analyticsParams.clear();
							if (providerSession != null) {
								analyticsParams.put("provider", providerSession.getPlatformName());
							}
							analyticsParams.put("concurrentViews", prefs.getInteger("viCnt", 0).get().toString());
							Heap.track("Mobile App: Stream Disconnected", analyticsParams);
							reconnectStream();
							if (streamListener != null) {
								streamListener.onMessage(workHandler.obtainMessage(15));
							}
						} else if (message.arg2 == 10) {
							workHandler.sendEmptyMessage(1);
							if (streamListener != null) {
								Message m = workHandler.obtainMessage(3, 10, 10);
								streamListener.onMessage(m);
							}
						}
						return true;
					}
					// A failed start. With goLvForStop off, the message is forwarded and, when the
					// engine has a non-empty output path, a "Stream End" with zero duration and an
					// error flag is tracked through both analytics and Heap. With goLvForStop on,
					// the flag is only cleared, so that one failure passes silently.
					case 3:
					case 10: {
						// start failed
						workHandler.removeMessages(what);
						if (!prefs.getBoolean("goLvForStop", false).get()) {
							if (streamListener != null) {
								streamListener.onMessage(message);
							}
							if (streamEngine != null && streamEngine.getOutputPath() != null && !streamEngine.getOutputPath().isEmpty()) {
								if (analytics != null) {
									EventBuilder event = new EventBuilder("Mobile App: Stream End");
									if (providerSession != null) {
										event.setProvider(providerSession.getPlatformName());
									}
									event.setLive(false);
									event.setProperty(StreamEvent.STREAM_DURATION, "0");
									event.setProperty(StreamEvent.STREAM_ERROR, "true");
									event.setProperty(StreamEvent.CONCURRENTVIEWS, prefs.getInteger("viCnt", 0).get().toString());

									analytics.track(event);
								}

								analyticsParams.clear();

								analyticsParams.put("source", "mobile");
								analyticsParams.put("isLive", "false");
								analyticsParams.put("stream_duration", "0");
								analyticsParams.put("stream_error", "true");

								if (providerSession != null) {
									analyticsParams.put("provider", providerSession.getPlatformName());
								}

								analyticsParams.put("concurrentViews", prefs.getInteger("viCnt", 0).get().toString());
								Heap.track("Mobile App: Stream End", analyticsParams);
							}
						} else {
							prefs.getBoolean("goLvForStop").set(false);
						}
						return true;
					}
					case 4: {
						// check whether the stream came online
						workHandler.removeMessages(4);
						// Posted 2000 ms after the pipe reports 4. phase 6 means that report came
						// during a reconnect, so the stream is logged as reconnected, phase goes
						// back to 0 and the live settings are reapplied; any other phase is a
						// first connect, which starts the live hooks as isReady returns true. When
						// isStreaming() is false the listener gets code 3 with a retry text.
						if (streamState.isStreaming()) {
							StreamCoreUtils.INSTANCE.logDebug("Stream Online");
							if (streamState.phase != 6) {
								if (!isReady()){
									workHandler.sendEmptyMessageDelayed(4, 2000);
								} else {
									startLiveHooks();
								}
							} else {
								if (analytics != null) {
									EventBuilder event = new EventBuilder("Mobile App: Stream Reconnected");
									if (providerSession != null) {
										event.setProvider(providerSession.getPlatformName());
									}
									analytics.track(event);
								}

								analyticsParams.clear();
								if (providerSession != null) {
									analyticsParams.put("provider", providerSession.getPlatformName());
								}
								Heap.track("Mobile App: Stream Reconnected", analyticsParams);
								streamState.phase = 0;
								enterLiveMode();
							}
						} else {
							Message warn = workHandler.obtainMessage(3);
							warn.obj = "Failed to start streaming.\n Please try again.";
							if (streamListener != null) {
								streamListener.onMessage(warn);
							}
							StreamCoreUtils.INSTANCE.logDebug("Stream NOT Online");
						}
						return true;
					}
					// phase 1 is set by continueToStreaming when it starts the camera on a fresh
					// start, so this code starts recording once; with phase 0 and a live stream it
					// sets quality 1, and other phases are ignored.
					case 5: {
						workHandler.removeMessages(5);
						int phase = streamState.phase;
						if (phase != 0) {
							if (phase == 1) {
								streamState.phase = 0;
								startRecording();
							}
						} else if (streamState.isStreaming()) {
							streamEngine.setQuality(1);
						}
						return true;
					}
					case 6: {
						workHandler.removeMessages(what);
						if (streamListener != null) {
							streamListener.onMessage(message);
						}
						return true;
					}
					case 9: {
						workHandler.removeMessages(9);
						if (streamState.isStreaming()) {
							enterLiveMode();
						}
						return true;
					}
					case 11: {
						// viewer and follower counts
						workHandler.removeMessages(11);
						// -1 in arg1 keeps the stored viCnt and -1 in arg2 uses pref flcnt; with
						// shwViCnt on the bar shows 0 viewers. Example: arg1 -1, arg2 57 and
						// shwViCnt off give the stored viCnt and 57.
						if (message.arg1 != -1) {
							prefs.getInteger("viCnt").set(message.arg1);
						}
						if (streamHooks != null) {
							streamHooks.updateCounts(prefs.getBoolean("shwViCnt", false).get() ? 0L : prefs.getInteger("viCnt", 0).get(),
									message.arg2 == -1 ? prefs.getLong("flcnt").get() : message.arg2);
						}
						if (streamListener != null) {
							streamListener.onMessage(message);
						}
						return true;
					}
					// obj must be a Boolean: true resumes the bar, false pauses it; nothing
					// changes while cuRtmpUrlSet is on, and a null obj or bar throws and is
					// swallowed.
					case 14:
						workHandler.removeMessages(14);
						try {
							if (!prefs.getBoolean("cuRtmpUrlSet").get()) {
								if ((Boolean) message.obj) {
									streamHooks.showResumed();
								} else {
									streamHooks.pause();
								}
							}
						} catch (Exception ignored) {
						}
						return true;
					// The release runs 8000 ms later as a posted Runnable, which
					// removeMessages(16) does not cancel; only removeCallbacksAndMessages(null) in
					// onStartCommand or onDestroy clears it.
					case 16: {
						workHandler.removeMessages(16);
						workHandler.postDelayed(() -> releaseCamera(), 8000);
						return true;
					}
					case 17:
						workHandler.removeMessages(17);
						if (streamListener != null) {
							streamListener.onMessage(message);
						}
						return true;
					// Only clears queued copies; there is no other work for this code.
					case 18: {
						workHandler.removeMessages(18);
						return true;
					}
					case 19: {
						// refresh platform connections
						workHandler.removeMessages(19);
						// Sent 2000 ms after reconnectStream begins a retry and after connectivity
						// returns while idle: it reconnects the edge socket when streaming,
						// reconnects the chat platforms and helixSession, then forwards the
						// message.
						if (streamState.isStreaming()) {
							if (edgeSocket != null)
								edgeSocket.connect();
						}
						connectPlatforms();
						pauseHelix();
						refreshStatus();
						if (streamListener != null) {
							streamListener.onMessage(message);
						}
						return true;
					}
					case 20: {
						// camera became available again
						workHandler.removeMessages(20);
						// Posted 3000 ms after onCameraAvailable and cancelled by
						// onCameraUnavailable. The camera reopens with the stres resolution and
						// the renderer is marked changed before the preview restarts on its
						// texture; before attachGlView has made a renderer this throws, and the
						// outer catch logs it.
						StreamCoreUtils.INSTANCE.logInfo("HANDLE_CAM_INTERPROCESS ");

						cameraController.reopen();
						int targetResolution = prefs.getInteger("stres", 720).get();
						cameraController.setResolution(StreamCoreUtils.INSTANCE.getResolutions().get(targetResolution), targetResolution);
						markCameraChanged();
						cameraController.startPreview(renderer.getCameraTexture());
						return true;
					}
					case 22:
						workHandler.removeMessages(22);
						// obj is the new mute state; storing it in mtaud, and mtvid in the next
						// case, lets enterLiveMode reapply it after a reconnect.
						prefs.getBoolean("mtaud").set((Boolean) message.obj);
						StreamCoreUtils.INSTANCE.logInfo("HANDLE_AUDIO_MUTE_TOGGLE = "+ message.obj);

						if (streamListener != null) {
							streamListener.onMessage(message);
						}
						return true;
					case 23:
						workHandler.removeMessages(23);
						prefs.getBoolean("mtvid").set((Boolean) message.obj);
						StreamCoreUtils.INSTANCE.logInfo("HANDLE_VIDEO_MUTE_TOGGLE = "+ message.obj);

						if (streamListener != null) {
							streamListener.onMessage(message);
						}
						return true;
					// When the engine's output path contains the host path checked below,
					// goLvForStopEL is set and the stream is stopped; the stop step clears that
					// flag again.
					case 24: {
						workHandler.removeMessages(24);
						if (streamEngine != null) {
							String outputPath = streamEngine.outputPath;
							if (outputPath != null && outputPath.contains("goeasy.live/live/")) {
								prefs.getBoolean("goLvForStopEL").set(true);
								refreshStatus();
								stopStreaming();
							}
						}
						return true;
					}
					case 25: {
						// token expiry check, repeated every five minutes
						workHandler.removeMessages(25);
						// Armed by setStreamType(2). Once the time reaches pref tknTime the
						// listener is told and the token is reloaded; the next check is queued
						// 300000 ms (5 min) later even after an exception, so the loop runs until
						// onDestroy or a null-intent start clears the queue.
						try {
							if (System.currentTimeMillis() >= prefs.getLong("tknTime").get()) {
								if (streamListener != null) {
									streamListener.onMessage(message);
								}
								refreshYouTubeToken();
							}
						} catch (Exception ignored) {
						}
						workHandler.sendMessageDelayed(workHandler.obtainMessage(25), 300000);
						return true;
					}
					// Returning false lets the Handler fall back to its own handleMessage.
					default:
						return false;
				}
			} catch (Throwable e) {
				StreamCoreUtils.INSTANCE.logError(e);
				return false;
			}
		}
		private void releaseCamera(){
			cameraController.release();
		}
	});

	/**
	 * The cuRtmpUrlSet pref or an empty url takes the fallback path, which re-checks connectivity,
	 * hides the stream bar and rebuilds the config; otherwise the config built in startStream is
	 * used as is.
	 */
	private void startStreamOrFallback(String url, int flags, RecordEngine.EncoderSettings config) {
		if (prefs.getBoolean("cuRtmpUrlSet").get() || url.isEmpty()) {
			fallbackStreaming(url);
		} else {
			continueToStreaming(flags, config, url);
		}
	}

	private static void logStreamDelay(Boolean b1) {
		StreamCoreUtils.INSTANCE.logInfo("startStream delay passed");
	}

	/**
	 * For streamType 1 the edge socket is reopened before the engine init; an init failure sends
	 * code 3 with a message and stops the stream.
	 */
	private void continueToStreaming(int flags, RecordEngine.EncoderSettings config, String url) {
		StreamCoreUtils.INSTANCE.logDebug("continueToStreaming");
		if (streamType == 1) {
			openEdgeWebSocket(authToken, channel);
		}
		if (!streamEngine.init(this, config, renderer, screenSize, url, flags)) {
			Message msg = workHandler.obtainMessage(3);
			msg.obj = "Error initiating stream.\n Please try again.";
			if (streamListener != null) {
				streamListener.onMessage(msg);
			}
			stopStreaming();
			return;
		}

		// Example: a fresh start has phase 0 and liveState 2, so phase becomes 1, the camera
		// starts and the method returns; recording begins later in case 5. During a reconnect
		// liveState is 6, so with the engine not started recording begins at once. Any other
		// nonzero phase outside a reconnect skips the camera and starts recording directly.
		if (streamState.phase == 0 || streamState.liveState == 6) {
			streamState.phase = 1;
			cameraController.startCamera(config.width, config.height);
			if (streamState.liveState != 6 || streamEngine.isStarted()) {
				return;
			}
		}
		startRecording();
	}

	/**
	 * Shows the connecting state and stamps lastStartTime before trying; a false start sends code
	 * 10 through HandlerMessages.send, which the 3/10 case treats as a failed start.
	 */
	private void startRecording() {
		if (streamHooks != null) {
			streamHooks.showConnecting();
		}
		lastStartTime = System.currentTimeMillis();
		if (!streamEngine.start(this, streamState)) {
			HandlerMessages.send(workHandler, 10);
		}
	}

	/**
	 * Maps the pipe state from case 0: 4 sets liveState 4 and queues the online check of case 4 in
	 * 2000 ms; 3 while streaming queues case 2; anything below 2 continues a reconnect or queues
	 * the stop step 1200 ms later. The value 2 and values above 4 are ignored.
	 */
	void handlePipeState(int rtmpResult) {
		if (rtmpResult == 4) {
			StreamCoreUtils.INSTANCE.logDebug("Connecting...");
			// Example of a good reconnect: reconnectStream set liveState 6, the retry reports 4,
			// so phase becomes 6 and liveState 4, and case 4 then logs the reconnect.
			if (streamState.liveState == 6) {
				streamState.phase = 6;
			}
			streamState.liveState = 4;
			workHandler.sendEmptyMessageDelayed(4, 2000);
		} else if (rtmpResult == 3) {
			if (streamState.isStreaming()){
				workHandler.sendEmptyMessage(2);
			}
		} else if (rtmpResult < 2) {
			// A retry the server refuses goes on to the next reconnect attempt: the stop step would
			// drop its release while reconnecting, and nothing else would try again.
			if (streamState.liveState == 6) {
				reconnectStream();
				return;
			}
			StreamCoreUtils.INSTANCE.logInfo("service: pipe in bad state, schedule release");
			workHandler.sendEmptyMessageDelayed(1, 1200);
		}
	}

	/**
	 * Reapplies the stored mutes (mtaud and mtvid give 1 when set, 0 otherwise), turns on preview
	 * mode and mirroring from CamMirror when the camera is ready, sets pref live, sends code 7 and
	 * registers the camera availability callback. A null handler makes CameraManager call it on
	 * this thread's looper.
	 */
	public void enterLiveMode() {

		streamEngine.setAudioMuted(prefs.getBoolean("mtaud").get() ? 1 : 0);
		streamEngine.setVideoMode(prefs.getBoolean("mtvid").get() ? 1 : 0);

		if (cameraController.isReady()) {
			streamEngine.setPreviewMode(true);
			cameraController.setMirrored(prefs.getBoolean("CamMirror").get());
		}
		prefs.getBoolean("live").set(true);
		if (streamListener != null) { streamListener.onMessage(workHandler.obtainMessage(7)); }
		streamHooks.startStream();
		cameraManager.registerAvailabilityCallback(cameraCallback, null);
	}

	/**
	 * Type 1 takes the two chat singletons, giving them credentials only when first set, and
	 * connects both on every call; other types go through initProvider.
	 */
	public void connectPlatforms() {
		if (streamType == 1) {
			if (youTubeClient == null) {
				youTubeClient = TwitchChatClient.INSTANCE;
				youTubeClient.setCredentials(channel, authToken, database);
			}
			youTubeClient.connect(this);
			if (chatClient == null) {
				chatClient = TwitchIrcClient.INSTANCE;
				chatClient.setCredentials(channel, authToken);
			}
			chatClient.connect();
		} else {
			initProvider();
		}
	}

	public void refreshStatus() {
	}

	/**
	 * Checks the connection of a running stream and schedules a retry.
	 */
	public void reconnectStream() {
		// Does nothing unless streaming; connectivity is re-read here so hasConnectivity matches
		// the current network.
		if (streamState.isStreaming()) {
			ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null) return;
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			hasConnectivity = activeNetwork != null && activeNetwork.isConnected();
			if (hasConnectivity) {
				// Example: a retryCount of 0 to 8 becomes 1 to 9 and a retry runs; at 9 it becomes
				// 10 and the stream is stopped with a message, until resetStream sets it back.
				retryCount += 1;
				if (retryCount < 10) {
					try {
						streamEngine.stop(); // make sure encoder stops
					} catch (Exception ex) {
						StreamCoreUtils.INSTANCE.logError(ex);
					}
					stopProviderChat();

					if (auxHooks != null) {
						auxHooks.stopCountdown();
						auxHooks.show();
					}

					if (streamHooks != null) {
						streamHooks.pause();
					}

					// liveState 6 makes the stop step skip, makes a refused retry in
					// handlePipeState reconnect again, and lets continueToStreaming start
					// recording at once.
					if (streamState.isStreaming()) {
						streamState.liveState = 6;
					}
					// Platforms reconnect in 2 s through case 19, and the stream itself after 6 s
					// through retryStart.
					workHandler.sendMessageDelayed(workHandler.obtainMessage(19), 2000);

					TimedTask.of(hasConnectivity).delay(6, TimeUnit.SECONDS)
							.then(() -> retryStart())
							.subscribe(b1 -> stopEncoder(b1));
				} else {
					Message msg = workHandler.obtainMessage(3);
					msg.obj = "Failed to stream.\n Please try again later.";
					if (streamListener != null) {
						streamListener.onMessage(msg);
					}
					stopStreaming();
				}
			} else {
				// Offline: the listener gets code 13, the bar shows offline and case 2 runs again
				// in 15000 ms; while liveState is still 4 that case calls this method again, and
				// onConnectivityChanged removes the pending code 2 once the network returns.
				if (streamListener != null) {
					streamListener.onMessage(workHandler.obtainMessage(13));
				}
				streamHooks.showOffline();
				workHandler.sendEmptyMessageDelayed(2, 15000);
			}
		}
	}

	/**
	 * Releases the engine with mode 1 once streamState.attempts has reached 3 and with 0 before,
	 * stops the stream bar and marks liveState 2; reasons 1 and 2 post a StreamStopEvent, other
	 * reasons send code 8. Any throwable is swallowed without logging, so the rest of the stop
	 * step still runs.
	 */
	void onStreamEnded(int reason) {
		try {
			StreamCoreUtils.INSTANCE.logDebug("Stream Ended");

			if (streamEngine != null){
				streamEngine.release(streamState.attempts >= 3 ? 1 : 0);
			}
			if (streamHooks != null) {
				streamHooks.stopStream();
			}

			streamState.liveState = 2;
			if (reason == 1) {
				StreamCoreUtils.INSTANCE.logInfo("Something went wrong - Live stream has been stopped.");
				EventHub.INSTANCE.post(new StreamStopEvent());
			} else if (reason == 2) {
				StreamCoreUtils.INSTANCE.logInfo("Error creating video encoding engine on the phone.");
				EventHub.INSTANCE.post(new StreamStopEvent());
			} else {
				if (streamListener != null) {
					streamListener.onMessage(workHandler.obtainMessage(8));
				}
			}
		} catch (Throwable throwable) {
		}
	}
	/**
	 * renderer.state 1 marks a camera size change; before attachGlView creates the renderer this
	 * has no effect.
	 */
	public void markCameraChanged() {
		if (renderer != null) {
			renderer.state = 1;
		}
	}
	/** Sends the chat line to the joined channel; false when no chat socket is open. */
	public boolean isChatConnected(String room){
		if (chatClient != null){
			return chatClient.sendMessage(room);
		}
		return false;
	}

	/**
	 * Stores the credentials used by initProvider, connectPlatforms and refreshYouTubeToken. Type
	 * 1 only prepares the chat singletons, which connect later in connectPlatforms; other types
	 * post initProvider after 1500 ms. With compOnKey on and type 1 the edge socket opens right
	 * away.
	 */
	public void configureStream(int whichMode, String channel, String channelId, String streamToken, String authToken) {
		streamType = whichMode;
		this.channel = channel;
		this.channelId = channelId;
		this.streamToken = streamToken;
		this.authToken = authToken;
		if (whichMode == 1) {
			if (youTubeClient == null) {
				youTubeClient = TwitchChatClient.INSTANCE;
				youTubeClient.setCredentials(channel, authToken, database);
			}
			if (chatClient == null) {
				chatClient = TwitchIrcClient.INSTANCE;
				chatClient.setCredentials(channel, authToken);
			}
		} else {
			workHandler.postDelayed(() -> initProvider(), 1500);
		}
		if (prefs.getBoolean("compOnKey", false).get() && whichMode == 1) {
			openEdgeWebSocket(authToken, channel);
		}
	}

	/**
	 * initProvider returns early while database is null, so this call is what lets a later
	 * initProvider connect.
	 */
	public void setDatabase(FireStreamDatabase db) {
		this.database = db;
		if (providerSession != null) {
			providerSession.setDatabase(db);
		}
	}

	/**
	 * Type 2 arms the case 25 token check 300000 ms later; repeated calls queue extra copies,
	 * which case 25 removes when it runs.
	 */
	public void setStreamType(int type) {
		this.streamType = type;
		if (type == 2)
			workHandler.sendMessageDelayed(workHandler.obtainMessage(25), 300000);
	}

	/**
	 * Required by OverlayDrawer; only setKeepAlive changes the flag.
	 */
	@Override
	public boolean isKeepAlive() {
		return keepAlive;
	}

	public void setKeepAlive(boolean keepAlive) {
		this.keepAlive = keepAlive;
	}

	public void refreshLiveHooks() {
		if (streamHooks != null) {
			streamHooks.attach(windowManager);
			streamHooks.recenter();
		}
	}

	public boolean isReady() {
		return true;
	}

	@SuppressLint("CheckResult")
	public void startStream(String url, int flags) {
		// url and flags are stored even when offline so retryStart can reuse them; without
		// connectivity nothing is scheduled. The config is built from the current prefs now, and
		// startStreamOrFallback is handed to TimedTask with a 20 s delay.
		if (!url.equals(streamUrl)) {
			streamUrl = url;
		}
		streamFlags = flags;
		if (!hasConnectivity) {
			return;
		}
		RecordEngine.EncoderSettings config = buildStreamConfig();

		TimedTask.of(hasConnectivity).delay(20, TimeUnit.SECONDS)
				.then(() -> startStreamOrFallback(url, flags, config))
				.subscribe(b1 -> logStreamDelay(b1));
	}

	/**
	 * Stops the encoder (errors are logged so the rest still runs), chat, countdown and edge
	 * socket, and marks liveState 5 when streaming. updateForegroundNotification(false) may post
	 * the stop notification as foreground, and stopForegroundSafely right after removes it again;
	 * the camera callback is unregistered last.
	 */
	public void stopStreaming() {
		try {
			streamEngine.stop(); // make sure encoder stops
		} catch (Exception ex) {
			StreamCoreUtils.INSTANCE.logError(ex);
		}
		stopProviderChat();

		if (auxHooks != null) {
			auxHooks.stopCountdown();
			auxHooks.show();
		}

		if (edgeSocket != null) {
			edgeSocket.cancelReconnect();
			edgeSocket.disconnect();
		}

		if (streamState.isStreaming()) {
			streamState.liveState = 5;
		}
		updateForegroundNotification(false);
		stopForegroundSafely();
		cameraManager.unregisterAvailabilityCallback(cameraCallback);
	}

	/**
	 * While streaming the engine flips the audio mute itself with argument 2; otherwise the mtaud
	 * pref is flipped and code 22 goes straight to the listener without passing through
	 * workHandler, so case 22 does not run for it.
	 */
	public void toggleAudioMute() {
		if (streamState.isStreaming()) {
			streamEngine.setAudioMuted(2);
		} else {
			boolean muted = prefs.getBoolean("mtaud").get();
			prefs.getBoolean("mtaud").set(!muted);
			if (streamListener != null) {
				streamListener.onMessage(workHandler.obtainMessage(22));
			}
		}
	}

	/**
	 * Cuts the URL at the first "&muted=" and appends "&muted=true" only when muting. Example:
	 * after updateOverlay loaded P?mshide=true&msprogress=false, muting loads that plus
	 * &muted=true and unmuting loads the plain query again; anything after the muted marker is
	 * dropped as well.
	 */
	public void setOverlayMuted(boolean isMuted){
		if (overlayView != null){
			String currentUrl = overlayView.getCurrentUrl();
			currentUrl = currentUrl.split("&muted=")[0];
			overlayView.loadUrl2(isMuted ? currentUrl+"&muted=true" : currentUrl);
		}
	}

	public void toggleVideoMute() {
		if (streamState.isStreaming()) {
			streamEngine.setVideoMode(2);
		} else {
			boolean muted = prefs.getBoolean("mtvid").get();
			prefs.getBoolean("mtvid").set(!muted);
			if (streamListener != null) {
				streamListener.onMessage(workHandler.obtainMessage(23));
			}
		}
	}

	/**
	 * Re-checks connectivity, since it is also reached after startStream's 20 s delay; it hides
	 * the stream bar and starts with the streamFlags of the last startStream.
	 */
	public void fallbackStreaming(String url) {
		StreamCoreUtils.INSTANCE.logInfo("fallbackStreaming ");
		if (!hasConnectivity)
			return;
		this.streamUrl = url;
		streamHooks.onVisibilityChanged(false);
		RecordEngine.EncoderSettings config = buildStreamConfig();
		continueToStreaming(streamFlags, config, streamUrl);
	}

	/*
	 * External Service
	 * */
	public void openEdgeWebSocket(String token, String channelId) {
		// Any previous socket is disconnected before the singleton is configured again with the
		// token, channelId and workHandler, then connected.
		StreamCoreUtils.INSTANCE.logDebug(String.format("twEdgeWebSocket %s", channelId));
		if (edgeSocket != null) {
			edgeSocket.disconnect();
		}
		edgeSocket = TwEdgeWebSocket.INSTANCE;
		edgeSocket.configure(channelId, token, workHandler);
		edgeSocket.connect();
	}

	public void setCompanionMode(boolean isMode) {
		if (streamHooks != null) {
			streamHooks.onVisibilityChanged(isMode);
		}
	}

	/**
	 * Null when no stream bar exists, as after onDestroy.
	 */
	public WindowManager.LayoutParams getWindowParams() {
		if (streamHooks != null) {
			return streamHooks.getOverlayLayoutParams();
		}
		return null;
	}

	public void setPreviewSize(Point screenSize) {
		if (auxHooks != null) {
			auxHooks.updateSize(screenSize);
		}
	}

	/**
	 * Returns at once when the camera already has a preview surface. The first call builds the
	 * renderer from stres (default 720) and stfps (default 30) and attaches it to glThread if one
	 * runs; later calls recreate glThread after stopGlThread and bind the existing renderer to the
	 * new view. Afterwards the viewport is remeasured, the preview moves to glView and a live
	 * stream sets renderer.state 2.
	 */
	public void attachGlView(GLTextureView glView) {
		if (cameraController.getPreviewSurface() != null) {
			// nothing to connect
			return;
		}
		try {
			if (renderer == null) {
				renderer = new GlRenderer(glThread, cameraController, screenSize);
				renderer.overlayRenderer = this;
				int targetResolution = prefs.getInteger("stres", 720).get();
				renderer.width = StreamCoreUtils.INSTANCE.getResolutions().get(targetResolution);
				renderer.height = targetResolution;
				renderer.frameRate = prefs.getInteger("stfps", 30).get();

				if (renderer != null) {
					glView.setRenderer(renderer);
					if (glThread != null) {
						glView.setGlThread(glThread);
						glThread.attachRenderer(renderer);
					}
				}
			} else {
				if (glThread == null) {
					glThread = new GLThread();
					renderer.textureView = glThread;
				}
				glView.setRenderer(renderer);
				glView.setGlThread(glThread);
			}
		} catch (Throwable ex) { StreamCoreUtils.INSTANCE.logError(ex); }

		// init textures
		renderer.requestViewportUpdate();
		cameraController.attachPreview(glView);
		if (streamState.isStreaming()) {
			renderer.state = 2;
		}
	}

	/**
	 * Each detach has its own try, so one failing overlay does not keep the others attached.
	 */
	void releaseOverlays() {
		if (auxHooks != null) {
			try {auxHooks.detach(windowManager);} catch (Exception ignored) {}
		}
		if (streamHooks != null) {
			try {streamHooks.detach(windowManager);} catch (Exception ignored) {}
		}
		if (overlayView != null) {
			try {overlayView.detach(windowManager);} catch (Exception ignored) {}
		}
	}

	/**
	 * Only the first call initializes and starts the session; later calls keep it, with its first
	 * token, until onDestroy sets it back to null.
	 */
	public void startHelixLive(String token, String channelId) {
		StreamCoreUtils.INSTANCE.logDebug(String.format("helixLive %s, %s", token, channelId));
		if (helixSession == null) {
			helixSession = HelixWebSocket.INSTANCE;
			helixSession.init(token, channelId, database, prefs, getResources());
			helixSession.start(false);
		}
	}

	/**
	 * Needs the renderer from attachGlView; the rate is written straight to it.
	 */
	public void setFps(int fps) {
		renderer.frameRate = fps;
	}

	public void onQualityChanged(int quality) {
	}

	/**
	 * Skips null, empty and paths containing overlay//; the appended query is what setOverlayMuted
	 * later extends with &muted=.
	 */
	public void updateOverlay(String overlayPath, String backupPath){
		StreamCoreUtils.INSTANCE.logDebug(String.format("updateOverlay called with param url=%s", overlayPath));
		if (overlayPath == null || overlayPath.isEmpty() || overlayPath.contains("overlay//")) {
			return;
		}
		StreamCoreUtils.INSTANCE.logDebug(String.format("updateOverlay url=%s", overlayPath));
		if (overlayView != null){
			overlayView.loadUrl2(overlayPath+"?mshide=true&msprogress=false");
		}
	}

	/**
	 * Smart streaming settings: the ingest's URL template ("rtmp://live-sjc.example/app/{stream_key}")
	 * names the region, acTkn the relay room; type, resolution (quality) and bitrate (scale, Mbps)
	 * are kept for the next start.
	 */
	public void startTemplateStream(String acTkn, int type, String urlTemplate, String streamKey, int quality, float scale) {
		// setStreamType runs first, so type 2 arms the token check; stres and stbits are read back
		// by buildStreamConfig. The region is the first dot-separated label of the template's
		// host, for example a host eu1.ingest gives eu1, and a template without a host gives an
		// empty region.
		setStreamType(type);
		prefs.getInteger("stres").set(quality);
		prefs.getFloat("stbits").set(scale);
		String host = android.net.Uri.parse(urlTemplate).getHost();
		roomKeepLive = new RoomKeepLive(host == null ? "" : host.split("\\.")[0], acTkn);
	}

	public RoomKeepLive getKeepLive() {
		return roomKeepLive;
	}

	/** The stream bar sends the room's heartbeat while live with smart streaming on. */
	public void keepLive() {
		// roomKeepLive stays null until startTemplateStream runs, and the bar then gets null.
		if (streamHooks != null) {
			streamHooks.setRoomKeepLive(roomKeepLive);
		}
	}

	/** A new stream resolution (height, pref stres) for the camera and the renderer. */
	public void onStartStep(int height) {
		// The width comes from getResolutions for that height, as in buildStreamConfig; the pref
		// stres itself is not written here.
		int width = StreamCoreUtils.INSTANCE.getResolutions().get(height);
		cameraController.setResolution(width, height);
		if (renderer != null) {
			renderer.width = width;
			renderer.height = height;
		}
		markCameraChanged();
	}

	/** A fresh start: the reconnect attempts are counted again from zero. */
	public void resetStream() {
		// streamState.attempts is what makes onStreamEnded release with mode 1 once it reaches 3.
		retryCount = 0;
		streamState.attempts = 0;
	}

	/** The preview view changed size: the renderer measures its viewport again. */
	public void refreshPreview() {
		if (renderer != null) {
			renderer.requestViewportUpdate();
		}
	}

	/**
	 * Takes the room off the stream bar but keeps the roomKeepLive field, so keepLive can hand it
	 * back; it returns null in every case.
	 */
	public RoomKeepLive clearRoomKeepLive() {
		if (streamHooks != null) {
			streamHooks.setRoomKeepLive(null);
		}
		return null;
	}

	public void stopLiveHooks() {
		if (streamHooks != null) {
			streamHooks.show();
		}
	}

	/**
	 * Stops and joins the GL thread, takes down the countdown window, puts the web overlay up and
	 * enters the foreground without a tap intent; attachGlView makes a new GL thread later.
	 */
	public void retryStartAll() {
		stopGlThread();
		if (auxHooks != null) {
			try {auxHooks.detach(windowManager);} catch (Exception ignored) {}
		}
		if (overlayView != null) {
			try {overlayView.attach(windowManager);} catch (Exception ignored) {}
		}
		setForeground(true, null);
		StreamCoreUtils.INSTANCE.logDebug("moveToCompanion prior to live hooks");
	}

	@SuppressLint("DefaultLocale")
	public void initSteady(String roomid, int cost, String ownerid, String sub, int expireDate, float roomcost) {
		StreamCoreUtils.INSTANCE.logDebug(String.format("initSteady %s, %d, %s, %s", roomid, cost, ownerid, sub));
	}

	/*
	 * Foreground notifications
	 * */
	public void setForeground(boolean activate, Intent intent) {
		// Both notification builders use the channel id that onCreate and onStartCommand create.
		// The notification built here is kept in liveNotification, which
		// updateForegroundNotification(true) reuses; above API 23 it gets high priority, else
		// minimum. A non-null intent becomes the tap action with its parent stack.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(StreamService.this, "MelnoLor");
		if (activate) {
			int priority = Build.VERSION.SDK_INT > 23 ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_MIN;
			mBuilder.setContentTitle(getString(StringIds.TITLE))
					.setColor(getResources().getColor(ColorIds.ACCENT))
					.setPriority(priority)
					.setOngoing(true)
					.setOnlyAlertOnce(true)
					.setContentText(getString(StringIds.LIVE_CONTENT))
					.setSmallIcon(DrawableIds.ICON);
			if (intent != null) {
				TaskStackBuilder stackBuilder = TaskStackBuilder.create(StreamService.this);
				stackBuilder.addNextIntentWithParentStack(intent);
				PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				mBuilder.setContentIntent(resultPendingIntent);
			}

			liveNotification = mBuilder.build();
			ServiceCompat.startForeground(StreamService.this, 1, liveNotification, FOREGROUND_TYPES);

			if (overlayView != null){
				try {
					overlayView.attach(windowManager);
				} catch (Exception ignored) {}
			}

		} else {
			stopForegroundSafely();
		}
	}

	/** Opens the home screen; NEW_TASK is required to start an activity from a non-activity context. */
	private Intent showHomeIntent() {
		Intent intent2 = new Intent();
		intent2.setAction("com.melnolor.firestream.SHOW_HOME");
		intent2.addCategory("android.intent.category.DEFAULT");
		intent2.setPackage(getPackageName());
		intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent2;
	}

	/**
	 * live reuses liveNotification, building it once with the stop text if setForeground never
	 * ran; the tap opens home directly from API 31 and otherwise goes through the receiver's own
	 * broadcast.
	 */
	public void updateForegroundNotification(boolean live) {
		PendingIntent intent;
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(StreamService.this, "MelnoLor");
		if (live){
			int priority = Build.VERSION.SDK_INT > 23 ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_MIN;
			// From API 31 a PendingIntent must state its mutability, hence FLAG_IMMUTABLE there, and
			// a notification tap may no longer start an activity from a receiver, so it opens home.
			if (Build.VERSION.SDK_INT >= 31) {
				intent = PendingIntent.getActivity(StreamService.this, 0, showHomeIntent(), PendingIntent.FLAG_IMMUTABLE);
			}else{
				intent = PendingIntent.getBroadcast(StreamService.this, 0, new Intent("com.melnolor.APP").setPackage(getPackageName()), PendingIntent.FLAG_ONE_SHOT);
			}
			if (liveNotification == null) {
				mBuilder.setContentTitle(getString(StringIds.TITLE))
						.setColor(getResources().getColor(ColorIds.ACCENT))
						.setContentIntent(intent)
						.setPriority(priority)
						.setOngoing(true)
						.setOnlyAlertOnce(true)
						.setContentText(getString(StringIds.STOP_CONTENT))
						.setSmallIcon(DrawableIds.ICON);
				liveNotification = mBuilder.build();
			}
			ServiceCompat.startForeground(StreamService.this, 1, liveNotification, FOREGROUND_TYPES);

		}else{
			// Not live: the live notification is removed first; API 25 and below stop there, later
			// versions stay in the foreground with a minimum-priority stop notification, built
			// once and then reused.
			stopForegroundSafely();
			if (Build.VERSION.SDK_INT <= 25) {
				return;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				intent = PendingIntent.getActivity(StreamService.this, 0, showHomeIntent(), PendingIntent.FLAG_IMMUTABLE);
			} else {
				intent = PendingIntent.getBroadcast(StreamService.this, 0, new Intent("com.melnolor.APP").setPackage(getPackageName()), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
			}

			if (stopNotification == null) {
				mBuilder.setContentTitle(getString(StringIds.TITLE))
						.setSmallIcon(DrawableIds.ICON)
						.setColor(getResources().getColor(ColorIds.PRIMARY))
						.setContentIntent(intent)
						.setPriority(NotificationCompat.PRIORITY_MIN)
						.setOngoing(false);
				stopNotification = mBuilder.build();
			}
			ServiceCompat.startForeground(StreamService.this, 1, stopNotification, FOREGROUND_TYPES);
		}
	}

	/**
	 * what is ignored; the gain changes only while streaming.
	 */
	public void setVolume(int what, float volume) {
		if (streamState.isStreaming()) {
			streamEngine.audioEncoder.setGain(volume);
		}
	}

	/**
	 * Calls start(true) on helixSession when one exists; case 19 uses it during reconnects.
	 */
	private void pauseHelix(){
		if (helixSession != null) {
			helixSession.start(true);
		}
	}

	/**
	 * Asks the thread to exit, notifies waiters on mainHandler's monitor, then blocks the caller
	 * until the thread ends; an interrupt is logged and glThread is nulled either way.
	 */
	private void stopGlThread() {
		if (glThread != null) {
			glThread.requestExit();
			try {
				synchronized (mainHandler) {
					mainHandler.notifyAll();
				}
				glThread.join();
			} catch (InterruptedException e) {
				StreamCoreUtils.INSTANCE.logError(e);
			}
			glThread = null;
		}
	}

	public void updateLiveHooks() {
		if (streamHooks != null) {
			streamHooks.showResumed();
		}
	}

	/**
	 * Reached from case 4 on a first connect: holds the wake lock per pref kso (default true),
	 * shows the countdown and the resumed bar, sends code 12 and starts a countdown of 3; if the
	 * countdown is refused, code 10 reports a failed start. The live notification follows, and the
	 * stream bar window is re-added last.
	 */
	private void startLiveHooks() {
		updateWakeLock(prefs.getBoolean("kso", true).get());
		if (auxHooks != null) {
			auxHooks.attach(windowManager);
		}
		streamHooks.showResumed();
		if (streamListener != null) { streamListener.onMessage(workHandler.obtainMessage(12)); }
		if (!auxHooks.startCountdown(3)) {
			workHandler.sendMessage(workHandler.obtainMessage(10));
		}
		updateForegroundNotification(true);
		detachLiveWindow();
	}

	/**
	 * The isHeld checks keep at most one acquire outstanding, which matters since a wake lock is
	 * reference counted by default; a KeepAwakeEvent is posted on every call.
	 */
	@SuppressLint("WakelockTimeout")
	void updateWakeLock(boolean keepAwake) {
		if (keepAwake) {
			if (!wakeLock.isHeld()) {
				wakeLock.acquire();
			}
			EventHub.INSTANCE.post(new KeepAwakeEvent(true));
		} else {
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
			EventHub.INSTANCE.post(new KeepAwakeEvent(false));
		}
	}

	/**
	 * Re-reads the active network on each connectivity broadcast. Offline, it sends code 13, shows
	 * offline and closes every socket; online, it updates the network icon and either restarts a
	 * running stream now or, when idle, reconnects platforms in 2 s.
	 */
	public void onConnectivityChanged() {
		ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return;
		}
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		hasConnectivity = activeNetwork != null && activeNetwork.isConnected();
		onWifi = hasConnectivity && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;

		StreamCoreUtils.INSTANCE.logDebug("haveConnectivity=" + hasConnectivity
				+ ", isWifi=" + onWifi);
		if (!hasConnectivity) {
			if (streamListener != null) {
				streamListener.onMessage(workHandler.obtainMessage(13));
			}
			if (streamHooks != null) {
				streamHooks.showOffline();
			}
			if (helixSession != null) {
				helixSession.cancelReconnect();
				helixSession.disconnect();
			}
			if (youTubeClient != null) {
				youTubeClient.disconnect();
			}
			if (chatClient != null) {
				chatClient.disconnect();
			}
			if (edgeSocket != null){
				edgeSocket.cancelReconnect();
				edgeSocket.disconnect();
			}

		} else {
			if (!onWifi){
				if (streamHooks != null) {
					streamHooks.updateNetworkIcon(activeNetwork != null ? activeNetwork.getSubtype() : 0);
				}
			} else {
				if (streamHooks != null) {
					// Wi-Fi shows the good signal, like LTE (network subtype 13)
					streamHooks.updateNetworkIcon(TelephonyManager.NETWORK_TYPE_LTE);
				}
			}
			if (streamState.isStreaming()) {
				// The pending 15 s recheck from an offline reconnectStream is removed since the
				// retry happens now; for type 2 the provider chat restarts and its handler gets
				// code 63 with arg2 1 after 3 s.
				workHandler.removeMessages(2);
				reconnectStream();
				if (providerSession != null && streamType == 2) {
					providerSession.startChat();
					Message m = providerSession.createHandler().obtainMessage(63);
					m.arg2 = 1;
					providerSession.createHandler().sendMessageDelayed(m, 3000);
				}
			} else {
				workHandler.sendMessageDelayed(workHandler.obtainMessage(19), 2000);
				if (streamHooks != null) {
					streamHooks.showConnecting();
				}
			}
		}
	}

	/**
	 * Blocks the calling thread, the workHandler thread when case 25 calls it, until the database
	 * read on the io scheduler returns; the channel is looked up by pref scid, and a non-null
	 * access token replaces authToken before providerSession reconnects.
	 */
	public void refreshYouTubeToken() {
		if (database != null && providerSession != null) {
			StreamCoreUtils.INSTANCE.logInfo("refreshTokenYouTube");
			MeChannel channel = (MeChannel) database.meChannelDao().getChannel((String) prefs.getString("scid").get()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet();
			if (channel != null && channel.getAccessToken() != null) {
				authToken = channel.getAccessToken();
				providerSession.connect(streamType, this.channel, channelId, streamToken, authToken);
			}
		}
	}

	public void clearClient() {
		streamListener = null;
	}

	/**
	 * Same guard as updateWakeLock, but no KeepAwakeEvent is posted.
	 */
	@SuppressLint("WakelockTimeout")
	public void acquireWakeLock(){
		if (!wakeLock.isHeld()){
			wakeLock.acquire();
		}
	}

	/**
	 * Only the preview target is dropped; a live stream gets renderer.state 2 as in attachGlView.
	 */
	public void detachPreview(){
		cameraController.attachPreview(null);
		if (streamState.isStreaming()) {
			renderer.state = 2;
		}
	}

	/**
	 * While a client is bound the stream bar's live flag is off; onUnbind turns it on when the
	 * service keeps running in the background.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		if (streamHooks != null) {
			streamHooks.setLiveFlag(false);
		}
		return binder;
	}



	/**
	 * Refreshes the real width and height in screenSize, keeping the dpi in third, and moves the
	 * stream bar; with phase 0 the engine gets quality 2.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		StreamCoreUtils.INSTANCE.logDebug("onConfigurationChanged service");
		int rotation = windowManager.getDefaultDisplay().getRotation();

		Point size = new Point();
		windowManager.getDefaultDisplay().getRealSize(size);
		screenSize.setFirst(size.x);
		screenSize.setSecond(size.y);

		StreamCoreUtils.INSTANCE.logDebug("onConfigurationChanged service isLive");
		if (streamHooks != null) {
			streamHooks.setOffset(size.x, size.y);
		}
		// The camera display is resized to the new real screen size and rotation.
		cameraController.updateDisplay(screenSize.getFirst(), screenSize.getSecond(), rotation);
		if (streamState.phase == 0){
			streamEngine.setQuality(2);
		}
	}

	/**
	 * Order matters: prefs come first because the overlays and camera read them, screenSize before
	 * the stream bar, and streamState before the engine and camera that share it. liveState starts
	 * at 2, and the camera callback is only defined here; enterLiveMode registers it.
	 */
	@SuppressLint("InlinedApi")
	@Override
	public void onCreate() {
		super.onCreate();
		StreamCoreUtils.INSTANCE.logDebug("service create");

		// Services
		prefs = RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()));
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);

		Point size = new Point();
		windowManager.getDefaultDisplay().getRealSize(size);
		screenSize = new StreamCoreUtils.Triple();
		screenSize.setThird(metrics.densityDpi);
		screenSize.setFirst(size.x);
		screenSize.setSecond(size.y);
		// Same channel id as the notification builders.
		createNotificationChannel("MelnoLor");


		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "StreamService:WakeLock");
		streamState = new StreamState(0);
		streamEngine = new RecordEngine(workHandler);
		// From API 26 overlay windows must use TYPE_APPLICATION_OVERLAY; older versions use
		// TYPE_PHONE.
		windowType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
		auxHooks = new CountDownOverlay(this, workHandler, windowType);

		streamHooks = new StreamBarOverlay(this, prefs, screenSize.getFirst(), screenSize.getSecond(), windowType);
		streamHooks.show();

		try {
			// A failure leaves overlayView null, which each use checks.
			overlayView = new WebViewOverlay(this, 1280, 720, windowType);
		} catch (Exception ignored){}
		cameraController = new CameraSource(this, workHandler, windowManager, streamState, windowType);
		int targetResolution = prefs.getInteger("stres", 720).get();
		cameraController.setResolution(StreamCoreUtils.INSTANCE.getResolutions().get(targetResolution), targetResolution);
		streamState.liveState = 2;

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		filter.addAction("com.melnolor.APP");
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		// From API 33 the receiver is registered as not exported; system broadcasts still arrive,
		// and the notification broadcast is sent with this package set.
		if (Build.VERSION.SDK_INT >= 33) { // Android 13
			registerReceiver(phoneStateReceiver, filter, RECEIVER_NOT_EXPORTED);
		}else{
			registerReceiver(phoneStateReceiver, filter);
		}
		receiverRegistered = true;
		attachOverlays();

		glThread = new GLThread();

		cameraManager = (CameraManager)getSystemService(Context.CAMERA_SERVICE);
		// Availability queues case 20 in 3 s and unavailability cancels it, so a camera taken
		// again within that window is not reopened.
		cameraCallback = new CameraManager.AvailabilityCallback() {

			@SuppressLint("DefaultLocale")
			@Override
			public void onCameraAvailable(String cameraId) {
				super.onCameraAvailable(cameraId);
				StreamCoreUtils.INSTANCE.logInfo(String.format("onCameraAvailable %s currentCamera = %d", cameraId, cameraController.getCurrentCamera()));
				workHandler.sendEmptyMessageDelayed(20, 3000);
			}

			@SuppressLint("DefaultLocale")
			@Override
			public void onCameraUnavailable(String cameraId) {
				super.onCameraUnavailable(cameraId);
				StreamCoreUtils.INSTANCE.logInfo(String.format("onCameraUnavailable %s currentCamera = %d", cameraId, cameraController.getCurrentCamera()));
				workHandler.removeMessages(20);
			}
		};
	}

	/**
	 * Below API 23 no overlay permission is checked; one try covers all three attaches, so a
	 * failure skips the ones after it.
	 */
	public void attachOverlays() {
		try {
			if (Build.VERSION.SDK_INT < 23  || Settings.canDrawOverlays(this)) {
				if (overlayView != null) {overlayView.attach(windowManager);}
				if (auxHooks != null) {auxHooks.attach(windowManager);}
				if (streamHooks != null) {streamHooks.attach(windowManager);}
			}
		} catch (Exception ignored) {}
	}

	/**
	 * Called by the renderer, which attachGlView gives this service as overlayRenderer; the
	 * drawing with the captured canvas is handed to ThreadUtils.runOn with mainHandler.
	 */
	@Override
	public int draw(Canvas canvas) {
		try {
			if (overlayView != null && overlayView.hasLoadedUrl()){
				ThreadUtils.runOn(mainHandler, new Runnable() {
					@Override
					public void run() {
						try {
							if (overlayView != null) {
								overlayView.drawContent(canvas);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});
				// Returns 1 once an overlay frame was drawn on the main thread, and 0 otherwise.
				return 1;
			}
		} catch (Exception e) {
			StreamCoreUtils.INSTANCE.logError(e);
		}
		return 0;
	}

	/**
	 * START_STICKY makes the system recreate the service after it is killed, with a null intent;
	 * that case clears the queue and calls stopSelf, and the code below still runs. Each start
	 * command puts the service in the foreground with the stop notification on API 26 and up.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null){
			StreamCoreUtils.INSTANCE.logInfo("started with null intent - bailing");
			workHandler.removeCallbacksAndMessages(null);
			stopSelf();
		}

		createNotificationChannel("MelnoLor");
		updateForegroundNotification(false);
		return Service.START_STICKY;
	}

	/**
	 * Without a stream and with compAllowBg off, overlays and chat clients are torn down, each
	 * step in its own try; otherwise the bar's live flag turns on and everything keeps running.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		StreamCoreUtils.INSTANCE.logInfo("onUnbind started");
		clearClient();
		if (!streamState.isStreaming() && !prefs.getBoolean("compAllowBg", false).get()) {
			releaseOverlays();
			try {
				if (youTubeClient != null){
					youTubeClient.disconnect();
					youTubeClient = null;
				}
			}catch (Exception ignore){}
			try {
				if (chatClient != null){
					chatClient.disconnect();
					chatClient = null;
				}
			}catch (Exception ignore){}
			try {
				stopProviderChat();
			}catch (Exception ignore){}
		} else if (streamHooks != null) {
			streamHooks.setLiveFlag(true);
		}
		return super.onUnbind(intent);
	}

	/**
	 * stopForeground(true) also removes the notification; any exception is ignored.
	 */
	private void stopForegroundSafely() {
		try {
			stopForeground(true);
		} catch (Exception ignored) { }
	}

	/**
	 * The message queue is cleared before the overlays go, so delayed work such as the 8 s camera
	 * release, the auto-mute restore or the token loop does not run on a torn-down service. The GL
	 * thread is joined last.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		StreamCoreUtils.INSTANCE.logDebug("service destroy");
		if (streamEngine != null) {
			streamEngine.release(0);
			streamEngine.releaseCore();
		}

		if (cameraController != null) {
			cameraController.release();
		}
		cameraManager.unregisterAvailabilityCallback(cameraCallback);

		stopProviderChat();

		if (edgeSocket != null){
			edgeSocket.cancelReconnect();
			edgeSocket.disconnect();
			edgeSocket.clearHandler();
			edgeSocket = null;
		}

		workHandler.removeCallbacksAndMessages(null);

		releaseOverlays();
		auxHooks = null;
		streamHooks = null;
		overlayView = null;

		if (receiverRegistered) {
			unregisterReceiver(phoneStateReceiver);
			receiverRegistered = false;
		}

		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}

		if (helixSession != null) {
			helixSession.disconnect();
			helixSession = null;
		}

		if (youTubeClient != null) {
			youTubeClient.disconnect();
			youTubeClient = null;
		}

		if (chatClient != null) {
			chatClient.disconnect();
			chatClient = null;
		}

		if (streamListener != null){
			streamListener = null;
		}
		stopGlThread();
	}

	/**
	 * In-process binder: setListener picks the receiver of forwarded messages, and getService
	 * exposes the public methods directly.
	 */
	public class LocalBinder extends Binder {
		public void setListener(final SmartStreamListener listener) {
			streamListener = listener;
		}
		public StreamService getService() {
			return StreamService.this;
		}
	}

	/**
	 * Shared by the stop step, reconnectStream, stopStreaming, onUnbind and onDestroy.
	 */
	public void stopProviderChat() {
		if (providerSession != null) {providerSession.stopChat();}
	}
}
