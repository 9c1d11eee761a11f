package utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class HelperTest {

    @Test
    void versionsCompareByNumericParts() {
        assertEquals(-1, Helper.compareVersionStrings("1.8.9", "1.14"));
        assertEquals(1, Helper.compareVersionStrings("1.14.4", "1.14"));
        assertEquals(0, Helper.compareVersionStrings("1.14", "1.14.0"));
        assertEquals(1, Helper.compareVersionStrings("1.20", "1.14"));
    }

    @Test
    void indexOfFindsPatternsAtTheEdges() {
        byte[] data = { 1, 2, 3, 1, 2 };
        assertEquals(0, Helper.indexOf(data, new byte[] { 1, 2 }, 0));
        assertEquals(3, Helper.indexOf(data, new byte[] { 1, 2 }, 1));
        assertEquals(-1, Helper.indexOf(data, new byte[] { 1, 2 }, 4));
        assertEquals(-1, Helper.indexOf(data, new byte[] { 2, 3, 1, 2, 9 }, 0));
        assertEquals(-1, Helper.indexOf(new byte[] { 1 }, new byte[] { 1, 2 }, 0));
    }
}
