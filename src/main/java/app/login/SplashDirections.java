/*
 * Builds the navigation action identified by R.id.action_splash_to_update, with one optional
 * argument, mandatory, kept in a map. getArguments writes false when mandatory was not set, and
 * UpdateLobbyFragmentArgs applies the same default when reading. equals, hashCode and toString
 * work on the raw map entry rather than the getter, so an action with no mandatory set can be
 * compared, hashed and printed.
 */
package app.login;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.melnolor.firestream.R;

import java.util.HashMap;

public class SplashDirections {
    public static ActionSplashToUpdate actionSplashToUpdate() {
        return new ActionSplashToUpdate();
    }

    public static class ActionSplashToUpdate implements NavDirections {
        private final HashMap arguments = new HashMap();

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("mandatory")) {
                bundle.putBoolean("mandatory", ((Boolean) this.arguments.get("mandatory")).booleanValue());
            } else {
                bundle.putBoolean("mandatory", false);
            }
            return bundle;
        }

        @Override
        public int getActionId() {
            return R.id.action_splash_to_update;
        }

        /**
         * Requires setMandatory to have been called first, because the map holds no default.
         */
        public boolean getMandatory() {
            return ((Boolean) this.arguments.get("mandatory")).booleanValue();
        }

        public ActionSplashToUpdate setMandatory(boolean mandatory) {
            this.arguments.put("mandatory", Boolean.valueOf(mandatory));
            return this;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ActionSplashToUpdate actionSplashToUpdate = (ActionSplashToUpdate) obj;
            // Unlike the login action, the values are compared only when this action carries the
            // key, so an unset action equals only another unset one.
            if (this.arguments.containsKey("mandatory") != actionSplashToUpdate.arguments.containsKey("mandatory") || (this.arguments.containsKey("mandatory") && getMandatory() != actionSplashToUpdate.getMandatory()) || getActionId() != actionSplashToUpdate.getActionId()) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            // Boolean.TRUE.equals treats an unset value like false without reading through the
            // getter. With true the result is (1 + 31) * 31 = 992 plus the action id; unset or
            // false gives 961 plus the action id.
            return ((Boolean.TRUE.equals(this.arguments.get("mandatory")) ? 1 : 0) + 31) * 31 + getActionId();
        }

        public String toString() {
            // Prints the raw map entry, so an unset argument shows as null rather than its false
            // default.
            return "ActionSplashToUpdate(actionId=" + getActionId() + "){mandatory=" + this.arguments.get("mandatory") + "}";
        }

        private ActionSplashToUpdate() {
        }
    }
}
