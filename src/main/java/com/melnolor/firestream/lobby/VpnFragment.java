/*
 * Shows a VPN notice page. When the view is created, it sets a window flag on the host activity,
 * logs the screen name and wires the continue view to navigate to login. The continue view is cast
 * and used without a null check, so the layout must contain it as a TextView.
 */
package com.melnolor.firestream.lobby;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.heapanalytics.android.internal.HeapInternal;
import com.melnolor.firestream.R;
import com.melnolor.firestream.streamcore.StreamCoreUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import ui.CustomRtmpDialogIds;

import app.drawer.CoroutineFragment;

public final class VpnFragment extends CoroutineFragment {

   /**
    * Emptied in clearViews, so it never holds views from a destroyed hierarchy.
    */
   public Map<Integer, View> viewCache4 = new LinkedHashMap<>();


   private static final void onContinueClick(VpnFragment fragment, View view) {
      HeapInternal.capture_android_view_View_OnClickListener_onClick(view);

      try {
         // Navigates through the activity's lobby navigation host by id, not through this
         // fragment's own controller; any failure, such as the action being invalid from the
         // current destination, is printed and the page stays shown.
         Navigation.findNavController(fragment.requireActivity(), R.id.lobby_nav_host_fragment).navigate(R.id.action_splashFragment_to_LoginFragment);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
      return inflater.inflate(R.layout.fragment_vpn, group, false);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViews();
   }

   @Override
   public void clearViews() {
      this.viewCache4.clear();
   }

   public View findCachedViewById(int id) {
      Map<Integer, View> cache = this.viewCache4;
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
      // Passing 512 as both value and mask changes only that bit of the window flags and leaves
      // the others as they are.
      requireActivity().getWindow().setFlags(512, 512);
      StreamCoreUtils.INSTANCE.logInfo("VpnFragment");
      ((TextView) this.findCachedViewById(CustomRtmpDialogIds.vpnContinue)).setOnClickListener(clicked -> onContinueClick(this, clicked));
   }
}
