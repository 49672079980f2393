package dialogs;

/**
 * Named by the launcher's imports only; nothing uses it.
 */
public final class ConfirmPlaceholder {
}
