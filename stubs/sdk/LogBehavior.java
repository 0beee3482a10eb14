// Stand-in for the Facebook-SDK-like logging behaviours.
package sdk;

public enum LogBehavior {
    REQUESTS,
    APP_EVENTS,
    DEVELOPER_ERRORS
}
