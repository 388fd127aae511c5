/*
 * Prepares Robolectric's shadows so that a stream can start in a unit test: it grants the camera
 * and microphone permissions, allows overlays, registers one back-facing camera under id "0", and
 * adds AAC and AVC encoders plus a codec-list entry for AVC. It then creates StreamService and
 * registers the binder from its onBind, so that a bindService call for that component receives it.
 * The returned controller lets the test drive the rest of the service's lifecycle.
 */
package testsupport

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.MediaCodecInfo
import android.media.MediaFormat
import com.melnolor.firestream.streamcore.StreamService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowSettings

/**
 * The device the home screen streams from: camera and microphone granted, drawing over apps
 * allowed, a back camera, AAC and AVC encoders, and the stream service that binding reaches.
 */
fun streamingDevice(): ServiceController<StreamService> {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    ShadowSettings.setCanDrawOverlays(true)
    val back = ShadowCameraCharacteristics.newCameraCharacteristics()
    shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
    shadowOf(back).set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
    shadowOf(back).set(CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES, intArrayOf(0, 1))
    shadowOf(app.getSystemService(Context.CAMERA_SERVICE) as CameraManager).addCamera("0", back)
    // Each encoder has 4096-byte input and output buffers and copies every input buffer to its
    // output unchanged. It is found by the MIME type it is registered under.
    ShadowMediaCodec.addEncoder("audio/mp4a-latm", ShadowMediaCodec.CodecConfig(4096, 4096) { input, out -> out.put(input) })
    ShadowMediaCodec.addEncoder("video/avc", ShadowMediaCodec.CodecConfig(4096, 4096) { input, out -> out.put(input) })
    ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true)
        .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
            .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1920, 1080))
            .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface))
            .setProfileLevels(arrayOf()).build()).build())
    val service = Robolectric.buildService(StreamService::class.java).create()
    // The service has to be created before this line, because bind requests receive the binder
    // that its onBind returns for an empty intent.
    shadowOf(app).setComponentNameAndServiceForBindService(
        ComponentName(app, StreamService::class.java), service.get().onBind(Intent()))
    return service
}
