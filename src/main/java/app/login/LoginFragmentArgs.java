/*
 * Reads the login screen's arguments from a Bundle into a map. A missing showLoading becomes false
 * and a missing lobbyState becomes 2, so after fromBundle both getters find a value. These keys
 * and defaults are the ones LoginDirections writes. equals, hashCode and toString compare and
 * print the two values.
 */
package app.login;

import android.os.Bundle;

import java.util.HashMap;

public class LoginFragmentArgs {
    private final HashMap values = new HashMap();

    private LoginFragmentArgs() {
    }

    public static LoginFragmentArgs fromBundle(Bundle bundle) {
        LoginFragmentArgs loginFragmentArgs = new LoginFragmentArgs();
        // Sets the class loader before any read, since Bundle uses it when unparcelling stored
        // values.
        bundle.setClassLoader(LoginFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("showLoading")) {
            loginFragmentArgs.values.put("showLoading", Boolean.valueOf(bundle.getBoolean("showLoading")));
        } else {
            loginFragmentArgs.values.put("showLoading", Boolean.FALSE);
        }
        if (bundle.containsKey("lobbyState")) {
            loginFragmentArgs.values.put("lobbyState", Integer.valueOf(bundle.getInt("lobbyState")));
        } else {
            loginFragmentArgs.values.put("lobbyState", 2);
        }
        return loginFragmentArgs;
    }

    public int getLobbyState() {
        return ((Integer) this.values.get("lobbyState")).intValue();
    }

    public boolean getShowLoading() {
        return ((Boolean) this.values.get("showLoading")).booleanValue();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        LoginFragmentArgs loginFragmentArgs = (LoginFragmentArgs) obj;
        if (this.values.containsKey("showLoading") != loginFragmentArgs.values.containsKey("showLoading") || getShowLoading() != loginFragmentArgs.getShowLoading() || this.values.containsKey("lobbyState") != loginFragmentArgs.values.containsKey("lobbyState") || getLobbyState() != loginFragmentArgs.getLobbyState()) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Example with showLoading false and lobbyState 2: (0 + 31) * 31 = 961, plus 2 gives 963.
        return (((getShowLoading() ? 1 : 0) + 31) * 31) + getLobbyState();
    }

    public String toString() {
        return "LoginFragmentArgs{showLoading=" + getShowLoading() + ", lobbyState=" + getLobbyState() + "}";
    }
}
