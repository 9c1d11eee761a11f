package module.combat;

import basic.NativeHookListener;

import com.sun.jna.Memory;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.BaseTSD;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.WinNT;
import com.sun.jna.ptr.IntByReference;

import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongList;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import module.Module;
import module.ModuleManager;

import setting.types.CheckBoxSetting;
import setting.types.SliderSetting;

import sounds.SoundHelper;

import utils.Helper;
import utils.MemoryBasicInformation;
import utils.MemoryHelper;
import utils.TimeHelper;

/**
 * Sends mouse clicks to the game while a trigger value in its memory is non-zero.
 * The trigger address is found once by scanning memory: hitboxes are toggled with F3+B
 * to narrow the candidates down to the hitbox flag, and the nearest zero int above it
 * is used as the trigger value. Candidate addresses are spilled to temporary files
 * when there are too many to keep in memory.
 */
public class Triggerbot extends Module
{

    private static final String BASE_PATH = System.getProperty("java.io.tmpdir") + File.separator + "d3c0d3r";
    private static final int THRESHOLD = 500000;
    private int fileCount = 0;
    private LongOpenHashSet addresses = new LongOpenHashSet();

    private static long foundHitboxAddy = 0;
    private static long foundTriggerAddy = 0;

    boolean hitboxestoggled = true;

    public SliderSetting checkdelay = new SliderSetting("Trigger Delay", 10, 0, 50, 1);
    public SliderSetting mincps = new SliderSetting("Minimum CPS", 10, 1, 30, 1);
    public SliderSetting maxcps = new SliderSetting("Maximum CPS", 13, 1, 30, 1);
    public SliderSetting minhold = new SliderSetting("Minimum Hold", 20, 0, 200, 2);
    public SliderSetting maxhold = new SliderSetting("Maximum Hold", 30, 0, 200, 2);
    public CheckBoxSetting autoblock = new CheckBoxSetting("Allow AutoBlock", true);
    public SliderSetting autoblockhitchance = new SliderSetting("AutoBlock Hitchance", 50, 0, 100, 1);
    public CheckBoxSetting clicksounds = new CheckBoxSetting("Click Sounds", false);
    public CheckBoxSetting inventory = new CheckBoxSetting("Inventory", false);
    public CheckBoxSetting breakblocks = new CheckBoxSetting("Break Blocks", false);

    public Triggerbot()
    {
        super("Triggerbot", "combat", "Automatically hits entities as soon as they are hittable");
    }

    @Override
    public void setupSettings()
    {
        super.setupSettings();
        addSetting(checkdelay);
        addSetting(mincps);
        addSetting(maxcps);
        addSetting(minhold);
        addSetting(maxhold);
        addSetting(autoblock);
        addSetting(autoblockhitchance);
        addSetting(clicksounds);
        addSetting(inventory);
        addSetting(breakblocks);
    }

    @Override
    public void onEnable()
    {
        super.onEnable();
        timer = new TimeHelper();
        triggerScannerThread = new Thread(triggerScannerRunnable);
        triggerScannerThread.start();
    }

    @Override
    public void onDisable()
    {
        super.onDisable();
        timer = null;
    }

    Runnable triggerScannerRunnable = new Runnable()
    {
        @Override
        public synchronized void run()
        {
            while (getEnabledSetting().getValue())
            {

                if (foundHitboxAddy == 0)
                {

                    Helper.sleep(3000);
                    SoundHelper.playSound();

                    deleteAllSavedFiles();

                    addresses.clear();
                    System.out.println("Started scanning.");

                    long startTime = System.nanoTime();

                    scanForByteValue(hitboxestoggled ? (byte) 1 : (byte) 0);
                    System.out.println(addresses.size());

                    int loop = 0;
                    outerLoop:
                    while (loop < 50 && getEnabledSetting().getValue())
                    {
                        for (int i = 0; i < 2; i++)
                        {
                            checkAddresses(true);
                        }
                        for (int i = 0; i < 2; i++)
                        {
                            checkAddresses(false);
                        }

                        if (!checkAll())
                        {
                            loop++;
                        } else
                        {
                            for (long address : addresses)
                            {
                                System.out.println(Long.toHexString(address));
                            }
                            System.out.println(addresses.size());
                            break outerLoop;
                        }
                    }

                    if (!getEnabledSetting().getValue())
                    {
                        addresses.clear();
                    }

                    for (long address : addresses)
                    {
                        foundHitboxAddy = address;
                    }

                    long nearestZeroAddress = findNearestZeroAbove(foundHitboxAddy);
                    System.out.println("Nearest zero address: " + Long.toHexString(nearestZeroAddress));
                    foundTriggerAddy = nearestZeroAddress;

                    long endTime = System.nanoTime();

                    double elapsedTimeInSeconds = (endTime - startTime) / 1_000_000_000.0;
                    System.out.printf("Found targetValue in: %.3f%n", elapsedTimeInSeconds);

                    deleteAllSavedFiles();

                } else
                {
                    Memory readMemory = new Memory(4);
                    IntByReference bytesRead = new IntByReference();
                    Kernel32.INSTANCE.ReadProcessMemory(MemoryHelper.getHandle(), new Pointer(foundTriggerAddy), readMemory, 4, bytesRead);
                    long readValue = Integer.toUnsignedLong(readMemory.getInt(0));

                    double randomCPS = Helper.getRandomBetween((int) mincps.getValue(), (int) maxcps.getValue());
                    long sleepTime = (long) (1000 / randomCPS);

                    boolean shouldAutoBlock = NativeHookListener.rightClickPressed && autoblock.getValue() && Helper.getRandom().nextInt(100) < autoblockhitchance.getValue();

                    if ((readValue != 0) && !isInInventory())
                    {
                        System.out.println("Value is not zero at address: " + Long.toHexString(foundTriggerAddy) + ". Value: " + readValue);

                        if (shouldAutoBlock)
                        {
                            rightClickHeld = false;
                            MemoryHelper.sendClick(2, 0);
                            Helper.sleep((int)autoblockhitchance.getValue());
                        }

                        if (!shouldAutoBlock)
                        {
                            releaseRightClick();
                        }

                        if (clicksounds.getValue())
                        {
                            SoundHelper.playSound();
                        }

                        leftClickHeld = true;
                        MemoryHelper.sendClick(1, 1);
                        Helper.sleep(Helper.getRandomBetween((int) minhold.getValue(), (int) maxhold.getValue()));

                        if (!breakblocks.getValue())
                        {
                            leftClickHeld = false;
                            MemoryHelper.sendClick(1, 0);
                        }

                        if (shouldAutoBlock)
                        {
                            rightClickHeld = true;
                            MemoryHelper.sendClick(2, 1);
                        }

                        Helper.sleep(sleepTime);
                        bellCurve();

                    } else
                    {
                        releaseLeftClick();
                        releaseRightClick();
                        Helper.sleep((long) checkdelay.getValue());
                    }
                }
            }
            releaseLeftClick();
            releaseRightClick();
        }
    };

    boolean leftClickHeld = false;
    boolean rightClickHeld = false;

    private void releaseLeftClick()
    {
        if (leftClickHeld)
        {
            if (!NativeHookListener.leftClickPressed)
            {
                MemoryHelper.sendClick(1, 0);
            }
            leftClickHeld = false;
        }
    }

    private void releaseRightClick()
    {
        if (rightClickHeld)
        {
            if (!NativeHookListener.rightClickPressed)
            {
                MemoryHelper.sendClick(2, 0);
            }
            rightClickHeld = false;
        }
    }


    int curve = 0;
    boolean curveswitch = false;
    boolean curvesession = false;
    int tempcps = 0;
    TimeHelper timer = null;

    private void bellCurve()
    {
        Module bellcurvemod = ModuleManager.getModuleByName("BellCurve");

        if (bellcurvemod.getEnabledSetting().getValue())
        {
            if (BellCurve.triggerbot.getValue())
            {
                if (curvesession)
                {

                    if (curve >= 0)
                        Helper.sleep(curve);

                    if (curve >= BellCurve.depth.getValue())
                        curveswitch = true;

                    if(curveswitch)
                        curve -= BellCurve.upwards.getValue();
                    else
                        curve += BellCurve.downwards.getValue();

                    if(curve < 0)
                        curve = 0;
                    else if(curve > BellCurve.depth.getValue())
                        curve = (int) BellCurve.depth.getValue();

                    if(curve < 1)
                        resetCurve();

                } else
                {

                    switch (BellCurve.activationtype.getValue())
                    {
                        case "Delay":
                            if (timer != null && timer.hasReached((float) BellCurve.activationchance.getValue()))
                            {
                                curvesession = true;
                                timer.reset();
                            }
                            return;
                        case "Chance":
                            if (Math.random() * 100 < BellCurve.activationchance.getValue())
                                curvesession = true;
                            return;
                        case "Clicks":
                            tempcps++;
                            if (tempcps > BellCurve.activationchance.getValue())
                                curvesession = true;
                            return;
                        default:
                            System.out.println("HOWTFLOLOIEL1111");
                            break;
                    }
                }
            }
        }
    }

    public void resetCurve()
    {
        curve = 0;
        curveswitch = false;
        curvesession = false;
        tempcps = 0;
        if (timer != null)
            timer.reset();
    }

    public boolean isInInventory()
    {
        if (!inventory.getValue())
        {
            if (MemoryHelper.isCursorVisible())
            {
                return true;
            }
        }
        return false;
    }

    private long findNearestZeroAbove(long startAddress)
    {
        Memory readMemory = new Memory(4);
        IntByReference bytesRead = new IntByReference();

        long currentAddress = startAddress;
        int readValue;

        do
        {
            currentAddress++;
            if (!Kernel32.INSTANCE.ReadProcessMemory(MemoryHelper.getHandle(), new Pointer(currentAddress), readMemory, 4, bytesRead))
            {
                return 0;
            }
            readValue = readMemory.getInt(0);
        } while (readValue != 0);

        return currentAddress;
    }


    private boolean checkAll()
    {
        List<LongOpenHashSet> allFileAddresses = new ArrayList<>();
        int totalSize = addresses.size();
        if (totalSize > 1)
        {
            return false;
        }
        for (int i = 0; i < fileCount; i++)
        {
            String fileName = "addresses_data_" + i + ".ser";
            File currentFile = new File(BASE_PATH + File.separator + fileName);

            if (currentFile.exists())
            {
                try
                {
                    LongOpenHashSet fileAddresses = readSetFromFile(fileName);
                    allFileAddresses.add(fileAddresses);
                } catch (IOException | ClassNotFoundException e)
                {
                    e.printStackTrace();
                }
            }

            totalSize = allFileAddresses.stream().mapToInt(LongOpenHashSet::size).sum() + addresses.size();

            if (totalSize > 1)
            {
                return false;
            }
        }

        for (LongOpenHashSet fileAddresses : allFileAddresses)
        {
            LongIterator iterator = fileAddresses.iterator();
            while (iterator.hasNext())
            {
                long value = iterator.nextLong();
                addresses.add(value);
            }
        }

        return true;
    }

    private void checkAddresses(boolean togglehitboxes)
    {
        if(togglehitboxes == true)
        {
            toggleHitboxes();
            hitboxestoggled = !hitboxestoggled;
        }

        byte checkfor = hitboxestoggled ? (byte) 1 : (byte) 0;

        System.out.println("Scanning for: " + checkfor + " with togglehitboxes: " + togglehitboxes);
        SoundHelper.playSound();
        filterAddressesForValue(checkfor);
    }

    private Thread triggerScannerThread = new Thread(triggerScannerRunnable);

    static
    {
        File directory = new File(BASE_PATH);
        if (!directory.exists())
        {
            directory.mkdirs();
        }
    }

    private void scanForByteValue(final byte targetValue)
    {
        MemoryBasicInformation mbi = new MemoryBasicInformation();
        long minAddress = 0L;
        long maxAddress = 0x7FFFFFFFFFFFL;
        final int bufferSize = 1024 * 1024;
        Memory buffer = new Memory(bufferSize);
        IntByReference bytesRead = new IntByReference();
        boolean inWindow;
        for (long address = minAddress; address < maxAddress; address += mbi.RegionSize)
        {
            MemoryHelper.myKernel32.VirtualQueryEx(MemoryHelper.getHandle(), new Pointer(address), mbi, new BaseTSD.SIZE_T(mbi.size()));

            // only regions lying entirely within this address window are scanned
            inWindow = false;
            long minhex = Long.parseLong("600000000", 16);
            long maxhex = Long.parseLong("900000000", 16);
            long baseAddressValue = Pointer.nativeValue(mbi.BaseAddress);

            if (baseAddressValue > minhex && baseAddressValue + mbi.RegionSize < maxhex)
            {
                inWindow = true;
            }

            if ((mbi.Protect & WinNT.PAGE_READWRITE) != 0 && inWindow == true)
            {
                long regionEnd = address + mbi.RegionSize;
                for (long regionOffset = 0; regionOffset < mbi.RegionSize; regionOffset += bufferSize)
                {
                    long readAddress = address + regionOffset;
                    int toRead = (int) Math.min(bufferSize, regionEnd - readAddress);
                    Kernel32.INSTANCE.ReadProcessMemory(MemoryHelper.getHandle(), new Pointer(readAddress), buffer, toRead, bytesRead);

                    byte[] actualData = new byte[bytesRead.getValue()];
                    buffer.read(0, actualData, 0, bytesRead.getValue());

                    for (int index = 0; index < actualData.length - 1; index++)
                    {
                        if (actualData[index] == targetValue && actualData[index + 1] == 0)
                        {
                            long foundAddress = readAddress + index;
                            if (foundAddress == 0x727508945L)
                            {
                                System.out.println("LOL");
                            }
                            addresses.add(foundAddress);

                            if (addresses.size() >= THRESHOLD)
                            {
                                try
                                {
                                    saveSetToFile(addresses);
                                } catch (IOException e)
                                {
                                    e.printStackTrace();
                                }
                                addresses.clear();
                            }
                        }
                    }
                }
            }

            if (!getEnabledSetting().getValue())
            {
                return;
            }
        }
    }


    public static void toggleHitboxes()
    {
        try {
            Robot robot = Helper.getRobot();
            robot.keyPress(KeyEvent.VK_F3);
            Helper.sleep(50);
            robot.keyPress(KeyEvent.VK_B);
            Helper.sleep(50);
            robot.keyRelease(KeyEvent.VK_F3);
            Helper.sleep(50);
            robot.keyRelease(KeyEvent.VK_B);
            SoundHelper.playSound();
            Helper.sleep(500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void filterAddressesForValue(byte targetValue)
    {

        final int NEARBY_THRESHOLD = 1024 * 1024; // 1 MB
        MemoryBasicInformation mbi = new MemoryBasicInformation();

        if (fileCount != 0)
        {
            for (int i = 0; i < fileCount; i++)
            {

                String fileName = "addresses_data_" + i + ".ser";
                File currentFile = new File(BASE_PATH + File.separator + fileName);

                if (currentFile.exists())
                {
                    LongOpenHashSet newAddresses = new LongOpenHashSet();
                    try
                    {
                        LongOpenHashSet fileAddresses = readSetFromFile(fileName);

                        LongList sortedAddresses = new LongArrayList(fileAddresses);
                        Collections.sort(sortedAddresses);

                        int j = 0;
                        while (j < sortedAddresses.size())
                        {
                            long startAddress = sortedAddresses.getLong(j);

                            // Find the range of addresses that are close to each other: under 1 MB long and within one region
                            MemoryHelper.myKernel32.VirtualQueryEx(MemoryHelper.getHandle(), new Pointer(startAddress), mbi, new BaseTSD.SIZE_T(mbi.size()));
                            long regionEnd = Pointer.nativeValue(mbi.BaseAddress) + mbi.RegionSize;
                            int endIdx = j + 1;
                            while (endIdx < sortedAddresses.size() && sortedAddresses.getLong(endIdx) - startAddress < NEARBY_THRESHOLD && sortedAddresses.getLong(endIdx) < regionEnd)
                            {
                                endIdx++;
                            }

                            // Read the range of addresses
                            int readLength = (int) (sortedAddresses.getLong(endIdx - 1) - startAddress + 1);
                            Memory localReadMemory = new Memory(readLength);
                            IntByReference localBytesRead = new IntByReference();
                            Kernel32.INSTANCE.ReadProcessMemory(MemoryHelper.getHandle(), new Pointer(startAddress), localReadMemory, readLength, localBytesRead);

                            // Check the values at the specific addresses
                            for (int k = j; k < endIdx; k++)
                            {
                                long relativeAddress = sortedAddresses.getLong(k) - startAddress;
                                byte readByte = localReadMemory.getByte(relativeAddress);
                                if (relativeAddress < localBytesRead.getValue() && readByte == targetValue)
                                {
                                    newAddresses.add(sortedAddresses.getLong(k));
                                }
                            }

                            j = endIdx;
                        }

                        if (newAddresses.isEmpty())
                        {
                            currentFile.delete();
                        } else
                        {
                            try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(currentFile)))
                            {
                                oos.writeObject(newAddresses);
                            }
                        }
                    } catch (IOException | ClassNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }

        LongList sortedAddressesInMemory = new LongArrayList(addresses);
        Collections.sort(sortedAddressesInMemory);
        LongOpenHashSet newAddressesInMemory = new LongOpenHashSet();

        int j = 0;
        while (j < sortedAddressesInMemory.size())
        {
            long startAddress = sortedAddressesInMemory.getLong(j);

            // Find the range of addresses that are close to each other: under 1 MB long and within one region
            MemoryHelper.myKernel32.VirtualQueryEx(MemoryHelper.getHandle(), new Pointer(startAddress), mbi, new BaseTSD.SIZE_T(mbi.size()));
            long regionEnd = Pointer.nativeValue(mbi.BaseAddress) + mbi.RegionSize;
            int endIdx = j + 1;
            while (endIdx < sortedAddressesInMemory.size() && sortedAddressesInMemory.getLong(endIdx) - startAddress < NEARBY_THRESHOLD && sortedAddressesInMemory.getLong(endIdx) < regionEnd)
            {
                endIdx++;
            }

            // Read the range of addresses
            int readLength = (int) (sortedAddressesInMemory.getLong(endIdx - 1) - startAddress + 1);
            Memory localReadMemory = new Memory(readLength);
            IntByReference localBytesRead = new IntByReference();
            Kernel32.INSTANCE.ReadProcessMemory(MemoryHelper.getHandle(), new Pointer(startAddress), localReadMemory, readLength, localBytesRead);

            for (int k = j; k < endIdx; k++)
            {
                long relativeAddress = sortedAddressesInMemory.getLong(k) - startAddress;
                byte readByte = localReadMemory.getByte(relativeAddress);
                if (relativeAddress < localBytesRead.getValue() && readByte == targetValue)
                {
                    newAddressesInMemory.add(sortedAddressesInMemory.getLong(k));
                }
            }

            j = endIdx;
        }

        addresses.clear();
        addresses.addAll(newAddressesInMemory);
    }


    private void deleteAllSavedFiles()
    {
        for (int i = 0; i < 1000; i++)
        {
            File file = new File(BASE_PATH + File.separator + "addresses_data_" + i + ".ser");
            if (file.exists())
            {
                file.delete();
            }
        }
    }

    private String saveSetToFile(LongOpenHashSet set) throws IOException
    {
        String fileName = "addresses_data_" + fileCount + ".ser";
        try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(BASE_PATH + File.separator + fileName)))
        {
            oos.writeObject(set);
        }
        fileCount++;

        return fileName;
    }

    private LongOpenHashSet readSetFromFile(String fileName) throws IOException, ClassNotFoundException
    {
        try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(BASE_PATH + File.separator + fileName)))
        {
            return (LongOpenHashSet) ois.readObject();
        }
    }


}
