package utils;

public class TimeHelper {
    private long start = System.currentTimeMillis();

    public void reset() {
        start = System.currentTimeMillis();
    }

    public boolean hasReached(float ms) {
        return System.currentTimeMillis() - start >= ms;
    }
}
