package app.login;

/**
 * Operations a login screen offers its controller: loading and visibility, messages and errors,
 * lobby state, dismissal and back navigation.
 */
public interface LoginFragmentCallbacks {
    void dismiss();

    void navigateBack();

    void setLoading(boolean loading);

    void setLobbyStateValue(int state);

    void setVisible(boolean visible);

    void showError(String error);

    void showLobbyState(int state);

    void showMessage(String message);
}
