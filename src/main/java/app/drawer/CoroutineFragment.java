package app.drawer;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashMap;
import java.util.Map;

import jc.Intrinsics;
import uc.b1_2;
import uc.i0_2;
import uc.v1_2;
import uc.z1_2;

/**
 * Subclasses read both dispatchers and the job through the getters. The job exists only from G0
 * on.
 */
public abstract class CoroutineFragment extends Fragment {
    private final i0_2 mainDispatcher = b1_2.c();
    private final i0_2 ioDispatcher = b1_2.b();
    public v1_2 job;
    /**
     * Maps an Integer key to a View. It is emptied in N0, so no cached View is held past that
     * call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override // androidx.fragment.app.Fragment
    public void G0(Bundle bundle) {
        super.G0(bundle);
        // A fresh job is created on every G0, replacing any earlier one.
        setJob(z1_2.b(null, 1, null));
    }

    @Override // androidx.fragment.app.Fragment
    public void L0() {
        super.L0();
        v1_2.a_2.a(getJob(), null, 1, null);
    }

    @Override // androidx.fragment.app.Fragment
    public void N0() {
        super.N0();
        clearViews();
    }

    public void clearViews() {
        this.viewCache.clear();
    }

    public final i0_2 getIoDispatcher() {
        return this.ioDispatcher;
    }

    /**
     * If G0 has not run yet, job is still null and this reaches Intrinsics.t instead of returning
     * a job.
     */
    public final v1_2 getJob() {
        v1_2 job = this.job;
        if (job != null) {
            return job;
        }
        Intrinsics.t("job");
        return null;
    }

    public final i0_2 getMainDispatcher() {
        return this.mainDispatcher;
    }

    public final void setJob(v1_2 job) {
        Intrinsics.f(job, "<set-?>");
        this.job = job;
    }
}
