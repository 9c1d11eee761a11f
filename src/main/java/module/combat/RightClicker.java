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

public class RightClicker extends Module {
		public RightClicker() {
			super("RightClicker", "combat", "Automatically clicks the right mouse button");
		}
		
		public SliderSetting startdelay = new SliderSetting("Start Delay", 20, 0, 500, 2);
		public SliderSetting mincps = new SliderSetting("Minimum CPS", 10, 1, 30, 1);
		public SliderSetting maxcps = new SliderSetting("Maximum CPS", 13, 1, 30, 1);
		public SliderSetting minhold = new SliderSetting("Minimum Hold", 20, 0, 200, 2);
		public SliderSetting maxhold = new SliderSetting("Maximum Hold", 30, 0, 200, 2);
		public CheckBoxSetting clicksounds = new CheckBoxSetting("Click Sounds", false);
		public CheckBoxSetting inventory = new CheckBoxSetting("Inventory", false);
		public CheckBoxSetting breakblocks = new CheckBoxSetting("Break Blocks", false);
		
		public void setupSettings() {
			super.setupSettings();
			addSetting(startdelay);
			addSetting(mincps);
			addSetting(maxcps);
			addSetting(minhold);
			addSetting(maxhold);
			addSetting(clicksounds);
			addSetting(inventory);
			addSetting(breakblocks);
		}
		
		int curve = 0;
		boolean curveswitch = false;
		boolean curvesession = false;
		int tempcps = 0;
		TimeHelper timer = null;
		
		boolean rightClickHeld = false;
		boolean looped = false;
		
		public void onEnable() {
			super.onEnable();
			timer = new TimeHelper();
			rightClickerThread = new Thread(rightClickerRunnable);
			rightClickerThread.start();
		}
		
		public void onDisable() {
			super.onDisable();
			timer = null;
		}
		
		Runnable rightClickerRunnable = new Runnable() {
			@Override
			public synchronized void run() {
				while (getEnabledSetting().getValue()) {
					if (canStartClicking()) {
						if (!looped) {
							looped = isConditionsTrueForDuration((int) startdelay.getValue());
						}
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
			return NativeHookListener.rightClickPressed && !isInInventory();
		}

		private void clickLoop(int curve, boolean curveswitch, boolean curvesession, int tempcps, TimeHelper timer) {
			double randomCPS = Helper.getRandomBetween((int) mincps.getValue(), (int) maxcps.getValue());
			long sleepTime = (long) (1000 / randomCPS);

			if (canStartClicking()) {
				if (clicksounds.getValue()) {
					SoundHelper.playSound();
				}
				rightClickHeld = true;
				MemoryHelper.sendClick(2, 1);
				Helper.sleep(Helper.getRandomBetween((int) minhold.getValue(), (int) maxhold.getValue()));

				if (!breakblocks.getValue()) {
					rightClickHeld = false;
					MemoryHelper.sendClick(2, 0);
				}
				Helper.sleep(sleepTime);
				bellCurve();
			} else {
				releaseRightClick();
				Helper.sleep(50);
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
			if (bellcurvemod.getEnabledSetting().getValue()) {
				if (BellCurve.rightclicker.getValue()) {
					if (curvesession) {
						if (curve >= 0)
							Helper.sleep(curve);
						if (curve >= BellCurve.depth.getValue())
							curveswitch = true;

						if (curveswitch)
							curve -= BellCurve.upwards.getValue();
						else
							curve += BellCurve.downwards.getValue();

						if (curve < 0)
							curve = 0;
						else if (curve > BellCurve.depth.getValue())
							curve = (int) BellCurve.depth.getValue();

						if (curve < 1)
							resetCurve();
					} else {
						switch (BellCurve.activationtype.getValue()) {
							case "Chance":
								if ((Math.random() * 100) < (BellCurve.activationchance.getValue()))
									curvesession = true;
								break;
							case "Delay":
								if (timer != null && timer.hasReached((float) (BellCurve.activationchance.getValue()))) {
									curvesession = true;
									timer.reset();
								}
								break;
							case "Clicks":
								tempcps += 1;
								if (tempcps > BellCurve.activationchance.getValue())
									curvesession = true;
								break;
							default:
								System.out.println("HOWTFLOLOIEL1111");
								break;
						}
					}
				}
			}
		}

		public void resetCurve() {
			curve = 0;
			curveswitch = false;
			curvesession = false;
			tempcps = 0;
			if (timer != null)
				timer.reset();
		}

		public boolean isInInventory() {
			if (!inventory.getValue() && MemoryHelper.isCursorVisible()) {
				return true;
			}
			return false;
		}

		private Thread rightClickerThread = new Thread(rightClickerRunnable);
}
