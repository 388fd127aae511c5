/*
 * Shows an update prompt, choosing the mandatory or optional layout from the navigation argument.
 * The "open update" button opens this app's store listing, first through the store app's market
 * link and, if no app handles it, through the web listing. An "already installed" text, when the
 * layout has one, navigates to login. Views are found through a per-fragment cache cleared when
 * the view is destroyed.
 */
package com.melnolor.firestream.lobby;

import app.login.UpdateLobbyFragmentArgs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.FragmentKt;

import com.heapanalytics.android.internal.HeapInternal;
import com.melnolor.firestream.R;

import java.util.LinkedHashMap;
import java.util.Map;

import ui.CustomRtmpDialogIds;

public final class UpdateLobbyFragment extends Fragment {

   public Map<Integer, View> viewCache = new LinkedHashMap<>();


   private static final void goToLogin(UpdateLobbyFragment fragment, View view) {
      HeapInternal.capture_android_view_View_OnClickListener_onClick(view);
      // Uses the navigation controller of this fragment's own host.
      FragmentKt.findNavController(fragment).navigate(com.melnolor.firestream.R.id.action_updateFragment_to_LoginFragment);
   }

   private static final void openStore(UpdateLobbyFragment fragment, View view) {
      HeapInternal.capture_android_view_View_OnClickListener_onClick(view);
      Context context = fragment.getContext();
      String packageName = context.getPackageName();

      try {
         // ActivityNotFoundException is thrown when no installed app handles the market scheme,
         // which triggers the web fallback.
         fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
      } catch (ActivityNotFoundException e) {
         // No store app installed, open the web listing instead
         fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
      Bundle arguments = this.getArguments();
      UpdateLobbyFragmentArgs args = UpdateLobbyFragmentArgs.fromBundle(arguments);
      int layout;
      // Example: mandatory true inflates fragment_welcome_mandatory, and false inflates
      // fragment_welcome_optional.
      if (args.getMandatory()) {
         layout = R.layout.fragment_welcome_mandatory;
      } else {
         layout = R.layout.fragment_welcome_optional;
      }

      return inflater.inflate(layout, group, false);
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
    * Searches the fragment's root view and caches only hits; it returns null before the view is
    * created or when the id is missing.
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
      // Both layouts need an open_update view, since the lookup result is used without a null
      // check; the already-installed link below is optional.
      view.findViewById(R.id.open_update).setOnClickListener(clicked -> openStore(this, clicked));
      TextView alreadyInstalled = (TextView) this.findCachedViewById(CustomRtmpDialogIds.alreadyInstalled);
      if (alreadyInstalled != null) {
         alreadyInstalled.setOnClickListener(clicked -> goToLogin(this, clicked));
      }

   }
}
