package compat;

/**
 * A hook for handing permission requests to another handler; none is set, so requests go to the
 * platform.
 */
public final class PermissionDelegates {
    /**
     * Static, so whatever is set here is shared by the whole process.
     */
    public static Object delegate;
}
