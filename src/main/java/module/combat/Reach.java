package module.combat;

import com.sun.jna.Memory;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.Kernel32;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import module.Module;

import setting.ValueChangeListener;
import setting.types.SliderSetting;

import utils.Helper;
import utils.MemoryHelper;
import utils.MemoryScanner;
import utils.ModuleHelper;
import utils.ReachAddress;

public class Reach extends Module {

	public Reach() {
		super("Reach", "combat", "Allows you to reach enemies, blocks further away");
		range.setListener(new ValueChangeListener() {
			public void valueChanged(double oldValue, double newValue) {
				ModuleHelper reachmod = null;
				for(ModuleHelper mhelp: MemoryScanner.enabledmodules) {
					if(mhelp.getName().equalsIgnoreCase(getName())) {
						reachmod = mhelp;
						break;
					}
				}
				if(reachmod != null) {
					for(ModuleHelper helper : MemoryScanner.enabledmodules) {
						if(helper.getName().equalsIgnoreCase(reachmod.getName())) {
							helper.setPause(5);
							helper.setModifyValue(range.getValue());
							return;
						}
					}
					
				}
			}
		});
	}
	
	public static SliderSetting range = new SliderSetting("Range", 3, 3, 6, 0);
	
	public void setupSettings() {
		super.setupSettings();
		addSetting(range);
	}
	
	private class ReachHelper extends ModuleHelper {

		public ReachHelper(String name, double value, int initialscantype, double modifyvalue, boolean addylistandbytes) {
			super(name, value, initialscantype, modifyvalue, addylistandbytes);
		}

		public void beforescanMethod() {
			ByteBuffer floatBuffer30;
			ByteBuffer doubleBuffer30;
			if (Helper.compareVersionStrings(MemoryHelper.getVersion(), "1.14") != -1) {
				floatBuffer30 = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putFloat(9f);
				doubleBuffer30 = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putDouble(9);
			} else {
				floatBuffer30 = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putFloat(3f);
				doubleBuffer30 = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putDouble(3);
			}
			floatValueBytes = floatBuffer30.array();
			doubleValueBytes = doubleBuffer30.array();
		}

		public void scanMethod(byte[] actualData, long readAddress, ModuleHelper moduleHelper) {
			try {
				
				int bufferOffset = 0;
				int searchStart = 0;

				while ((bufferOffset = Helper.indexOf(actualData, floatValueBytes, searchStart)) != -1) {
					long exactAddress = readAddress + bufferOffset;
					reachAddies.add(new ReachAddress(exactAddress, "float", 0));
					searchStart = bufferOffset + floatValueBytes.length;
				}
				
				bufferOffset = 0;
				searchStart = 0;
				
				while ((bufferOffset = Helper.indexOf(actualData, doubleValueBytes, searchStart)) != -1) {
					long exactAddress = readAddress + bufferOffset;
					reachAddies.add(new ReachAddress(exactAddress, "double", 0));
					searchStart = bufferOffset + doubleValueBytes.length;
				}
				
			}catch(Exception e) {e.printStackTrace();}
		}

		public void writeMethod(ModuleHelper moduleHelper) {
			if(moduleHelper.getPause()==0) {
				final Memory floatBuffer = new Memory(4);
				final Memory doubleBuffer = new Memory(8);
				List<ReachAddress> copylist30 = new CopyOnWriteArrayList<>();
				List<ReachAddress> copylist45 = new CopyOnWriteArrayList<>();
				for(final ReachAddress reach : reachAddies) {
					long address = reach.getAddress();
					boolean isListed = false;
					for(ReachAddress helper : list30) {
						if(helper.getAddress()==address) {
							isListed = true;
							break;
						}
					}
					if(isListed==false) {
						final ReachAddress found45 = find45(address, floatBuffer, doubleBuffer);
						if(found45!=null) {
							reach.setOtherAddy(found45.getAddress());
							reach.setOtherType(found45.getType());
							found45.setOtherAddy(reach.getAddress());
							found45.setOtherType(reach.getType());
							
							if(reach.getType().equalsIgnoreCase("float")) {
								System.out.println(String.format("3.0 float --> "+Long.toHexString(address)));
							} else {
								System.out.println(String.format("3.0 double --> "+Long.toHexString(address)));
							}
							
							if(found45.getType().equalsIgnoreCase("float")) {
								System.out.println(String.format("4.5 float --> "+Long.toHexString(found45.getAddress())));
							} else {
								System.out.println(String.format("4.5 double --> "+Long.toHexString(found45.getAddress())));
							}
							
							copylist30.add(reach);
							copylist45.add(found45);
						}
					}
				}
				
				list30.addAll(copylist30);
				list45.addAll(copylist45);
				reachAddies.clear();
				setReach(moduleHelper.getModifyValue());
			} else {
				moduleHelper.setPause(moduleHelper.getPause()-1);
			}
		}

		public void disableMethod(ModuleHelper moduleHelper) {
			setReach(3);
			reachAddies.clear();
			list30.clear();
			list45.clear();
			floatValueBytes = null;
			doubleValueBytes = null;
		}
		
	}
	
	private static Set<ReachAddress> reachAddies = new HashSet<>();
	private static List<ReachAddress> list30 = new CopyOnWriteArrayList<>();
	private static List<ReachAddress> list45 = new CopyOnWriteArrayList<>();
	
	public void onEnable() {
		super.onEnable();
		MemoryScanner.add(new ReachHelper(getName(), 0, 0, range.getValue(), false));
	}

	public void onDisable() {
		super.onDisable();
		MemoryScanner.remove(getName());
	}
	
	byte[] floatValueBytes = null;
	byte[] doubleValueBytes = null;
	
	public static ReachAddress find45(long address, final Memory floatBuffer, final Memory doubleBuffer) {
		int scanrange = 50;
		for(int k = -scanrange;k<=+scanrange;k++) {
			long checkAddress = address + k;
			Kernel32.INSTANCE.ReadProcessMemory(MemoryHelper.getHandle(), new Pointer(checkAddress), doubleBuffer, 8, null);
			double doubleCheck = doubleBuffer.getDouble(0);
			if(doubleCheck == 4.5) {
				return new ReachAddress(checkAddress, "double", address);
			}
			Kernel32.INSTANCE.ReadProcessMemory(MemoryHelper.getHandle(), new Pointer(checkAddress), floatBuffer, 4, null);
			float floatCheck = floatBuffer.getFloat(0);
			if(floatCheck == 4.5) {
				return new ReachAddress(checkAddress, "float", address);
			}
		}
		return null;
	}
	
	public static void setReach(double range) {
		final Memory floatBuffer = new Memory(4);
		final Memory doubleBuffer = new Memory(8);
		boolean squared = false;
		
		if (Helper.compareVersionStrings(MemoryHelper.getVersion(), "1.14") != -1) {
			range = range * range;
			squared = true;
		}
		
		for(ReachAddress object : list30) {
			boolean isfloat = object.getType().equalsIgnoreCase("float");
			boolean passedcheck = checkOtherVal(object.getOtherAddy(), object.getOtherType(), 45, floatBuffer, doubleBuffer);
			if(passedcheck == false) {
				System.out.println("Removed "+Long.toHexString(object.getAddress())+" from list30 because of invalid otheraddy");
				list30.remove(object);
				for(ReachAddress list45object : list45) {
					if(list45object.getAddress()==object.getOtherAddy()) {
						System.out.println("Removed "+Long.toHexString(list45object.getAddress())+" from list45 because of invalid otheraddy");
						list45.remove(list45object);
					}
				}
				
				continue;
			}
			if(isfloat) {
				Kernel32.INSTANCE.ReadProcessMemory(MemoryHelper.getHandle(), new Pointer(object.getAddress()), floatBuffer, 4, null);
				float value = floatBuffer.getFloat(0);
				if(value != range) {
					if(checkReach(value)) {
						floatBuffer.setFloat(0, (float) range);
						Kernel32.INSTANCE.WriteProcessMemory(MemoryHelper.getHandle(), new Pointer(object.getAddress()), floatBuffer, 4, null);
					} else {
						System.out.println("Removed "+Long.toHexString(object.getAddress())+" from list30 because of invalid value("+value+")");
						list30.remove(object);
					}
				}
			} else {
				Kernel32.INSTANCE.ReadProcessMemory(MemoryHelper.getHandle(), new Pointer(object.getAddress()), doubleBuffer, 8, null);
				double value = doubleBuffer.getDouble(0);
				if(value != range) {
					if(checkReach(value)) {
						doubleBuffer.setDouble(0, range);
						Kernel32.INSTANCE.WriteProcessMemory(MemoryHelper.getHandle(), new Pointer(object.getAddress()), doubleBuffer, 8, null);
					} else {
						System.out.println("Removed "+Long.toHexString(object.getAddress())+" from list30 because of invalid value("+value+")");
						list30.remove(object);
					}
				}
			}
		}
		if(squared) {
			range = Math.sqrt(range);
		}
		double reachsetlimit = range+1.5;
		for(ReachAddress object : list45) {
			boolean isfloat = object.getType().equalsIgnoreCase("float");
			boolean passedcheck = checkOtherVal(object.getOtherAddy(), object.getOtherType(), 30, floatBuffer, doubleBuffer);
			if(passedcheck == false) {
				System.out.println("Removed "+Long.toHexString(object.getAddress())+" from list45 because of invalid otheraddy");
				list45.remove(object);
				for(ReachAddress list30object : list30) {
					if(list30object.getAddress()==object.getOtherAddy()) {
						System.out.println("Removed "+Long.toHexString(list30object.getAddress())+" from list30 because of invalid otheraddy");
						list30.remove(list30object);
					}
				}
				
				continue;
			}
			if(isfloat) {
				Kernel32.INSTANCE.ReadProcessMemory(MemoryHelper.getHandle(), new Pointer(object.getAddress()), floatBuffer, 4, null);
				float value = floatBuffer.getFloat(0);
				if(value != reachsetlimit) {
					if(value<=7.5 && value>=4.5) {
						floatBuffer.setFloat(0, (float) reachsetlimit);
						Kernel32.INSTANCE.WriteProcessMemory(MemoryHelper.getHandle(), new Pointer(object.getAddress()), floatBuffer, 4, null);
					} else {
						System.out.println("Removed "+Long.toHexString(object.getAddress())+" from list45 because of invalid value("+value+")");
						list45.remove(object);
					}
				}
			} else {
				Kernel32.INSTANCE.ReadProcessMemory(MemoryHelper.getHandle(), new Pointer(object.getAddress()), doubleBuffer, 8, null);
				double value = doubleBuffer.getDouble(0);
				if(value != reachsetlimit) {
					if(value<=7.5 && value>=4.5) {
						doubleBuffer.setDouble(0, reachsetlimit);
						Kernel32.INSTANCE.WriteProcessMemory(MemoryHelper.getHandle(), new Pointer(object.getAddress()), doubleBuffer, 8, null);
					} else {
						System.out.println("Removed "+Long.toHexString(object.getAddress())+" from list45 because of invalid value("+value+")");
						list45.remove(object);
					}
				}
			}
		}
	}
	
	public static boolean checkOtherVal(long address, String type, int check, final Memory floatBuffer, final Memory doubleBuffer) {
		double reachset = range.getValue();
		double value;
		if(type.equalsIgnoreCase("float")) {
			Kernel32.INSTANCE.ReadProcessMemory(MemoryHelper.getHandle(), new Pointer(address), floatBuffer, 4, null);
			value = floatBuffer.getFloat(0);
		} else {
			Kernel32.INSTANCE.ReadProcessMemory(MemoryHelper.getHandle(), new Pointer(address), doubleBuffer, 8, null);	
			value = doubleBuffer.getDouble(0);
		}
		if(check==45) {
			if(!(value==reachset+1.5)) {
				if(!(value<=7.5&&value>=4.5)) {
					return false;
				}
			}
		} else {
			if(!(value==reachset)) {
				if(!checkReach(value)) {
					return false;
				}
			}
		}
		
		return true;
	}
	
	public static boolean checkReach(double value) {
		if (Helper.compareVersionStrings(MemoryHelper.getVersion(), "1.14") != -1) {
			if (value<=36&&value>=9) {
				return true;
			} else {
				return false;
			}
		} else {
			if (value<=6&&value>=3) {
				return true;
			} else {
				return false;
			}
		}	
	}
}
