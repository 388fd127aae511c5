/*
 * Shows a page asking for permission to draw over other apps. On API 23 and later, tapping the
 * permission button opens the system overlay-permission screen for this package and, in the same
 * step, navigates to login with loading shown and lobby state 5. The "ovlperm" preference makes
 * this happen once, until the lobby activity resets the flag. Views are found through a
 * per-fragment cache that is emptied when the view is destroyed.
 */
package com.melnolor.firestream.lobby;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.heapanalytics.android.internal.HeapInternal;
import com.melnolor.firestream.FireStream;
import com.melnolor.firestream.R;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.login.LoginDirections;

import ui.CustomRtmpDialogIds;

public final class DrawOnTopPermissionFragment extends Fragment {

   /**
    * Resolved on first use rather than at construction, because the fragment has no navigation
    * host until it is attached.
    */
   private final Lazy<NavController> navControllerLazy = LazyKt.lazy(() -> NavHostFragment.findNavController(this));
   public Map<Integer, View> viewCache = new LinkedHashMap<>();


   private final NavController getNavController() {
      return this.navControllerLazy.getValue();
   }

   private static final void onPermissionClick(DrawOnTopPermissionFragment fragment, View view) {
      HeapInternal.capture_android_view_View_OnClickListener_onClick(view);
      // The overlay-permission settings action only exists from API 23, so on older devices a tap
      // does nothing beyond being recorded.
      if (Build.VERSION.SDK_INT >= 23) {
         fragment.requestOverlayPermission();
      }

   }

   private final void requestOverlayPermission() {
      // The flag is cleared again whenever the lobby activity is created
      if (!FireStream.Companion.getPrefs().getBoolean("ovlperm").get()) {
         // The flag is set before the settings screen is launched, so later taps are no-ops until
         // it is cleared.
         FireStream.Companion.getPrefs().getBoolean("ovlperm").set(Boolean.valueOf(true));
         // Navigation below runs immediately, without waiting for the user to come back from the
         // settings screen.
         this.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:com.melnolor.firestream")), 9639);
         LoginDirections.ActionPermissionDrawToLogin action = LoginDirections.actionPermissionDrawToLogin();
         action.setShowLoading(true);
         action.setLobbyState(5);
         this.getNavController().navigate(action);
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
      return inflater.inflate(R.layout.permissions_ontop_page, group, false);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

   public void clearViewCache() {
      this.viewCache.clear();
   }

   /**
    * Returns the cached view, or searches the fragment's root view and caches a hit; it returns
    * null before the view exists or when the id is absent, and misses are not cached, so they are
    * searched again on the next call.
    */
   public View findCachedViewById(int id) {
      Map<Integer, View> cache = this.viewCache;
      View cached = cache.get(id);
      if (cached == null) {
         View found = this.getView();
         if (found == null) {
            found = null;
         } else {
            found = found.findViewById(id);
            if (found != null) {
               cache.put(id, found);
            }
         }

         cached = found;
      }

      return cached;
   }

   @Override
   public void onViewCreated(View view, Bundle bundle) {
      super.onViewCreated(view, bundle);
      // The button is optional in the layout; without it the page has no action.
      View permissionButton = this.findCachedViewById(CustomRtmpDialogIds.permissionButton);
      if (permissionButton != null) {
         permissionButton.setOnClickListener(clicked -> onPermissionClick(this, clicked));
      }

   }
}
