// Stand-in for Firebase Messaging's SendException: the error an upstream send reports.
package push;

public class SendError extends Exception {
}
