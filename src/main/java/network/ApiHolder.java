/*
 * A global slot for the shared ApiClient; it stays null until assigned, so any create call made
 * before then throws.
 */
package network;

/**
 * The app's one ApiClient, set in LocalApplication.onCreate.
 */
public class ApiHolder {

    public static ApiClient apiClient;
}
