/*
 * Hosts the lobby screen. onCreate applies the theme, gets the ChannelViewModel, inflates the
 * layout and clears the overlay-permission flag. Each onResume first writes defaults for any unset
 * streaming preferences, then may leave: to the home screen when "live" is set, or to the
 * companion screen when both companion flags are set, finishing the lobby either way. Back presses
 * follow the model's lobby state: 1 closes the activity, 2 or 3 returns the login UI to the
 * platform chooser and sets state 1, and any other state uses default back handling.
 */
package com.melnolor.firestream.lobby;

import app.login.ChannelViewModel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.heapanalytics.android.internal.HeapInternal;
import com.melnolor.firestream.FireStream;
import com.melnolor.firestream.R;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

import app.drawer.LobbyActivityContext;

import ui.CustomRtmpDialogIds;

@SuppressLint("SetJavaScriptEnabled")
public final class LobbyActivity extends LobbyActivityContext {

   /**
    * getTheme checks this for null, since the theme may be requested before onCreate assigns it.
    */
   private ChannelViewModel lobbyViewModel;
   public Map<Integer, View> viewCache = new LinkedHashMap<>();


   // Stores defaults for preferences that were never set
   private final void initP() {
      Preference<Boolean> keepScreenOn = FireStream.Companion.getPrefs().getBoolean("kso");
      // isSet tells an absent key from a stored false or zero, so a value the user already chose,
      // even false, is never overwritten.
      if (!keepScreenOn.isSet()) {
         keepScreenOn.set(Boolean.valueOf(true));
      }

      Preference<Boolean> autoMute = FireStream.Companion.getPrefs().getBoolean("amute");
      if (!autoMute.isSet()) {
         autoMute.set(Boolean.valueOf(true));
      }

      Preference<Boolean> hideViewersCount = FireStream.Companion.getPrefs().getBoolean("shwViCnt");
      if (!hideViewersCount.isSet()) {
         hideViewersCount.set(Boolean.valueOf(false));
      }

      Preference<Integer> streamRes = FireStream.Companion.getPrefs().getInteger("stres");
      if (!streamRes.isSet()) {
         streamRes.set(Integer.valueOf(720));
      }

      Preference<Integer> streamFps = FireStream.Companion.getPrefs().getInteger("stfps");
      if (!streamFps.isSet()) {
         streamFps.set(Integer.valueOf(30));
      }

      Preference<Float> streamBitrate = FireStream.Companion.getPrefs().getFloat("stbits");
      if (!streamBitrate.isSet()) {
         streamBitrate.set(Float.valueOf(3.0F));
      }

      // The label and the 3.0 bitrate default above are written independently, so changing one
      // default needs the matching change to the other.
      Preference<String> streamBitrateLabel = FireStream.Companion.getPrefs().getString("stbitsL");
      if (!streamBitrateLabel.isSet()) {
         streamBitrateLabel.set("3000 kbps");
      }

      Preference<Integer> delayOverlay = FireStream.Companion.getPrefs().getInteger("dlyOvrly");
      if (!delayOverlay.isSet()) {
         delayOverlay.set(Integer.valueOf(5));
      }

      Preference<Integer> delayMediashare = FireStream.Companion.getPrefs().getInteger("dlyMs");
      if (!delayMediashare.isSet()) {
         delayMediashare.set(Integer.valueOf(5));
      }

   }

   /**
    * Unlike the fragments, this searches the whole activity window; null results are not cached,
    * so they are looked up again each time.
    */
   public View findCachedViewById(int id) {
      Map<Integer, View> cache = this.viewCache;
      View cached = cache.get(id);
      if (cached == null) {
         View found = this.findViewById(id);
         if (found == null) {
            found = null;
         } else {
            cache.put(id, found);
         }

         cached = found;
      }

      return cached;
   }

   @Override
   public Resources.Theme getTheme() {
      try {
         Resources.Theme theme = super.getTheme();
         // The style is applied with force set to true, overriding the base theme's attributes,
         // but only once the model reports it is loaded.
         if (this.lobbyViewModel != null && this.lobbyViewModel.isLoaded()) {
            theme.applyStyle(R.style.AppTheme_NoActionBar, true);
         }

         return theme;
      } catch (Throwable e) {
         // If reading or styling the theme throws, the unmodified base theme is returned.
         return super.getTheme();
      }
   }

   @Override
   public void onBackPressed() {
      // Cleared on every back press, before any branch, including ones that end in an exception.
      this.lobbyViewModel.setLoaded(false);
      try {
         // Example: in state 2 the chooser title and hint reappear, the platform details hide, and
         // the state becomes 1, so a second back press finishes the activity.
         int lobbyState = this.lobbyViewModel.getLobbyState();
         if (lobbyState != 1) {
            if (lobbyState != 2 && lobbyState != 3) {
               super.onBackPressed();
            } else {
               // Leaving a platform login step returns to the platform chooser
               TextView chooserTitle = (TextView) this.findCachedViewById(CustomRtmpDialogIds.platformChooserTitle);
               if (chooserTitle != null) {
                  chooserTitle.setVisibility(View.VISIBLE);
               }

               TextView chooserHint = (TextView) this.findCachedViewById(CustomRtmpDialogIds.platformChooserHint);
               if (chooserHint != null) {
                  chooserHint.setVisibility(View.VISIBLE);
               }

               ImageView platformLogo = (ImageView) this.findCachedViewById(CustomRtmpDialogIds.platformLogo);
               if (platformLogo != null) {
                  platformLogo.setVisibility(View.GONE);
               }

               TextView platformTitle = (TextView) this.findCachedViewById(CustomRtmpDialogIds.platformTitle);
               if (platformTitle != null) {
                  platformTitle.setVisibility(View.GONE);
               }

               TextView platformSubtitle = (TextView) this.findCachedViewById(CustomRtmpDialogIds.platformSubtitle);
               if (platformSubtitle != null) {
                  platformSubtitle.setVisibility(View.GONE);
               }

               TextView platformDescription = (TextView) this.findCachedViewById(CustomRtmpDialogIds.platformDescription);
               if (platformDescription != null) {
                  platformDescription.setVisibility(View.GONE);
               }

               TextView platformNote = (TextView) this.findCachedViewById(CustomRtmpDialogIds.platformNote);
               if (platformNote != null) {
                  platformNote.setVisibility(View.GONE);
               }

               // The web login view is looked up directly rather than through the cache, and is
               // hidden only if it is currently visible; INVISIBLE keeps its layout space.
               WebView webLogin = (WebView) this.findViewById(R.id.web_login);
               if (webLogin != null && webLogin.getVisibility() == View.VISIBLE) {
                  WebView visibleWebLogin = (WebView) this.findViewById(R.id.web_login);
                  if (visibleWebLogin != null) {
                     visibleWebLogin.setVisibility(View.INVISIBLE);
                  }
               }

               this.lobbyViewModel.setLobbyState(1);
            }
         } else {
            this.finish();
         }
      } catch (Exception e) {
         // Any failure, such as a view with an unexpected type in one of the casts above, falls
         // back to default back handling.
         super.onBackPressed();
      }
   }

   @Override
   public void onConfigChanged() {
   }

   @Override
   protected void onCreate(Bundle bundle) {
      HeapInternal.autoInit(this);
      super.onCreate(bundle);
      // Set before setContentView, so the inflated lobby layout uses this theme.
      this.setTheme(R.style.AppTheme_NoActionBar);
      this.lobbyViewModel = ViewModelProviders.of(this).get(ChannelViewModel.class);
      this.setContentView(R.layout.lobby_layout);
      // Reset on each creation so the draw-on-top page can launch the permission request again.
      FireStream.Companion.getPrefs().getBoolean("ovlperm").set(Boolean.valueOf(false));
   }

   @Override
   @SuppressLint("CheckResult")
   protected void onResume() {
      try {
         super.onResume();
         // Defaults are written before any preference is read, so later screens find every key
         // set.
         this.initP();
         RxSharedPreferences prefs = FireStream.Companion.getPrefs();
         Boolean defaultValue = Boolean.valueOf(false);
         Intent intent;
         // "live" takes precedence: when it is true, the companion flags are not read at all.
         if (prefs.getBoolean("live", defaultValue).get()) {
            intent = new Intent();
            intent.setAction("com.melnolor.firestream.SHOW_HOME");
            intent.addCategory("android.intent.category.DEFAULT");
         } else {
            boolean companionOnKey = FireStream.Companion.getPrefs().getBoolean("compOnKey", defaultValue).get();
            boolean companionAllowBackground = FireStream.Companion.getPrefs().getBoolean("compAllowBg", defaultValue).get();
            // Both companion flags must be true; otherwise the lobby stays open with no redirect.
            if (!(companionAllowBackground & companionOnKey)) {
               return;
            }

            intent = new Intent();
            intent.setAction("com.melnolor.firestream.SHOW_COMPANION");
            intent.addCategory("android.intent.category.DEFAULT");
         }

         this.startActivity(intent);
         // Finishing removes the lobby, so backing out of the redirected screen does not return
         // here.
         this.finish();
      } catch (Throwable e) {
         // A failed redirect leaves the lobby open
      }
   }
}
