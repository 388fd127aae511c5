/*
 * Starts a CameraSource on a single Robolectric back camera and checks that it posts message 5 to
 * its handler once the preview runs, and that release then clears isReady. The handler runs on its
 * own HandlerThread and pushes each message's what into a blocking queue. The test polls that
 * queue between advances of the main looper's clock.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.WindowManager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import state.StreamState;

@RunWith(RobolectricTestRunner.class)
public class CameraSourceTest {
    @Test
    public void startCameraPostsMessage5OnceThePreviewRuns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(back).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        // Modes 0 and 1 are the platform's OFF and FAST noise-reduction modes.
        shadowOf(back).set(CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES, new int[]{0, 1});
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", back);

        LinkedBlockingQueue<Integer> messages = new LinkedBlockingQueue<>();
        HandlerThread thread = new HandlerThread("service");
        thread.start();
        // The callback returns offer's result, which is true for this unbounded queue, so each
        // message counts as handled.
        CameraSource camera = new CameraSource(app, new Handler(thread.getLooper(), m -> messages.offer(m.what)),
                (WindowManager) app.getSystemService(Context.WINDOW_SERVICE), new StreamState(0), 0);
        camera.startPreview(new SurfaceTexture(0));
        camera.startCamera(1280, 720);
        Integer message = null;
        // Runs at most 50 rounds: 50 × 100 ms gives 5 s of looper time, and 50 × 20 ms gives up to
        // 1 s of real waiting. If the message is still null after that, the assertion below fails.
        for (int i = 0; i < 50 && message == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            message = messages.poll(20, TimeUnit.MILLISECONDS);
        }
        assertEquals("message 5 once the camera previews", Integer.valueOf(5), message);
        assertTrue(camera.isReady());
        camera.release();
        assertFalse(camera.isReady());
        // Stops the handler thread so it does not outlive the test.
        thread.quit();
    }
}
