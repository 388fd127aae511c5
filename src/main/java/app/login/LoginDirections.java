/*
 * Builds the navigation action identified by R.id.action_permission_draw_to_login, carrying two
 * optional arguments, showLoading and lobbyState, in a map. A caller gets an instance from the
 * factory method and chains the setters, and navigation reads getActionId and getArguments.
 * getArguments fills in false and 2 for any argument that was not set. The keys and defaults match
 * the ones LoginFragmentArgs reads back from the Bundle.
 */
package app.login;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.melnolor.firestream.R;

import java.util.HashMap;

public class LoginDirections {
    public static ActionPermissionDrawToLogin actionPermissionDrawToLogin() {
        return new ActionPermissionDrawToLogin();
    }

    public static class ActionPermissionDrawToLogin implements NavDirections {
        /**
         * Holds only the arguments the caller set. Whether a key is present matters, because
         * equals compares key presence as well as values.
         */
        private final HashMap arguments = new HashMap();

        private ActionPermissionDrawToLogin() {
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            // An unset argument is written with its default, false for showLoading and 2 for
            // lobbyState. The receiving LoginFragmentArgs therefore sees the same values whether
            // or not the caller set them.
            if (this.arguments.containsKey("showLoading")) {
                bundle.putBoolean("showLoading", ((Boolean) this.arguments.get("showLoading")).booleanValue());
            } else {
                bundle.putBoolean("showLoading", false);
            }
            if (this.arguments.containsKey("lobbyState")) {
                bundle.putInt("lobbyState", ((Integer) this.arguments.get("lobbyState")).intValue());
            } else {
                bundle.putInt("lobbyState", 2);
            }
            return bundle;
        }

        @Override
        public int getActionId() {
            return R.id.action_permission_draw_to_login;
        }

        /**
         * Reads the map directly, so lobbyState must already have been set through setLobbyState,
         * and showLoading likewise for its getter; only getArguments supplies defaults. equals,
         * hashCode and toString call both getters, so they carry the same requirement.
         */
        public int getLobbyState() {
            return ((Integer) this.arguments.get("lobbyState")).intValue();
        }

        public boolean getShowLoading() {
            return ((Boolean) this.arguments.get("showLoading")).booleanValue();
        }

        public ActionPermissionDrawToLogin setLobbyState(int lobbyState) {
            this.arguments.put("lobbyState", Integer.valueOf(lobbyState));
            return this;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ActionPermissionDrawToLogin actionPermissionDrawToLogin = (ActionPermissionDrawToLogin) obj;
            if (this.arguments.containsKey("showLoading") != actionPermissionDrawToLogin.arguments.containsKey("showLoading") || getShowLoading() != actionPermissionDrawToLogin.getShowLoading() || this.arguments.containsKey("lobbyState") != actionPermissionDrawToLogin.arguments.containsKey("lobbyState") || getLobbyState() != actionPermissionDrawToLogin.getLobbyState() || getActionId() != actionPermissionDrawToLogin.getActionId()) {
                return false;
            }
            return true;
        }

        public ActionPermissionDrawToLogin setShowLoading(boolean showLoading) {
            this.arguments.put("showLoading", Boolean.valueOf(showLoading));
            return this;
        }

        public int hashCode() {
            // Example with showLoading true and lobbyState 2: (1 + 31) * 31 = 992, plus 2 is 994,
            // times 31 is 30814, then the action id is added.
            return ((((getShowLoading() ? 1 : 0) + 31) * 31) + getLobbyState()) * 31 + getActionId();
        }

        public String toString() {
            return "ActionPermissionDrawToLogin(actionId=" + getActionId() + "){showLoading=" + getShowLoading() + ", lobbyState=" + getLobbyState() + "}";
        }
    }
}
