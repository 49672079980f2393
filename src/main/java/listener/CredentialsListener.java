package listener;

/**
 * Gets the account id (or card number) and password a pay dialog sends (BaseDialog.dispatchCredentials).
 */
public interface CredentialsListener {
    void onCredentials(String accountId, String password);
}
