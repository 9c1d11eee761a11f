package utils;

import basic.Main;

import category.CategoryManager;

import java.awt.AWTException;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Robot;
import java.util.Random;

public class Helper extends Main {

    private static Random random = new Random();
    private static Robot robot;

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The start sequence: fades the frame in, grows the top bar line, shows the version, waits until a
     * game window is chosen, grows the second line and then sets up the categories and modules.
     */
    public static void setup() {
        try {
            latch.await();
        } catch (InterruptedException e) {
            return;
        }

        for (int i = 1; i <= 20; i++) {
            frame.setOpacity(i / 20f);
            sleep(20);
        }

        while (lineWidth < maxWidth) {
            lineWidth = Math.min(lineWidth + 10 * size, maxWidth);
            sleep(10);
        }

        displayversion = version;

        while (MemoryHelper.getHandle() == null) {
            sleep(50);
        }

        while (lineWidth2 > 0) {
            lineWidth2 = Math.max(lineWidth2 - 10 * size, 0);
            sleep(10);
        }

        CategoryManager.setupCategories();
    }

    /**
     * While the top bar is dragged, keeps the grabbed point (content-pane coordinates) under the pointer.
     */
    public static void startDragThread() {
        new Thread(() -> {
            while (isDragging) {
                Point pointer = MouseInfo.getPointerInfo().getLocation();
                Point pane = frame.getContentPane().getLocationOnScreen();
                Point location = frame.getLocationOnScreen();
                frame.setLocation((int) (pointer.x - dragStartPoint.getX() - (pane.x - location.x)),
                        (int) (pointer.y - dragStartPoint.getY() - (pane.y - location.y)));
                sleep(5);
            }
        }).start();
    }

    public static Random getRandom() {
        return random;
    }

    /**
     * A random whole number from min to max, both included; a min above max takes the same range.
     */
    public static int getRandomBetween(int min, int max) {
        return Math.min(min, max) + random.nextInt(Math.abs(max - min) + 1);
    }

    /**
     * The first index at or after from where pattern occurs in data, or -1.
     */
    public static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * Compares dotted version strings by their numeric parts: -1, 0 or 1 ("1.8.9" is before "1.14").
     */
    public static int compareVersionStrings(String a, String b) {
        String[] partsA = a.split("\\.");
        String[] partsB = b.split("\\.");
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            int partA = i < partsA.length ? Integer.parseInt(partsA[i]) : 0;
            int partB = i < partsB.length ? Integer.parseInt(partsB[i]) : 0;
            if (partA != partB) {
                return partA < partB ? -1 : 1;
            }
        }
        return 0;
    }

    public static Robot getRobot() throws AWTException {
        if (robot == null) {
            robot = new Robot();
        }
        return robot;
    }

    /**
     * The name of an AWT mouse button number.
     */
    public static String getMouseButtonText(int button) {
        switch (button) {
            case 1:
                return "Left";
            case 2:
                return "Middle";
            case 3:
                return "Right";
            default:
                return "Mouse " + button;
        }
    }
}
