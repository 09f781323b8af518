// Stub for the maker's utility library mylibsutil, which no registry serves (see README).
package mylibsutil;

/**
 * Stand-in for the maker's utility library (mylibsutil, not served): the heights, in dp, that an
 * advanced (native) ad slot may take.
 */
public enum AdSizeAdvanced {
    HEIGHT_100DP(100),
    HEIGHT_300DP(300);

    private final int value;

    AdSizeAdvanced(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
