// Stub for the maker's utility library mylibsutil, which no registry serves (see README).
package mylibsutil.myinterface;

/**
 * Stand-in for the maker's utility library (mylibsutil, not served): work posted to the main thread.
 */
public interface IHandler {
    void doWork();
}
