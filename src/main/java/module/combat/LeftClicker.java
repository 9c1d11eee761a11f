package module.combat;

import basic.NativeHookListener;

import module.Module;
import module.ModuleManager;

import setting.types.CheckBoxSetting;
import setting.types.SliderSetting;

import sounds.SoundHelper;

import utils.Helper;
import utils.MemoryHelper;
import utils.TimeHelper;

public class LeftClicker extends Module {
    public LeftClicker() {
        super("LeftClicker", "combat", "Automatically clicks the left mouse button");
    }

    public SliderSetting startdelay = new SliderSetting("Start Delay", 20D, 0D, 500D, 2);
    public SliderSetting mincps = new SliderSetting("Minimum CPS", 10D, 1D, 30D, 1);
    public SliderSetting maxcps = new SliderSetting("Maximum CPS", 13D, 1D, 30D, 1);
    public SliderSetting minhold = new SliderSetting("Minimum Hold", 20D, 0D, 200D, 2);
    public SliderSetting maxhold = new SliderSetting("Maximum Hold", 30D, 0D, 200D, 2);

    public CheckBoxSetting autoblock = new CheckBoxSetting("Allow AutoBlock", true);
    public SliderSetting autoblockhitchance = new SliderSetting("AutoBlock Hitchance", 50D, 0D, 100D, 1);

    public CheckBoxSetting clicksounds = new CheckBoxSetting("Click Sounds", false);
    public CheckBoxSetting inventory = new CheckBoxSetting("Inventory", false);
    public CheckBoxSetting breakblocks = new CheckBoxSetting("Break Blocks", false);

    int curve = 0;
    boolean curveswitch = false;
    boolean curvesession = false;
    int tempcps = 0;
    TimeHelper timer = null;

    boolean leftClickHeld = false;
    boolean rightClickHeld = false;
    boolean looped = false;

    @Override
    public void setupSettings() {
        super.setupSettings();
        this.addSetting(startdelay);
        this.addSetting(mincps);
        this.addSetting(maxcps);
        this.addSetting(minhold);
        this.addSetting(maxhold);
        this.addSetting(autoblock);
        this.addSetting(autoblockhitchance);
        this.addSetting(clicksounds);
        this.addSetting(inventory);
        this.addSetting(breakblocks);
    }

    @Override
    public void onEnable() {
        super.onEnable();
        timer = new TimeHelper();

        // Start the LeftClicker thread
        leftClickerThread = new Thread(leftClickerRunnable);
        leftClickerThread.start();
    }

    @Override
    public void onDisable() {
        super.onDisable();
        timer = null;
    }

    Runnable leftClickerRunnable = new Runnable() {
        @Override
        public synchronized void run() {
            while (getEnabledSetting().getValue()) {
                if (canStartClicking()) {
                    if (!looped)
                        looped = isConditionsTrueForDuration((int) startdelay.getValue());
                } else {
                    looped = false;
                }
                clickLoop(curve, curveswitch, curvesession, tempcps, timer);
            }
        }
    };

    private boolean isConditionsTrueForDuration(int duration) {
        for (int i = 0; i < duration; i++) {
            Helper.sleep(1);

            if (!canStartClicking()) {
                return false;
            }
        }
        return true;
    }

    private boolean canStartClicking() {
        return NativeHookListener.leftClickPressed && !isInInventory();
    }

    private void clickLoop(int curve, boolean curveswitch, boolean curvesession, int tempcps, TimeHelper timer) {
        double randomCPS = Helper.getRandomBetween((int) this.mincps.getValue(), (int) this.maxcps.getValue());

        long sleepTime = (long) (1000.0 / randomCPS);

        boolean shouldAutoBlock = NativeHookListener.rightClickPressed && this.autoblock.getValue() && Helper.getRandom().nextInt(100) < this.autoblockhitchance.getValue();

        if (canStartClicking()) {
            if (shouldAutoBlock) {
                rightClickHeld = false;
                MemoryHelper.sendClick(2, 0);
                Helper.sleep((int) this.autoblockhitchance.getValue());
            }
            if (!shouldAutoBlock) {
                releaseRightClick();
            }

            if (this.clicksounds.getValue()) {
                SoundHelper.playSound();
            }

            leftClickHeld = true;
            MemoryHelper.sendClick(1, 1);

            Helper.sleep(Helper.getRandomBetween((int) this.minhold.getValue(), (int) this.maxhold.getValue()));

            if (!this.breakblocks.getValue()) {
                leftClickHeld = false;
                MemoryHelper.sendClick(1, 0);
            }

            if (shouldAutoBlock) {
                rightClickHeld = true;
                MemoryHelper.sendClick(2, 1);
            }

            Helper.sleep(sleepTime);

            bellCurve();
        } else {
            releaseLeftClick();
            releaseRightClick();
            Helper.sleep(50);
        }
    }

    private void releaseLeftClick() {
        if (leftClickHeld) {
            if (!NativeHookListener.leftClickPressed) {
                MemoryHelper.sendClick(1, 0);
            }
            leftClickHeld = false;
        }
    }

    private void releaseRightClick() {
        if (rightClickHeld) {
            if (!NativeHookListener.rightClickPressed) {
                MemoryHelper.sendClick(2, 0);
            }
            rightClickHeld = false;
        }
    }

    private void bellCurve() {
        Module bellcurvemod = ModuleManager.getModuleByName("BellCurve");
        if (bellcurvemod.getEnabledSetting().getValue() && BellCurve.leftclicker.getValue()) {
            if (curvesession) {
                if (curve >= 0)
                    Helper.sleep(curve);

                if (curve >= BellCurve.depth.getValue()) {
                    curveswitch = true;
                }

                if (curveswitch) {
                    curve -= BellCurve.upwards.getValue();
                } else {
                    curve += BellCurve.downwards.getValue();
                }

                if (curve < 0) {
                    curve = 0;
                } else if (curve > BellCurve.depth.getValue()) {
                    curve = (int) BellCurve.depth.getValue();
                }

                if (curve < 1) {
                    resetCurve();
                }
            } else {
                switch (BellCurve.activationtype.getValue()) {
                    case "Chance":
                        if ((Math.random() * 100) < BellCurve.activationchance.getValue()) {
                            curvesession = true;
                        }
                        break;
                    case "Clicks":
                        tempcps++;
                        if (tempcps > BellCurve.activationchance.getValue()) {
                            curvesession = true;
                        }
                        break;
                    case "Delay":
                        if (timer != null && timer.hasReached((float) BellCurve.activationchance.getValue())) {
                            curvesession = true;
                            timer.reset();
                        }
                        break;
                    default:
                        System.out.println("HOWTFLOLOIEL1111");
                        break;
                }
            }
        }
    }

    public void resetCurve() {
        curve = 0;
        curveswitch = false;
        curvesession = false;
        tempcps = 0;
        if (timer != null) {
            timer.reset();
        }
    }

    public boolean isInInventory() {
        if (inventory.getValue()) {
            return false;
        }

        return MemoryHelper.isCursorVisible();
    }

    private Thread leftClickerThread = new Thread(leftClickerRunnable);
}
