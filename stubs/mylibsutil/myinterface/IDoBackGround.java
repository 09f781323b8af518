// Stub for the maker's utility library mylibsutil, which no registry serves (see README).
package mylibsutil.myinterface;

/**
 * Stand-in for the maker's utility library (mylibsutil, not served): work for
 * UtilLib.doBackGround, run off the main thread, then completed on it.
 */
public interface IDoBackGround {
    void onDoBackGround(boolean isCancelled);

    void onCompleted();
}
