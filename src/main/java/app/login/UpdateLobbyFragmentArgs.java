/*
 * Reads the mandatory flag from a Bundle into a map, substituting false when the key is absent, so
 * getMandatory finds a value after fromBundle. The key and default match what SplashDirections
 * writes. equals, hashCode and toString build on the getter.
 */
package app.login;

import android.os.Bundle;

import java.util.HashMap;

public class UpdateLobbyFragmentArgs {
    private final HashMap values = new HashMap();

    private UpdateLobbyFragmentArgs() {
    }

    /**
     * The class loader is set on the Bundle before reading, for use when it unparcels stored
     * values.
     */
    public static UpdateLobbyFragmentArgs fromBundle(Bundle bundle) {
        UpdateLobbyFragmentArgs updateLobbyFragmentArgs = new UpdateLobbyFragmentArgs();
        bundle.setClassLoader(UpdateLobbyFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("mandatory")) {
            updateLobbyFragmentArgs.values.put("mandatory", Boolean.valueOf(bundle.getBoolean("mandatory")));
        } else {
            updateLobbyFragmentArgs.values.put("mandatory", Boolean.FALSE);
        }
        return updateLobbyFragmentArgs;
    }

    public boolean getMandatory() {
        return ((Boolean) this.values.get("mandatory")).booleanValue();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        UpdateLobbyFragmentArgs updateLobbyFragmentArgs = (UpdateLobbyFragmentArgs) obj;
        if (this.values.containsKey("mandatory") != updateLobbyFragmentArgs.values.containsKey("mandatory") || getMandatory() != updateLobbyFragmentArgs.getMandatory()) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Gives 32 for true and 31 for false.
        return 31 + (getMandatory() ? 1 : 0);
    }

    public String toString() {
        return "UpdateLobbyFragmentArgs{mandatory=" + getMandatory() + "}";
    }
}
